#!/bin/bash
# 解出 AAR 的 classes.jar，aapt 生成 R 与资源包，再运行 Maven
set -e
cd "$(dirname "$0")"
mvn -q dependency:copy@aar
for f in target/aar/*.aar; do unzip -qo "$f" classes.jar -d "${f%.aar}/"; done
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
mvn "$@"

/*
 * Writes the bytes of a base64 string, with or without a data URL header, to a file at the given
 * path.
 */
package com.garvelix.tps900ls.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64ImageDecodeUtil {
    //解码 base64（跳过 data URL 头）并写入文件
    public static void decoderBase64File(String base64, String path) throws IOException {
        // With no comma, indexOf gives -1 and substring(0) keeps the whole string. For
        // "data:image/jpeg;base64,AAA" only "AAA" is decoded. Invalid input throws
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}

/*
 * Overrides only the bridge factory, which the parent's onCreate calls before loading the url
 * extra, so layout, loading and back handling are inherited unchanged.
 */
package com.garvelix.tps900ls.activity;

import com.garvelix.tps900ls.javascript.JavaScriptws;

//与 RiZhaoContentActivity 相同，js 接口为 JavaScriptws
public class NewFreshJNWebViewActivity extends RiZhaoContentActivity {
    @Override
    protected Object createJavaScriptInterface() {
        return new JavaScriptws(mWebView, this);
    }
}

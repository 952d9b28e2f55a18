/*
 * Secondary screen that shows the page named by the intent's "url" extra in a JavaScript-enabled
 * WebView. The page's bridge comes from the overridable createJavaScriptInterface, and the back
 * key walks page history before closing.
 */
package com.garvelix.tps900ls.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garvelix.tps900ls.javascript.JavaScriptWebContent;
import com.tencent.smtt.sdk.WebView;

public class RiZhaoContentActivity extends Activity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        setContentView(mWebView);
        // Whatever object a subclass returns is registered under JavaScriptWebContent's name.
        // Registration happens before loadUrl so the first page already sees it.
        mWebView.addJavascriptInterface(createJavaScriptInterface(), JavaScriptWebContent.JS_INTERFACE_NAME);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    //页面的 js 接口
    protected Object createJavaScriptInterface() {
        // Called from onCreate after mWebView is assigned, so a subclass may pass mWebView into
        // its bridge.
        return new JavaScriptWebContent(mWebView, this);
    }

    //有历史则回退，否则关闭
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}

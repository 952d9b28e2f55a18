package com.garvelix.tps900ls.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garvelix.tps900ls.javascript.JavaScriptws;
import com.tencent.smtt.sdk.WebView;

public class NewFreshJNWebViewActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        setContentView(mWebView);
        mWebView.addJavascriptInterface(new JavaScriptws(mWebView, this), JavaScriptws.JS_INTERFACE_NAME);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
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

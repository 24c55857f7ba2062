/*
 * Shows a full-screen WebView built in code and loads the URL passed in as an intent string extra.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import unnamed.StringDecoder;

/**
 * 通用网页
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // A missing or empty extra leaves the page blank, because TextUtils.isEmpty treats null as
        // empty.
        String url = getIntent().getStringExtra(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

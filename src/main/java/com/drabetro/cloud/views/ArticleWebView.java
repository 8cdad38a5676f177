package com.drabetro.cloud.views;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an article's page; links open in the same view.
 */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would leave for an outside browser.
        setWebViewClient(new WebViewClient());
    }
}

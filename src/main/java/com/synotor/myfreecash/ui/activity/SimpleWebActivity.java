/*
 * Opens the URL from the WEB_URL intent extra in an in-app WebView with JavaScript enabled. If the
 * URL is missing or empty, the WebView is left blank.
 */
package com.synotor.myfreecash.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;

public class SimpleWebActivity extends BaseActivity {
    public static final String WEB_URL = "com.rewardsapp.web.url";
    @BindView(R.id.web_view) protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_web);
        // The layout is set before super.onCreate so BaseActivity's binding finds the balance
        // view.
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String url = i.getStringExtra(SimpleWebActivity.WEB_URL);
        // This binds webView before prepareWebView and loadUrl use it.
        ButterKnife.bind(this);
        if( !TextUtils.isEmpty( url ) ) {
            prepareWebView();
            webView.loadUrl(url);
        }
    }

    // MARK: - Web view
    private void prepareWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Allows page scripts to open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
}

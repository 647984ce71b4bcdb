/*
 * Loads one page in a WebView that has JavaScript and DOM storage turned on. A custom
 * WebViewClient shows a progress bar and loading text while each page loads and hides them when it
 * finishes. Back is intercepted so it steps through the page history before it leaves the screen.
 */
package com.syneren.remoteengineering;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page given in the "url" extra (the SL forgotten-password page, opened from the logon
 * screen). Links stay inside this WebView; Back goes back through its history first.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_content_main);

        mWebView = (WebView) findViewById(R.id.activity_main_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Because a WebViewClient is set, link taps load in this view, and its page callbacks
        // drive the loading indicators.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs for every page load, including links followed later, so the indicators
                // reappear on each navigation.
                findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both indicators are hidden together, matching how onPageStarted shows them.
                findViewById(R.id.progressBar1).setVisibility(View.GONE);
                findViewById(R.id.LoadingText).setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the WebView has no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

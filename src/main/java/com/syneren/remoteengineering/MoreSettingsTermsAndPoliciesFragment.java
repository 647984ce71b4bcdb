/*
 * Shows a terms page in a WebView, hiding the page behind a progress bar and a loading message
 * until a load finishes. HelloWebViewClient drives those widgets: it shows the loading state when
 * a page starts or a link is followed, and when a page finishes it either reveals the WebView or
 * shows a network error. Failed loads go back in history or load about:blank, which the finish
 * handler treats as the error case. backPressed uses the same history before handing control back
 * to the listener.
 */
package com.syneren.remoteengineering;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.utils.MorePageFragmentListener;

public class MoreSettingsTermsAndPoliciesFragment extends Fragment {

    /**
     * Loaded by onReceivedError when there is no history to return to; onPageFinished treats
     * reaching this URL as the network-error state.
     */
    private static final String BLANK_PAGE = "about:blank";
    private static final String TAG = "MoreSettingsTermsAndPoliciesFragment";
    private static final String WEB_URL = "http://terms.example/terms-and-conditions/";
    private ProgressBar progressBar;
    private WebView mWebView;
    private MorePageFragmentListener morePageListener;

    public MoreSettingsTermsAndPoliciesFragment() {
        //Default constructor.
    }

    public static MoreSettingsTermsAndPoliciesFragment createInstance(MorePageFragmentListener morePageListener) {
        MoreSettingsTermsAndPoliciesFragment fragment = new MoreSettingsTermsAndPoliciesFragment();
        fragment.morePageListener = morePageListener;
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        View view = inflater.inflate(R.layout.web_content_main, null);

        mWebView = (WebView) view.findViewById(R.id.activity_main_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // In indeterminate mode the bar animates without showing the percentage that
        // WebChromeClientDemo passes in.
        progressBar.setIndeterminate(true);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
        settings.setAppCacheEnabled(false);
        mWebView.loadUrl(WEB_URL);
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClientDemo());
        // The WebView stays hidden while the loading text shows; onPageFinished reveals it.
        mWebView.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
        return view;
    }
	
	 /**
	  * Steps back through the WebView history first. With none left, it hands position 0 and an
	  * empty label to the listener; a page the system recreated has none and stays. mWebView is
	  * null until onCreateView has run.
	  */
	 public void backPressed() {
        // for web view

        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0, "");
        }
    }

    private class WebChromeClientDemo extends WebChromeClient {

        public void onProgressChanged(WebView view, int newProgress) {
            // Receives progress from 0 to 100 for the current load.
            progressBar.setProgress(newProgress);
        }
    }

    private class HelloWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // getView() is null once the fragment's view is gone; the visibility check skips the
            // work when the loading state is already showing, as on a redirect.
            if (getView() != null && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.LoadingText)).setText(R.string.loading_wait);
            }
            Log.d(TAG, "onPageStarted -- " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handling the URL itself.
            view.loadUrl(url);
            if (getView() != null && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.LoadingText)).setText(R.string.loading_wait);
            }
            Log.d(TAG, "shouldOverrideUrlLoading -- " + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getView() != null) {
                // Reaching the blank page means onReceivedError gave up, so the page stays hidden
                // and the loading text switches to the network error message.
                if (url.equals(BLANK_PAGE)) {
                    mWebView.setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.LoadingText)).setText(R.string.Network_error);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.LoadingText).setVisibility(View.INVISIBLE);
                }
                // The progress bar is hidden on both paths.
                progressBar.setVisibility(View.INVISIBLE);

                Log.d(TAG, "onPageFinished -- " + url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError -- " + errorCode);

            // Failures here and in clearView are swallowed so that the fallback below still runs.
            try {
                view.stopLoading();
            } catch (Exception e) {

            }

            try {
                view.clearView();
            } catch (Exception e) {

            }

            // Returns to the previous page if there is one; otherwise it loads about:blank, which
            // onPageFinished turns into the error message.
            if (view.canGoBack()) {
                view.goBack();
            } else {
                view.loadUrl(BLANK_PAGE);
            }
        }
    }
}

/*
 * Shows a fixed web page inside a WebView that stays hidden behind a progress bar and loading text
 * until a page finishes. The WebViewClient keeps every link inside the view and shows the loader
 * when a load starts. On a load error it either steps back in history or loads the blank page,
 * which onPageFinished treats as the sign to show a network error instead of the page. backPressed
 * walks back through the web history and, once none is left, hands control to the listener set by
 * createInstance.
 */
package com.syneren.remoteengineering;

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

public class MoreSettingsAboutFragment extends Fragment {
    private WebView mWebView;

    private static final String TAG = "MoreSettingsAboutFragment";

    private static final String WEB_URL = "http://vendor.example/about-us/";
    private static final String BLANK_PAGE = "about:blank";

    private MorePageFragmentListener morePageListener ;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View morePageView = inflater.inflate(R.layout.web_content_main, null);

        mWebView = (WebView) morePageView.findViewById(R.id.activity_main_webview);
        progressBar = (ProgressBar) morePageView.findViewById(R.id.progressBar1);
        progressBar.setIndeterminate(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAppCacheEnabled(false);

        // Loading starts here, and the view stays invisible until onPageFinished reports a page
        // other than the blank one.
        mWebView.loadUrl(WEB_URL);
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClientDemo());
        mWebView.setVisibility(WebView.INVISIBLE);
        morePageView.findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);

        return morePageView;
    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
        }

    }
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            // Callbacks can arrive when the fragment has no view, so each UI update first checks
            // getView; the visibility check skips resetting the text when the loader is already
            // showing.
            if (getView() != null && progressBar.getVisibility()!= View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                ((TextView)getView().findViewById(R.id.LoadingText)).setText(R.string.loading_wait);
            }
            Log.d(TAG, "onPageStarted -- " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same view and returns true, so navigation stays in this
            // WebView.
            view.loadUrl(url);
            if (getView() != null && progressBar.getVisibility()!= View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                ((TextView)getView().findViewById(R.id.LoadingText)).setText(R.string.loading_wait);
            }
            Log.d(TAG, "shouldOverrideUrlLoading -- " + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getView() != null) {
                // the blank page is loaded after a load error
                if(url.equals(BLANK_PAGE)) {
                    mWebView.setVisibility(WebView.INVISIBLE);
                    getView().findViewById(R.id.LoadingText).setVisibility(View.VISIBLE);
                    ((TextView)getView().findViewById(R.id.LoadingText)).setText(R.string.Network_error);
                }else {
                    mWebView.setVisibility(WebView.VISIBLE);
                    getView().findViewById(R.id.LoadingText).setVisibility(View.INVISIBLE);
                }
                // The bar is hidden after every finished load, whether it ended in the page or the
                // error message.
                progressBar.setVisibility(View.INVISIBLE);
            }
            Log.d(TAG, "onPageFinished -- " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError -- " + errorCode);
            // Failures of stopLoading and clearView are swallowed so the recovery below still
            // runs.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e) {
            }
            // Going back returns to the previous page; with no history the blank page is loaded,
            // which onPageFinished turns into the network error message.
            if (view.canGoBack()) {
                view.goBack();
            } else {
                view.loadUrl(BLANK_PAGE);
            }
        }
    }

    /**
     * The listener is set only through this factory. backPressed uses it once the web history is
     * exhausted; a page the system recreated has none and stays.
     */
    public static MoreSettingsAboutFragment createInstance(MorePageFragmentListener morePageListener) {
        MoreSettingsAboutFragment ret = new MoreSettingsAboutFragment();
        ret.morePageListener = morePageListener;
        return ret;
    }

    public void backPressed(){
        // mWebView is assigned only in onCreateView, so this must not be called before the
        // fragment's view has been created.
        final boolean canGoBack = mWebView.canGoBack();
        if (canGoBack) {
            mWebView.goBack();
        } else if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0,"");
        }

    }
}

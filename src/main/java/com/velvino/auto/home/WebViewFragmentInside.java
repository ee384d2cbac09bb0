package com.velvino.auto.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;

/***
 * Web page shown inside another screen, as a child fragment or a pager page. Unlike
 * WebViewFragment it leaves the host's toolbar, progress dialog and back key alone; links load in
 * the same WebView.
 */
public class WebViewFragmentInside extends BaseFragment {
    private WebView mWebView;

    /**
     * Takes the same arguments as WebViewFragment.getInstance; only the url is used here.
     */
    public static WebViewFragmentInside getInstance(boolean shouldHandleToolbar, String title, String url, boolean isToolbarRequired) {
        WebViewFragmentInside webViewFragmentInside = new WebViewFragmentInside();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldHandleToolbar", shouldHandleToolbar);
        bundle.putString("actionbar_title", title);
        bundle.putString("webview_url", url);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        webViewFragmentInside.setArguments(bundle);
        return webViewFragmentInside;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_view_fragment_inside, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) view.findViewById(R.id.web_view_inside);
        String url = getArguments().getString("webview_url");
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // A WebViewClient keeps followed links in this WebView instead of a browser.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        }
    }
}

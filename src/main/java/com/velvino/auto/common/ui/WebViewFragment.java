/*
 * Shows the page named by the webview_url argument inside a WebView, with an optional toolbar and
 * a progress spinner. onCreateView finds the views and installs the back-key handling.
 * onActivityCreated then sets up the toolbar and loads the page, so both steps rely on initViews
 * having filled the view fields first. The first load and ordinary in-page links are rewritten by
 * alterUrlToRemoveHeader to carry a from=nativeapps query parameter. MyWebViewClient intercepts
 * all navigation, sends mail, dial, video and store links to other apps, and reloads everything
 * else in this WebView.
 */
package com.velvino.auto.common.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velvino.auto.R;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.CustomProgressSpinner;

public class WebViewFragment extends BaseFragment {
    private WebView mWebView;
    private CustomProgressSpinner mCustomProgressSpinner;
    private Toolbar mToolbar;
    private boolean isToolbarRequired;
    String TAG = "WebViewFragment";
    /**
     * A Handler built without a Looper argument is bound to the Looper of the thread that
     * constructs the fragment; message 1 is the only one handled, and it steps the WebView back
     * one page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base view holds the shared layout and setContentView places the inflated web content
        // into it, so initViews searches the combined tree.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_web_view, container, false);
        setHasOptionsMenu(true);
        setContentView(contentView, view);
        // initViews must run before handleWebViewBackButton, which reads mWebView.
        initViews(view);
        handleWebViewBackButton();
        return view;
    }

    private void initViews(final View view) {
        mToolbar = initializeDetailToolbar(view, R.id.toolbar_web_view);
        ImageView imgToolbarTitle = (ImageView) view.findViewById(R.id.toolBarTitle_image);
        ImageView imgToolbarSearch = (ImageView) view.findViewById(R.id.toolbar_search_image);
        imgToolbarTitle.setVisibility(View.GONE);
        imgToolbarSearch.setVisibility(View.GONE);
        view.findViewById(R.id.logo).setVisibility(View.GONE);

        // initialize progress spinner
        mCustomProgressSpinner = (CustomProgressSpinner) view.findViewById(R.id.progress_bar_web_view);
        mCustomProgressSpinner.setIconDrawable(R.drawable.blue_icn);
        mCustomProgressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_dark_blue));
        mWebView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
        loadUrl();
    }

    private void initToolbar() {
        // A missing flag defaults to true, so the toolbar and its back button show unless the
        // caller passes false; getArguments must be non-null here and in loadUrl.
        isToolbarRequired = getArguments().getBoolean("isToolbarRequired", true);
        if (isToolbarRequired) {
            setToolBarBackButtonVisibility(true);
            setToolBarBackButtonColor(R.color.navigation_background);
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    private void loadUrl() {
        String webViewUrl = getArguments().getString("webview_url");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().getBuiltInZoomControls();
        // Passing true clears disk files as well, so each open fetches the page again.
        mWebView.clearCache(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Log.i("progress", progress + "");
                // The spinner is hidden once the page reports half progress, before onPageFinished
                // hides it again.
                if (progress >= 50)
                    mCustomProgressSpinner.setVisibility(View.GONE);
            }
        });
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.loadUrl(alterUrlToRemoveHeader(webViewUrl));
        Utility.debug(TAG," url 1 "+webViewUrl);
        Utility.debug(TAG," alterUrlToRemoveHeader 1 "+alterUrlToRemoveHeader(webViewUrl));
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        mCustomProgressSpinner.setVisibility(View.GONE);
                        break;
                }
                // Returning false lets the WebView still handle the touch; the spinner is hidden
                // on any press or release.
                return false;
            }
        });
    }

    public void handleWebViewBackButton() {
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is acted on, and only when the WebView has history;
                // otherwise false lets the back key reach the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (mWebView.canGoBack()) {
                        // goBack runs later from the handler rather than inside the key callback.
                        handler.sendEmptyMessage(1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void webViewGoBack() {
        mWebView.goBack();
    }

    /**
     * Appends from=nativeapps as a query parameter and keeps any fragment after it. For example,
     * page#top becomes page?from=nativeapps#top, page?x=1 becomes page?x=1&from=nativeapps, and
     * page becomes page?from=nativeapps. Null, empty and already marked URLs come back unchanged,
     * so rewriting a rewritten URL adds nothing.
     */
    private String alterUrlToRemoveHeader(String url) {
        if (url == null || url.isEmpty())
            return url;

        if (url.contains("from=nativeapps"))
            return url;

        // Only the part before the first # is checked for ?, so a ? inside the fragment does not
        // count as an existing query.
        if (url.contains("#")) {
            int pos = url.indexOf("#");
            Log.e(" WebviewActivity ", " pos " + pos);
            String pre = url.substring(0, pos);
            String post = url.substring(pos, url.length());
            url = pre + (pre.contains("?") ? "&" : "?") + "from=nativeapps" + post;
        } else if (url.contains("?")) {
            url = url + "&" + "from=nativeapps";
        } else {
            url = url + "?" + "from=nativeapps";
        }
        return url;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every branch returns true, so the WebView never navigates on its own: ordinary links are
         * loaded again through loadUrl after being rewritten, and the other schemes go to outside
         * apps.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.setVisibility(View.VISIBLE);
            view.requestFocus();
            // A mailto link that no app can handle is only logged.
            if (url.startsWith("mailto:")) {
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.trim()));
                try {
                    startActivity(mailIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No app handles mailto links");
                }
            } else if (url.startsWith("vnd.youtube:")) {
                // substring(12) drops the twelve-character vnd.youtube: prefix and keeps the video
                // id for the web video address.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://www.youtube.com/v/%s", url.substring(12)))));
                return true;
            } else if (Uri.parse(url).getScheme().equals("market")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The store link is started from the WebView's own context, which is cast to
                    // Activity.
                    Activity host = (Activity) view.getContext();
                    host.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse(url);
                    // With no store app installed, the Play Store web page is loaded instead,
                    // built from the link's host and query.
                    view.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                    return true;
                }
            } else if (url.startsWith("tel:")) {
                Intent intentMobile = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    startActivity(intentMobile);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No app handles tel links");
                }
                return true;

            } else {
                view.loadUrl(alterUrlToRemoveHeader(url));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner shows when each page starts and is hidden when it finishes, at half
            // progress, or on a touch.
            mCustomProgressSpinner.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mCustomProgressSpinner.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error description is passed to showErrorMessage from the base fragment.
            showErrorMessage(description);
        }
    }
}

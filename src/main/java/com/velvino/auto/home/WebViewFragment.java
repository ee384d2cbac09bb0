/*
 * Shows a web page in an ObservableWebView inside a fragment and keeps the host toolbar in step
 * with the page being viewed. The static factories pack a title, URL and toolbar flags (or a
 * WebViewData) into the arguments Bundle, and onCreate copies them into fields. onViewCreated
 * wires a scroll-to-top button and the first toolbar state. onActivityCreated then configures the
 * WebView and loads the URL with a from=nativeapps query parameter added. After each page
 * finishes, AutoWebViewClient rewrites mUrl, mTitle and fromOnFinish and re-runs initToolbar; the
 * header icon and title getters and the back-key handling all read that shared state. When a
 * WebViewData argument is present, onStart and onStop report the start and end of the view to the
 * App Indexing API.
 */
package com.velvino.auto.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.dto.WebViewData;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.custom.ObservableWebView;
import com.velvino.auto.search.ui.SearchFragment;

/***
 * Fragment that shows a web page in an ObservableWebView.
 * Links are loaded in the same WebView; mailto, youtube, market and tel links are handed to other apps.
 */

public class WebViewFragment extends BaseFragment implements View.OnClickListener, IToolbar{
    private static final String TAG = WebViewFragment.class.getSimpleName();
    Context mContext;
    private ObservableWebView mWebView;
    private String mTitle;
    private String mUrl;
    private WebViewData mWebViewData;
    /**
     * Set by onPageFinished; while true, getToolbarTitleId returns mTitle (cleared to "" in those
     * cases) instead of the title argument.
     */
    boolean fromOnFinish;
    /**
     * Read from the isToolbarRequired argument (false when absent), then forced to true after
     * every finished page.
     */
    private boolean mIsToolBarRqd;
    private Constants.ToolbarIcons mToolbarIcons;
    private boolean mIsLogoPicToBeShown = false;
    ImageView floatingActionButton;
    private boolean mShouldHandleToolbar = true;
    //app indexing url.
    private static String sBaseAppIndexingUrl = "android-app://%s/ndtvauto/ndtvauto.android/type=web/id=%s/section=%s/category=auto";
    /**
     * Built and connected in onStart only when App Indexing data exists; onStop uses it under the
     * same condition.
     */
    private GoogleApiClient mClient;

    /**
     * The shouldHandleToolbar key is left out here, so initToolbar falls back to its default of
     * true; the logo flag is absent, so it reads as false.
     */
    public static WebViewFragment getInstance(String title, String url, boolean isToolbarRequired) {
        WebViewFragment anyWebViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actionbar_title", title);
        bundle.putString("webview_url", url);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        anyWebViewFragment.setArguments(bundle);
        return anyWebViewFragment;
    }

    /**
     * Passing false for shouldHandleToolbar makes initToolbar leave the host toolbar untouched,
     * including after each page finish.
     */
    public static WebViewFragment getInstance(boolean shouldHandleToolbar, String title, String url, boolean isToolbarRequired) {
        WebViewFragment anyWebViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldHandleToolbar", shouldHandleToolbar);
        bundle.putString("actionbar_title", title);
        bundle.putString("webview_url", url);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        anyWebViewFragment.setArguments(bundle);
        return anyWebViewFragment;
    }

    /**
     * A true logo flag makes getHeaderLeftIconId return the logo drawable instead of the back
     * arrow.
     */
    public static WebViewFragment getInstance(String title, String url, boolean isToolbarRequired, boolean isLogoIconToBeShown) {
        WebViewFragment anyWebViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actionbar_title", title);
        bundle.putString("webview_url", url);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("logo_icon_to_be_shown", isLogoIconToBeShown);
        anyWebViewFragment.setArguments(bundle);
        return anyWebViewFragment;
    }

    /**
     * Only WebViewData is stored, so webview_url is missing and onActivityCreated returns before
     * loading anything. isToolbarRequired also reads false, so initToolbar hides the toolbar.
     */
    public static WebViewFragment getInstance(WebViewData webViewData) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webViewData", webViewData);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("webViewData") != null) {
            mWebViewData = getArguments().getParcelable("webViewData");
            mTitle = (String) (Object) getArguments().getParcelable("actionbar_title");

        }
        if (getArguments() != null) {
            mIsToolBarRqd = getArguments().getBoolean("isToolbarRequired");
            mUrl = getArguments().getString("webview_url");
        }
        // This runs after the WebViewData block, so mTitle always ends up as the actionbar_title
        // string argument, or null when that key is missing.
        if (getArguments() != null) {
            mTitle = getArguments().getString("actionbar_title");
        }

        if (getArguments() != null) {
            // A missing key reads as false, so the back arrow is the default left icon.
            mIsLogoPicToBeShown = getArguments().getBoolean("logo_icon_to_be_shown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.observable_web_view_layout, container, false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initToolbar();
    }

    private void initViews(View view) {
        mWebView = (ObservableWebView) view.findViewById(R.id.web_view);
        floatingActionButton = (ImageView) getView().findViewById(R.id.floatingActionButton);
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Scroll back to the top.
                int newYPosition = 0;
                // Scrolls to the very top; the scroll listener then sees scrollY 0 and hides the
                // button again.
                mWebView.scrollTo(0, newYPosition);
            }
        });
        mWebView.setOnScrollChangeListener(new ObservableWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView webView, int scrollX, int scrollY, int oldX, int oldY) {
                // The button shows only once the page has scrolled past half the view height, in
                // either direction. With a height of 1000 the threshold is 500: scrollY 600 shows
                // it, and scrollY 400 hides it. A callback with no vertical change (scrollY equal
                // to oldY) also hides it.
                int height = webView.getHeight() / 2;
                Utility.debug(TAG, " WebView Height " + webView.getHeight());
                Utility.debug(TAG, " WebView scrollY " + scrollY);
                if (scrollY > oldY && scrollY > height) {
                    Log.i(TAG, "Scroll DOWN");
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else if (scrollY < oldY && scrollY > height) {
                    Log.i(TAG, "Scroll UP");
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    floatingActionButton.setVisibility(View.GONE);
                }
                if (scrollY == 0) {
                    Log.i(TAG, "TOP SCROLL");
                    floatingActionButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initToolbar() {
        // The default of true applies whenever the key is absent, so only the four-argument
        // factory called with false skips the toolbar changes below.
        boolean shouldHandleToolbarTemp = getArguments().getBoolean("shouldHandleToolbar", true);
        Utility.debug(TAG, " initToolbar shouldHandleToolbar  " + shouldHandleToolbarTemp);
        Utility.debug(TAG, " initToolbar mIsToolBarRqd  " + mIsToolBarRqd);
        if (shouldHandleToolbarTemp) {
            if (mIsToolBarRqd) {
                // The toolbar listeners come from BaseFragment. Passing this fragment lets the
                // host query the IToolbar getters for icons, title and click handling.
                mToolbarInteractionListener.updateToolbar(this, false);
                mFragmentInteractionListener.hideToolbar(false);
            } else {
                mFragmentInteractionListener.hideToolbar(true);
            }
        }
    }

    private void enableToolbarIcons() {

        switch (mToolbarIcons) {
            default:
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context, which is available from this point until the fragment
        // detaches.
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, no WebView settings, clients or listeners are installed and nothing
        // is loaded.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String url = (String) bundle.get("webview_url");

        // An empty or missing URL skips all of the setup below, including the back-key listener.
        if (!TextUtils.isEmpty(url)) {
            // The dialog shown here is hidden by the first of several events: progress reaching
            // 50, a touch, onPageFinished, or onStop.
            mFragmentInteractionListener.showProgressDialog();

            WebSettings webMapSettings = mWebView.getSettings();
            webMapSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebView.setWebViewClient(new AutoWebViewClient());

            webMapSettings.getBuiltInZoomControls();
            // The cache is emptied, including disk files, so the first load comes from the network
            // despite the cache-first mode set above.
            mWebView.clearCache(true);

            webMapSettings.setJavaScriptEnabled(true);
            // Auto-scale pages that don't specify a viewport.
            webMapSettings.setLoadWithOverviewMode(true);
            webMapSettings.setAllowContentAccess(true);
            // Setup the WebView for traditional or responsive content.
            webMapSettings.setUseWideViewPort(true);

            // Scripts in file URLs may not read other file URLs or content from other origins.
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            // HTML5 additions
            webMapSettings.setDomStorageEnabled(true);
            webMapSettings.setDatabaseEnabled(true);
            // Setup the WebView for traditional or responsive content.
            webMapSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webMapSettings.setSaveFormData(false);

            // Resizes the window when the soft keyboard opens, so focused form fields in the page
            // stay visible.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Point the WebView to the URL
            mWebView.loadUrl(alterUrlToRemoveHeader(url));

            Utility.debug(TAG, " mTitle " + mTitle);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                    Log.i("progress", progress + "");

                    // The dialog is dismissed at half progress rather than at completion.
                    // onPageFinished hides it again, and that repeat does nothing further.
                    if (progress >= 50) {
                        mFragmentInteractionListener.hideProgressDialog();
                    }

                }
            });


            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            // Any touch dismisses the dialog early. Returning false still lets the
                            // WebView scroll and handle taps.
                            mFragmentInteractionListener.hideProgressDialog();
                            break;
                    }
                    return false;
                }
            });

            mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every back key event is consumed. It steps back in history only while the
                    // current page is on auto.velvino.com; otherwise the activity handles back.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The key-down event is consumed so the WebView does not act on it; all
                        // handling happens once, on key-up.
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return true;
                        }
                        //Go back inside the WebView only for auto.velvino.com pages
                        if (
                                mUrl.startsWith("https://auto.velvino.com") &&
                                        mWebView.canGoBack()) {
                            // mUrl holds the URL of the last finished page, as set by
                            // onPageFinished, so whether back stays in the WebView depends on the
                            // current page, not the first one loaded.
                            mWebView.goBack();
                            return true;
                        }
                        getActivity().onBackPressed();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Delegates to the activity's own back handling; the WebView history is not
                // consulted here.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_search_image:
                openSearchFragment();
                break;
        }
    }

    private void openSearchFragment() {

    }


    /**
     * Returns true when it stepped back in the WebView history. It returns false when the view is
     * not created yet or there is no history, so the caller can handle back itself.
     */
    public boolean backFlowWebView() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public int getHeaderLeftIconId() {
        if (mIsLogoPicToBeShown)
            return R.drawable.logo_carandbike;
        else
            return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
        // Search is offered only while no URL is set or the page is on auto.velvino.com; any other
        // page returns 0.
        if (TextUtils.isEmpty(mUrl) || mUrl.startsWith("https://auto.velvino.com"))
            return R.drawable.search_icn;
        else return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        // Uses the same rule as the search icon: the icon is shown only for an unset URL or a page
        // on the app's own https site, and 0 is returned otherwise.
        if (TextUtils.isEmpty(mUrl) || mUrl.startsWith("https://auto.velvino.com"))
            return R.drawable.share_icn_grey;
        else return 0;
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.header_left_img:
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                        Log.d(TAG, "CLICKED:" + TAG);
                        break;
                    case R.id.header_right_img:
                        Log.d(TAG, "Clicked:" + TAG);
                        // The search screen is added on top of this fragment with an ADD
                        // transaction, so this fragment and its page stay underneath.
                        mFragmentInteractionListener.loadFragment(R.id.linear_container, SearchFragment.getInstance(), null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
                        break;
                    case R.id.header_share_icon:
                        Log.d(TAG, "Clicked:" + mTitle);
                        // Shares the title and the current page URL on two lines, for example
                        // "Reviews" followed by the page's URL on the next line.
                        Utils.shareText(getContext(), mTitle, mTitle + "\n" + mUrl);
                        break;
                }
            }
        };
    }

    @Override
    public String getToolbarTitleId() {
        // When fromOnFinish is true, mTitle has been cleared to "" by onPageFinished, so pages
        // from other sites and pages whose title doesn't match show an empty toolbar title.
        if (!fromOnFinish)
            return (String) getArguments().get("actionbar_title");
        else
            return mTitle;
    }


    /**
     * Wraps a Thing named after the WebViewData title and addressed by getUri in a completed
     * schema.org ViewAction. A null title becomes the text "null" through the string
     * concatenation. Callers must ensure mWebViewData is set, because getUri dereferences it.
     */
    private Action getAction() {
        Thing myObjectToBeIndexed = null;
        if (getUri() != null) {
            myObjectToBeIndexed = new Thing.Builder().setName("" + mWebViewData.getTitle()).setUrl(getUri()).build();
        }
        if (myObjectToBeIndexed == null) {
            return null;
        }
        return new Action.Builder("http://schema.org/ViewAction").setObject(myObjectToBeIndexed).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each call to getAction builds a new Action. A new client is built and connected on every
        // start, and start is then requested with that client.
        if (mWebViewData != null && getAction() != null) {
            buildGoogleApiClient();
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.d(TAG, "App Indexing API: Recorded " + mWebViewData.getTitle() + " view successfully.");
                    } else {
                        Log.e(TAG, "App Indexing API: There was an error recording the." + mWebViewData.getTitle() + status.toString());
                    }
                }
            });
        }
    }

    private void buildGoogleApiClient() {
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is hidden on every stop, whether or not App Indexing is in use.
        mFragmentInteractionListener.hideProgressDialog();
        if (mWebViewData != null && getAction() != null) {
            if (getAction() != null) {
                AppIndex.AppIndexApi.end(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            Log.d(TAG, "App Indexing API: Recorded" + mWebViewData.getTitle() + " view end successfully.");
                        } else {
                            Log.e(TAG, "App Indexing API: There was an error recording the " + mWebViewData.getTitle() + status.toString());
                        }
                    }
                });
                // The client is disconnected after end is requested, and onStart builds a fresh
                // one next time.
                mClient.disconnect();
            }
        }
    }

    private Uri getUri() {
        // For package p, id 42 and title Reviews, the pattern produces a URI containing id=42 and
        // section=Reviews. A null id or title becomes an empty segment.
        Uri.Builder builder = Uri.parse(String.format(sBaseAppIndexingUrl, getActivity().getApplicationContext().getPackageName(), (mWebViewData.getId() != null) ? mWebViewData.getId() : "", (mWebViewData.getTitle() != null) ? mWebViewData.getTitle() : "")).buildUpon();
        return builder.build();
    }

    /**
     * Only message code 1 does anything: it steps the WebView back. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    public void handleWebViewBackButton() {
        // A View holds a single OnKeyListener, so this replaces the one installed in
        // onActivityCreated. It needs mWebView, so it must be called after onViewCreated.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // When there is no history, it returns false, so the back key passes on to the
                    // activity instead of being consumed.
                    if ((event.getAction() == KeyEvent.ACTION_UP) && mWebView.canGoBack()) {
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

    public class AutoWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each branch below sets mIsToolBarRqd to true and re-runs initToolbar, so the toolbar
            // is shown after any page load unless shouldHandleToolbar was false.
            mFragmentInteractionListener.hideProgressDialog();
            Utility.debug(TAG, " onPageFinished getTitle " + view.getTitle());
            Utility.debug(TAG, " onPageFinished mWebView getTitle " + mWebView.getTitle());
            // Recording the finished URL here drives the header icon getters, the share text and
            // the back-key rule.
            mUrl = url;
            if (!url.startsWith("https://auto.velvino.com")) {
                Utility.debug(TAG, " onPageFinished Inside getTitle ");
                fromOnFinish = true;
                mTitle = "";
                mIsToolBarRqd = true;
                initToolbar();
            } else if (view != null && !TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains(mTitle))) {
                Utility.debug(TAG, " onPageFinished Inside getTitle ");
                fromOnFinish = false;
                mIsToolBarRqd = true;
                initToolbar();
            } else {
                Utility.debug(TAG, " onPageFinished Outside getTitle ");
                fromOnFinish = true;
                mIsToolBarRqd = true;
                mTitle = "";
                initToolbar();
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utility.debug(TAG, " onPageStarted getTitle " + view.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The view is made visible and given focus before the link is handled, so it can take
            // key events such as back.
            view.setVisibility(View.VISIBLE);
            view.requestFocus();

            if (url.startsWith("mailto:")) {
                // A mailto link opens the mail app. If no app handles it, the failure is only
                // logged, and the method still returns true.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.trim()));
                try {
                    WebViewFragment.this.startActivity(email);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No activity found for " + url);
                }
            } else if (url.startsWith("vnd.youtube:")) {

                // 12 is the length of the "vnd.youtube:" prefix, so "vnd.youtube:abc" becomes
                // "abc" and opens youtube.com/v/abc. This launch is not wrapped in a catch.
                String mainstring = url.substring(12);
                // open the video on youtube.com
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/" + mainstring)));
                return true;
            } else {
                Uri marketUri = Uri.parse(url);
                // For market links, the store app is opened through the WebView's activity
                // context.
                if (marketUri.getScheme().equals("market")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ((Activity) view.getContext()).startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // no store app, open the Play Store web page instead
                        marketUri = Uri.parse(url);
                        view.loadUrl("https://play.google.com/store/apps/" + marketUri.getHost() + "?" + marketUri.getQuery());
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    // for phone

                    Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            url));
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in; no call is
                        // placed until the user confirms.
                        startActivity(telIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "No activity found for " + url);
                    }
                    return true;
                } else {
                    // Other links load in this same WebView with the parameter added, so every
                    // page in the flow keeps it.
                    view.loadUrl(alterUrlToRemoveHeader(url));
                }
            }

            // Returning true for every path stops the WebView from loading the original URL
            // itself.
            return true;
        }
    }

    private String alterUrlToRemoveHeader(String url) {
        Utility.debug(TAG, " before alterUrlToRemoveHeader url " + url);
        // URLs already carrying the parameter are returned unchanged, so calling this more than
        // once adds it only once.
        if (url.contains("from=nativeapps")) {
            return url;
        }
        if (url.contains("#")) {
            int pos = url.indexOf("#");
            Log.e(" WebviewActivity ", " pos " + pos);
            // The parameter goes before the fragment. For "a/b#top" this gives
            // "a/b?from=nativeapps#top", and for "a/b?x=1#top" it gives
            // "a/b?x=1&from=nativeapps#top". Only the part before "#" is checked for "?".
            url = url.substring(0, pos) + (url.substring(0, pos).contains("?") ? "&" : "?") + "from=nativeapps" + url.substring(pos, url.length());
        } else if (url.contains("?")) {
            // For example, "a/b?x=1" becomes "a/b?x=1&from=nativeapps", while "a/b" without a
            // query takes the next branch and becomes "a/b?from=nativeapps".
            url = url + "&from=nativeapps";
        } else {
            url = url + "?from=nativeapps";
        }
        Utility.debug(TAG, " After alterUrlToRemoveHeader url " + url);
        return url;
    }
}

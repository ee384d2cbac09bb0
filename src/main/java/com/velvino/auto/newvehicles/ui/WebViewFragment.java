/*
 * Shows a web page inside a fragment, with an optional toolbar, in-app handling of the links the
 * page follows, and back-key navigation through the page's history. A factory stores arguments
 * that the lifecycle reads in order: onCreate takes the WebViewData parcel, onViewCreated sets up
 * the WebView, toolbar and key listener, and onActivityCreated loads the URL once mWebView exists.
 * Every URL loaded in the view first passes through alterUrlToRemoveHeader. A progress dialog
 * shown before loading is closed by page progress, touch, page finish or onStop. When a
 * WebViewData is present, onStart and onStop report the start and end of an app-indexing view.
 */
package com.velvino.auto.newvehicles.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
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
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.dto.WebViewData;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DeviceUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.search.ui.SearchFragment;

/**
 * Fragment that also acts as the click listener for the toolbar's back and search icons.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private WebView mWebView;
    private GoogleApiClient mClient;
    private WebViewData mWebViewData;
    /**
     * Format string with three %s slots, which getUri fills with the package name, the data id and
     * the data title.
     */
    private static String sBaseAppIndexingUrl = "android-app://%s/ndtvauto/ndtvauto.android/type=web/id=%s/section=%s/category=auto";
    private Constants.ToolbarIcons mToolbarIcons;


    /**
     * Handles message 1, which the back-key listener posts, so that goBack runs after onKey has
     * returned rather than inside the key dispatch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    public WebViewFragment() {
    }

    /**
     * Stores the title, URL and toolbar flag; no WebViewData is stored, so onStart and onStop skip
     * app indexing for fragments built here.
     */
    public static WebViewFragment getInstance(String toolbarTitle, String url, boolean isToolbarRequired) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actionbar_title", toolbarTitle);
        bundle.putString("webview_url", url);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Stores only the parcel. With no "webview_url", onActivityCreated loads nothing, and
     * getBoolean("isToolbarRequired") defaults to false, so initToolbar hides the toolbar.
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

        // mWebViewData stays null when no parcel was given, and that null is what turns app
        // indexing off.
        if (getArguments() != null && (getArguments() != null && getArguments().getParcelable("webViewData") != null)) {
            mWebViewData = (WebViewData) getArguments().getParcelable("webViewData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.web_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initToolbar(view);
        handleWebViewBackButton();
    }

    private void initViews(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale and goes to the
        // network only on a cache miss.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().getBuiltInZoomControls();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }

    private void initToolbar(View view) {

        // The toolbar is hidden when arguments exist and the flag is false or missing; with null
        // arguments the else branch runs and the toolbar is shown.
        if (getArguments() != null && !getArguments().getBoolean("isToolbarRequired")) {
            view.findViewById(R.id.toolbar_common_recyclerview).setVisibility(View.GONE);
            return;
        } else {
            view.findViewById(R.id.toolbar_common_recyclerview).setVisibility(View.VISIBLE);
            view.findViewById(R.id.toolBarTitle_image).setVisibility(View.GONE);
        }
        ImageView backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        view.findViewById(R.id.toolbar_search_image).setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.title);
        backButton.setVisibility(View.VISIBLE);
        // The title is set only when the back button sits directly in a Toolbar and a non-empty
        // title was passed; otherwise the layout's own text stays.
        if (backButton.getParent() instanceof Toolbar) {
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("actionbar_title"))) {

                title.setText(getArguments().getString("actionbar_title"));
            }
        }
    }
    private void enableToolbarIcons() {
        switch (mToolbarIcons) {
            default:
                return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so mWebView is already found and configured; nothing is loaded
        // and no dialog is shown when the URL is missing or empty.
        if (getArguments() != null) {
            String url = (String) getArguments().get("webview_url");
            if (!TextUtils.isEmpty(url)) {
                mFragmentInteractionListener.showProgressDialog();
                mWebView.setWebViewClient(new AutoWebViewClient());
                mWebView.getSettings().getBuiltInZoomControls();
                // Clearing the cache, disk files included, means the first load goes to the
                // network despite the cache-else-network mode.
                mWebView.clearCache(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setAllowContentAccess(true);
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView mWebView, int newProgress) {
                        Log.i("progress", newProgress + "");
                        // Progress runs from 0 to 100, so the dialog closes once the page is half
                        // loaded instead of waiting for onPageFinished.
                        if (newProgress >= 50) {
                            mFragmentInteractionListener.hideProgressDialog();
                        }
                    }
                });


                mWebView.getSettings().setDatabaseEnabled(true);
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                mWebView.getSettings().setSaveFormData(false);
                // Sets the host activity's whole window to resize when the keyboard opens, so
                // fields in the page can stay visible; the setting outlives this fragment.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mWebView.loadUrl(alterUrlToRemoveHeader(url));

                // A tap or release closes the dialog; returning false leaves the event to the
                // WebView, so scrolling and link clicks still work.
                mWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_UP:
                                mFragmentInteractionListener.hideProgressDialog();
                                break;
                        }
                        return false;
                    }
                });

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_button:
                // Back is handed to the activity, which pops this fragment rather than stepping
                // through page history.
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_search_image:
                openSearchFragment();
                break;

        }

    }

    private void openSearchFragment() {
        // Adds the search screen in the dialog container and puts it on the back stack, so Back
        // returns to this page.
        mFragmentInteractionListener.loadFragment(R.id.dialog_fragment_container, SearchFragment.getInstance(), null, 0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getUri always yields a Uri, so the getAction check comes down to mWebViewData being
        // present; a new client is built and connected on each start.
        if (mWebViewData != null && getAction() != null) {
            buildGoogleApiClient();
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.d(DeviceUtils.TAG, "App Indexing API: Recorded " + mWebViewData.getTitle() + " view successfully.");
                    } else {
                        Log.e(DeviceUtils.TAG, "App Indexing API: There was an error recording the." + mWebViewData.getTitle() + status.toString());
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
        mFragmentInteractionListener.hideProgressDialog();
        // The dialog is hidden whether or not indexing runs; end is issued on the client built in
        // onStart before that client is disconnected.
        if (mWebViewData != null && getAction() != null) {
            if (getAction() != null) {
                AppIndex.AppIndexApi.end(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            Log.d(DeviceUtils.TAG, "App Indexing API: Recorded" + mWebViewData.getTitle() + " view end successfully.");
                        } else {
                            Log.e(DeviceUtils.TAG, "App Indexing API: There was an error recording the " + mWebViewData.getTitle() + status.toString());
                        }
                    }
                });
                mClient.disconnect();
            }
        }

    }

    /**
     * AppIndexAPI
     */
    private Action getAction() {
        // Builds a fresh view Action on each call, naming the Thing by the title; the + "" turns a
        // null title into the text "null".
        Thing object = null;
        if (getUri() != null) {
            object = new Thing.Builder()
                    .setName(mWebViewData.getTitle() + "")
                    .setUrl(getUri())
                    .build();
        }
        if (object == null) {
            return null;
        }
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Example: package com.velvino.auto, id "42" and title "Swift" give
     * ".../id=42/section=Swift/category=auto". A null id or title becomes empty, and the title
     * goes into the string unescaped.
     */
    private Uri getUri() {
        return Uri.parse(String.format(sBaseAppIndexingUrl, getActivity().getApplicationContext().getPackageName(), (mWebViewData.getId() != null ? mWebViewData.getId() : ""),
                (mWebViewData.getTitle() != null ? mWebViewData.getTitle() : ""))).buildUpon()
                .build();
    }

    /**
     * Inner class so its callbacks can reach the fragment's listener and startActivity; a finished
     * page closes the progress dialog.
     */
    public class AutoWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mFragmentInteractionListener.hideProgressDialog();
        }

        public void onPageStarted(WebView view, String urlValue, Bitmap favicon) {
            super.onPageStarted(view, urlValue, favicon);

        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlValue) {
            // Every branch returns true, so the WebView never loads a link by itself; only the
            // last branch loads it here, after tagging it.
            view.setVisibility(View.VISIBLE);
            view.requestFocus();

            if (urlValue.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlValue.trim()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(DeviceUtils.TAG, "No activity found for " + urlValue);
                }
            } else if (urlValue.startsWith("vnd.youtube:")) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.youtube.com/v/%s", urlValue.substring(12))));
                startActivity(intent);
                return true;
            } else if ((Uri.parse(urlValue).getScheme()).equals("market")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlValue));
                    Activity host = (Activity) view.getContext();
                    host.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse(urlValue);
                    view.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                    return true;
                }
            } else if (urlValue.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlValue));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(DeviceUtils.TAG, "No activity found for " + urlValue);
                }
            } else {
                urlValue = alterUrlToRemoveHeader(urlValue);
                view.loadUrl(urlValue);
            }
            return true;
        }
    }

    /**
     * The listener fires only while the WebView has focus. It acts on the key's release and only
     * when history exists; otherwise it returns false and Back reaches the activity.
     */
    public void handleWebViewBackButton() {
        this.mWebView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
                        && mWebView.canGoBack()) {
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });
    }

    private void webViewGoBack() {
        mWebView.goBack();
    }

    /**
     * Adds from=nativeapps to the query and leaves any fragment at the end, so a URL that already
     * holds the marker is returned unchanged and repeated calls add nothing.
     */
    private String alterUrlToRemoveHeader(String urlValue) {
        if (urlValue.contains("from=nativeapps")) {
            return urlValue;
        }

        if (urlValue.contains("#")) {
            int pos = urlValue.indexOf("#");
            Log.e(" WebviewActivity ", " pos " + pos);
            String separator = urlValue.substring(0, pos).contains("?") ? "&" : "?";
            urlValue = urlValue.substring(0, pos) + separator + "from=nativeapps" + urlValue.substring(pos, urlValue.length());
        } else if (urlValue.contains("?")) {
            urlValue = urlValue + "&from=nativeapps";

        } else {
            urlValue = urlValue + "?from=nativeapps";
        }

        return urlValue;
    }
}

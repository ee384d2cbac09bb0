/*
 * Shows one review. The arguments carry the review id and an optional category. onActivityCreated
 * downloads the detail through ReviewsManager, and its success callback fills the native views,
 * loads the HTML body into a WebView and lists related widgets in a RecyclerView. onStart and
 * onStop pair an app-indexing view action built from mTitle and the id, and mTitle is only set
 * once a download succeeds. Scrolling toggles a back-to-top button and reports ad visibility once,
 * on first reaching the bottom. Links reported by page script through the JavaScript bridge are
 * tagged and routed by their path segments to a detail screen, the home screen or a web-view
 * screen.
 */
package com.velvino.auto.reviews.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.TaboolaResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.StringUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.news.NewsManager;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.TaboolaWidgetInDetailsFragment;
import com.velvino.auto.news.ui.adapter.WidgetsCustomAdapter;
import com.velvino.auto.reviews.ReviewsManager;
import com.velvino.auto.reviews.dto.ReviewDetailResponse;
import com.velvino.auto.reviews.intf.IFragmentListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the IFragmentListeners passed to WidgetsCustomAdapter and as the scroll listener of
 * its own NestedScrollView.
 */
public class ReviewDetailFragment extends BaseFragment implements IFragmentListeners, NestedScrollView.OnScrollChangeListener {
    private static final String TAG = ReviewDetailFragment.class.getSimpleName();
    ImageView floatingActionButton;
    Context mContext;
    LinearLayout lyt_review_detail_highlights;
    NestedScrollView nested_scrool_reviews;
    private String mReviewsId;
    private String category;
    private WebView mWebView;
    private String mTitle;
    private String mShareLink;
    private GoogleApiClient mClient;
    /**
     * getUri fills this with the package name, then the title, then the review id, so the last
     * path part reads as title, hyphen, id.
     */
    private static String sBaseAppIndexingUrl = "android-app://%s/https/auto.ndtv.com.com/reviews/%s-%s";
    /**
     * Set to true on the first arrival at the bottom, so notifyTaboolaAdVisibility runs at most
     * once per fragment instance.
     */
    private boolean isTaboolaAdVisibililityNotified = false;

    /**
     * Leaves out the category, so the toolbar falls back to the "Reviews" label.
     */
    public static ReviewDetailFragment getInstance(String itemId) {
        ReviewDetailFragment fragment = new ReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_id", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both keys are read back in onCreate; a hyphenated categoryName is shown with spaces by
     * initToolbar.
     */
    public static ReviewDetailFragment getInstance(String itemId, String categoryName) {
        ReviewDetailFragment fragment = new ReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_id", itemId);
        bundle.putString("category", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null.
        if (getArguments() != null) {
            mReviewsId = getArguments().getString("selected_item_id");
            category = getArguments().getString("category");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so launchRespectiveScreens can test whether the host is a DetailScreenActivity and
        // load the target in place.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reviews_fragment_review_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate, so the category field it formats is already set.
        initToolbar(view);
        lyt_review_detail_highlights = (LinearLayout) view.findViewById(R.id.lyt_review_detail_highlights);
        nested_scrool_reviews = (NestedScrollView) view.findViewById(R.id.nested_scrool_reviews);
        nested_scrool_reviews.setOnScrollChangeListener(this);
        // The button starts hidden; onScrollChange shows it past half the viewport height, and a
        // tap jumps back to the top.
        floatingActionButton = (ImageView) getView().findViewById(R.id.floatingActionButton);
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nested_scrool_reviews.scrollTo(0, 0);
            }
        });
    }

    private void initToolbar(View view) {

        view.findViewById(R.id.btn_review_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.img_reviews_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing does nothing until setValuesToNativeViews has stored both a link and a
                // title.
                if (mShareLink == null || mTitle == null) {
                    return;
                }
                // The event label uses the raw category argument, not the spaced form shown in the
                // toolbar.
                AnalyticsHelper.getInstance().sendEvent("reviews_detail", getArguments().getString("category"), "onclick_share_button_" + mShareLink);
                // The shared text is the title, a newline, then the link followed by "?id=" and
                // the review id, e.g. link plus "?id=42".
                Utils.shareText(getContext(), mTitle, mTitle + "\n" + mShareLink + "?id=" + mReviewsId);
            }
        });
        TextView categoryView = (TextView) view.findViewById(R.id.textViewreview_detail);
        categoryView.setVisibility(View.VISIBLE);
        try {
            // A slug such as "luxury-cars" becomes "LUXURY CARS" and replaces the field, while
            // null or empty shows "Reviews".
            if (category != null && !TextUtils.isEmpty(category)) {
                category = category.replaceAll("-", " ");
                categoryView.setText(category.toUpperCase());
            } else {
                categoryView.setText("Reviews");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts only now, after onViewCreated, because the success callback writes
        // into the inflated views.
        downloadReviewDetail();
    }

    private void downloadReviewDetail() {
        String reviewId = getArguments().getString("selected_item_id");
        // With no connection the helper shows a toast, and neither the request nor the progress
        // dialog happens.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            ReviewsManager.getInstance().getReviewDetail(getActivity().getApplication(), getClass().getSimpleName(),
                    reviewId, new BaseManager.UiCallbacks<ReviewDetailResponse>() {
                        @Override
                        public void onDownloadSuccess(ReviewDetailResponse response) {
                            // A response that arrives after the view is gone is dropped.
                            if (response != null && getView() != null) {
                                // dismiss progress bar
                                mFragmentInteractionListener.hideProgressDialog();

                                // set data to views
                                setValuesToNativeViews(response.response.data.reviews);
                                // Runs after setValuesToNativeViews, which stores mTitle and
                                // mShareLink for sharing and indexing.
                                setWebViewContent(response.response.data.reviews.htmlContent);
                                setWidgetsContent(response.response.data.widgets);
                            }
                        }

                        @Override
                        public void onDownloadFail(String errorMessage) {
                            // On failure the dialog is hidden and the message shown, and the views
                            // keep their inflated state.
                            mFragmentInteractionListener.hideProgressDialog();
                            showErrorMessage(errorMessage);
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Indexing is skipped only when no action can be built.
        if (getAction() == null) {
            return;
        }
        // A fresh client is built on each start and released in onStop, so each start is matched
        // by one end and disconnect.
        buildGoogleApiClient();
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getAction()).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            com.velvino.auto.common.utils.Log.d(TAG, "App Index Success");
                        } else {
                            com.velvino.auto.common.utils.Log.d(TAG, "App Index Failure");
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // mClient is null when onStart returned early, so end is only sent after a start.
        if (mClient != null) {
            AppIndex.AppIndexApi.end(mClient, getAction());
            mClient.disconnect();
            mClient = null;
        }
        super.onStop();
    }

    private void buildGoogleApiClient() {
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
    }

    /**
     * Wraps the indexing URI in a completed VIEW action; the name joins an empty string and
     * mTitle, so a null title becomes the text "null".
     */
    private Action getAction() {
        Thing viewObject = null;
        if (getUri() != null) {
            viewObject = new Thing.Builder().setName("" + mTitle)
                    .setUrl(getUri()).build();
        }
        if (viewObject == null) {
            return null;
        }
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(viewObject)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private Uri getUri() {
        String appPackageName = getActivity().getApplicationContext().getPackageName();
        // A null title or id becomes empty, so a URL is always formed; before the download the
        // last path part is a hyphen followed by the id.
        String articleTitle = mTitle == null ? "" : mTitle;
        String articleId = mReviewsId == null ? "" : mReviewsId;
        String url = String.format(sBaseAppIndexingUrl, appPackageName, articleTitle, articleId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        android.util.Log.d(TAG, "App indexing Url:" + url);
        return builder.build();
    }

    /**
     * A null or empty list leaves the RecyclerView unconfigured; the adapter gets this fragment as
     * its IFragmentListeners, so it can reach loadChildFragment and loadDetailFragment.
     */
    private void setWidgetsContent(ArrayList<WidgetsItem> items) {
        if (items != null && items.size() > 0) {
            RecyclerView recyclerViewWidgets =
                    (RecyclerView) getView().findViewById(R.id.recyclerview_review_detail_widgets);
            WidgetsCustomAdapter widgetsCustomAdapter =
                    new WidgetsCustomAdapter(getChildFragmentManager(), items, this, "reviews", mReviewsId, getActivity());

            recyclerViewWidgets.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViewWidgets.setItemAnimator(new DefaultItemAnimator());
            recyclerViewWidgets.setAdapter(widgetsCustomAdapter);
        }
    }

    private void setValuesToNativeViews(ReviewDetailResponse.Response.Data.Reviews reviews) {
        // Checked again here because the body calls getView() many times.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.lyt_review_detail_native).setVisibility(View.VISIBLE);

        // load banner image
        loadBannerImage(reviews.image);
        // set title
        if (reviews.title != null) {
            // A null title keeps any earlier mTitle, while the share link is always overwritten,
            // and a null link then disables sharing.
            mTitle = reviews.title;
        }
        mShareLink = reviews.shareLink;
        ((TextView) getView().findViewById(R.id.txt_review_detail_title)).setText(reviews.title);

        // An empty or null excerpt hides the summary view.
        if (!TextUtils.isEmpty(reviews.excerpt)) {
            ((TextView) getView().findViewById(R.id.txt_review_detail_summary)).setText(reviews.excerpt);
        } else {
            ((TextView) getView().findViewById(R.id.txt_review_detail_summary)).setVisibility(View.GONE);
        }
        // The subtitle resource gets the author name and the published date, which DateUtils
        // reformats with the pattern "MMM dd, yyyy".
        String subtitle = getString(R.string.subtitle_review_detail, reviews.authorName,
                DateUtils.convertServerDateToLocal(reviews.publishedDate, "MMM dd, yyyy"));
        ((TextView) getView().findViewById(R.id.txt_review_detail_subtitle)).setText(subtitle);

        // load highlights
        if (reviews.highlights != null) {
            // A non-null but empty list leaves the section visible with no rows.
            lyt_review_detail_highlights.setVisibility(View.VISIBLE);
            // Old rows are removed first so a repeated call does not duplicate them; one
            // highlights_item row is added per string, in list order.
            lyt_review_detail_highlights.removeAllViews();
            for (int i = 0; i < reviews.highlights.size(); i++) {
                View highlightsView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.highlights_item, lyt_review_detail_highlights, false);
                ((TextView) highlightsView.findViewById(R.id.txt_news_detail_highlights)).setText(reviews.highlights.get(i));
                lyt_review_detail_highlights.addView(highlightsView);
            }
        } else {
            // With no highlights, both the heading and the container are hidden.
            getView().findViewById(R.id.txt_review_detail_highlights_caps).setVisibility(View.GONE);
            lyt_review_detail_highlights.setVisibility(View.GONE);
        }

    }

    private void setWebViewContent(final String htmlContent) {
        // The bridge is registered under "AndroidFunction", so page script can call
        // openAndroidDialog with a link.
        mWebView = (WebView) getView().findViewById(R.id.webview_review_detail_content);
        final MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(getActivity());
        mWebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation is intercepted: the tagged form of the target URL is only logged,
                // the original article HTML is loaded again, and returning true stops the WebView
                // from loading the link itself.
                Utility.debug(TAG, " shouldOverrideUrlLoading : " + alterUrlToRemoveHeader(url));
                // Images are shown inline, capped at the column width, with their height scaled to
                // keep the aspect ratio.
                String style = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
                view.loadData(StringUtils.escapeForLoadData(style + htmlContent), "text/html; charset=utf-8", "UTF-8");
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.getSettings().getBuiltInZoomControls();
        mWebView.clearCache(true);
        // JavaScript has to be enabled for page script to run and to call the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDatabaseEnabled(true);
        // SINGLE_COLUMN lays text out to fit the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setSaveFormData(false);
        String style = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
        // loadData treats its string as the body of a data URL, so the style and the content are
        // joined first and then escaped as one string.
        mWebView.loadData(StringUtils.escapeForLoadData(style + htmlContent), "text/html; charset=utf-8", "UTF-8");
        mWebView.loadUrl("javascript:alert(injectedObject.toString())");
    }

    private void loadBannerImage(String imageURL) {

        // Uses getContext() and the current view, so it must run while the view exists, as its
        // only caller ensures.
        Glide.with(getContext())
                .load(imageURL)
                .transition(new DrawableTransitionOptions().crossFade())
                .placeholder(R.drawable.placeholder_25)
                .fitCenter()
                .into((ImageView) getView().findViewById(R.id.img_review_detail_banner));
    }

    @Override
    public void loadDetailFragment(BaseFragment baseFragment) {

    }

    @Override
    public void loadChildFragment(int ContainerId, BaseFragment baseFragment) {
        // The swap is skipped once the fragment is detached or has no view, and any throwable from
        // the transaction is only logged.
        try {
            if (getActivity() != null && getView() != null) {
                FragmentHelper.popBackStackAndReplace(getChildFragmentManager(), ContainerId, baseFragment);
            }
        } catch (Throwable e) {
            Log.i("DETAILERROR", "" + e.getMessage());
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when the last child's bottom equals the viewport height plus the
        // scroll offset; e.g. bottom 3000, height 1000 and scrollY 2000 give 0.
        if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY()) == 0) {
            if (!isTaboolaAdVisibililityNotified) {
                // The flag is set before the call, so if the call is dropped for lack of a
                // connection it is not tried again.
                isTaboolaAdVisibililityNotified = true;
                notifyTaboolaAdVisibility();
            }
        }
        // With a 1000-pixel viewport the threshold is 500: the button shows above it in either
        // direction and hides at or below it.
        int height = v.getHeight() / 2;

        if (scrollY > oldScrollY) {

            if (scrollY > height) {
                Log.i(TAG, "Scroll DOWN");
                floatingActionButton.setVisibility(View.VISIBLE);
            } else {
                floatingActionButton.setVisibility(View.GONE);
            }
        } else if (scrollY < oldScrollY) {
            if (scrollY > height) {
                Log.i(TAG, "Scroll UP");
                floatingActionButton.setVisibility(View.VISIBLE);
            } else {
                floatingActionButton.setVisibility(View.GONE);
            }
        } else {
            // Hidden when the vertical offset did not change, e.g. on a purely horizontal scroll.
            floatingActionButton.setVisibility(View.GONE);
        }
        // Hidden at the very top, whatever the branches above decided.
        if (scrollY == 0) {
            Log.i(TAG, "TOP SCROLL");
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the response and session ids currently held in static fields of
     * TaboolaWidgetInDetailsFragment; both callbacks ignore the outcome.
     */
    private void notifyTaboolaAdVisibility() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            NewsManager.getInstance().notifyAdVisibility(getActivity().getApplication(), getClass().getSimpleName(), TaboolaWidgetInDetailsFragment.sResponseID, TaboolaWidgetInDetailsFragment.sTaboolaSessionId, new BaseManager.UiCallbacks<TaboolaResponse>() {
                @Override
                public void onDownloadSuccess(TaboolaResponse taboolaResponse) {
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                }
            });
        }
    }

    /**
     * Handed to the page by setWebViewContent; only the annotated method can be called from
     * script, and toString gives the name "injectedObject".
     */
    public class MyJavaScriptInterface {

        Context mContext;

        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openAndroidDialog(String str) {
            Utility.debug(TAG, " openAndroidDialog  " + str);
            // The tagged URL is only parsed for its path, while the string as received is passed
            // on for the web-view fallback.
            String alteredUrl = alterUrlToRemoveHeader(str);
            Uri uri = Uri.parse(alteredUrl);
            launchDeepLinking(uri, str);
        }

        @Override
        public String toString() {
            return "injectedObject";
        }
    }

    /**
     * Adds "from=nativeapps" unless it is already present; the "#" test comes first, so "a/b#c"
     * becomes "a/b?from=nativeapps#c", "a?x=1" becomes "a?x=1&from=nativeapps" and "a" becomes
     * "a?from=nativeapps".
     */
    private String alterUrlToRemoveHeader(String url) {
        if (url.contains("from=nativeapps")) {
            return url;
        }

        String alteredUrl = "";
        if (url.contains("#")) {
            int pos = url.indexOf("#");
            Log.e(" WebviewActivity ", " pos " + pos);
            alteredUrl = url.substring(0, pos) + "?from=nativeapps" + url.substring(pos, url.length());
        } else if (url.contains("?")) {
            alteredUrl = url + "&from=nativeapps";
        } else {
            alteredUrl = url + "?from=nativeapps";
        }

        return alteredUrl;
    }

    private void launchDeepLinking(Uri uri, String url) {

        // Only path segments decide the target: none goes home, one opens the URL in
        // CarDetailActivity's web-view screen, and two or more use the first as the type and the
        // second to derive the id.
        List<String> params = uri.getPathSegments();
        String param_types = "";

        Utility.debug(TAG, "Size:" + params.size());
        for (String param : params) {
            Utility.debug(TAG, "Segments:" + param);
        }

        if ((params == null || params.size() <= 0)) {
            launchHomeScreen();
            return;
        }
        if (params.size() > 1) {
            param_types = params.get(0);
            String id = params.get(1);
            String productId = "";

            if (id != null) {
                // Takes the text after the last hyphen, e.g. "some-car-review-12345" gives
                // "12345"; with no hyphen, lastIndexOf returns -1 and the whole segment is kept.
                int lastindex = id.lastIndexOf("-");
                productId = id.substring(lastindex + 1);
            }
            Utility.debug(TAG, "ID:" + productId);
            launchRespectiveScreens(param_types, productId, url);
        } else {
            Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, "");
            startActivity(intent);
        }

    }

    private void launchHomeScreen() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are finished rather than
        // a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void launchRespectiveScreens(String param_types, String id, String url) {

        Utility.debug(TAG, " launchRespectiveScreens  type " + param_types);
        Utility.debug(TAG, " launchRespectiveScreens  id " + id);
        Utility.debug(TAG, " launchRespectiveScreens  data " + url);
        Utility.debug(TAG, " launchRespectiveScreens  matches " + id.matches("[0-9]+"));

        // A news or reviews link whose id is not all digits, including an empty id from a trailing
        // hyphen, falls through to the web-view default; photos and videos keep their type
        // whatever the id.
        if (!id.matches("[0-9]+")) {
            if (param_types.equalsIgnoreCase("news") || param_types.equalsIgnoreCase("reviews"))
                param_types = "";
        }

        // For each known type, a DetailScreenActivity host loads the target in place, and any
        // other host starts a new detail activity.
        switch (param_types) {
            case "photos":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("photos", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "photos", id);
                }
                break;

            case "videos":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("videos", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "videos", id);
                }
                break;

            case "news":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("news", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "news", id);
                }
                break;

            case "reviews":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("reviews", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "reviews", id);
                }
                break;

            // Any other type, including one cleared above, opens the URL as received in
            // CarDetailActivity's web-view screen.
            default:
                Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, "");
                startActivity(intent);
        }
    }
}

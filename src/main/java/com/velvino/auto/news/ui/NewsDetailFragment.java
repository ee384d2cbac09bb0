/*
 * Shows one news article. The id in the arguments is fetched through NewsManager once the activity
 * is created. On success the response fills the native header views, loads the article HTML into a
 * WebView and adds one child fragment per widget item into a container. Links reported by page
 * scripts through the JavaScript bridge get a from=nativeapps marker and are routed by their first
 * path segment to an in-app detail screen or a web view screen. Scrolling toggles a back-to-top
 * button and, the first time the bottom is reached, reports ad visibility.
 */
package com.velvino.auto.news.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.news.NewsManager;
import com.velvino.auto.news.dto.NewsDetailResponse;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.reviews.intf.IFragmentListeners;
import com.velvino.auto.reviews.ui.ModelWidgetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own IFragmentListeners, so child widget fragments can call back into it, and as the
 * scroll listener of its NestedScrollView.
 */
public class NewsDetailFragment extends BaseFragment implements IFragmentListeners, NestedScrollView.OnScrollChangeListener {

    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    /**
     * Used as the share subject and the first line of the share text; after a successful load it
     * is never null.
     */
    private String mTitle = "";
    /**
     * Read in onCreate and reused for the share text and the model and ad widgets; it stays null
     * if the arguments lack the key.
     */
    private String mNewsId = "";
    private WebView mWebView;
    /**
     * Empty until the response arrives, so the share button does nothing before then. It may
     * become null if the response has no share link, which the click handler also checks.
     */
    private String mShareLink = "";
    /**
     * Latch that makes ad visibility report at most once per fragment instance, the first time the
     * scroll reaches the bottom; nothing resets it.
     */
    private boolean isTaboolaAdVisibililityNotified = false;
    /**
     * Set in onAttach. getFrameLayout checks it, and link routing uses it to tell whether the host
     * is a DetailScreenActivity.
     */
    Context mContext;
    /**
     * Points at this fragment (set in onCreate) and is handed to the tools and model widgets, so
     * their callbacks reach loadChildFragment.
     */
    private IFragmentListeners mFragmentListener;
    NestedScrollView nested_scrool_news;
    ImageView floatingActionButton;

    LinearLayout lyt_news_detail_highlights;
    LinearLayout news_detail_widgets_container;

    /**
     * Stores the id under "selected_item_id", the same key read in onCreate and again in
     * onActivityCreated; keeping it in arguments preserves it when the framework recreates the
     * fragment.
     */
    public static NewsDetailFragment getInstance(String id) {
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString("selected_item_id", id);
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNewsId = getArguments().getString("selected_item_id");
        }
        mFragmentListener=this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_news_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the two containers are cached here; the scroll view and the top button are looked
        // up later, in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        lyt_news_detail_highlights = view.findViewById(R.id.lyt_news_detail_highlights);
        news_detail_widgets_container=view.findViewById(R.id.news_detail_widgets_container);
    }

    private void initToolbar(View rootView) {
        rootView.findViewById(R.id.btn_news_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defers to the host activity's back handling, so that activity decides whether to
                // pop or finish.
                getActivity().onBackPressed();
            }
        });

        rootView.findViewById(R.id.img_news_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing stays inert until setValuesToNativeViews has stored a non-empty link.
                if (mShareLink != null && mShareLink.length() > 0) {
                    AnalyticsHelper.getInstance().sendEvent("news_detail",
                            "share", "onclick_share_button_" + mShareLink);
                    // Builds the share body as title, newline, link, then "?id=" and the article
                    // id; for example title "T", link L and id 42 give "T\nL?id=42".
                    Utils.shareText(getContext(), mTitle, mTitle + "\n" + mShareLink + "?id=" + mNewsId);
                }
            }
        });
        TextView textView_toolbar_title = (TextView) rootView.findViewById(R.id.textViewnews_detail);
        textView_toolbar_title.setVisibility(View.VISIBLE);
        textView_toolbar_title.setText("News");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses getView, so this must run after onCreateView has returned the inflated layout.
        nested_scrool_news = getView().findViewById(R.id.nested_scrool_news);
        nested_scrool_news.setOnScrollChangeListener(this);
        floatingActionButton = getView().findViewById(R.id.floatingActionButton);
        // Hidden at first; onScrollChange shows it only once the scroll passes half the viewport
        // height.
        floatingActionButton.setVisibility(View.GONE);
        // Reads the id from the arguments again instead of using mNewsId; both come from the same
        // key.
        downloadNewsDetail(getArguments().getString("selected_item_id"));
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nested_scrool_news.scrollTo(0, 0);
            }
        });
    }

    private void downloadNewsDetail(String id) {
        // When the check fails, nothing is requested, no dialog is shown and the content views
        // stay as inflated.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // The dialog is hidden in both callbacks and again in onStop, so a request that
            // outlives the screen leaves no dialog behind.
            mFragmentInteractionListener.showProgressDialog();
            NewsManager.getInstance().getNewsDetail(getActivity().getApplication(), getClass().getSimpleName(), id, new BaseManager.UiCallbacks<NewsDetailResponse>() {
                @Override
                public void onDownloadSuccess(NewsDetailResponse result) {
                    mFragmentInteractionListener.hideProgressDialog();
                    // The callback can arrive after the view is destroyed; without the getView
                    // check, the view setters below would run against a null view.
                    if (result != null && getView() != null) {
                        Log.e(TAG, "Success Response=" + result.response.data.widgets);
                        // The header goes first because it stores mTitle and mShareLink for the
                        // share button; then come the article HTML and the widgets below it.
                        setValuesToNativeViews(result.response.data.news);
                        setWebViewContent(result.response.data.news.htmlContent);
                        setWidgetsContent(result.response.data.widgets);
                    }
                }

                @Override
                public void onDownloadFail(String message) {
                    mFragmentInteractionListener.hideProgressDialog();
                    // Null messages are dropped without any feedback.
                    if (message != null && getView() != null) {
                        showErrorMessage(message);
                    }
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the dialog from staying on screen if the fragment stops while a download is still
        // pending.
        mFragmentInteractionListener.hideProgressDialog();
    }

    private void setWidgetsContent(ArrayList<WidgetsItem> widgets) {
        // Null or empty lists add nothing. Any exception thrown while building widgets is caught
        // and printed, so the article above still displays.
        if (widgets != null && widgets.size() > 0) {
            try {
                setDataToWidgets(widgets);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setValuesToNativeViews(NewsDetailResponse.Response.Data.News news) {
        if (getView() == null) {
            return;
        }
        // The native block is revealed only once data has arrived.
        getView().findViewById(R.id.lyt_news_detail_native).setVisibility(View.VISIBLE);
        loadBannerImage(news.image);
        if (news.title != null) {
            mTitle = news.title;
        } else {
            mTitle = "";
        }
        // May be null; the share handler checks for that.
        mShareLink = news.shareLink;
        ((TextView) getView().findViewById(R.id.txt_news_detail_title)).setText(news.title);
        // Fills the subtitle resource with the author name and the published date, which goes
        // through DateUtils.convertServerDateToLocal with the "MMM dd, yyyy" pattern.
        String subtitle = getString(R.string.subtitle_review_detail, news.authorName,
                DateUtils.convertServerDateToLocal(news.publishedDate, "MMM dd, yyyy"));

        ((TextView) getView().findViewById(R.id.txt_news_detail_subtitle)).setText(subtitle);

        // A null or empty excerpt hides the summary view instead of leaving a blank line.
        if (!TextUtils.isEmpty(news.excerpt))
            ((TextView) getView().findViewById(R.id.txt_news_detail_summary)).setText(news.excerpt);
        else
            ((TextView) getView().findViewById(R.id.txt_news_detail_summary)).setVisibility(View.GONE);
        // Highlights are rebuilt from scratch, and removeAllViews stops a repeated load from
        // duplicating rows. A non-null empty list shows the section with no rows, while null hides
        // both the caps label and the list.
        if (news.highlights != null) {
            lyt_news_detail_highlights.setVisibility(View.VISIBLE);
            lyt_news_detail_highlights.removeAllViews();
            for (int i = 0; i < news.highlights.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.highlights_item, lyt_news_detail_highlights, false);
                TextView txtHighlights = (TextView) view.findViewById(R.id.txt_news_detail_highlights);
                txtHighlights.setText(news.highlights.get(i));
                lyt_news_detail_highlights.addView(view);
            }
        } else {
            getView().findViewById(R.id.txt_news_detail_highlights_caps).setVisibility(View.GONE);
            lyt_news_detail_highlights.setVisibility(View.GONE);
        }
    }


    private void setWebViewContent(String htmlContent) {
        // Looked up on each call and kept in mWebView.
        mWebView = (WebView) getView().findViewById(R.id.webview_news_detail_content);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Utility.debug(TAG, " shouldOverrideUrlLoading : " + alterUrlToRemoveHeader(url));
                webView.loadData(StringUtils.escapeForLoadData("<style>img{display: inline;height: auto;max-width: 100%;}</style>" + htmlContent), "text/html; charset=utf-8", "UTF-8");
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
        mWebView.getSettings().setLightTouchEnabled(true);
        // JavaScript must be on for page scripts to reach the AndroidFunction bridge registered
        // next.
        mWebView.getSettings().setJavaScriptEnabled(true);
        MyJavaScriptInterface mjsi = new MyJavaScriptInterface(getActivity());
        // Exposes the bridge to page scripts as AndroidFunction; JS can call only its
        // @JavascriptInterface method, openAndroidDialog.
        mWebView.addJavascriptInterface(mjsi, "AndroidFunction");
        // A prepended style rule constrains every image in the article to inline display, auto
        // height and at most 100% of the WebView width.
        mWebView.loadData(StringUtils.escapeForLoadData("<style>img{display: inline;height: auto;max-width: 100%;}</style>" + htmlContent), "text/html; charset=utf-8", "UTF-8");
        // Issued right after loadData, before that page has finished loading; it evaluates a
        // javascript: URL that alerts injectedObject.toString().
        mWebView.loadUrl("javascript:alert(injectedObject.toString())");
    }


    private void loadBannerImage(String url) {
        // Glide shows the placeholder until the banner arrives, then cross-fades it in with
        // fitCenter scaling. getView must be non-null here, which setValuesToNativeViews has just
        // checked.
        Glide.with(getContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .placeholder(R.drawable.placeholder_25)
                .fitCenter()
                .into((ImageView) getView().findViewById(R.id.img_news_detail_banner));
    }

    /**
     * Left empty, so a child widget asking for a detail fragment gets no response from this
     * screen.
     */
    @Override
    public void loadDetailFragment(BaseFragment baseFragment) {
    }

    @Override
    public void loadChildFragment(int i, BaseFragment baseFragment) {
        // Ignored once the fragment is detached or its view is gone, since the child fragment
        // manager has nowhere to show anything then.
        if(getActivity()==null || getView()==null){
            return;
        }
        try{
            // Container id i must exist in this fragment's view hierarchy. Any throwable from the
            // replace is logged with its message and swallowed.
            FragmentHelper.popBackStackAndReplace(getChildFragmentManager(),i,baseFragment);
        }catch(Throwable e){
            Log.i("DETAILERROR", ""+e.getMessage());
        }

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        // Treats the last child as the content; the bottom is reached when its bottom edge equals
        // viewport height plus scroll offset. Content bottom 3000, height 1200 and scrollY 1800
        // give diff 0 and fire the one-time report, while scrollY 1790 gives 10 and does not.
        View view = v.getChildAt(v.getChildCount() - 1);
        int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));
        if (diff == 0 && !isTaboolaAdVisibililityNotified) {
            isTaboolaAdVisibililityNotified = true;
            notifyTaboolaAdVisibility();
        }
        // The button shows while scrolled past half the viewport in either direction; height 1200
        // gives middle 600, so scrollY 700 shows it and 500 hides it. An unchanged position falls
        // into the else branch and hides it.
        int middle = v.getHeight() / 2;
        if (scrollY > oldScrollY && scrollY > middle) {
            Log.i(TAG, "Scroll DOWN");
            floatingActionButton.setVisibility(View.VISIBLE); // show the button

        } else if (scrollY < oldScrollY && scrollY > middle) {
            Log.i(TAG, "Scroll UP");
            floatingActionButton.setVisibility(View.VISIBLE); // show the button

        } else {
            floatingActionButton.setVisibility(View.GONE); // hide
        }


        // Reaching the very top always leaves the button hidden.
        if (scrollY == 0) {
            Log.i(TAG, "TOP SCROLL");
            floatingActionButton.setVisibility(View.GONE); // hide
        }
    }

    private void notifyTaboolaAdVisibility() {
        // Sends the static response and session ids held by the ad widget fragment class as they
        // stand at this moment. Both callbacks ignore the outcome, so a failure is not retried,
        // and the latch stays set.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            NewsManager.getInstance().notifyAdVisibility(getActivity().getApplication(), getClass().getSimpleName(), TaboolaWidgetInDetailsFragment.sResponseID, TaboolaWidgetInDetailsFragment.sTaboolaSessionId,
                    new BaseManager.UiCallbacks<TaboolaResponse>() {
                        @Override
                        public void onDownloadSuccess(TaboolaResponse result) {


                        }

                        @Override
                        public void onDownloadFail(String message) {

                        }
                    });

        }
    }


    /**
     * Bridge object handed to page scripts; it keeps the activity it was given at creation.
     */
    public class MyJavaScriptInterface {
        Context mContext;

        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openAndroidDialog(String link) {
            Utility.debug(TAG, " openAndroidDialog  " + link);
            Uri uri = Uri.parse(alterUrlToRemoveHeader(link));
            launchDeepLinking(uri, link);
        }

        @Override
        public String toString() {
            // Gives the bridge object the fixed text form "injectedObject".
            return "injectedObject";
        }
    }

    private void launchDeepLinking(Uri uri, String link) {
        // Routing looks only at the path: no segments goes home, one segment opens the link in a
        // web view screen, and two or more take the type from the first and the id from the
        // second.
        List<String> segments = uri.getPathSegments();
        Utility.debug(TAG, "Size:" + segments.size());

        for (String segment : segments) {
            Utility.debug(TAG, "Segments:" + segment);
        }
        if (segments == null || segments.size() <= 0) {
            launchHomeScreen();
            return;
        }
        String id = "";
        String type;
        if (segments.size() > 1) {
            type = segments.get(0);
            String temp = segments.get(1);
            if (temp != null)
                id = temp.substring(temp.lastIndexOf("-") + 1);
            Utility.debug(TAG, "ID:" + temp.substring(temp.lastIndexOf("-") + 1));
            launchRespectiveScreens(type, id, link);
        } else {
            // A single segment such as "/offers" isn't routed natively; the original link, without
            // the marker, opens in CarDetailActivity's web view mode.
            Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, link, "");
            startActivity(intent);
        }
    }

    private void launchHomeScreen() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP brings back an existing HomeActivity in the task by finishing the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void launchRespectiveScreens(String type, String id, String link) {
        Utility.debug(TAG, " launchRespectiveScreens  type " + type);
        Utility.debug(TAG, " launchRespectiveScreens  id " + id);
        Utility.debug(TAG, " launchRespectiveScreens  data " + link);
        Utility.debug(TAG, " launchRespectiveScreens  matches " + id.matches("[0-9]+"));
        // News and reviews links need an all-digit id, or type is blanked and the default branch
        // opens the link in a web view; "/news/latest" gives id "latest", which fails [0-9]+.
        // Videos and photos accept any id.
        if (!id.matches("[0-9]+") && (type.equalsIgnoreCase("news") || type.equalsIgnoreCase("reviews"))) {
            type = "";
        }
        // Each known type loads inside the current activity when the host is a
        // DetailScreenActivity, and otherwise starts one through ActivityHelper. The switch
        // matches case-sensitively, while the check above ignores case.
        switch (type) {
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
            case "photos":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("photos", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(),
                            "photos", id);
                }
                break;
            case "reviews":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("reviews", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "reviews", id);
                }
                break;
            default:
                Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, link, "");
                startActivity(intent);
                break;
        }
    }

    private String alterUrlToRemoveHeader(String url) {
        // Links that already carry the marker come back unchanged, so applying this twice adds
        // nothing more.
        if (url.contains("from=nativeapps")) {
            return url;
        }

        String linkToCarDetail = "";
        // Places the marker before any fragment so the fragment stays last: "a#b" becomes
        // "a?from=nativeapps#b", "a?x=1" becomes "a?x=1&from=nativeapps", and "a" becomes
        // "a?from=nativeapps".
        if (url.contains("#")) {
            int pos = url.indexOf("#");
            Log.e(" WebviewActivity ", " pos " + pos);
            linkToCarDetail = url.substring(0, pos) + "?from=nativeapps" + url.substring(pos, url.length());
        } else if (url.contains("?")) {
            linkToCarDetail = url + "&from=nativeapps";
        } else {
            linkToCarDetail = url + "?from=nativeapps";
        }
        return linkToCarDetail;
    }

    /**
     * WebViewClient that hides the progress dialog when a page finishes and turns special URL
     * schemes into intents; every other URL goes to the app's web view activity.
     */
    public class AutoWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mFragmentInteractionListener.hideProgressDialog();
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch ends by returning true, so this WebView itself never navigates; it is
            // made visible and focused before the URL is handled.
            view.setVisibility(View.VISIBLE);
            view.requestFocus();
            Utility.debug(TAG, " shouldOverrideUrlLoading  " + url);
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.trim()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No activity found for " + url);
                }


            } else if (url.startsWith("vnd.youtube:")) {
                // Treats the text after the 12-character "vnd.youtube:" prefix as a video id and
                // opens it as an http URL with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.youtube.com/v/%s", url.substring(12)))));
                return true;
            }

            else if (Uri.parse(url).getScheme().equals("market")) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Starts the intent from the WebView's own context, cast to an Activity.
                    Activity host = (Activity) view.getContext();
                    host.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {

                    Uri uri = Uri.parse(url);
                    view.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());

                }
                return true;
            }
            else if (url.startsWith("tel:")) {
                // ACTION_DIAL only fills the number into a dialer. If no dialer app exists, the
                // failure is logged rather than thrown.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No activity found for " + url);
                }
                return true;
            }
            else {

                // Any other URL, including plain http and https, is handed to the web view
                // activity.
                ActivityHelper.navigateToWebViewActivity(getContext(), 0, url);

            }
            return true;
        }

    }

    private void setDataToWidgets(ArrayList<WidgetsItem> widgetslist) {

        // Widgets are added in list order, each wrapped in its own FrameLayout appended to the
        // container; if the container view wasn't found, nothing is added.
        if (widgetslist != null && widgetslist.size() > 0) {

            if (news_detail_widgets_container != null) {
                for (int i = 0; i < widgetslist.size(); i++)
                    addSectionToWidgets(widgetslist.get(i));
            }

        }
    }


    private void addSectionToWidgets(WidgetsItem item) {

        if (getActivity() == null || getView() == null) {
            return;
        }

        Utility.debug(TAG, " addSectionToWidgets  " + item.key);


        if (item == null) {
            return;
        }
        try {
            // Skips items whose data is null or empty, except the "taboola_ad" key, whose fragment
            // is built from the article type and id rather than from the bundle.
            if ((item.data == null || item.data.size() == 0) && !item.key.equals("taboola_ad")) {
                return;
            }


            // Each widget fragment except the ad one receives the item itself as the
            // "selected_item" parcelable.
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_item", item);
            FrameLayout fl = null;
            // Each key maps to one fragment type and a fixed FrameLayout id (111111, then 112 to
            // 118) used as the transaction container; unknown keys create nothing. The commit runs
            // later on the main thread, so the frame added below is in place when the transaction
            // executes.
            if (item.key.equals("related_articles")) {

                fl = getFrameLayout(111111);

                if (fl != null) {
                    RelatedArticlesWidgetFragment relatedArticlesWidgetFragment = new RelatedArticlesWidgetFragment();
                    relatedArticlesWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), relatedArticlesWidgetFragment, null).commitAllowingStateLoss();

                }
            } else if (item.key.equals("tools_and_services")) {
                fl = getFrameLayout(112);

                if (fl != null) {
                    ToolsAndServicesWidgetFragment toolsAndServicesWidgetFragment = new ToolsAndServicesWidgetFragment();
                   toolsAndServicesWidgetFragment.setFragmentListeners(mFragmentListener);
                    toolsAndServicesWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), toolsAndServicesWidgetFragment, null).commitAllowingStateLoss();

                }

            } else if (item.key.equals("affiliate")) {
                fl = getFrameLayout(113);

                if (fl != null) {
                    AffiliateWidgetFragment affiliateWidgetFragment = new AffiliateWidgetFragment();
                    affiliateWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), affiliateWidgetFragment, null).commitAllowingStateLoss();

                }
            } else if (item.key.equals("trending_articles")) {
                fl = getFrameLayout(114);

                if (fl != null) {
                    TrendingArticlesWidgetFragment trendingArticlesWidgetFragment = new TrendingArticlesWidgetFragment();
                    trendingArticlesWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), trendingArticlesWidgetFragment, null).commitAllowingStateLoss();
                }
            } else if (item.key.equals("model_widget")) {
                fl = getFrameLayout(115);

                if (fl != null) {
                    ModelWidgetFragment modelWidgetFragment = new ModelWidgetFragment();
                    // Besides the item, the model widget gets the article id, the screen type
                    // "news" and the fragment listener, so its callbacks reach loadChildFragment.
                    bundle.putString("story_id", mNewsId);
                    bundle.putString("screen_type", "news");
                    modelWidgetFragment.setArguments(bundle);
                    modelWidgetFragment.setFragmentListeners(mFragmentListener);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), modelWidgetFragment, null).commitAllowingStateLoss();

                }
            } else if (item.key.equals("upcoming_widget")) {
                fl = getFrameLayout(116);

                if (fl != null) {
                    UpcomingWidgetFragment upcomingCarsWidgetFragment = new UpcomingWidgetFragment();
                    upcomingCarsWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), upcomingCarsWidgetFragment, null).commitAllowingStateLoss();

                }
            } else if (item.key.equals("make_widget")) {
                fl = getFrameLayout(117);

                if (fl != null) {
                    MakeWidgetFragment makeWidgetFragment = new MakeWidgetFragment();
                    makeWidgetFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(fl.getId(), makeWidgetFragment, null).commitAllowingStateLoss();

                }
            } else if (item.key.equals("taboola_ad")) {
                // The ad widget is created only when ConfigManager returns a non-null API key.
                if (ConfigManager.getInstance().getTaboolaApiKey() != null) {
                    fl = getFrameLayout(118);

                    if (fl != null) {
                        TaboolaWidgetInDetailsFragment newsReviewWidgetFragment = TaboolaWidgetInDetailsFragment.getInstance("news", mNewsId);
                        getChildFragmentManager().beginTransaction().add(fl.getId(), newsReviewWidgetFragment, null).commitAllowingStateLoss();
                    }

                }

            }


            // A frame is attached only when a fragment was created for it. Exceptions in this
            // method are swallowed, so one bad item does not stop the loop from adding the others.
            if (fl != null) {
                news_detail_widgets_container.addView(fl);
            }
        } catch (Exception e) {
        }


    }


    private FrameLayout getFrameLayout(int id) {
        // Returns null before attach, in which case the caller adds neither a fragment nor a
        // frame.
        if(mContext ==null){
            return null;
        }
        FrameLayout fl = new FrameLayout(mContext);
        // The fixed id lets the child fragment manager find this frame as the transaction's
        // container once it is attached.
        fl.setId(id);
        return fl;
    }
}

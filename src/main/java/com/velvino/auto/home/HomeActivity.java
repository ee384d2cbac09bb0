/*
 * HomeActivity is the app's main screen: a navigation drawer whose entries come from downloaded
 * navigation links, and a fragment container whose content changes as drawer items are picked.
 * onCreate sets up the header, uses cached links or downloads them, then checks Google Play
 * Services and either schedules or cancels a periodic background task, depending on whether stored
 * photo rows exist. Once links arrive, a launch flagged as coming from a notification is routed to
 * a web page or a deep-linked section or detail screen; otherwise the first drawer item is
 * selected. loadMenu is the single switch that maps a link to a fragment or web view, and it
 * controls the bookmark icon and the delayed ad refresh. The activity also relays sort, filter,
 * error-popup, voice-search and more-item callbacks from its fragments to the listeners they
 * register. Header clicks and the back key choose between favourites, search, popping the back
 * stack, returning to the first drawer item, and an exit confirmation.
 */
package com.velvino.auto.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvino.auto.R;
import com.velvino.auto.Splash.SplashManager;
import com.velvino.auto.Splash.dto.ConfigItem;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.amazonaws.TaskService;
import com.velvino.auto.asktheexpert.ui.AskTheExpertActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.BaseNavigationalActivity;
import com.velvino.auto.base.IFragmentInteractionListener;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.base.MoreItemsDialogFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.interfaces.MoreItemClickListener;
import com.velvino.auto.common.interfaces.SearchBackArrowClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.ui.FavouriteListingActivity;
import com.velvino.auto.home.ui.HomeFeaturedDetailFragment;
import com.velvino.auto.home.ui.HomeFragment;
import com.velvino.auto.home.ui.NotificationHubActivity;
import com.velvino.auto.home.ui.SettingsActivity;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.intf.ErrorPopUpClosedListener;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.photos.ui.PhotosListFragment;
import com.velvino.auto.pushnotifications.dto.PushNotification;
import com.velvino.auto.reviews.ui.ReviewsHomeFragment;
import com.velvino.auto.search.ui.SearchFragment;
import com.velvino.auto.videos.home.ui.EditorPicksFragment;
import com.velvino.auto.videos.home.ui.VideosHomeFragmentNew;
import com.velvino.auto.videos.home.ui.VideosListFragment;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseNavigationalActivity implements View.OnClickListener,
        SortOptionChangeListener, EditorPicksFragment.OnFragmentInteractionListener,
        FilterDataPassListener, ErrorPopUpClosedListener, SearchBackArrowClickListener,
        IToolbar, Constants.BundleKeys,
        IFragmentInteractionListener, MoreItemClickListener, Constants.AnalyticsKeys {
    public static final String BIKES = "bikes";
    public static final String CARS = "cars";
    public static final int MORE_RESULT_CODE = 2;
    private static final String TAG = HomeActivity.class.getSimpleName();
    public static Boolean inBackground = true;
    /**
     * Fragments add themselves through setSortOptionChangeListener and leave through remove;
     * onSortOptionChanged calls each entry in the order it was added. Duplicates are not filtered,
     * so a listener added twice is called twice.
     */
    private ArrayList<SortOptionChangeListener> mSortOptionChangeListeners = new ArrayList<>();
    /**
     * Works like the sort list: filled by setFilterDataPassListener, emptied by remove, and walked
     * in order by onFilterDataPassed.
     */
    private ArrayList<FilterDataPassListener> mFilterDataPassListeners = new ArrayList<>();
    /**
     * Single-slot listener: each call to setErrorPopUpClosedListener replaces the previous one,
     * and onErrorPopUpClosed forwards only when it is set.
     */
    private ErrorPopUpClosedListener mErrorPopUpClosedListener;
    /**
     * onCreate sets this activity itself here, so the search back-arrow callback lands in
     * backArrowClicked unless a caller replaces it.
     */
    private SearchBackArrowClickListener mSearchBackArrowClickListener;
    /**
     * Drawer links from the last successful download. The field is null until that download
     * succeeds, which is why onCreate falls back to downloadNavigationData. It is the same list
     * object as the response's linkList, so an index into one matches the other in
     * moveToDeepLinking.
     */
    private ArrayList<NavigationResponse.Response.Links> mLinks;
    /**
     * Label of the link most recently passed to loadMenu.
     */
    private String mSectionLabel;

    private String mNumOfMissedMessages;
    private SharedPreferences savedValues;
    
    /**
     * Set when the header bookmark opens the favourites list; onResume clears it on return.
     */
    private boolean isFavoriteIconClicked = false;
    private VoiceSearchListener mVoiceSearchListener;
    /**
     * Request code for the bike favourites screen. onActivityResult only logs when this request
     * returns RESULT_OK.
     */
    private final int REQUEST_CODE_FAV = 1;

    /**
     * True only while the "car" section is loaded (loadMenu resets it for every other link).
     * onClick uses it to choose between the car and bike favourites lists.
     */
    public boolean isCarHomeScreenVisible() {
        return isCarHomeScreenVisible;
    }

    public void setCarHomeScreenVisible(boolean carHomeScreenVisible) {
        isCarHomeScreenVisible = carHomeScreenVisible;
    }

    private boolean isCarHomeScreenVisible;



    /**
     * Single slot for the current voice-search consumer; onActivityResult hands the recognised
     * text to it.
     */
    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {
        mVoiceSearchListener = voiceSearchListener;
    }

    /**
     * Three cases: speech results for request 9999, favourites results, and everything else, which
     * goes to the base class. A speech result with RESULT_OK but no matches, or arriving when no
     * voice listener is set, is dropped without calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> result = resultIntent
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // RecognizerIntent orders its results by confidence, so index 0 is the best match.
            if(result != null && result.size() > 0){
                String matchedText = result.get(0);
                if(mVoiceSearchListener != null){
                    mVoiceSearchListener.onVoiceSearchSuccess(matchedText);
                }
            }
        }else if (requestCode == REQUEST_CODE_FAV && resultCode == RESULT_OK) {
            Log.i("TAG", "Inside onActivityResult");
        } else {
            super.onActivityResult(requestCode, resultCode, resultIntent);

        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP means that, if a HomeActivity already exists in the task,
     * the activities above it are finished and that instance receives onNewIntent instead of a new
     * instance being created.
     */
    public static Intent getActivityIntent(Context context) {
        Intent activityIntent = new Intent(context, HomeActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return activityIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share-icon slot shows a bookmark; it is hidden here and shown again by loadMenu only
        // for the car and bike sections.
        setHeaderToolBarValues(R.drawable.hamburgar_icon, "", true,
                R.drawable.search_icn, R.drawable.bookmark_pressed);
        findViewById(R.id.header_share_icon).setVisibility(View.GONE);
        setHeaderToolBarViewClickListeners(this);
        // Reuses links already held by this instance; otherwise fetches them. The download
        // callback then fills the drawer.
        if (mLinks != null && mLinks.size() > 0) {
            setLeftDrawerAdapter(mLinks);
        } else {
            downloadNavigationData();
        }

        setSearchBackArrowClickListener(this);
        setMoreItemClickListener(this);

        initBroadCastReceiver();

        // Runs last, after the header and drawer setup. It only decides background-task scheduling
        // and has no effect on the UI flow above.
        checkingForPlayServices();
    }

    /**
     * Only when Play Services reports SUCCESS, this asynchronously queries all stored photo rows.
     * If at least one row exists, it schedules a TaskService periodic task tagged
     * "PERIODIC_ASYNC_TASK" with a 5-second period (PeriodicTask periods are in seconds). If there
     * are none, it cancels every task for TaskService. A user-recoverable error shows a toast plus
     * the platform's error notification; any other result shows only a toast.
     */
    private void checkingForPlayServices() {

        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            final GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(this);

            SelectQuery selectQuery = QueryProvider.getAllPhotoQuery(new IDataBaseResultNotifier() {
                @Override
                public <T> void OnDataBaseDataUpdated(T data) {
                    // The notifier is generic, so the result is cast to a raw List; a null or
                    // empty result takes the cancel branch.
                    List photoEntities = (List) data;
                    if (photoEntities != null && photoEntities.size() > 0) {
                        Utility.checkPlayServicesAvailable(HomeActivity.this);
                        Bundle extras = new Bundle();
                        extras.putString("type", "Periodic Task");
                        gcmNetworkManager.schedule(new PeriodicTask.Builder()
                                .setService(TaskService.class)
                                .setTag("PERIODIC_ASYNC_TASK")
                                .setExtras(extras)
                                .setPeriod(5l)
                                .build());
                    } else {
                        gcmNetworkManager.cancelAllTasks(TaskService.class);
                    }
                }
            });
            QueryExecutor queryExecutor = new QueryExecutor(this, selectQuery);
            queryExecutor.execute();
        } else if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            Toast.makeText(getApplicationContext(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
            GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
        } else {
            Toast.makeText(getApplicationContext(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Acts only when the current intent's action is "notificationMessage" (compared
     * case-insensitively), and then reads the "notification_item" parcelable. A non-native
     * notification resets the drawer to item 0 and replaces the content with a web view of its
     * URL. A native one with a non-blank type is routed by moveToDeepLinking. A native one with a
     * blank type does nothing.
     */
    private void checkIsFromNotification(NavigationResponse response) {
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equalsIgnoreCase("notificationMessage")) {
            PushNotification pushNotification = getIntent().getParcelableExtra("notification_item");
            if (!pushNotification.is_native) {
                setLeftDrawerAdapter(mLinks);
                setCurrentNavigationItem(0);
                loadFragment(getFragmentContainerId(), WebViewFragment.getInstance("", pushNotification.url, true), null,0,0,BaseFragment.FragmentTransactionType.REPLACE);
            } else if (pushNotification.type != null && pushNotification.type.trim().length() > 0) {
                moveToDeepLinking(pushNotification, response);
            }
        }
    }

    /**
     * setIntent makes later getIntent() calls, such as in checkIsFromNotification and the download
     * callback, see this newest intent instead of the one that first launched the activity.
     */
    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        setIntent(i);
    }

    /**
     * Read only by onPause, which unregisters it only when it is non-null.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Shows the menu indicator (onStop hides it again), records the home page view and clears the
     * favourites flag. It also creates the ad runnable that loadMenu posts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RelativeLayout menuIndicatorLayout = (RelativeLayout) findViewById(R.id.menu_indicator_layout);
        menuIndicatorLayout.setVisibility(View.VISIBLE);
        AnalyticsHelper.getInstance().sendPageVisited("home_screen");
        if (isFavoriteIconClicked) {

            isFavoriteIconClicked = false;
        }
        Log.i("TAG", "Inside OnResume");
        // A fresh runnable is built on every resume. loadMenu schedules it 4 seconds after a
        // section change so the ad view is configured again after hideAdView.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                configureAdView();
            }
        };

        SharedPreferences pref = getSharedPreferences("preference",Context.MODE_PRIVATE);
        // The notification preference defaults to true, so the "News" topic subscription happens
        // on every resume unless the user has turned it off.
        boolean isNotificationEnabled = pref.getBoolean("is_notication_enabled", true);

        if (isNotificationEnabled) {
            FirebaseMessaging.getInstance().subscribeToTopic("News")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            String msg = getString(R.string.msg_subscribed);
                            if (!task.isSuccessful()) {
                                msg = getString(R.string.msg_subscribe_failed);
                            }
                        }
                    });
        }
    }

    /**
     * Requires a non-blank type, which checkIsFromNotification guarantees before calling; a null
     * type would make the string switch throw. Routing needs a param list whose first value is
     * non-empty; otherwise the notification URL opens in a web view. The types "news", "review",
     * "photos" and "videos" map to positions 0–3, and any other type stays at -1 and falls to the
     * default web view.
     */
    private void moveToDeepLinking(PushNotification pushNotification,
                                   NavigationResponse response) {

        String type = pushNotification.type;
        if (pushNotification.param != null && !pushNotification.param.get(0).value.equals("")) {
            int position = -1;
            switch (type) {
                case "news":
                    position = 0;
                    break;
                case "review":
                    position = 1;
                    break;
                case "photos":
                    position = 2;
                    break;
                case "videos":
                    position = 3;
                    break;
            }
            switch (position) {
                //  News

                case 0:
                    // A "category" parameter opens the whole section. Every drawer link whose key
                    // matches is selected and loaded, using the same index into the response's
                    // link list. If several links shared the key, each would be loaded and the
                    // last would remain.
                    if (pushNotification.param.get(0).key.equalsIgnoreCase("category")) {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("news")) {
                                setCurrentNavigationItem(i);
                                loadMenu(response.response.linkList.get(i));
                            }
                        }
                    } else {
                        // Any other parameter key treats the value as an item id. The matching
                        // drawer item is highlighted, but the detail opens as a separate activity.
                        // For example, type "news" with id "42" sends the analytics label
                        // "news_news_42".
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("news")) {
                                setCurrentNavigationItem(i);
                            }
                        }
                        String id = pushNotification.param.get(0).value;
                        ActivityHelper.navigateToDetailScreenActivity(this, "news", id);
                        AnalyticsHelper.getInstance().sendEvent("notifcation", "on_tap", (type + "_news_" + id));
                    }
                    break;
                // Same pattern as the news case, keyed on the "review" drawer link; the detail
                // screen is opened with the "reviews" type.
                case 1:
                    if (pushNotification.param.get(0).key.equalsIgnoreCase("category")) {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("review")) {
                                setCurrentNavigationItem(i);
                                loadMenu(response.response.linkList.get(i));
                            }
                        }
                    } else {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("review")) {
                                setCurrentNavigationItem(i);
                            }
                        }
                        String id = pushNotification.param.get(0).value;
                        ActivityHelper.navigateToDetailScreenActivity(this,
                                "reviews", id);
                        AnalyticsHelper.getInstance().sendEvent("notifcation", "on_tap", (type + "_review_" + id));
                    }
                    break;
                // Same pattern, keyed on the "photos" drawer link and the "photos" detail type.
                case 2:
                    if (pushNotification.param.get(0).key.equalsIgnoreCase("category")) {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("photos")) {
                                setCurrentNavigationItem(i);
                                loadMenu(response.response.linkList.get(i));
                            }
                        }
                    } else {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("photos")) {
                                setCurrentNavigationItem(i);
                            }
                        }
                        String id = pushNotification.param.get(0).value;
                        ActivityHelper.navigateToDetailScreenActivity(this,
                                "photos", id);
                        AnalyticsHelper.getInstance().sendEvent("notifcation", "on_tap", (type + "_photos_" + id));
                    }
                    break;
                // Same pattern, keyed on the "videos" drawer link and the "videos" detail type.
                case 3:
                    if (pushNotification.param.get(0).key.equalsIgnoreCase("category")) {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("videos")) {
                                setCurrentNavigationItem(i);
                                loadMenu(response.response.linkList.get(i));
                            }
                        }
                    } else {
                        setLeftDrawerAdapter(mLinks);
                        for (int i = 0; i < mLinks.size(); i++) {
                            if (mLinks.get(i).key.equalsIgnoreCase("videos")) {
                                setCurrentNavigationItem(i);
                            }
                        }
                        String id = pushNotification.param.get(0).value;
                        ActivityHelper.navigateToDetailScreenActivity(this,
                                "videos", id);
                        AnalyticsHelper.getInstance().sendEvent("notifcation", "on_tap", (type + "_videos_" + id));
                    }
                    break;
                // Reached only for position -1, that is, a type outside the four known ones.
                default:
                    loadFragment(getFragmentContainerId(), WebViewFragment.getInstance("", pushNotification.url, true), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                    break;
            }
        } else {
            loadFragment(getFragmentContainerId(), WebViewFragment.getInstance("", pushNotification.url, true), null,0,0,BaseFragment.FragmentTransactionType.REPLACE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from the local broadcast manager only when a receiver exists.
        if (mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onResume: the indicator is visible only while the activity is in the foreground.
        RelativeLayout menuIndicatorLayout = (RelativeLayout) findViewById(R.id.menu_indicator_layout);
        menuIndicatorLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Drops any pending ad runnable before teardown, so configureAdView cannot run on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * With no connection, the helper shows a toast and nothing else happens, so the drawer remains
     * unfilled. On success, the links are kept in the field and handed to NavigationManager to
     * save. A launch carrying "is_from_notification" goes through checkIsFromNotification; any
     * other launch fills the drawer and selects item 0.
     */
    private void downloadNavigationData() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            showProgressDialog();
            NavigationManager.getInstance().getNavigationData(getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<NavigationResponse>() {
                @Override
                public void onDownloadSuccess(NavigationResponse navigationResponse) {
                    if (navigationResponse != null) {
                        mLinks = navigationResponse.response.linkList;
                        NavigationManager.getInstance().saveNavigationLinks(navigationResponse.response.linkList);
                        if (getIntent().getBooleanExtra("is_from_notification", false)) {
                            checkIsFromNotification(navigationResponse);
                        } else {
                            setLeftDrawerAdapter(mLinks);
                            setCurrentNavigationItem(0);
                        }
                        hideProgressDialog();
                    }

                }

                @Override
                public void onDownloadFail(String message) {
                    hideProgressDialog();
                }
            });
        }
    }


    private void loadHomeFragment() {
        loadFragment(getFragmentContainerId(), HomeFragment.create(), null,0,0,BaseFragment.FragmentTransactionType.REPLACE);

    }

    /**
     * Header icon overrides used by the base toolbar: logo on the left, search on the right,
     * bookmark in the share slot.
     */
    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.logo_carandbike;
    }

    @Override
    public int getHeaderRightIconId() {
        return R.drawable.search_icn;
    }

    @Override
    public int getHeaderShareIconId() {
        return R.drawable.bookmark_pressed;
    }

    /**
     * Returning null leaves the toolbar without a text title; the logo stands in for it.
     */
    @Override
    public String getToolbarTitleId() {
        return null;
    }

    @Override
    protected int getHeaderLayoutId() {
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View headerView) {
        initCommonHeaderViews(headerView);
    }

    /**
     * The bookmark opens the car or bike favourites list depending on isCarHomeScreenVisible; only
     * the bike list is started for a result. Search adds SearchFragment on top of the current
     * section (ADD, not REPLACE), tagged by its class name. The logo pops the back stack through
     * the base implementation, skipping this class's drawer and exit checks; with an empty stack
     * it returns to drawer item 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_share_icon:
                if (isCarHomeScreenVisible) {
                    isFavoriteIconClicked = true;
                    Intent intent = new Intent(this, FavouriteListingActivity.class);
                    intent.putExtra("screen_type", "car_type");
                    startActivity(intent);
                } else {
                    isFavoriteIconClicked = true;
                    Intent intent = new Intent(this, FavouriteListingActivity.class);
                    intent.putExtra("screen_type", "bike_type");
                    startActivityForResult(intent, REQUEST_CODE_FAV);
                }
                break;
            case R.id.header_right_img:
                loadFragment(getFragmentContainerId(), SearchFragment.getInstance(), SearchFragment.class.getSimpleName(),0,0,BaseFragment.FragmentTransactionType.ADD);
                AnalyticsHelper.getInstance().sendEvent("home_screen","search_button","onclick");
                break;
            case R.id.header_title_img:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    super.onBackPressed();
                } else {
                    setCurrentNavigationItem(0);
                }
                break;
            default:
                super.onClick(view);
        }
    }


    /**
     * Null listeners are ignored, so the fan-out loop never meets a null entry.
     */
    public void setSortOptionChangeListener(SortOptionChangeListener listener) {
        if (listener != null) {
            mSortOptionChangeListeners.add(listener);
        }
    }

    public void setFilterDataPassListener(FilterDataPassListener listener) {
        if (listener != null) {
            mFilterDataPassListeners.add(listener);
        }
    }


    /**
     * onCreate sets this activity here, so more-item clicks reach onMoreItemClicked.
     */
    private MoreItemClickListener mMoreItemClickListener;

    private void setMoreItemClickListener(MoreItemClickListener moreItemClickListener) {
        mMoreItemClickListener = moreItemClickListener;
    }

    public void setErrorPopUpClosedListener(ErrorPopUpClosedListener errorPopUpClosedListener) {
        mErrorPopUpClosedListener = errorPopUpClosedListener;
    }

    public void setSearchBackArrowClickListener(SearchBackArrowClickListener searchBackArrowClickListener) {
        mSearchBackArrowClickListener = searchBackArrowClickListener;
    }

    /**
     * ArrayList.remove(Object) removes only the first equal entry, so a listener added twice must
     * be removed twice.
     */
    public void remove(SortOptionChangeListener listener) {
        mSortOptionChangeListeners.remove(listener);
    }

    public void remove(FilterDataPassListener listener) {
        mFilterDataPassListeners.remove(listener);
    }
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable;

    /**
     * Central section switch. It hides the ad and schedules its refresh in 4000 ms; each call
     * posts its own runnable, and earlier pending ones stay queued. It records the label and key,
     * and resets the bookmark icon and car flag so that only "car" and "bike" turn the icon back
     * on, and only "car" sets the flag. Non-native links open their URL in a web view. Native keys
     * pick a section, and "shop" or unknown keys load nothing.
     */
    @Override
    public void loadMenu(NavigationResponse.Response.Links link) {
        hideAdView();
        mHandler.postDelayed(mRunnable, 4000);
        mSectionLabel = link.label;
        mSelectedKey = link.key;
        hideToolbar(false);
        AnalyticsHelper.getInstance().sendEvent(link.key,"navigation_bar",link.key);
        findViewById(R.id.header_share_icon).setVisibility(View.GONE);
        isCarHomeScreenVisible=false;
        if (!link.isNative) {
            loadWebView(link.url);
        } else {
            switch (link.key) {
                case "home":
                    loadHomeSection();
                    break;
                case "car":
                    isCarHomeScreenVisible=true;
                    findViewById(R.id.header_share_icon).setVisibility(View.VISIBLE);
                    loadCarSection();
                    break;
                case "bike":
                    findViewById(R.id.header_share_icon).setVisibility(View.VISIBLE);
                    loadBikeSection();
                    break;
                case "news":
                    loadNewsSection();
                    break;
                case "review":
                    loadReviewSection();
                    break;
                case "videos":
                    loadVideoSection();
                    break;
                case "photos":
                    loadPhotoSection();
                    break;
                case "more":
                    loadMoreSection(link);
                    break;
                case "shop":
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Replaces the content with a web view of the given URL, using a single-space title.
     */
    private void loadShopSection(String default_url) {
        loadFragment(getFragmentContainerId(), WebViewFragment.getInstance(" ", default_url, false), null,0,0,BaseFragment.FragmentTransactionType.REPLACE);

    }


    /**
     * Drawer position saved before the "more" dialog opens. "more" is a menu and not a content
     * section, so the selection is moved back to this position once a choice is made.
     */
    private int mPreviousSelectedItemPosition = 0;

    /**
     * With more than one sub-link, the previous drawer position is saved and a dialog lists the
     * choices. With exactly one, the drawer selection is restored right away and that link opens
     * in HomeDetailActivity as a web view, with no dialog.
     */
    private void loadMoreSection(NavigationResponse.Response.Links link) {

        if (link != null) {
            if (link.moreLinks.size() > 1) {
                mPreviousSelectedItemPosition = getPreviousSelectedNavigationItemPosition();
                Log.d(TAG, "PREVIOUS POSITIONS from load more:" + getPreviousSelectedNavigationItemPosition());
                loadDialogFragment(MoreItemsDialogFragment.getInstance(link.moreLinks), MoreItemsDialogFragment.class.getSimpleName());
            } else {
                Log.d(TAG, "PREVIOUSSELECTEDNAVIGATIONITEMPOSITION:" + getPreviousSelectedNavigationItemPosition());
                setCurrentNavigationItem(getPreviousSelectedNavigationItemPosition());
                startActivity(HomeDetailActivity.getActivityIntent(this, HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW,
                        link.moreLinks.get(0).url, link.moreLinks.get(0).label));
            }
        }
    }

    private void loadPhotoSection() {
        loadFragment(getFragmentContainerId(), new PhotosListFragment(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }

    public void loadVideoSection() {
        loadFragment(getFragmentContainerId(), new VideosHomeFragmentNew(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }

    private void loadReviewSection() {
        loadFragment(getFragmentContainerId(), new ReviewsHomeFragment(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }

    private void loadNewsSection() {
        loadFragment(getFragmentContainerId(), new NewsHomeFragment(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }

    /**
     * Both car and bike sort keys are cleared before loading, so the new list starts without a
     * carried-over sort. The fragment is tagged with its class name, as in loadCarSection.
     */
    private void loadBikeSection() {
        FilterStateManager.getInstance().clearBikeSortKey();
        FilterStateManager.getInstance().clearCarSortKeys();
        loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike"), CarHomeFragment.class.getName(), 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }

    /**
     * Same as loadBikeSection but for cars with the "new-car" slug. loadMenu sets the car flag
     * before calling this.
     */
    private void loadCarSection() {
        FilterStateManager.getInstance().clearBikeSortKey();
        FilterStateManager.getInstance().clearCarSortKeys();

        loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car"), CarHomeFragment.class.getName(), 0, 0, BaseFragment.FragmentTransactionType.REPLACE);

    }

    private void loadHomeSection() {
        loadHomeFragment();
    }

    /**
     * Replaces the content with a web view of the link URL, tagged with the WebViewFragment class
     * name.
     */
    private void loadWebView(String url) {
        WebViewFragment.getInstance(false, null, url, false);
        loadFragment(getFragmentContainerId(), WebViewFragment.getInstance(false, "", url, false), WebViewFragment.class.getName(), 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
    }


    /**
     * The activity is itself a SortOptionChangeListener, so fragments report sort changes here and
     * the change is broadcast to every registered listener.
     */
    @Override
    public void onSortOptionChanged(String sortKey, Constants.CarType carType) {
        for (SortOptionChangeListener listener : mSortOptionChangeListeners) {
            listener.onSortOptionChanged(sortKey, carType);
        }
    }

    /**
     * Opens the video detail activity with the item id and title as extras.
     */
    @Override
    public void navigateToVideoDetailsScreen(String itemId, String title) {
        Utility.debug(TAG, " title " + title);
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("selected_item_id", itemId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Adds the list into android.R.id.content rather than the fragment container, so it covers the
     * whole content area including the header. It is placed on the back stack so that back pops
     * it.
     */
    @Override
    public void navigateToVideosListScreen() {
        FragmentHelper.addToBackStackAndAddContentFragmentWithFadeAnimation(getSupportFragmentManager(), android.R.id.content, new VideosListFragment());
    }

    /**
     * Forwards the filter key to every registered filter listener in order.
     */
    @Override
    public void onFilterDataPassed(String key) {
        for (FilterDataPassListener listener : mFilterDataPassListeners) {
            listener.onFilterDataPassed(key);
        }
    }

    @Override
    public void onErrorPopUpClosed() {
        if (mErrorPopUpClosedListener != null) {
            mErrorPopUpClosedListener.onErrorPopUpClosed();
        }
    }

    /**
     * Restores the toolbar the same way loadMenu does when the search screen's back arrow is
     * tapped.
     */
    @Override
    public void backArrowClicked() {
        Log.d(TAG, "backButtonClicked:");
        hideToolbar(false);
    }

    /**
     * Alternative header listener handed out through IToolbar. Its search opens without a tag or
     * analytics event, unlike onClick, and every other view falls through to the base class's
     * onClick.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.header_right_img:
                        loadFragment(getFragmentContainerId(), SearchFragment.getInstance(),null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
                        break;
                    default:
                        HomeActivity.super.onClick(view);
                        break;
                }
            }
        };
    }

    /**
     * The drawer selection is restored to the pre-"more" position before acting. For menu items,
     * the trimmed id is matched exactly against "favourite" and case-insensitively against the
     * settings string, the notification string and "ask_expert"; an id matching none of them only
     * restores the selection. A non-menu item with an id opens CarDetailActivity as a web view of
     * the given URL.
     */
    @Override
    public void onMoreItemClicked(boolean isMenuItem, String newsId, String newsUrl) {
        setCurrentNavigationItem(mPreviousSelectedItemPosition);

        if (isMenuItem) {
            String moreClickString = newsId.trim();

            if (moreClickString.equals("favourite")) {
                startActivity(FavouriteListingActivity.getIntent(this, "car_type"));
            } else if (moreClickString.equalsIgnoreCase(getString(R.string.action_settings))) {
                startActivity(new Intent(this,SettingsActivity.class));
            } else if (moreClickString.equalsIgnoreCase(getString(R.string.notification))) {
                startActivity(new Intent(this,NotificationHubActivity.class));
            } else if(moreClickString.equalsIgnoreCase("ask_expert")){
                startActivity(new Intent(this,AskTheExpertActivity.class));
            }

        } else if (newsId != null){
            setCurrentNavigationItem(mPreviousSelectedItemPosition);
            startActivity(CarDetailActivity.getActivityIntent(this, CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, newsId,newsUrl));
        }else{
            setCurrentNavigationItem( mPreviousSelectedItemPosition);
        }
    }


    /**
     * Order matters: an open drawer is closed first. The home or featured-detail fragment asks
     * before exiting. Any other screen pops the back stack if it can, and otherwise returns to
     * drawer item 0, so back from a root section goes home instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(android.support.v4.view.GravityCompat.START)) {
            mDrawerLayout.closeDrawer(android.support.v4.view.GravityCompat.START);
        } else if (getVisibleFragment() instanceof HomeFragment) {
            showAppCloseAlertDialog();
        } else if(getVisibleFragment() instanceof HomeFeaturedDetailFragment){
            showAppCloseAlertDialog();
        } else if(getSupportFragmentManager().getBackStackEntryCount() > 0){
            super.onBackPressed();
        } else{
            setCurrentNavigationItem(0);
        }
        Log.d(TAG,"OnBackPresssed called:");
    }


    /**
     * The button colours are set after show() because AlertDialog.getButton returns null until the
     * dialog has been shown. The negative button has no listener and simply dismisses.
     */
    private void showAppCloseAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.close_app_string) + " " + getString(R.string.app_name) + "?");
        builder.setPositiveButton(R.string.positive_btn_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                HomeActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.negative_btn_msg, null);
        AlertDialog alert = builder.create();
        alert.show();
        Button nButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nButton.setTextColor(Color.GRAY);
        Button pButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pButton.setTextColor(Color.GRAY);
    }


    /**
     * Returns the first visible fragment in the manager's list, or null. When SearchFragment has
     * been added over a section, more than one can be visible, and list order decides which one
     * onBackPressed tests.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    Utility.debug(TAG, " fragment " + fragment);
                    return fragment;
                }
            }
        }
        return null;
    }



    /**
     * Key of the link most recently passed to loadMenu.
     */
    private String mSelectedKey;

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Every drawer opening is recorded as a page view in addition to the base behaviour.
        AnalyticsHelper.getInstance().sendPageVisited("navigation_bar");
    }

    /**
     * Needs a connection; otherwise the helper only shows a toast. The response string is decoded
     * with Utils.decode, and every backslash is then stripped (the regex "\\\\" matches one
     * literal backslash), so for example a\"b becomes a"b. The result is parsed as a JSON array of
     * ConfigItem. Each item is routed by key into ConfigManager, items with unmatched keys are
     * skipped, and a failed download changes nothing.
     */
    private void loadConfigData() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            SplashManager.getInstance().downloadConfigData(getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<ConfigResponse>() {
                @Override
                public void onDownloadSuccess(ConfigResponse config) {
                    Type listType = new TypeToken<ArrayList<ConfigItem>>() {
                    }.getType();
                    List<ConfigItem> configs = new Gson().fromJson(Utils.decode(config.response).replaceAll("\\\\", ""), listType);

                    ConfigManager configManager = ConfigManager.getInstance();
                    for (ConfigItem item : configs) {
                        switch (item.key) {
                            case TABOOLA_ADS:
                                configManager.setTaboolaApiKey(item.data.apiKey);
                                configManager.setTaboolaPublisherId(item.data.publisherId);
                                break;
                            case SNS:
                                configManager.setSnsAccessKey(item.data.accessKey);
                                configManager.setSnsPlatformApplicationArn(item.data.platformApplicationArn);
                                configManager.setSnsSecretAccessKey(item.data.secretAccessKey);
                                configManager.setSnsTopicArn(item.data.topicArn);
                                break;
                            case AD_MOB:
                                Log.i("AutoConfig: ", "Banner: " + item.data.bannerAdUnitId);
                                configManager.setAdMobBannerAdUnitId(item.data.bannerAdUnitId);
                                break;
                        }
                    }

                }

                @Override
                public void onDownloadFail(String message) {

                }
            });
        }
    }

    /**
     * The string keys that loadConfigData switches on; each selects which ConfigManager setters
     * receive that item's data fields.
     */
    private static final String TABOOLA_ADS = "taboola_ads";
    private static final String SNS = "amazon_sns";
    private static final String AD_MOB = "google_analytics";

    private void initBroadCastReceiver() {
    }


}

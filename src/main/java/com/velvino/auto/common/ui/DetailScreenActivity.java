/*
 * Hosts one detail or listing screen chosen by a type string from the launching Intent, and relays
 * events between the screens it shows. onCreate reads the type, item id and title extras and, on
 * first creation only, passes type and id to loadDetailScreen. That method either loads a fragment
 * into the container or starts another activity and finishes this one. Fragments register
 * themselves as sort, filter and voice search listeners. Sort and filter callbacks arriving here
 * are passed on to every registered listener in the order they were added, and speech results go
 * to the single voice search listener.
 */
package com.velvino.auto.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.base.BaseFragment.FragmentTransactionType;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.news.ui.NewsDetailFragment;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.photos.ui.PhotosDetailActivity;
import com.velvino.auto.reviews.ui.ReviewDetailFragment;
import com.velvino.auto.reviews.ui.ReviewsHomeFragment;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;

import java.util.ArrayList;

public class DetailScreenActivity extends com.velvino.auto.base.BaseActivity implements SortOptionChangeListener,FilterDataPassListener {

    /**
     * Type and id extras read in onCreate; the type selects the branch in loadDetailScreen and the
     * id tells a detail screen which item to show.
     */
    private String mDetailScreenType, mSelectedItemID;
    /**
     * Only one voice search listener is held: each call to setVoiceSearchListener replaces the
     * previous one, and passing null means recognizer results are dropped.
     */
    private VoiceSearchListener mVoiceSearchListener;
    /**
     * Both listener lists accept duplicates, so a listener added twice is notified twice per event
     * and needs two remove calls before it stops being notified.
     */
    private ArrayList<FilterDataPassListener> mFilterDataPassListeners;
    private ArrayList<SortOptionChangeListener> mSortOptionChangeListeners = new ArrayList<>();
    String TAG = "DetailScreenActivity";
    /**
     * Title extra; it is forwarded only when the type is videos.
     */
    String title;

    public DetailScreenActivity() {
        mFilterDataPassListeners = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 9999 with RESULT_OK is read as a speech recognizer result; any other
        // code, or a cancelled result, goes to the superclass.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognizer candidate is used; an empty or missing list, or no
            // registered listener, leaves the result unused.
            if (resultList != null && resultList.size() > 0) {
                String searchText = resultList.get(0);
                if (mVoiceSearchListener != null) {
                    mVoiceSearchListener.onVoiceSearchSuccess(searchText);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getHeaderLayoutId() {
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View view) {
        initCommonHeaderViews(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get type and id from Intent
        mDetailScreenType = getIntent().getStringExtra("fragment_type");
        mSelectedItemID = getIntent().getStringExtra("selected_item_id");
        title = getIntent().getStringExtra("title");
        // When the activity is recreated the fragment manager restores the fragments already
        // shown, so loading again here would put a second copy on top.
        if (savedInstanceState == null) {
            loadDetailScreen(mDetailScreenType, mSelectedItemID);
        }
        hideToolbar(true);
    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener listener) {
        this.mVoiceSearchListener = listener;
    }

    public void remove(SortOptionChangeListener listener) {
        // ArrayList.remove drops only the first equal entry; the contains check makes removing a
        // listener that was never added a no-op.
        if (mSortOptionChangeListeners.contains(listener)) {
            mSortOptionChangeListeners.remove(listener);
        }
    }
    public void setFilterDataPassListener(FilterDataPassListener listener) {
        // Null listeners are ignored so the broadcast loop in onFilterDataPassed never calls
        // through null.
        if (listener != null) {
            mFilterDataPassListeners.add(listener);
        }
    }
    public void remove(FilterDataPassListener listener) {
        if (mFilterDataPassListeners.contains(listener)) {
            mFilterDataPassListeners.remove(listener);
        }
    }

    /**
     * Routes a screen type to its destination. type must not be null, since a switch on a null
     * String throws NullPointerException, and a type that matches no case loads nothing. Most
     * branches set the application's selected type, clear the stored car sort keys and then add a
     * CarHomeFragment for cars or bikes.
     */
    public void loadDetailScreen(String type, String id) {
        Utility.debug(TAG,"loadDetailScreen type "+type);
        Utility.debug(TAG,"loadDetailScreen id "+id);
        switch (type) {
            case "news":
                // The news detail replaces whatever the container holds, while every other
                // fragment branch adds on top of it.
                NewsDetailFragment newsDetailFragment = NewsDetailFragment.getInstance(id);
                loadFragment(getFragmentContainerId(), newsDetailFragment, null, 0, 0, FragmentTransactionType.REPLACE);
                break;
            case "news_home":
                NewsHomeFragment newsHomeFragment = new NewsHomeFragment();
                loadFragment(getFragmentContainerId(), newsHomeFragment, null, 0, 0, FragmentTransactionType.ADD);
                break;
            case "videos":
                // Videos and photos open their own activities and finish this one, so it is not
                // left in the back stack; only videos also receives the title.
                Intent intent = new Intent(this,VideoDetailsActivity.class);
                intent.putExtra("selected_item_id",id);
                intent.putExtra("title",title);
                startActivity(intent);
                finish();
                break;
            case "reviews":
                // The review category comes from the launching Intent, not from a parameter, so a
                // reviews call from elsewhere still uses the category this activity was started
                // with.
                String review = getIntent().getStringExtra("category");
                ReviewDetailFragment reviewDetailFragment = ReviewDetailFragment.getInstance(id,review);
                loadFragment(getFragmentContainerId(), reviewDetailFragment, null, 0, 0, FragmentTransactionType.ADD);
                break;
            case "reviews_home":
                ReviewsHomeFragment reviewsHomeFragment = new ReviewsHomeFragment();
                loadFragment(getFragmentContainerId(), reviewsHomeFragment, null, 0, 0, FragmentTransactionType.ADD);
                break;
            case "photos":
                Intent photosIntent = new Intent(this, PhotosDetailActivity.class);
                photosIntent.putExtra("selected_item_id", id);
                startActivity(photosIntent);
                finish();
                break;
            case "compare-cars":
                AutoApplication.getInstance().setSelectedType("compare_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                // The fragment is tagged with CarHomeFragment's class name so it can later be
                // found by that tag.
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "compare-bikes":
                AutoApplication.getInstance().setSelectedType("compare_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            // This branch and new-bikes do not call setSelectedType, so the application keeps
            // whatever selected type was set before.
            case "new-cars/models":
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "new-cars/launches":
                AutoApplication.getInstance().setSelectedType("latest_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "new-bikes/launches":
                AutoApplication.getInstance().setSelectedType("latest_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "new-bikes":
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "new-bikes/popular-bike-models":
                AutoApplication.getInstance().setSelectedType("popular_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "upcoming-cars":
                AutoApplication.getInstance().setSelectedType("upcoming_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "upcoming-bikes":
                AutoApplication.getInstance().setSelectedType("upcoming_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.BIKE, "new-bike", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "new-cars/popular-car-models":
                AutoApplication.getInstance().setSelectedType("popular_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
            case "research":
                AutoApplication.getInstance().setSelectedType("recommend_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                loadFragment(getFragmentContainerId(), CarHomeFragment.create(Constants.VehicleType.CAR, "new-car", false, true), CarHomeFragment.class.getName(), 0, 0, FragmentTransactionType.ADD);
                break;
        }
    }

    public void setSortOptionChangeListener(SortOptionChangeListener listener) {
        if (listener != null) {
            mSortOptionChangeListeners.add(listener);
        }
    }

    @Override
    public void onSortOptionChanged(String sortType, Constants.CarType carType) {
        // Each registered listener gets the same sort type and car type, in the order it was
        // added.
        for (SortOptionChangeListener sortOptionChangeListener : mSortOptionChangeListeners) {
            sortOptionChangeListener.onSortOptionChanged(sortType, carType);
        }

    }

    @Override
    public void onFilterDataPassed(String filterData) {
        // Filter data is passed unchanged to every registered listener in registration order.
        for (FilterDataPassListener dataPassListener : mFilterDataPassListeners) {
            dataPassListener.onFilterDataPassed(filterData);
        }
    }

}

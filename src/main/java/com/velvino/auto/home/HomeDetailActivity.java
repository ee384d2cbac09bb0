/*
 * Hosts one of several screens chosen by an integer type carried in the launching intent. The
 * static getActivityIntent builders pack that type with a URL, title, key/value pair or argument
 * bundle as extras. On first creation only, onCreate reads those extras back and loads the
 * matching fragment into the container. The activity also relays events: child fragments register
 * as sort or filter listeners, and each onSortOptionChanged or onFilterDataPassed call is passed
 * on to every registered listener in the order they registered. Voice results with request code
 * 9999 go to the single voice search listener, and back presses are first offered to a visible web
 * view fragment.
 */
package com.velvino.auto.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.SearchBackArrowClickListener;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.home.ui.FavouriteListingFragment;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.newvehicles.ui.CompareCarsResultFragmentNew;
import com.velvino.auto.search.ui.SearchResultFragment;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailActivity extends BaseActivity implements SortOptionChangeListener , SearchBackArrowClickListener, FilterDataPassListener {
    /**
     * Values for the "fragment_type" extra; a value with no case in onCreate's switch, such as 106
     * or the -1 default for a missing extra, loads no fragment.
     */
    public static final int FRAGMENT_TYPE_WEB_VIEW = 100;
    public static final int FRAGMENT_TYPE_USED_CARS = 101;
    public static final int FRAGMENT_TYPE_COMPARISON_CARS = 103;
    public static final int FRAGMENT_TYPE_SEARCH = 104;
    public static final int FRAGMENT_TYPE_FAVOURITE = 105;
    public static final int FRAGMENT_TYPE_NEW_CARS = 106;
    private static final String TAG = HomeDetailActivity.class.getSimpleName();
    private VoiceSearchListener mVoiceSearchListener;
    /**
     * Listeners are kept in registration order; null is skipped, but the same listener added twice
     * is notified twice until removed twice.
     */
    private ArrayList<SortOptionChangeListener> mSortOptionChangeListeners = new ArrayList<>();
    private ArrayList<FilterDataPassListener> mFilterDataPassListeners = new ArrayList<>();

    /**
     * The extra names used here must match the ones onCreate reads; extras that are not set, such
     * as key and value, come back as null there.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, String webviewUrl, String title) {
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("webview_url", webviewUrl);
        intent.putExtra("title", title);
        return intent;
    }


    public static Intent getActivityIntent(Context context, int fragmentType, String webviewUrl, String key, String value, String title) {
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("webview_url", webviewUrl);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Only the type and the bundle are set, so onCreate sees a null URL and title; the comparison
     * case is the one that reads the "arguments" bundle.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, Bundle bundle) {
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("arguments", bundle);
        return intent;
    }

    @Override
    protected int getHeaderLayoutId() {
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View headerView) {
        initCommonHeaderViews(headerView);
    }

    private SearchBackArrowClickListener mSearchBackArrowClickListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having set a layout that contains the header share icon;
        // otherwise findViewById returns null here.
        findViewById(R.id.header_share_icon).setVisibility(View.GONE);
        Intent intent = getIntent();
        int fragmentType = intent.getIntExtra("fragment_type", -1);
        String webViewUrl = intent.getStringExtra("webview_url");
        String title = intent.getStringExtra("title");
        String key = intent.getStringExtra("key");
        String value = intent.getStringExtra("value");
        Bundle arguments = intent.getBundleExtra("arguments");
        setSearchBackArrowClickListener(this);
        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState != null) {
            return;
        }
        // The search screen uses POP_BACK_STACK_AND_REPLACE while the other fragment cases use
        // REPLACE; the favourites screen goes through FragmentHelper with the class simple name as
        // its tag.
        switch (fragmentType) {
            case FRAGMENT_TYPE_WEB_VIEW:
                loadFragment(getFragmentContainerId(), WebViewFragment.getInstance(title, webViewUrl,true), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_TYPE_USED_CARS:

                loadFragment(getFragmentContainerId(), BuyUsedVehicleFragment.getInstance(true,webViewUrl,key,value,true,title), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_TYPE_SEARCH:
                loadFragment(getFragmentContainerId(), SearchResultFragment.getInstance(webViewUrl), null, 0, 0, BaseFragment.FragmentTransactionType.POP_BACK_STACK_AND_REPLACE);
                break;
            case FRAGMENT_TYPE_COMPARISON_CARS:
                loadFragment(getFragmentContainerId(), CompareCarsResultFragmentNew.getInstance(arguments, true), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_TYPE_FAVOURITE:
                FragmentHelper.popBackStackAndReplace(getSupportFragmentManager(), getFragmentContainerId(), FavouriteListingFragment.class.getSimpleName(), new FavouriteListingFragment());
                break;
        }
    }

    public void setSearchBackArrowClickListener(SearchBackArrowClickListener mSearchBackArrowClickListener){
        this.mSearchBackArrowClickListener = mSearchBackArrowClickListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 9999 is treated as voice input; other codes or
        // cancelled results go to super so that they reach the normal result handling.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && result.size() > 0 && mVoiceSearchListener != null) {
                // The first entry of the recognizer's result list is used as the search text; an
                // empty list, or no voice listener, drops the result.
                String searchString = result.get(0);

                if (mVoiceSearchListener != null)
                    mVoiceSearchListener.onVoiceSearchSuccess(searchString);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If backFlowWebView returns true, the press counts as consumed. If it returns false, the
        // default back handling runs. Any other visible fragment, or none, finishes the activity
        // outright without popping the back stack.
        if (getVisibleFragment() instanceof WebViewFragment) {
            if (!((WebViewFragment) getVisibleFragment()).backFlowWebView()) {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    /**
     * Returns the first fragment, in the manager's list order, that is both added and visible, or
     * null if none is.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // getFragments can return null in some support library versions, so the list is checked
        // before the loop.
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener listener) {
        this.mVoiceSearchListener = listener;
    }

    public void setSortOptionChangeListener(SortOptionChangeListener listener) {
        if (listener != null) {
            mSortOptionChangeListeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener registered twice needs
     * two calls.
     */
    public void remove(SortOptionChangeListener listener) {
        if (mSortOptionChangeListeners.contains(listener)) {
            mSortOptionChangeListeners.remove(listener);
        }
    }

    @Override
    public void onSortOptionChanged(String sortBy, Constants.CarType carType) {
        // Listeners must not add or remove sort listeners from inside this callback, because
        // changing the list during the for-each loop throws ConcurrentModificationException.
        for (SortOptionChangeListener listener :
                mSortOptionChangeListeners) {
            listener.onSortOptionChanged(sortBy, carType);
        }
    }

    @Override
    public void backArrowClicked() {
        Log.d(TAG, "backArrowClicked:");
            hideToolbar(false);
    }

    public void setFilterDataPassListener(FilterDataPassListener listener) {
        if (listener != null) {
            mFilterDataPassListeners.add(listener);
        }
    }

    public void remove(FilterDataPassListener listener) {
        if (mFilterDataPassListeners.contains(listener)) {
            mFilterDataPassListeners.remove(listener);
        }
    }

    @Override
    public void onFilterDataPassed(String filterUrl) {
        // As with sort listeners, the list must not change while this loop dispatches the filter
        // URL.
        for (FilterDataPassListener listener : mFilterDataPassListeners) {
            listener.onFilterDataPassed(filterUrl);
        }
    }

}

/*
 * Acts as a single host screen that picks one fragment to show from an integer type in the
 * launching intent, and relays callbacks from hosted fragments to whichever listeners registered
 * with it. Callers build the intent with one of the static getActivityIntent overloads, and
 * onCreate reads the same extra keys back to choose and configure the fragment. Fragments register
 * for sort, filter, button, error pop-up and voice-search events through the setters. The activity
 * then fans each event out when it is called through one of its implemented listener interfaces.
 * Back handling and result delivery depend on which fragment getVisibleFragment reports as
 * visible.
 */
package com.velvino.auto.car;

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
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.intf.AddCarButtonClickListener;
import com.velvino.auto.newvehicles.intf.ButtonClickListener;
import com.velvino.auto.newvehicles.intf.ErrorPopUpClosedListener;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.newvehicles.ui.AddCarDialogFragment;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.newvehicles.ui.CompareCarsLandingFragment;
import com.velvino.auto.newvehicles.ui.CompareCarsResultFragmentNew;
import com.velvino.auto.newvehicles.ui.HelpMeChooseFragment;
import com.velvino.auto.newvehicles.ui.MyPreferenceFragment;
import com.velvino.auto.newvehicles.ui.PersonalisedRecommendationFragment;
import com.velvino.auto.newvehicles.ui.RecommendedCarsFragment;
import com.velvino.auto.search.ui.SearchFragment;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;
import com.velvino.auto.usedvehicles.ui.ContactFillFragment;
import com.velvino.auto.usedvehicles.ui.ContactInfoResultDisplayScreen;
import com.velvino.auto.usedvehicles.ui.FAQDetailScreen;
import com.velvino.auto.usedvehicles.ui.SellCarFillVehicleInformationFragment;
import com.velvino.auto.usedvehicles.ui.SellCarOtherInformationFragment;
import com.velvino.auto.usedvehicles.ui.SellCarSellingPriceFragment;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;
import com.velvino.auto.usedvehicles.ui.SellYourBikeDetailScreen;

import java.util.ArrayList;
import java.util.List;

public class CarDetailActivity extends BaseActivity implements AddCarButtonClickListener,
        Constants.BundleKeys, ErrorPopUpClosedListener, SearchBackArrowClickListener, SortOptionChangeListener,
        FilterDataPassListener, ButtonClickListener {

    private static final String TAG = CarDetailActivity.class.getSimpleName();

    /**
     * Screen type codes sent under the "fragment_type" extra and matched by the switch in
     * onCreate, so every value must stay distinct; a code with no case loads nothing.
     */
    public static final int FRAGMENT_TYPE_WEB_VIEW = 100;
    public static final int FRAGMENT_TYPE_HELP_ME_CHOOSE = 101;
    public static final int FRAGMENT_MY_PREFERENCE = 102;
    public static final int PERSONALISED_VEHICLE_FRAGMENT = 103;
    public static final int FRAGMENT_RECOMMENDED = 104;
    public static final int FRAGMENT_TYPE_ADD_CAR = 105;
    public static final int FRAGMENT_TYPE_COMPARE_CARS_RESULT = 106;
    public static final int FRAGMENT_CONTACT_FILL = 107;
    public static final int FRAGMENT_CONTACT_INFO_RESULT_DISPLAY = 108;
    public static final int FRAGMENT_TYPE_SEARCH = 109;
    public static final int FRAGMENT_FAQ_SCREEN = 110;
    public static final int FRAGMENT_COMPARE_CARS = 111;
    public static final int FRAGMENT_SELL_USED_CARS = 112;
    public static final int FRAGMENT_BUY_NEW_CARS = 113;
    public static final int FRAGMENT_BUY_USED_CARS = 114;
    public static final int FRAGMENT_SELL_BILE_ONLINE = 120;
    /**
     * The sell-vehicle flow uses a separate four-digit range from the 100-series codes above.
     */
    public static final int FRAGMENT_FIll_VEHICLE = 1115;
    public static final int FRAGMENT_SELL_VEHICLE_PRICE = 1116;
    public static final int FRAGMENT_SELL_VEHICLE_OTP = 1117;
    public static final int FRAGMENT_SELL_VEHICLE_MORE_DETAILS = 1118;

    /**
     * Only one error pop-up listener is held; a later setErrorPopUpClosedListener call replaces
     * the earlier one.
     */
    private ErrorPopUpClosedListener mErrorPopUpClosedListener;
    /**
     * Sort and filter events can reach several fragments at once, so these hold lists rather than
     * a single listener.
     */
    private final ArrayList<SortOptionChangeListener> mSortOptionChangeListeners = new ArrayList<>();
    private final ArrayList<FilterDataPassListener> mFilterDataPassListeners = new ArrayList<>();
    private ButtonClickListener mButtonClickListener;
    private VoiceSearchListener mVoiceSearchListener;

    /**
     * Used when the target screen needs only a URL and title, such as the web view or contact fill
     * cases; no arguments bundle is attached, so cases that read the bundle cannot be started this
     * way.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, String webViewUrl, String title) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("webview_url", webViewUrl);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Wraps the caller's bundle as a nested extra; onCreate reads it back with
     * getBundleExtra("arguments") and passes it, or values taken from it, to the fragment.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, Bundle bundle) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("arguments", bundle);
        return intent;
    }

    public static Intent getActivityIntent(Context context, int fragmentType, Bundle bundle, String title) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("arguments", bundle);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Carries the three Budget lists for the preference screen as parcelable extras; onCreate
     * substitutes empty lists for any that are missing.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, Bundle bundle, ArrayList<Budget> fuelList,
                                           ArrayList<Budget> classlist, ArrayList<Budget> featureList) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("arguments", bundle);
        intent.putParcelableArrayListExtra("fuel_list", fuelList);
        intent.putParcelableArrayListExtra("class_list", classlist);
        intent.putParcelableArrayListExtra("feature_list", featureList);

        return intent;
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
    public void onBackPressed() {
        // getVisibleFragment is called again on each check, so each branch tests the fragment
        // visible at press time.
        if (getVisibleFragment() instanceof WebViewFragment) {
            // The web view consumes the back press while it can still go back
            if (!((WebViewFragment) getVisibleFragment()).backFlowWebView()) {
                super.onBackPressed();
            }
        } else if (getVisibleFragment() instanceof SellCarSellingPriceFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void setErrorPopUpClosedListener(ErrorPopUpClosedListener errorPopUpClosedListener) {
        this.mErrorPopUpClosedListener = errorPopUpClosedListener;
    }

    /**
     * Null listeners are ignored, but the same listener registered twice is stored twice and will
     * be notified twice per event.
     */
    public void setSortOptionChangeListener(SortOptionChangeListener sortOptionChangeListener) {
        if (sortOptionChangeListener != null) {
            this.mSortOptionChangeListeners.add(sortOptionChangeListener);
        }
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener registered twice stays
     * once after one call.
     */
    public void remove(SortOptionChangeListener sortOptionChangeListener) {
        if (mSortOptionChangeListeners.contains(sortOptionChangeListener)) {
            mSortOptionChangeListeners.remove(sortOptionChangeListener);
        }
    }

    public void setFilterDataPassListener(FilterDataPassListener filterDataPassListener) {
        if (filterDataPassListener != null) {
            mFilterDataPassListeners.add(filterDataPassListener);
        }
    }

    public void remove(FilterDataPassListener filterDataPassListener) {
        if (mFilterDataPassListeners.contains(filterDataPassListener)) {
            mFilterDataPassListeners.remove(filterDataPassListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The share icon is hidden before the early return, so it stays hidden after recreation as
        // well.
        findViewById(R.id.header_share_icon).setVisibility(View.GONE);
        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState != null) {
            // Skipping the switch here keeps the restored fragments from being loaded a second
            // time on top of themselves.
            return;
        }
        // Defaults are empty lists, so MyPreferenceFragment receives non-null lists even when the
        // intent carried none.
        ArrayList<Budget> fuelList = new ArrayList<>(), classesList = new ArrayList<>(),
                featuresList = new ArrayList<>();
        // A missing extra yields -1, which matches no case, leaving the container empty.
        int fragmentType = getIntent().getIntExtra("fragment_type", -1);
        String url = getIntent().getStringExtra("webview_url");
        String title = getIntent().getStringExtra("title");
        Bundle bundle = getIntent().getBundleExtra("arguments");
        // Each list is replaced only when its extra is present, keeping the empty default
        // otherwise.
        if (getIntent().getParcelableArrayListExtra("fuel_list") != null) {
            fuelList = getIntent().getParcelableArrayListExtra("fuel_list");
        }
            if (getIntent().getParcelableArrayListExtra("class_list") != null) {
                classesList = getIntent().getParcelableArrayListExtra("class_list");
            }
            if (getIntent().getParcelableArrayListExtra("feature_list") != null) {
                featuresList = getIntent().getParcelableArrayListExtra("feature_list");
            }
        switch (fragmentType) {
            case FRAGMENT_TYPE_WEB_VIEW:
                // The web view is added with a null tag, so it can be found only through
                // getVisibleFragment, as onBackPressed does.
                loadFragment(getFragmentContainerId(), WebViewFragment.getInstance(title, url, true), null,
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_TYPE_HELP_ME_CHOOSE:
                loadFragment(getFragmentContainerId(), HelpMeChooseFragment.getInstance(bundle), "help_me_choose",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_MY_PREFERENCE:
                Log.d(TAG, "DATA:" + String.valueOf(bundle.getParcelable("options_list")));
                // The arguments bundle is dereferenced in the log line above, so this case needs
                // an intent built with a bundle overload.
                loadFragment(getFragmentContainerId(), MyPreferenceFragment.getInstance(bundle, fuelList,
                        classesList, featuresList), "my_preference",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case PERSONALISED_VEHICLE_FRAGMENT:
                ArrayList<Budget> topCars = new ArrayList<>();
                ArrayList<Budget> otherCars = new ArrayList<>();
                // These lists are read straight from intent extras, not from the arguments bundle,
                // and are re-wrapped into a fresh Bundle set as the fragment's arguments.
                topCars = getIntent().getParcelableArrayListExtra("top_cars");
                otherCars = getIntent().getParcelableArrayListExtra("other_cars");
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("top_cars", topCars);
                extras.putParcelableArrayList("other_cars", otherCars);
                PersonalisedRecommendationFragment personalisedRecommendationFragment = new PersonalisedRecommendationFragment();
                personalisedRecommendationFragment.setArguments(extras);
                loadFragment(getFragmentContainerId(), personalisedRecommendationFragment, "personalised",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_RECOMMENDED:
                // A URL inside the bundle wins; otherwise the top-level "webview_url" extra is
                // used, or null if neither exists.
                url = bundle.getString("webview_url", url);
                boolean isToolbarRequired = bundle.getBoolean("isToolbarRequired");
                loadFragment(getFragmentContainerId(), RecommendedCarsFragment.create(url, isToolbarRequired), "recommend_cars",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_TYPE_ADD_CAR:
                // Unlike the other cases, this goes into the dialog container and is added rather
                // than replacing, so it sits above whatever that container already holds.
                loadFragment(getDialogFragmentContainerId(), AddCarDialogFragment.getInstance(bundle), "add_car_fragment",
                        0, 0, BaseFragment.FragmentTransactionType.ADD);
                break;
            case FRAGMENT_TYPE_COMPARE_CARS_RESULT:
                // Added instead of replaced, so it can stay alongside an existing fragment;
                // getVisibleFragment then returns whichever visible one comes first in the
                // manager's list.
                loadFragment(getFragmentContainerId(), CompareCarsResultFragmentNew.getInstance(bundle, true),
                        "compare_result", 0, 0,
                        BaseFragment.FragmentTransactionType.ADD);
                break;
            case FRAGMENT_TYPE_SEARCH:
                loadFragment(getFragmentContainerId(), SearchFragment.getInstance(), null,
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_CONTACT_FILL:
                // Contact fill takes only the "webview_url" extra, so the four-argument URL/title
                // overload suits it.
                loadFragment(getFragmentContainerId(), ContactFillFragment.getInstance(url), "contact_fill", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_CONTACT_INFO_RESULT_DISPLAY:
                loadFragment(getFragmentContainerId(), ContactInfoResultDisplayScreen.getInstance(bundle), "contact_fill", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_FAQ_SCREEN:
                loadFragment(getFragmentContainerId(), FAQDetailScreen.getInstance(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_COMPARE_CARS:
                // Same bundle-over-extra URL fallback as the recommended case; the toolbar flag
                // and compare type come only from the bundle.
                url = bundle.getString("webview_url", url);
                boolean toolbarStatus = bundle.getBoolean("toolbar_status");
                String compareType = bundle.getString("compare_type");
                loadFragment(getFragmentContainerId(), CompareCarsLandingFragment.getInstance(compareType, url, toolbarStatus),
                        "compare_cars", 0, 0,
                        BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_SELL_USED_CARS:
                // No fragment is loaded for this type; the activity hands off to a separate web
                // view activity at a fixed URL.
                ActivityHelper.navigateToWebViewActivity(this, 0, "https://autos.example/used/sell-cars");
                break;
            case FRAGMENT_BUY_NEW_CARS:
                String buyNewVehicleUrl = bundle.getString("webview_url");
                boolean hideToolBar = bundle.getBoolean("toolbar_status");
                boolean hideSortIcon = bundle.getBoolean("sort_icon_status");
                // The vehicle type is read with a raw get and cast, so the caller must have stored
                // a Constants.VehicleType under "vehicle_type".
                Constants.VehicleType vehicleType = (Constants.VehicleType) bundle.get("vehicle_type");
                loadFragment(getFragmentContainerId(), BuyNewVehiclesFragment.getInstance(vehicleType, buyNewVehicleUrl, hideToolBar, hideSortIcon),
                        "buy_new_cars",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_BUY_USED_CARS:
                String buyUsedCarUrl = bundle.getString("webview_url");
                // Reuses the isToolbarRequired variable declared in the recommended case, which is
                // allowed because all cases share the switch's scope.
                isToolbarRequired = bundle.getBoolean("isToolbarRequired");
                loadFragment(getFragmentContainerId(), BuyUsedVehicleFragment.getInstance(buyUsedCarUrl, isToolbarRequired), "buy_used_car",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_SELL_BILE_ONLINE:
                    loadFragment(getFragmentContainerId(), SellYourBikeDetailScreen.getInstance(), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_FIll_VEHICLE:
                // The sell-vehicle screens all take the whole arguments bundle and replace the
                // main container's content.
                loadFragment(getFragmentContainerId(), SellCarFillVehicleInformationFragment.getInstance(bundle), "vehicle_details",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_SELL_VEHICLE_PRICE:
                loadFragment(getFragmentContainerId(), SellCarSellingPriceFragment.getInstance(bundle), "sell_vehicle_price",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_SELL_VEHICLE_OTP:
                loadFragment(getFragmentContainerId(), SellVehicleFragment.getInstance(bundle), "sell_vehicle_price",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
            case FRAGMENT_SELL_VEHICLE_MORE_DETAILS:
                loadFragment(getFragmentContainerId(), SellCarOtherInformationFragment.getInstance(bundle), "sell_vehicle_price",
                        0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9999 with RESULT_OK is handled here; any other request code, or 9999
        // with another result, goes to the base class.
        if (requestCode == 9999 && resultCode == RESULT_OK) {

            ArrayList<String> voiceRecognisationResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // An empty or absent result list is ignored, and only the first entry is passed on as
            // the spoken query.
            if (voiceRecognisationResults != null && voiceRecognisationResults.size() > 0) {
                String searchQueryUserSpoken = voiceRecognisationResults.get(0);
                // With no voice-search listener set, a recognised phrase is dropped silently.
                if (mVoiceSearchListener != null) {
                    mVoiceSearchListener.onVoiceSearchSuccess(searchQueryUserSpoken);
                }
            }

        } else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {
        this.mVoiceSearchListener = voiceSearchListener;
    }

    @Override
    public void onAddCarButtonClicked(String imageHeroCarUrl,
                                      int imageHeroCarPosition,
                                      String variantValues) {
        // The three values go back to the launching screen through setResult with code 200 under
        // these extra keys, and the activity finishes right after.
        Intent intent = new Intent();
        intent.putExtra("image_path", imageHeroCarUrl);
        intent.putExtra("image_position", imageHeroCarPosition);
        intent.putExtra("variant_values", variantValues);
        setResult(200, intent);
        finish();
    }

    @Override
    public void onErrorPopUpClosed() {
        if (mErrorPopUpClosedListener != null) {
            mErrorPopUpClosedListener.onErrorPopUpClosed();
        }

    }

    @Override
    public void backArrowClicked() {
        Log.d(TAG, "backArrowClicked:");
        // Calls hideToolbar with false when a search fragment reports its back arrow, instead of
        // changing the back stack.
        hideToolbar(false);
    }

    @Override
    public void onSortOptionChanged(String option, Constants.CarType carType) {
        // Listeners are notified in registration order; they must not register or remove
        // themselves during this loop, since the list's iterator would throw
        // ConcurrentModificationException.
        for (SortOptionChangeListener sortOptionChangeListener : mSortOptionChangeListeners) {
            sortOptionChangeListener.onSortOptionChanged(option, carType);
        }
    }

    @Override
    public void onFilterDataPassed(String filterUrl) {
        // Each registered filter listener gets the same URL, in the order the listeners were
        // added.
        for (FilterDataPassListener filterDataPassedListener : mFilterDataPassListeners) {
            filterDataPassedListener.onFilterDataPassed(filterUrl);
        }
    }

    @Override
    public void onButtonClicked() {
        // A single button listener is held, so only the most recently set one is notified.
        if (mButtonClickListener != null) {
            mButtonClickListener.onButtonClicked();
        }
    }

    /**
     * Scans the support fragment manager's list in order and returns the first non-null fragment
     * whose isVisible is true, or null when none is visible. onBackPressed relies on this to pick
     * its branch. When an added fragment shares the screen with another, the earlier one in the
     * list wins.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // The null check covers a manager that reports no fragment list, so the method falls
        // through to return null.
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }
}

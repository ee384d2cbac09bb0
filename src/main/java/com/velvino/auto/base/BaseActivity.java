/*
 * Shared base for the app's screens: onCreate sets a common layout holding a drawer, a header
 * container, a content container, a blocking progress overlay and a banner ad slot. Subclasses
 * supply the header layout and add their own content into the container. Fragments call back
 * through the two listener interfaces it implements to load fragments, update or hide the toolbar,
 * show alerts and show or hide the progress overlay. Fragment loading funnels through one
 * dispatcher that picks a transaction style from BaseFragment.FragmentTransactionType. A paused
 * flag, set in onPause and cleared in onResume, makes alerts drop while the activity is in the
 * background, and the drawer is locked closed on both of those transitions.
 */
package com.velvino.auto.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comscore.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.AdUtility;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.CustomProgressSpinner;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

/**
 * Abstract: each concrete subclass must supply getHeaderLayoutId, initHeaderView and
 * setVoiceSearchListener.
 */
public abstract class BaseActivity extends AppCompatActivity implements IFragmentInteractionListener,
        IToolbarInteractionListener{
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * The header fields below are bound only by initCommonHeaderViews, never by initViews, so they
     * stay null until a subclass calls it.
     */
    private TextView mHeaderTextView;
    private ImageView mHeaderLeftImageView, mHeaderTitleImageView, mHeaderRightImageView,
            mHeaderShareIcon;
    private LinearLayout mHeaderLayoutContainer;
    private DrawerLayout mDrawerLayout;
    /**
     * True from onPause until the next onResume; showAlert returns early while it is set.
     */
    private boolean mIsPaused = false;
    private RelativeLayout adMobViewRelativeLayout;
    /**
     * Full-screen overlay from the base layout, found in initViews; the show and hide methods
     * check it for null, which happens only if the layout has no such view.
     */
    private RelativeLayout mBlockingProgressBar;

    private VoiceSearchListener mVoiceSearchListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initViews, because every lookup there searches this
        // layout.
        setContentView(com.velvino.auto.R.layout.activity_auto_base);
        initViews();
    }

    /**
     * Inflates a subclass layout into the content container; call it after super.onCreate, since
     * the container exists only once the base layout is set. Inflating with the container as
     * parent and attachToRoot false resolves the layout's params against the FrameLayout, and
     * initAddedContentView sees the view before it is attached.
     */
    protected void addContentView(@LayoutRes int layoutId) {
        FrameLayout linearContentLayout = (FrameLayout) findViewById(com.velvino.auto.R.id.linear_container);
        View view = LayoutInflater.from(this).inflate(layoutId, linearContentLayout, false);
        initAddedContentView(view);
        linearContentLayout.addView(view);
    }

    private void initViews() {
        mDrawerLayout = (DrawerLayout) findViewById(com.velvino.auto.R.id.drawer_layout);
        mHeaderLayoutContainer = (LinearLayout) findViewById(com.velvino.auto.R.id.header_layout_container);
        // A header layout id of 0 means no header: nothing is inflated and initHeaderView is not
        // called, so the header fields stay unbound.
        if (getHeaderLayoutId() != 0) {
            View v = LayoutInflater.from(this).inflate(getHeaderLayoutId(), mHeaderLayoutContainer,
                    false);
            // initHeaderView gets the view before it is attached; it is the point where
            // initCommonHeaderViews must be called with this view for setHeaderToolBarValues to
            // work later.
            initHeaderView(v);
            mHeaderLayoutContainer.addView(v);
        }
        mBlockingProgressBar = (RelativeLayout) findViewById(com.velvino.auto.R.id.progressbar_layout);
        // The spinner in the overlay gets its icon and background colour once here; the overlay
        // itself stays hidden until showProgressDialog.
        CustomProgressSpinner progressSpinner = (CustomProgressSpinner) findViewById(com.velvino.auto.R.id.spinner);
        progressSpinner.setIconDrawable(R.drawable.blue_icn);
        progressSpinner.setBackgroundColor(ContextCompat.getColor(BaseActivity.this,R.color.very_dark_blue));

        // Ad setup runs last, once the whole base layout, including the ad slot, is in place.
        configureAdView();

    }

    protected abstract int getHeaderLayoutId();
    protected void initAddedContentView(View view) {
    }
    protected abstract void initHeaderView(View view);

    /**
     * Returns the shared header layout whose ids match those looked up in initCommonHeaderViews;
     * returning it from getHeaderLayoutId pairs with calling initCommonHeaderViews in
     * initHeaderView.
     */
    protected final int getCommonHeaderLayoutId() {
        return com.velvino.auto.R.layout.common_header_layout;
    }

    /**
     * Looks the platform's status_bar_height dimen up by name. getIdentifier returns 0 when it is
     * absent, so the method then returns 0 instead of failing.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void updateToolbar(IToolbar iToolbar, boolean isBackButtonRequired) {
        // isBackButtonRequired is passed as showImage, so it controls the title image view, not
        // the left icon.
        setHeaderToolBarValues(iToolbar.getHeaderLeftIconId(), iToolbar.getToolbarTitleId(),
                isBackButtonRequired, iToolbar.getHeaderRightIconId(),iToolbar.getHeaderShareIconId());
        setHeaderToolBarViewClickListeners(iToolbar.getHeaderViewClickListener());
    }

    /**
     * A null listener leaves any earlier click listeners in place rather than clearing them; one
     * listener serves all four views, so it must tell them apart by the clicked view.
     */
    public void setHeaderToolBarViewClickListeners(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mHeaderTitleImageView.setOnClickListener(onClickListener);
            mHeaderLeftImageView.setOnClickListener(onClickListener);
            mHeaderRightImageView.setOnClickListener(onClickListener);
            mHeaderShareIcon.setOnClickListener(onClickListener);
        }
    }

    /**
     * Each image view follows its own argument: a resource id of 0 hides it, any other id shows it
     * with that drawable. Needs the header fields bound by initCommonHeaderViews first.
     */
    public final void setHeaderToolBarValues(int leftImgResId, String headerText,
                                             boolean showImage, int headerRightImageResId, int mHeaderShareIconId) {
        if (leftImgResId != 0) {
            mHeaderLeftImageView.setVisibility(View.VISIBLE);
            mHeaderLeftImageView.setImageResource(leftImgResId);
        } else {
            mHeaderLeftImageView.setVisibility(View.GONE);
        }

        // Null or empty text hides the title text view instead of showing a blank title.
        if (TextUtils.isEmpty(headerText)) {
            mHeaderTextView.setVisibility(View.GONE);
        } else {
            mHeaderTextView.setVisibility(View.VISIBLE);
            mHeaderTextView.setText(headerText);
        }

        // Set the correct image as per the requirement
        if (showImage) {
            // This step overrides the text step above: headerText "Cars" with showImage true ends
            // with the text hidden and the title image shown.
            mHeaderTextView.setVisibility(View.GONE);
            mHeaderTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mHeaderTitleImageView.setVisibility(View.GONE);
        }

        if (headerRightImageResId != 0) {
            mHeaderRightImageView.setVisibility(View.VISIBLE);
            mHeaderRightImageView.setImageResource(headerRightImageResId);
        } else {
            mHeaderRightImageView.setVisibility(View.GONE);
        }


        if (mHeaderShareIconId != 0) {
            mHeaderShareIcon.setVisibility(View.VISIBLE);
            mHeaderShareIcon.setImageResource(mHeaderShareIconId);
        } else {
            mHeaderShareIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Both overloads end in performFragmentTranscation; the DialogFragment overload places a
     * dialog fragment into a container like any other fragment instead of showing it as a floating
     * dialog.
     */
    @Override
    public void loadFragment(@IdRes int containerId, BaseFragment fragment, String tag,
                             int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        enterAnim = enterAnim == 0 ? 0 : enterAnim;
        exitAnim = exitAnim == 0 ? 0 : exitAnim;
        performFragmentTranscation(containerId, fragment, tag, enterAnim, exitAnim, fragmentTransactionType);
    }


    public void loadFragment(@IdRes int containerId, DialogFragment fragment, String tag,
                             int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        enterAnim = enterAnim == 0 ? 0 : enterAnim;
        exitAnim = exitAnim == 0 ? 0 : exitAnim;
        performFragmentTranscation(containerId, fragment, tag, enterAnim, exitAnim, fragmentTransactionType);
    }

    @Override
    public void loadChildFragment(FragmentManager fragmentManager, @IdRes int containerId, BaseFragment fragment, String tag,
                             int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType fragmentTransactionType) {

    }

    @Override
    public void loadDialogFragment(DialogFragment fragment, String tag) {
        // Shown as a floating dialog through the support fragment manager, not placed in a
        // container.
        fragment.show(getSupportFragmentManager(), tag);
    }

    protected int getDialogFragmentContainerId() {
        return com.velvino.auto.R.id.dialog_container_base;
    }

    @Override
    public void hideToolbar(boolean isToolbarHidden) {
        if (isToolbarHidden) {
            // Hides the whole header container, including any header inflated from
            // getHeaderLayoutId.
            mHeaderLayoutContainer.setVisibility(View.GONE);

        } else {
            mHeaderLayoutContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returning true consumes every touch on the overlay, so taps do not reach the views beneath
     * while progress is shown.
     */
    private View.OnTouchListener mProgressbarTouchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    @Override
    public void showProgressDialog() {

        if(mBlockingProgressBar != null) {
            // The touch blocker is attached each time the overlay is shown; hiding changes only
            // its visibility.
            mBlockingProgressBar.setOnTouchListener(mProgressbarTouchListener);
            mBlockingProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "Back pressed called:" + TAG);
    }

    @Override
    public void hideProgressDialog() {
        if(mBlockingProgressBar != null) {
            mBlockingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlert(String title, String message, String positiveText, String negativeText,
                          AlertDialogFragment.AlertPositiveActionListener alertPositiveActionListener, AlertDialogFragment.AlertNegativeActionListener alertNegativeActionListener,
                          boolean canAlertBeCanceled) {
        // While paused the alert is dropped, not queued, since showing a DialogFragment after the
        // activity has saved its state can throw.
        if (mIsPaused) {
            return;
        }
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.create(title, message,
                positiveText, negativeText, alertPositiveActionListener, alertNegativeActionListener);
        alertDialogFragment.setCancelable(canAlertBeCanceled);
        // Every alert uses the same tag, "dialog".
        alertDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is locked closed on every resume, so a subclass that wants it usable must
        // call unlockDrawer after this has run.
        lockDrawer();
        mIsPaused = false;
        // Paired with the exit call in onPause, so foreground and background notices alternate
        // with the lifecycle.
        Analytics.notifyEnterForeground();
    }

    @Override
    protected void onPause() {
        // Locking comes before super.onPause, so the drawer is already closed while the activity
        // pauses.
        lockDrawer();
        super.onPause();
        mIsPaused = true;
        Analytics.notifyExitForeground();
    }

    /**
     * Lock the drawer if not
     */
    public void lockDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }

    /**
     * Unlocks the sliding drawer
     */
    protected void unlockDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }

    /**
     * Dispatches on the transaction type, and any value not listed falls back to a plain replace.
     * A null type throws NullPointerException at the switch, so callers must always pass one.
     */
    private void performFragmentTranscation(@IdRes int containerId, Fragment fragment, String tag,
                                            int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        switch (fragmentTransactionType) {
            case ADD:
                addFragment(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            case REPLACE:
                replaceFragment(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            case ADD_TO_BACK_STACK_AND_REPLACE:
                addToBackStackAndReplace(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            case POP_BACK_STACK_AND_REPLACE:
                popBackStackAndReplace(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            case CLEAR_BACK_STACK_AND_REPLACE:
                clearBackStackAndReplace(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            case ADD_TO_BACK_STACK_AND_ADD:
                addToBackStackAndAdd(containerId, fragment, tag, enterAnim, exitAnim);
                break;
            default:
                replaceFragment(containerId, fragment, tag, enterAnim, exitAnim);
                break;
        }
    }

    /**
     * setCustomAnimations(enter, 0, 0, exit) plays enterAnim on the new fragment, plays nothing on
     * the old one now, and plays exitAnim when Back pops the entry. The entry is named by tag, and
     * plain commit throws if the activity has already saved its state, unlike the other paths
     * here.
     */
    private void addToBackStackAndAdd(@IdRes int containerId, Fragment fragment, String tag,
                                      int enterAnim, int exitAnim) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, 0, 0, exitAnim)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * commitAllowingStateLoss lets this run after the state is saved, at the cost that the change
     * may be missing after a restore.
     */
    protected void addFragment(@IdRes int containerId, Fragment fragment, String tag,
                               int enterAnim, int exitAnim) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .add(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    private void replaceFragment(@IdRes int containerId, Fragment fragment, String tag,
                                 int enterAnim, int exitAnim) {
        // Does nothing once the activity is destroyed.
        if (!isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(enterAnim, exitAnim)
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    private void popBackStackAndReplace(@IdRes int containerId, Fragment fragment, String tag,
                                        int enterAnim, int exitAnim) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack.
        // popBackStack is asynchronous, so the pop is queued ahead of the replace and runs first.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    private void addToBackStackAndReplace(@IdRes int containerId, Fragment fragment, String tag,
                                          int enterAnim, int exitAnim) {
        // The entry has no name, unlike addToBackStackAndAdd; the animations work as there, with
        // enterAnim on show and exitAnim on pop.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(enterAnim, 0, 0, exitAnim)
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    private void clearBackStackAndReplace(@IdRes int containerId, Fragment fragment, String tag,
                                          int enterAnim, int exitAnim) {
        // Unlike popBackStackAndReplace, clearBackStack runs pending transactions itself, so the
        // stack is already empty when the replace is built.
        clearBackStack(FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Popping to the first entry's id with POP_BACK_STACK_INCLUSIVE removes that entry and
     * everything above it. With entry ids 5, 6 and 7, popping to 5 inclusive leaves none; with no
     * entries nothing happens.
     */
    private void clearBackStack(int flags) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(first.getId(), flags);
            // Runs the queued pop at once instead of later on the main thread.
            fragmentManager.executePendingTransactions();
        }
    }

    protected void hide_keyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        // When nothing has focus, a new detached View gives getWindowToken a view to call on;
        // being unattached, its token is null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(BaseActivity.this);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                0);
    }

    /**
     * Defaults to the runtime class name, so each subclass gets its own tag without overriding.
     */
    protected String getFragmentTag() {
        return getClass().getName();
    }

    /**
     * Must run before any setHeaderToolBarValues or updateToolbar call. The five views are looked
     * up inside the passed header, so it must come from a layout with these ids, such as
     * getCommonHeaderLayoutId.
     */
    protected final void initCommonHeaderViews(View headerLayout) {
        mHeaderLeftImageView = (ImageView) headerLayout.findViewById(com.velvino.auto.R.id.header_left_img);
        mHeaderTextView = (TextView) headerLayout.findViewById(com.velvino.auto.R.id.header_title_tv);
        mHeaderTitleImageView = (ImageView) headerLayout.findViewById(com.velvino.auto.R.id.header_title_img);
        mHeaderRightImageView = (ImageView) headerLayout.findViewById(com.velvino.auto.R.id.header_right_img);
        mHeaderShareIcon =  (ImageView) headerLayout.findViewById(com.velvino.auto.R.id.header_share_icon);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(BaseActivity.this);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                0);
    }

    /**
     * Register for analytics screen visits
     */
    protected void registerForAnalyticsPageVist(String eventName) {
        // Logs eventName with an empty parameter bundle; both logging methods here act the same
        // way.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Register an analytics event
     */
    protected void registerAnalyticsEvent(String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void hideAdView() {
        // The ad slot is looked up on each call, and nothing happens if the layout has no such
        // view.
        RelativeLayout v = (RelativeLayout) findViewById(com.velvino.auto.R.id.adMobView);
        Utility.debug(TAG, " hideAdView " + v);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void showAdView() {
        // Same lookup and null check as hideAdView, but makes the slot visible.
        RelativeLayout v = (RelativeLayout) findViewById(com.velvino.auto.R.id.adMobView);
        Utility.debug(TAG, " hideAdView " + v);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void configureAdView() {
        // Passes the ad slot from the base layout to AdUtility for banner setup; initViews calls
        // it once per onCreate.
        AdUtility.initializeBannerAdView(BaseActivity.this,
                (RelativeLayout) findViewById(com.velvino.auto.R.id.adMobView));
    }


    /**
     * Each concrete subclass must supply this.
     */
    @Override
    public abstract void setVoiceSearchListener(VoiceSearchListener voiceSearchListener);

    public int getFragmentContainerId() {
        // The same container that addContentView fills, so fragments loaded here share it with
        // added content.
        return com.velvino.auto.R.id.linear_container;
    }

    public interface OnListViewItemClickListener {
        void onListViewItemClick(int position);
    }
}

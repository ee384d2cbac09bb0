/*
 * Base for fragment screens: on attach it casts the host to both listener interfaces and keeps
 * them for subclasses, so a fragment can ask its activity to load fragments, update the toolbar or
 * show progress. It also defines the transaction types the activity's loader switches on, plus
 * helpers for closing the screen, error toasts and analytics logging.
 */
package com.velvino.auto.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.UiUtil;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class BaseFragment extends Fragment {
    /**
     * Both listeners point at the host activity from onAttach onward.
     */
    protected IFragmentInteractionListener mFragmentInteractionListener;
    protected IToolbarInteractionListener mToolbarInteractionListener;
    private VoiceSearchListener mVoiceSearchListener;

    /**
     * Each value picks one branch in BaseActivity's dispatcher; for example,
     * CLEAR_BACK_STACK_AND_REPLACE empties the back stack and then replaces the container's
     * fragment.
     */
    public enum FragmentTransactionType {
        ADD, REPLACE, ADD_TO_BACK_STACK_AND_REPLACE, POP_BACK_STACK_AND_REPLACE, CLEAR_BACK_STACK_AND_REPLACE, ADD_TO_BACK_STACK_AND_ADD
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host missing either interface fails at attach, with a message naming the host, instead
        // of failing at the first callback.
        try {
            mFragmentInteractionListener = (IFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentInteractionListener");
        }
        try {
            mToolbarInteractionListener = (IToolbarInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement mToolbarInteractionListener");
        }
    }

    protected final void hide_keyboard(Context context, View currentFocusedView) {
        // A null context or view makes this do nothing.
        if(context != null && currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(), 0);
        }
    }

    protected void closeFragment() {
        // Routes to the host's Back handling, so a back-stacked fragment is popped; needs the
        // fragment to be attached.
        getActivity().onBackPressed();
    }

    public void loadDetailScreen(String detailType, String detailUrl) {

        switch (detailType) {
            default:
                break;
        }
    }


    protected void showErrorMessage(String errorMessage) {
        // Returns when detached or finishing, so no toast targets a gone activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            UiUtil.showToast(getActivity(), errorMessage);
        } else {
            // A null or empty message falls back to the generic server-problem text.
            UiUtil.showToast(getActivity(),
                    getString(R.string.problem_connecting_to_server_text));
        }
    }


    /**
     * Register for analytics screen visits
     */
    protected void registerForAnalyticsPageVist(String eventName) {
        // getContext is null when detached, so call this only while attached.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Register an analytics event
     */
    protected void registerAnalyticsEvent(String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}

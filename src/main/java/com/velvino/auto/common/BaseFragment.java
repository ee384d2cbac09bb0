/*
 * Base for the app's fragments: onAttach requires the host to implement
 * IFragmentInteractionListener and keeps it, so subclasses route fragment loading and progress
 * display through the activity. It also offers keyboard hiding and toast error messages. It
 * defines FragmentTransactionType, the set of moves BaseActivity performs.
 */
package com.velvino.auto.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvino.auto.R;
import com.velvino.auto.common.utils.UiUtil;

public abstract class BaseFragment extends Fragment {


    private ProgressDialog mProgressDialog;

    private Handler mHandler;
    private Runnable mRunnable;

    protected IFragmentInteractionListener mFragmentInteractionListener;

    private ImageView mLoaderImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the interface fails here at attach time, with a message naming the
        // context, instead of later at first use.
        try {
            mFragmentInteractionListener = (IFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageView();
    }

    private void initImageView() {
        mLoaderImage = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoaderImage.setLayoutParams(layoutParams);
        mLoaderImage.setMaxHeight(100);
        mLoaderImage.setMaxWidth(100);
    }

    /**
     * Does nothing if either argument is null; otherwise the keyboard is hidden for the window the
     * view is attached to.
     */
    protected void hide_keyboard(Context context, View view) {
        if (context == null || view == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initProgressBar() {
        mProgressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                ProgressBar progressBar = ((ProgressBar) mProgressDialog.findViewById(android.R.id.progress));
                progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF5742, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    /**
     * The listener field is never cleared, so the getActivity() check is what stops calls from a
     * detached fragment; hideProgressDialog uses the same guard.
     */
    protected void showProgressDialog() {
        if (getActivity() != null && mFragmentInteractionListener != null)
            mFragmentInteractionListener.showProgressDialog();
    }

    protected void hideProgressDialog() {
        if (getActivity() != null && mFragmentInteractionListener != null)
            mFragmentInteractionListener.hideProgressDialog();
    }

    /**
     * Returns without a toast once the fragment is detached or its activity is finishing.
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the
     * problem_connecting_to_server_text string.
     */
    protected void showErrorMessage(final String errorMessage) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (!TextUtils.isEmpty(errorMessage))
            UiUtil.showToast(getActivity(), errorMessage);
        else
            UiUtil.showToast(getActivity(), getString(R.string.problem_connecting_to_server_text));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * BaseActivity.performFragmentTranscation handles every constant. ADD and REPLACE leave the
     * back stack alone, the ADD_TO_BACK_STACK pair record an entry, and the POP and CLEAR variants
     * empty it before replacing.
     */
    public enum FragmentTransactionType {
        ADD,
        REPLACE,
        ADD_TO_BACK_STACK_AND_REPLACE,
        POP_BACK_STACK_AND_REPLACE,
        CLEAR_BACK_STACK_AND_REPLACE,
        ADD_TO_BACK_STACK_AND_ADD
    }
}

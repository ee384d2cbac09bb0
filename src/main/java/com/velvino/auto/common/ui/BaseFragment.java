package com.velvino.auto.common.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnCustomClickListener;

/**
 * Base fragment whose view is a base view holding the subclass's own content (see
 * setContentView), with helpers for a toolbar that the content carries. The toolbar becomes the
 * host's support action bar, so the host must be an AppCompatActivity with no window action bar.
 */
public class BaseFragment extends com.velvino.auto.base.BaseFragment implements OnCustomClickListener {
    private Toolbar mToolbar;

    /**
     * Returns the base view. A subclass inflates its content and hands both to setContentView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_base, container, false);
    }

    /**
     * Adds the content to the base view returned by onCreateView, so ids in the content can be
     * looked up from the base view afterwards.
     */
    protected void setContentView(View contentView, View baseView) {
        ViewGroup contentHolder = (ViewGroup) baseView.findViewById(R.id.frame_base_fragment_content);
        contentHolder.addView(contentView);
    }

    /**
     * Looks up the toolbar under view and makes it the host's support action bar. The other
     * toolbar helpers work on the toolbar set here.
     */
    protected Toolbar initializeDetailToolbar(View view, @IdRes int toolbarId) {
        mToolbar = (Toolbar) view.findViewById(toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        return mToolbar;
    }

    protected Toolbar getToolBar() {
        return mToolbar;
    }

    /**
     * The support action bar shows the activity label by default; this blanks it.
     */
    protected void clearToolbarTitle() {
        getSupportActionBar().setTitle("");
    }

    /**
     * The back button acts like the back key, whether or not the host handles the home item.
     */
    protected void setToolBarBackButtonVisibility(boolean isVisible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(isVisible);
        if (isVisible) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Tints the back button. Call it after setToolBarBackButtonVisibility(true), which puts the
     * icon in place.
     */
    protected void setToolBarBackButtonColor(@ColorRes int colorId) {
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.mutate().setColorFilter(ContextCompat.getColor(getContext(), colorId),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    protected void setToolbarBackgroundColor(Toolbar toolbar, @ColorRes int colorId) {
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    protected void setToolbarTitleColor(Toolbar toolbar, @ColorRes int colorId) {
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    private ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Clicks that adapters pass on through OnCustomClickListener. Nothing by default.
     */
    @Override
    public void onClicked(View view) {
    }
}

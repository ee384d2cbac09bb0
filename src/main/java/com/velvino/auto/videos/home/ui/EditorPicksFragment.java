/*
 * Fragment that downloads editor's picks videos and shows them as pages in a ViewPager, with a row
 * of dots marking the current page. The item list is created once in onCreate and handed to the
 * pager adapter. After the views are set up, onActivityCreated either redraws existing items or
 * starts a download. The download's success callback appends to that same list and then builds the
 * dots. Page changes repaint the dots. A video tap or a tap on the section layout is forwarded to
 * the host activity, which must implement OnFragmentInteractionListener.
 */
package com.velvino.auto.videos.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvino.auto.R;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseFragment;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.videos.common.interfaces.OnVideoClickListener;
import com.velvino.auto.videos.home.VideosHomeManager;
import com.velvino.auto.videos.home.dto.EditorPicksResponse;
import com.velvino.auto.videos.home.ui.adapter.EditorsPicksPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the editor's picks videos in a pager with indicator dots.
 */
public class EditorPicksFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, OnVideoClickListener, View.OnClickListener {
    /**
     * Shared with the pager adapter: downloads append to this list object instead of replacing it,
     * so the adapter sees the new items after notifyDataSetChanged.
     */
    private List<EditorPicksResponse.Response.VideoItem> mEditorsPicksItem;
    private EditorsPicksPagerAdapter mEditorsPicksPagerAdapter;
    private OnFragmentInteractionListener mListener;

    private LinearLayout mPagerIndicatorLyt;
    /**
     * Holds one dot per page, rebuilt by setupPagerIndicatorLayout and indexed by page position in
     * onPageSelected.
     */
    private ImageView[] mPagerDotsImages;
    private int mPagerDotsCount;
    private RelativeLayout mEditorPicksLyt;
    private ProgressBar mProgressBar;

    /**
     * Use this constructor to instantiate this class.
     */
    public EditorPicksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so loaded items survive when only the view is
        // destroyed and recreated.
        mEditorsPicksItem = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_home_fragment_editor_picks, container, false);
        initializeViews(view);
        return view;
    }

    /**
     * This method will initialize all the fragment views.
     *
     * @param fragmentLyt Fragment layout view.
     */
    private void initializeViews(View fragmentLyt) {
        mPagerIndicatorLyt = (LinearLayout) fragmentLyt.findViewById(R.id.lyt_videos_home_pager_dots);
        mEditorPicksLyt = (RelativeLayout) fragmentLyt.findViewById(R.id.lyt_videos_home_editor_picks);
        mProgressBar = (ProgressBar) fragmentLyt.findViewById(R.id.progressBarSpinner_editor_pick_fragment);
        // Runs after the list exists, because the adapter is constructed around it.
        setPagerAdapter(fragmentLyt);
        mEditorPicksLyt.setOnClickListener(this);
    }

    /**
     * This method will create EditorsPicksPagerAdapter instance.
     *
     * @param fragmentLyt Fragment layout view.
     */
    private void setPagerAdapter(View fragmentLyt) {
        ViewPager viewPager = (ViewPager) fragmentLyt.findViewById(R.id.view_pager_videos_home_editors_picks);
        mEditorsPicksPagerAdapter = new EditorsPicksPagerAdapter(this, mEditorsPicksItem);
        // ZoomOutPageTransformer animates page swipes, and the true argument draws the pages in
        // reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(mEditorsPicksPagerAdapter);
        // Starts on the first page, which matches the dot that setupPagerIndicatorLayout marks as
        // selected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty list means this instance has already loaded data, so the pager is
        // refreshed and its dots rebuilt. An empty list, including after a failed load, starts a
        // new download.
        if (mEditorsPicksItem != null && mEditorsPicksItem.size() > 0) {
            mEditorsPicksPagerAdapter.notifyDataSetChanged();
            setupPagerIndicatorLayout();
        } else {
            downloadEditorsPicksVideos();
        }
    }

    /**
     * This method will initiate network call to download EditorsPicks videos list.
     */
    private void downloadEditorsPicksVideos() {
        // With no connection the helper shows a toast and nothing is requested, so the pager stays
        // empty until the next onActivityCreated.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            // The content is hidden while loading and shown again only on success.
            mEditorPicksLyt.setVisibility(View.INVISIBLE);
            showProgressBar();
            VideosHomeManager.getInstance()
                    .getEditorPicksVideos(getActivity().getApplication(),
                            getClass().getSimpleName(),
                            new BaseManager.UiCallbacks<EditorPicksResponse>() {
                                @Override
                                public void onDownloadSuccess(EditorPicksResponse editorPicksResponse) {
                                    // The spinner is hidden before the checks so it stops even if
                                    // the view is gone.
                                    hideProgressBar();
                                    // The response can arrive after the fragment is detached or
                                    // its view destroyed, and in that case the items are dropped.
                                    if (getActivity() != null && getView() != null) {
                                        mEditorPicksLyt.setVisibility(View.VISIBLE);
                                        mEditorsPicksItem.addAll(editorPicksResponse.response.videosList);
                                        mEditorsPicksPagerAdapter.notifyDataSetChanged();
                                        // The dots are ImageViews, which need a context to be
                                        // created.
                                        if (getContext() != null)
                                            setupPagerIndicatorLayout();
                                    }
                                }

                                @Override
                                public void onDownloadFail(String message) {
                                    hideProgressBar();
                                    showErrorMessage(message);
                                }
                            });
        }
    }

    /**
     * This method will set up pager indicator dots layout.
     */
    private void setupPagerIndicatorLayout() {
        // The dots follow the adapter count, so four videos give four dots, with the first drawn
        // as selected.
        mPagerDotsCount = mEditorsPicksPagerAdapter.getCount();
        mPagerDotsImages = new ImageView[mPagerDotsCount];
        for (int counter = 0; counter < mPagerDotsCount; counter++) {
            mPagerDotsImages[counter] = new ImageView(getContext());
            mPagerDotsImages[counter].setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.dot_unselected_video_gallery, null));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels, five on each side of a dot.
            params.setMargins(5, 0, 5, 0);

            mPagerIndicatorLyt.addView(mPagerDotsImages[counter], params);
        }
        // Skipped for an empty list, where index 0 does not exist.
        if (mPagerDotsCount > 0) {
            mPagerDotsImages[0].setImageDrawable(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.dot_selected_video_gallery, null));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, and any other host fails here at attach
        // time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later clicks are ignored by the null checks in onVideoClicked and
        // onClick.
        mListener = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset and then the dot for the new position is marked, which requires that
        // the dots were built for the current page count.
        for (int counter = 0; counter < mPagerDotsCount; counter++) {
            mPagerDotsImages[counter].setImageDrawable(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.dot_unselected_video_gallery, null));
        }
        mPagerDotsImages[position].setImageDrawable(ResourcesCompat.getDrawable(
                getResources(), R.drawable.dot_selected_video_gallery, null));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onVideoClicked(String videoId) {
        if (mListener != null) {
            // The section name tells the host which home section the tap came from.
            mListener.navigateToVideoDetailsScreen(videoId, "Editor's Picks");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lyt_videos_home_editor_picks && mListener != null) {
            // The analytics event is sent before navigating to the full videos list.
            AnalyticsHelper.getInstance().sendEvent("video", "Editors_Picks", "onclick_more");
            mListener.navigateToVideosListScreen();
        }
    }

    /**
     * This method will show progress bar.
     */
    private void showProgressBar() {
        // The null check makes this do nothing if the layout had no such spinner.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This method will hide progress bar.
     */
    private void hideProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.INVISIBLE);
    }

    public interface OnFragmentInteractionListener {
        void navigateToVideoDetailsScreen(String videoId, String sectionName);

        void navigateToVideosListScreen();
    }
}

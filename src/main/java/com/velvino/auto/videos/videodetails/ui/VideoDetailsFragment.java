/*
 * Shows one video's details. When its activity is created it fetches the video by the id in its
 * arguments, puts a VideoViewFragment for the stream into a child container, fills in the title,
 * the show name with its duration and the description, and hands the related videos to the host to
 * build the drawer. The host must implement OnFragmentInteractionListener, which also toggles the
 * drawer from the menu. Sharing works only after a successful fetch has set the share link and
 * title. Orientation changes resize the player: full screen in landscape with the toolbar, details
 * and ad hidden, and a fixed height in portrait.
 */
package com.velvino.auto.videos.videodetails.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseFragment;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.custom.CustomProgressSpinner;
import com.velvino.auto.videos.videodetails.VideoDetailsManager;
import com.velvino.auto.videos.videodetails.dto.GetVideoResponse;

import java.util.List;

public class VideoDetailsFragment extends BaseFragment
{
    /**
     * Child container for the player; its height switches between a fixed portrait size and full
     * screen.
     */
    private FrameLayout mVideoViewHolderFrameLyt;
    private CustomProgressSpinner mCustomProgressSpinner;
    /**
     * mShareLink and mTitle stay null until a fetch succeeds, which keeps the share action inert
     * until then.
     */
    private String mShareLink;
    private String mTitle;
    /**
     * Read from the arguments in onCreate and used only in the share text; downloadVideoDetails
     * reads the id from the arguments again.
     */
    private String mSelectedVideoId;
    private OnFragmentInteractionListener mListener;
    private Context mContext;
	boolean ORIENTATION_PORTRAIT = true;
	String TAG = VideoDetailsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class root view wraps the inflated details layout through setContentView, and
        // that root is what gets returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View videoDetailsFragmentView = inflater.inflate(R.layout.video_details_fragment_video_details, container, false);
        setContentView(videoDetailsFragmentView, view);
        initializeViews(videoDetailsFragmentView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mCustomProgressSpinner is already set when
        // downloadVideoDetails shows it.
        downloadVideoDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            mSelectedVideoId = getArguments().getString("selected_item_id");
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		Utility.debug(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.debug(TAG, "onResume");
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initializeViews(View view)
    {
        // Enables onCreateOptionsMenu, so this fragment's share and related videos items join the
        // activity menu.
        setHasOptionsMenu(true);
        mVideoViewHolderFrameLyt = (FrameLayout) view.findViewById(R.id.frameLayout_video_detail_videoView_holder);
        mCustomProgressSpinner = (CustomProgressSpinner) view.findViewById(R.id.progress_bar_video_detail);
        mCustomProgressSpinner.setIconDrawable(R.drawable.blue_icn);
        mCustomProgressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_dark_blue));
    }

    private void downloadVideoDetails()
    {
        // Without a connection the helper shows a toast and nothing is fetched, so the screen
        // stays as inflated.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext()))
        {
            Bundle bundle = getArguments();
            String videoId = bundle.getString("selected_item_id");
            mCustomProgressSpinner.setVisibility(View.VISIBLE);

            // The simple class name is the request tag, so every request from this fragment shares
            // one tag.
            VideoDetailsManager.getInstance().getVideoInfo(getActivity().getApplication(), getClass().getSimpleName(), videoId, new BaseManager.UiCallbacks<GetVideoResponse>()
            {
                @Override
                public void onDownloadSuccess(GetVideoResponse response)
                {
                    // Hidden before the detached check so the spinner does not stay visible; the
                    // check then skips all UI work if the fragment lost its activity or view while
                    // the request ran.
                    mCustomProgressSpinner.setVisibility(View.GONE);

                    if (getActivity() == null || getView() == null)
                    {
                        return;
                    }

                    // Backslashes are removed from the URL, so for example a\/b becomes a/b. The
                    // player receives the fragment currently in the activity's content container,
                    // along with the thumbnail.
                    VideoViewFragment videoViewFragment = VideoViewFragment.getInstance(getFragmentManager().findFragmentById(R.id.framelayout_video_details_content), response.response.videoURL.replaceAll("\\\\",""), response.response.thumbnailImage);
                    // Clearing the child back stack before the replace leaves only one player in
                    // the holder; commitAllowingStateLoss lets the commit go through even if the
                    // activity state was already saved when the reply arrived.
                    getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameLayout_video_detail_videoView_holder, videoViewFragment).commitAllowingStateLoss();

                    ((TextView) getView().findViewById(R.id.txt_video_detail_title)).setText(response.response.title);
                    ((TextView) getView().findViewById(R.id.txt__video_detail_show_name_and_duration)).setText(response.response.showName + " (" + response.response.duration + ")");
                    ((TextView) getView().findViewById(R.id.txt_video_detail_description)).setText(response.response.description);

                    // Stored for the share menu item, which does nothing until both are set.
                    mShareLink = response.response.shareLink;
                    mTitle = response.response.title;

                    if (mListener != null)
                    {
                        // The related list goes straight from the reply to the host, which builds
                        // a new drawer on every successful fetch.
                        mListener.loadRelatedVideosFragmentDrawer(response.response.relatedVideos.videosList);
                    }

				}

				@Override
				public void onDownloadFail(String errorMessage)
				{
					// The spinner is hidden on failure as well; showErrorMessage is provided by
					// BaseFragment.
					mCustomProgressSpinner.setVisibility(View.GONE);
					showErrorMessage(errorMessage);
				}
			});
		}
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_video_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_related_videos:
                if (mListener != null)
                {
                    mListener.toggleDrawer();
                }
                break;

            case R.id.action_videos_share:
                // Share is ignored until a fetch has succeeded.
                if (mShareLink == null || mTitle == null)
                {
                    break;
                }
				AnalyticsHelper.getInstance().sendEvent("video_detail", "share", "onclick_share_button_" + mShareLink);
                // For example, title T, link L and id 7 give the text T, then a newline, then
                // L?id=7.
                Utils.shareText(getContext(), mTitle, mTitle + "\n" + mShareLink + "?id=" + mSelectedVideoId);
                break;
        }

        // Every item falls through to the base handler, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		}
		else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so callbacks arriving after detach do not reach the old activity; the callers
		// check for null.
		mListener = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// 258 dp converted to pixels for the current density, for example 516 px at density 2.0.
		int changeSizeTo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258, getResources().getDisplayMetrics());
		ViewGroup.LayoutParams layoutParams = mVideoViewHolderFrameLyt.getLayoutParams();

		// Landscape hides the details, toolbar and ad and lets the player fill the screen;
		// portrait restores them with the player at the fixed height. Any other orientation value
		// changes nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			getView().findViewById(R.id.lyt_video_detail_content).setVisibility(View.GONE);
			((AppCompatActivity)getActivity()).getSupportActionBar().hide();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoViewHolderFrameLyt.requestLayout();
			((VideoDetailsActivity)getActivity()).hideAdView();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			getView().findViewById(R.id.lyt_video_detail_content).setVisibility(View.VISIBLE);
			((AppCompatActivity)getActivity()).getSupportActionBar().show();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = changeSizeTo;
			mVideoViewHolderFrameLyt.requestLayout();
			((VideoDetailsActivity)getActivity()).showAdView();
		}
	}

	/**
	 * Switches the requested orientation on each call. ORIENTATION_PORTRAIT starts true, so the
	 * first call requests landscape and the second requests portrait.
	 */
	void LandscapeView()
	{


		((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		if (ORIENTATION_PORTRAIT)
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ORIENTATION_PORTRAIT = false;
		}
		else
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ORIENTATION_PORTRAIT = true;
		}

	}

	/**
	 * Applies the same portrait layout as onConfigurationChanged directly, without waiting for a
	 * configuration change.
	 */
	void  PORTRAITView(){

			int changeSizeTo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258, getResources().getDisplayMetrics());
			ViewGroup.LayoutParams layoutParams = mVideoViewHolderFrameLyt.getLayoutParams();

			getView().findViewById(R.id.lyt_video_detail_content).setVisibility(View.VISIBLE);
			((AppCompatActivity)getActivity()).getSupportActionBar().show();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = changeSizeTo;
			mVideoViewHolderFrameLyt.requestLayout();
			((VideoDetailsActivity)getActivity()).showAdView();

	}

    public interface OnFragmentInteractionListener
    {
        /**
         * Called after each successful fetch with the reply's related videos list.
         */
        void loadRelatedVideosFragmentDrawer(List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> relatedVideosItemList);
        void toggleDrawer();
    }
}

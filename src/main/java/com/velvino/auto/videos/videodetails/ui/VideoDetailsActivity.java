/*
 * Hosts one video's details screen: a banner ad, a toolbar with a back button and a title taken
 * from the intent, a content container for VideoDetailsFragment and an end drawer for
 * RelatedVideosFragmentDrawer. The content fragment calls back to build the drawer once its data
 * arrives and to toggle it from the menu. The drawer calls back to show another video, which loads
 * a new content fragment. Back pops the fragment back stack before finishing, and voice
 * recognition results go to whichever listener was registered.
 */
package com.velvino.auto.videos.videodetails.ui;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.ui.BaseActivity;
import com.velvino.auto.common.utils.AdUtility;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.videos.videodetails.dto.GetVideoResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends BaseActivity implements VideoDetailsFragment.OnFragmentInteractionListener,
		RelatedVideosFragmentDrawer.OnFragmentInteractionListener
{
	String TAG= VideoDetailsActivity.class.getSimpleName();
	/**
	 * Null until loadRelatedVideosFragmentDrawer runs, which happens after a details download
	 * succeeds.
	 */
	private RelatedVideosFragmentDrawer mRelatedVideosFragmentDrawer = null;
	String title ="";
	private VoiceSearchListener mVoiceSearchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_details_activity_video_details);

		AdUtility.initializeBannerAdView(this, ((RelativeLayout) findViewById(R.id.adMobView)));

		// May be null when the intent has no title extra; the toolbar text view then shows
		// nothing.
		title = getIntent().getStringExtra("title");
		Utility.debug(TAG, " title " + title);

        initializeToolbar();

        loadVideoDetailsFragment(getIntent().getStringExtra("selected_item_id"));
    }

    private void initializeToolbar()
    {
		Toolbar toolbarVideoDetail = (Toolbar) findViewById(R.id.toolbar_video_details);
		setSupportActionBar(toolbarVideoDetail);

		// The action bar title is blanked because the title is shown in the layout's own text
		// view.
		getSupportActionBar().setTitle("");

		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoDetailsActivity.this.onBackPressed();
			}
		});
		((TextView)findViewById(R.id.textViewvideo_details)).setText(title);
	}

    private void loadVideoDetailsFragment(String videoId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_id", videoId);

        VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
        videoDetailsFragment.setArguments(bundle);
        FragmentHelper.popBackStackAndReplace(getSupportFragmentManager(), R.id.framelayout_video_details_content, videoDetailsFragment);
    }

	@Override
	public void loadRelatedVideosFragmentDrawer(List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> relatedVideosItemList)
	{
		// A new drawer fragment is created for each loaded video, so setUp attaches another toggle
		// to the same DrawerLayout on every successful fetch.
		mRelatedVideosFragmentDrawer = new RelatedVideosFragmentDrawer(relatedVideosItemList);

		FragmentHelper.popBackStackAndReplace(getSupportFragmentManager(), R.id.framelayout_video_details_drawer, mRelatedVideosFragmentDrawer);

		mRelatedVideosFragmentDrawer.setUp(this, (DrawerLayout) findViewById(R.id.drawer_layout_video_details));
	}

	@Override
	public void toggleDrawer()
	{
		mRelatedVideosFragmentDrawer.toggleDrawer();
	}

	@Override
	public void displayVideoDetails(String videoId)
	{
		loadVideoDetailsFragment(videoId);
	}

	@Override
	public void onBackPressed()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Pops one fragment entry when there is one, and finishes the activity only when the stack
		// is empty.
		if (fragmentManager.getBackStackEntryCount() > 0)
		{
			fragmentManager.popBackStack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.debug(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.debug(TAG, "onResume");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar home button behaves like Back.
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener)
	{
		mVoiceSearchListener = voiceSearchListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 9999 is the voice search request code
		if (requestCode == 9999 && resultCode == RESULT_OK)
		{
			// Only the first recognition result is used; the recognizer orders results by
			// confidence.
			ArrayList<String> userSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (userSaid != null && userSaid.size() > 0)
			{
				String actualQuerySaidByUser = userSaid.get(0);
				// Results are dropped when no fragment has registered a listener.
				if (mVoiceSearchListener != null)
				{
					mVoiceSearchListener.onVoiceSearchSuccess(actualQuerySaidByUser);
				}
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Called by VideoDetailsFragment on switching to landscape so the player can fill the screen;
	 * showAdView reverses it in portrait.
	 */
	public void hideAdView()
	{
		findViewById(R.id.adMobView).setVisibility(View.GONE);
	}

	public void showAdView()
	{
		findViewById(R.id.adMobView).setVisibility(View.VISIBLE);
	}
}

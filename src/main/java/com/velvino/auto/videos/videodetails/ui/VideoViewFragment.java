package com.velvino.auto.videos.videodetails.ui;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;

/**
 * Plays one video in a VideoView with the standard media controls, showing the thumbnail until
 * the video is ready. The full-screen button asks the parent VideoDetailsFragment to turn the
 * screen; on each rotation the player fills the screen in landscape and goes back to 258 dp in
 * portrait, while the parent hides or restores its own views.
 */
public class VideoViewFragment extends Fragment
{
    private Fragment mParentFragment;
    private VideoView mVideoView;
    private ImageView mThumbnailImageView;

    /**
     * The urls travel in the arguments. The parent is kept as given; after a re-creation the
     * fragment hosting this one is used instead.
     */
    public static VideoViewFragment getInstance(Fragment parentFragment, String videoUrl, String thumbUrl)
    {
        VideoViewFragment videoViewFragment = new VideoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_url", videoUrl);
        bundle.putString("thumb_url", thumbUrl);
        videoViewFragment.setArguments(bundle);
        videoViewFragment.mParentFragment = parentFragment;
        return videoViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.video_details_fragment_video_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mVideoView = (VideoView) view.findViewById(R.id.videoView_video_detail);
        mThumbnailImageView = (ImageView) view.findViewById(R.id.img_video_detail_thumbnail);

        Glide.with(getContext())
                .load(getArguments().getString("thumb_url"))
                .placeholder(R.drawable.placeholder_25)
                .into(mThumbnailImageView);

        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        // The thumbnail stays on top until the video can start.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                mThumbnailImageView.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        mVideoView.setVideoURI(Uri.parse(getArguments().getString("video_url")));

        view.findViewById(R.id.img_video_detail_full_screen).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fragment parentFragment = (mParentFragment != null) ? mParentFragment : getParentFragment();
                if (parentFragment instanceof VideoDetailsFragment)
                {
                    ((VideoDetailsFragment) parentFragment).LandscapeView();
                }
            }
        });
        setPlayerSize(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setPlayerSize(newConfig.orientation);
    }

    /**
     * Full screen in landscape, 258 dp high otherwise, the same height the parent gives the
     * holder in portrait.
     */
    private void setPlayerSize(int orientation)
    {
        if (getView() == null)
        {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        if (layoutParams == null)
        {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        else
        {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258, getResources().getDisplayMetrics());
        }
        getView().requestLayout();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mVideoView != null)
        {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
        }
    }
}

/*
 * Shows the related videos of the current video in a drawer on the end edge of the screen. The
 * host activity builds it with the list, puts it into the drawer container and then calls setUp
 * with its DrawerLayout; onActivityCreated later binds the list to a vertical RecyclerView.
 * Tapping an item closes the drawer, logs an analytics event and asks the host, which must
 * implement OnFragmentInteractionListener, to show that video. setUp must run before toggleDrawer
 * or any item click, since both use mDrawerLayout.
 */
package com.velvino.auto.videos.videodetails.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.BaseFragment;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.videos.videodetails.dto.GetVideoResponse;
import com.velvino.auto.videos.videodetails.ui.adapter.RelatedVideosCustomAdapter;

import java.util.List;

public class RelatedVideosFragmentDrawer extends BaseFragment implements OnRecyclerViewItemClickListener
{
    private RecyclerView mRecyclerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set only by the list constructor; a fragment built through the empty constructor hands the
     * adapter a null list.
     */
    private List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> mRelatedVideosList;
    private OnFragmentInteractionListener mListener;

    public RelatedVideosFragmentDrawer()
    {
    }

    /**
     * Stores the list by reference; nothing is placed in the fragment arguments.
     */
    public RelatedVideosFragmentDrawer(List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> relatedVideosItems)
    {
        mRelatedVideosList = relatedVideosItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.video_details_fragment_related_videos, container, false);

        initializeViews(view);

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Fails at attach time when the host cannot receive item clicks, rather than on the first
        // tap.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Cleared so a click arriving after detach does not call into the old activity;
        // onRecyclerViewItemClick checks for null.
        mListener = null;
    }

    private void initializeViews(View view)
    {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_related_videos);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // mRecyclerView is set by initializeViews during onCreateView, which runs before
        // onActivityCreated, so the adapter has a view to bind to.
        setAdapter();

        Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.abc_ic_ab_back_material);
        // mDrawerToggle is null if setUp has not been called yet, in which case the back arrow is
        // not applied.
        if (mDrawerToggle != null)
        {
            mDrawerToggle.setHomeAsUpIndicator(drawable);
        }
    }

    private void setAdapter()
    {
        RelatedVideosCustomAdapter relatedVideosCustomAdapter = new RelatedVideosCustomAdapter(this, mRecyclerView, mRelatedVideosList);
        mRecyclerView.setAdapter(relatedVideosCustomAdapter);
    }

    public void setUp(final Activity activity, DrawerLayout drawerLayout)
    {
        mDrawerLayout = drawerLayout;

        // Invalidating the options menu on open and close makes the activity rebuild its menu to
        // match the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // The drawer icon is turned off, so the toggle shows the home-as-up indicator instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // syncState is posted so it runs after the DrawerLayout has been laid out and has restored
        // its open or closed state.
        mDrawerLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mDrawerToggle.syncState();
            }
        });

    }

    public void toggleDrawer()
    {
        // Gravity.END places the drawer on the trailing edge, which is the right side in
        // left-to-right layouts.
        if (mDrawerLayout.isDrawerOpen(Gravity.END))
        {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        else
        {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String itemId)
    {
        // The drawer closes even when no listener is attached; the analytics event and the
        // navigation only happen while attached.
        mDrawerLayout.closeDrawer(Gravity.END);

        if (mListener != null)
        {
            // For example, itemId "123" gives the label onclick_related_123.
            AnalyticsHelper.getInstance().sendEvent("video_detail", "related_video_click", "onclick_related_" + itemId);
            mListener.displayVideoDetails(itemId);
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String itemId, String extraData)
    {
        // Do nothing.
    }

    public interface OnFragmentInteractionListener
    {
        void displayVideoDetails(String videoId);
    }
}

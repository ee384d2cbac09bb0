/*
 * Lists NewsData search results vertically and opens the detail screen for a tapped item. onCreate
 * reads the parcelable list under "search_detail" and a screen type string from the arguments.
 * onViewCreated finds the RecyclerView, and onActivityCreated, which Android calls after it,
 * builds the list with a SearchDetailAdapter that reports taps back to OnItemClick. The screen
 * type is passed on unchanged as the detail screen's fragment type and as the analytics action.
 */
package com.velvino.auto.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.search.adapter.SearchDetailAdapter;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

/**
 * Fragment to show Details of search result
 *
 */

public class SearchDetailFragment extends BaseFragment implements ItemClickListener<NewsData> ,IToolbar{
    private static final String TAG = SearchDetailFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Null when the fragment has no arguments; it is handed to the adapter as is.
     */
    private ArrayList<NewsData> mSearchDetailDatas;
    private String mDetailScreenType;

    /**
     * Reads the search results and detail screen type from the arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // This works because NewsData is Parcelable; the key must match the one the caller
            // used when building the arguments.
            mSearchDetailDatas= getArguments().getParcelableArrayList("search_detail");
            mDetailScreenType = getArguments().getString("detail_screen_type");
        }
        Utility.debug(TAG, " mDetailScreenType " + mDetailScreenType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_detail, container, false);
    }

    /**
     * This function will initialize the views.
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null if the layout lacks this id, in which case initRecyclerViews sets nothing up.
        mRecyclerView=(RecyclerView)view.findViewById(R.id.serach_detail);

    }

    /**
     * Performs initializing SearchDetail operations
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here so that mRecyclerView, found in onViewCreated, already exists.
        initRecyclerViews();

    }

    /**
     * Performs initializing recyclerview operations
     */
    private void initRecyclerViews() {
        if (mRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Tells RecyclerView that changes to the adapter's content will not alter the view's
            // own size, so it can skip relayouts.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);


            SearchDetailAdapter searchDetailAdapter=new SearchDetailAdapter(mSearchDetailDatas);
            // Taps on rows come back to OnItemClick on this fragment.
            searchDetailAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(searchDetailAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        }
    }

    /**
     * Implementing  setOnClickListener actions
     *
     * @param newsData
     */
    @Override
    public void OnItemClick(NewsData newsData) {
        Utility.debug(TAG, "VIDEO ID:"+newsData.getVideoId());
        Utility.debug(TAG, "STORY ID:"+newsData.getStoryId());

        // An item with both ids opens its story. An item with neither id does nothing.
        if(newsData.getStoryId()!=null) {
            // Story path: the story id becomes selected_item_id. For example, story "812" gives
            // the analytics action "onclick_812".
            Intent intent=new Intent(getContext(), DetailScreenActivity.class);
            intent.putExtra("fragment_type", mDetailScreenType);
            intent.putExtra("selected_item_id", newsData.getStoryId());
            startActivity(intent);
            // Logged after startActivity; the category is fixed to the search screen and the
            // action is the screen type.
            AnalyticsHelper.getInstance().sendEvent("search_screen", mDetailScreenType, "onclick_"+newsData.getStoryId());

        } else if(newsData.getVideoId()!=null) {

            Intent intent=new Intent(getContext(), DetailScreenActivity.class);
            intent.putExtra("fragment_type", mDetailScreenType);
            intent.putExtra("selected_item_id", newsData.getVideoId());
            // Only the video path sends a title, so the detail screen gets "Videos" here and gets
            // no title for stories.
            intent.putExtra("title", "Videos");
            startActivity(intent);
            AnalyticsHelper.getInstance().sendEvent("search_screen", mDetailScreenType, "onclick_"+newsData.getVideoId());


        }
    }

    @Override
    public String getToolbarTitleId() {
        // No title, icons or click listener are supplied; how null and 0 are treated is up to the
        // IToolbar consumer.
        return null;
    }

    @Override
    public int getHeaderLeftIconId() {
        return 0;
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return null;
    }

    @Override
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }
}

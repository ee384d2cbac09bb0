/*
 * Shows a vertical list of news items passed in through its arguments and opens the detail screen
 * for a tapped item. onCreate reads the list and a detail screen type from the Bundle,
 * onViewCreated finds the RecyclerView, and onActivityCreated attaches the adapter with this
 * fragment as its click listener. The screen type read at creation is forwarded with every item
 * opened.
 */
package com.velvino.auto.home.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.velvino.auto.home.ui.adapter.HomeNewsReviewVideoDetailFragmentAdapter;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

public class HomeNewsReviewVideoDetailFragment extends BaseFragment implements ItemClickListener<NewsData>, IToolbar {
    private static final String TAG = HomeNewsReviewVideoDetailFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Items from the argument "search_detail". The field stays null when no arguments were set,
     * and it is handed to the adapter as it is.
     */
    private ArrayList<NewsData> mSearchDetailDatas;
    /**
     * Value of "detail_screen_type"; it is passed to DetailScreenActivity as "fragment_type" and
     * used as the analytics action.
     */
    private String mDetailScreenType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchDetailDatas = getArguments().getParcelableArrayList("search_detail");
            mDetailScreenType = getArguments().getString("detail_screen_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_screen_news_reviews_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.serach_detail);
        // Turned off so this list does not take part in nested scrolling with an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mRecyclerView is already found when the adapter is
        // attached.
        initRecyclerViews();

    }

    private void initRecyclerViews() {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            HomeNewsReviewVideoDetailFragmentAdapter adapter = new HomeNewsReviewVideoDetailFragmentAdapter(mSearchDetailDatas);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void OnItemClick(NewsData newsData) {
        Utility.debug(TAG,"VIDEO ID:"+newsData.getVideoId());
        Utility.debug(TAG,"STORY ID:"+newsData.getStoryId());
        if(newsData.getStoryId()!=null){
            Intent i = new Intent(getContext(), DetailScreenActivity.class);
            i.putExtra("fragment_type", mDetailScreenType);
            i.putExtra("selected_item_id", newsData.getStoryId());
            startActivity(i);
            // The event label is "onclick_" plus the id; for example, story id 42 gives
            // "onclick_42".
            AnalyticsHelper.getInstance().sendEvent("search_screen", mDetailScreenType, "onclick_" + newsData.getStoryId());

        }
        if(newsData.getVideoId()!=null){
            Intent i = new Intent(getContext(), DetailScreenActivity.class);
            i.putExtra("fragment_type", mDetailScreenType);
            i.putExtra("selected_item_id", newsData.getVideoId());
            i.putExtra("title","Videos");
            startActivity(i);
            AnalyticsHelper.getInstance().sendEvent("search_screen", mDetailScreenType, "onclick_" + newsData.getVideoId());

        }
    }


    @Override
    public int getHeaderLeftIconId() {
        return 0;
    }

    @Override
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return null;
    }

    @Override
    public String getToolbarTitleId() {
        return null;
    }
}

/*
 * Shows a horizontal list of featured car or bike items passed in through the fragment arguments.
 * onCreate reads the list, onViewCreated finds the RecyclerView, and onActivityCreated attaches
 * the layout manager, divider and adapter. Tapping an item opens its link in the web-view detail
 * screen, titled with the item's title.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.dto.FeaturedItem;
import com.velvino.auto.home.ui.adapter.HomeFeaturedDetailFragmentAdapter;

import java.util.ArrayList;

public class HomeFeaturedDetailFragment extends BaseFragment implements OnRecyclerViewItemClickListener, Constants.AnalyticsKeys
{

    private static final String TAG = HomeFeaturedDetailFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Item list from the "search_detail" argument; it stays null when the fragment has no
     * arguments.
     */
    private ArrayList<FeaturedItem.CarOrBikeItem> mSearchDetailDatas;
    private String mDetailScreenType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // Both values come from the argument bundle set by whoever creates this fragment.
            mSearchDetailDatas = getArguments().getParcelableArrayList("search_detail");
            mDetailScreenType = getArguments().getString("detail_screen_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_screen_featured_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.serach_detail);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until onActivityCreated, when onViewCreated has already looked up
        // mRecyclerView.
        initRecyclerViews();
    }

    private void initRecyclerViews() {

        // Skips all setup if the layout has no view with this id.
        if (mRecyclerView != null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // Horizontal orientation makes the items scroll sideways in a single row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            // The transparent divider drawable adds spacing between neighbouring items without
            // drawing a visible line.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    R.drawable.transparent_divider_horizontal_recycler_view));
            // This fragment is passed to the adapter and implements the click listener callbacks
            // below.
            HomeFeaturedDetailFragmentAdapter home = new HomeFeaturedDetailFragmentAdapter(this, 0, mSearchDetailDatas);

            mRecyclerView.setAdapter(home);
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String link) {
        // The title is taken from mSearchDetailDatas by position, so the position must index the
        // same list the adapter shows.
        getActivity().startActivity(HomeDetailActivity
                .getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, link,  mSearchDetailDatas.get(position).getTitle()));
    }

    /**
     * The four-argument click variant has no action on this screen.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String link, String title) {

    }
}

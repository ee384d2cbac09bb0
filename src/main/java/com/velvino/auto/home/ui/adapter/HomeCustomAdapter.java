/*
 * Builds the home screen as a list in which every row hosts a fragment. The header row holds a
 * featured news fragment, and each section row holds a fragment chosen by that section's key. Each
 * bind empties the row's LinearLayout, creates a new FrameLayout whose id is derived from the
 * position, asks the shared FragmentManager through FragmentHelper to place a new fragment into
 * that id, then adds the frame to the row. The section list is given at construction and is read
 * by position, both to count rows and to pick each fragment. Footers are off and every section row
 * has view type 0.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvino.auto.R;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.home.dto.HomeResponse;
import com.velvino.auto.home.ui.ComparisonFragment;
import com.velvino.auto.home.ui.ExclusiveShopFragment;
import com.velvino.auto.home.ui.FeaturedNewsFragment;
import com.velvino.auto.home.ui.ToolsServicesFragment;
import com.velvino.auto.home.ui.TrendingFragment;
import com.velvino.auto.home.ui.UsedCarsFragment;

import java.util.ArrayList;

/**
 * The Class HomeCustomAdapter.
 */
public class HomeCustomAdapter extends HeaderRecyclerViewAdapter implements Constants.SectionType {


    /**
     * getBasicItemCount treats a null list as zero sections. Each section's sectionKey chooses the
     * fragment for its row.
     */
    private final ArrayList<HomeResponse.Response.Sections> mSectionItems;
    /**
     * Shared by every row: all fragments are placed through this one manager, each into the frame
     * id built in the bind methods.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Instantiates a new home custom adapter.
     *
     * @param fragmentManager the fragment manager
     * @param sectionItems    the section items
     */
    public HomeCustomAdapter(FragmentManager fragmentManager, ArrayList<HomeResponse.Response.Sections> sectionItems) {
        this.mFragmentManager = fragmentManager;
        this.mSectionItems = sectionItems;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onCreateHeaderViewHolder
     * (android.view.ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Header and section rows inflate the same layout, so both give a HomeCustomViewHolder
        // with the LinearLayout that hosts the fragment frame.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item, parent,
                false);
        return new HomeCustomViewHolder(v);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onBindHeaderView(android
     * .support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeCustomViewHolder) {
            HomeCustomViewHolder viewHolder = (HomeCustomViewHolder) holder;
            // Clearing first drops any frame left from the holder's earlier row, so a recycled
            // holder shows one fragment, not two.
            viewHolder.linearLayout.removeAllViews();
            FrameLayout fragmentFrameLayout = new FrameLayout(viewHolder.linearLayout.getContext());
            // The frame id is the position plus 100; for example, position 3 gets id 103. The
            // fragment transaction finds its container by this id, which ties the fragment to this
            // frame.
            fragmentFrameLayout.setId(position + 100);

            // A new fragment instance is made on every bind, so a header scrolled back into view
            // builds its content again.
            Fragment fragment = new FeaturedNewsFragment();

            // The replace is requested before the frame is attached to the row. Frames from an
            // earlier bind are removed first, so the row holds only this frame.
            FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(), fragment);
            viewHolder.linearLayout.addView(fragmentFrameLayout);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onCreateFooterViewHolder
     * (android.view.ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // No footer holder is made, matching useFooter returning false.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onBindFooterView(android
     * .support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onCreateBasicItemViewHolder
     * (android.view.ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item, parent,
                false);
        return new HomeCustomViewHolder(v);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#onBindBasicItemView(android
     * .support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The section at this position picks the fragment. For example, a section keyed
        // "used_cars" at position 2 gets a UsedCarsFragment in a frame with id 102.
        String sectionType = mSectionItems.get(position).sectionKey;

        if (holder instanceof HomeCustomViewHolder) {
            HomeCustomViewHolder viewHolder = (HomeCustomViewHolder) holder;
            // The row is emptied whatever the key, so a section whose key matches none of the
            // branches below is left as an empty row.
            viewHolder.linearLayout.removeAllViews();
            FrameLayout fragmentFrameLayout = new FrameLayout(viewHolder.linearLayout.getContext());
            fragmentFrameLayout.setId(position + 100);

            // Keys are compared ignoring case, so "Trending" or "TRENDING" selects the same branch
            // as "trending". Every branch does the same three steps with a different fragment
            // class.
            if (sectionType.equalsIgnoreCase("tools_services")){
                Fragment fragment = new ToolsServicesFragment();
                FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(),
                        fragment);
                viewHolder.linearLayout.addView(fragmentFrameLayout);
            }else if (sectionType.equalsIgnoreCase("exclusive_shop")){
                Fragment fragment = new ExclusiveShopFragment();
                FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(),
                        fragment);
                viewHolder.linearLayout.addView(fragmentFrameLayout);
            }else if (sectionType.equalsIgnoreCase("used_cars")){
                Fragment fragment = new UsedCarsFragment();
                FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(),
                        fragment);
                viewHolder.linearLayout.addView(fragmentFrameLayout);
            }else if (sectionType.equalsIgnoreCase("trending")){
                Fragment fragment = new TrendingFragment();
                FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(),
                        fragment);
                viewHolder.linearLayout.addView(fragmentFrameLayout);
            }else if (sectionType.equalsIgnoreCase("comparisons")){
                Fragment fragment = new ComparisonFragment();
                FragmentHelper.popBackStackAndReplace(mFragmentManager, fragmentFrameLayout.getId(),
                        fragment);
                viewHolder.linearLayout.addView(fragmentFrameLayout);
            }


        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#getBasicItemCount()
     */
    @Override
    protected int getBasicItemCount() {
        // A null list yields zero section rows instead of a NullPointerException.
        if (mSectionItems != null)
            return mSectionItems.size();
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#getBasicItemType(int)
     */
    @Override
    protected int getBasicItemType(int position) {
        // All rows share one type, so any holder can be recycled for any section; this is why each
        // bind rebuilds the row's contents.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#useFooter()
     */
    @Override
    protected boolean useFooter() {
        // Goes with the null footer holder returned by onCreateFooterViewHolder.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter#useHeader()
     */
    @Override
    protected boolean useHeader() {
        // Enables the header row that onBindHeaderView fills with the featured news fragment.
        return true;
    }

    /**
     * The Class HomeCustomViewHolder.
     */
    public static class HomeCustomViewHolder extends RecyclerView.ViewHolder {

        /**
         * The container that each bind empties and then refills with one FrameLayout.
         */
        LinearLayout linearLayout;

        public HomeCustomViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.fragment_frameLayout_home_item);
        }

    }

}

/*
 * Supplies the pages of a ViewPager over lists of news data. Each page is a new
 * HomeNewsReviewVideoDetailFragment built from arguments. Its screen type comes from the caller's
 * type list rather than a fixed label. The three lists given at construction are read at the same
 * index: page 0 takes entry 0 of the data, type and header lists.
 */
package com.velvino.auto.home.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvino.auto.home.ui.HomeNewsReviewVideoDetailFragment;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

/**
 * Pager whose pages are HomeNewsReviewVideoDetailFragment instances. Positions 0, 1 and 2 carry
 * the lists under the key "search_detail", each with its type from sectionTypes.
 */
public class HomeNewsReviewVideoAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ArrayList<NewsData>> mDetailData;
    private ArrayList<String> mSectionHeaders;
    private ArrayList<String> mSectionTypes;

    public HomeNewsReviewVideoAdapter(FragmentManager fm, ArrayList<ArrayList<NewsData>> mDetailData, ArrayList<String> sectionHeaders, ArrayList<String> sectionTypes) {
        super(fm);
        this.mDetailData = mDetailData;
        this.mSectionHeaders = sectionHeaders;
        this.mSectionTypes = sectionTypes;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // A position beyond 2 matches no case, so its fragment gets an empty bundle with neither a
        // list nor a type.
        switch (position) {
            case 0:
                bundle.putParcelableArrayList("search_detail", mDetailData.get(0));
                bundle.putString("detail_screen_type", mSectionTypes.get(0));
                break;
            case 1:
                bundle.putParcelableArrayList("search_detail", mDetailData.get(1));
                bundle.putString("detail_screen_type", mSectionTypes.get(1));
                break;
            case 2:
                bundle.putParcelableArrayList("search_detail", mDetailData.get(2));
                bundle.putString("detail_screen_type", mSectionTypes.get(2));
                break;
        }
        // A new fragment is built on each call; FragmentStatePagerAdapter keeps its arguments with
        // its saved state.
        fragment = new HomeNewsReviewVideoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getCount() {
        // The count comes from the data list alone. For pages 0 to 2, the type and header lists
        // need an entry at the same index, or get throws IndexOutOfBoundsException.
        return mDetailData.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mSectionHeaders.get(0);
            case 1:
                return mSectionHeaders.get(1);
            case 2:
                return mSectionHeaders.get(2);
        }
        // Positions past 2 get an empty title.
        return "";
    }
}

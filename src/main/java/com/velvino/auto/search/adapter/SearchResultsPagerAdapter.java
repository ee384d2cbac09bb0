/*
 * Supplies the search results pager with one SearchDetailFragment per section, handing each
 * fragment its section's items and a screen type through its arguments. The two constructor lists
 * are read by the same index, so they must have the same length and order: getCount uses the data
 * list, while page titles come from the header list.
 */
package com.velvino.auto.search.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.velvino.auto.search.dto.NewsData;
import com.velvino.auto.search.ui.SearchDetailFragment;

import java.util.ArrayList;

/**
 * search result pager adapter
 */
public class SearchResultsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ArrayList<NewsData>> mDetailData;
    private ArrayList<String> mSectionHeaders;
    /**
     * @param mDetailData    data to be displayed
     * @param mSectionHeader header for pager
     */


    public SearchResultsPagerAdapter(FragmentManager fm, ArrayList<ArrayList<NewsData>> mDetailData
            , ArrayList<String> mSectionHeader) {
        super(fm);
        this.mDetailData = mDetailData;
        this.mSectionHeaders = mSectionHeader;
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        SearchDetailFragment fragment;

        // The header is matched ignoring case, so News, NEWS and news all give screen type news.
        String screenType = mSectionHeaders.get(position);

        if (!TextUtils.isEmpty(screenType) && screenType.equalsIgnoreCase("news")) {
            bundle.putParcelableArrayList("search_detail", mDetailData.get(position));
            bundle.putString("detail_screen_type", "news");
        } else if (!TextUtils.isEmpty(screenType) && screenType.equalsIgnoreCase("reviews")) {
            bundle.putParcelableArrayList("search_detail", mDetailData.get(position));
            bundle.putString("detail_screen_type", "reviews");
        } else if (!TextUtils.isEmpty(screenType) && screenType.equalsIgnoreCase("videos")) {
            bundle.putParcelableArrayList("search_detail", mDetailData.get(position));
            bundle.putString("detail_screen_type", "videos");
        }
        fragment = new SearchDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mDetailData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSectionHeaders.get(position);
    }
}

/*
 * Pages through featured news items, building a FeaturedItemFragment from each Data entry when the
 * pager asks for that page. The page count is the size of the list given to the constructor, which
 * replaces the empty initial list and so must not be null.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvino.auto.home.dto.FeatureNewsItem;
import com.velvino.auto.home.ui.FeaturedItemFragment;

import java.util.ArrayList;

public class FeaturedNewsAdapter extends FragmentStatePagerAdapter {
    ArrayList<FeatureNewsItem.Data> mFeaturedNewsItemList=new ArrayList<>();
    public FeaturedNewsAdapter(FragmentManager fragmentManager,ArrayList<FeatureNewsItem.Data> featuredNewsItem) {
        super(fragmentManager);
        this.mFeaturedNewsItemList=featuredNewsItem;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment results = null;
        // Each call builds a new fragment for the item at this position.
        results = FeaturedItemFragment.getInstance(mFeaturedNewsItemList.get(position));
        return results;
    }

    @Override
    public int getCount() {
        return mFeaturedNewsItemList.size();
    }
}

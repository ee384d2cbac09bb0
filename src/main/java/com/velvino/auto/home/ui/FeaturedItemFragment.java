/*
 * Shows one featured item, an image with its title, as a single page, built from a
 * FeatureNewsItem.Data passed through the fragment arguments. The data is read in onCreate, the
 * title is set in onViewCreated, and the image is loaded in onActivityCreated. Tapping the image
 * sends native items of a known type to a native detail screen by type and id. Every other item
 * opens its link in the web-view screen.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.dto.FeatureNewsItem;

public class FeaturedItemFragment extends BaseFragment implements View.OnClickListener, Constants.DetailScreenType, Constants.AnalyticsKeys
{
    /**
     * Filled from the arguments in onCreate; onViewCreated, loadImage and onClick all dereference
     * it, so the fragment must be created through getInstance.
     */
    private FeatureNewsItem.Data mData;
    private ImageView mImageView;
    private TextView mTitle;

    public static FeaturedItemFragment getInstance(FeatureNewsItem.Data data) {
        FeaturedItemFragment fragment = new FeaturedItemFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putParcelable("featuredNesItem", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("featuredNesItem") != null) {
            mData = getArguments().getParcelable("featuredNesItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) view.findViewById(R.id.featured_image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitle.setText(mData.getTitle());
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until onActivityCreated, when mImageView has already been assigned in
        // onViewCreated.
        loadImage();
    }

    private void loadImage() {
        // Glide loads the image path into the image view with a cross-fade.
        Glide.with(getContext())
                .load(mData.getImagePath())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.featured_image == v.getId()){
            // Native items are routed by their type string; the four known types pass the same
            // string on with the item's id link.
            if (mData.isNative())
            {
                switch (mData.type)
                {
                    case "news":
                        ActivityHelper.navigateToDetailScreenActivity(getContext(), "news", mData.getIdLink());
                        break;
                    case "reviews":
                        ActivityHelper.navigateToDetailScreenActivity(getContext(), "reviews", mData.getIdLink());
                        break;
                    case "videos":
                        ActivityHelper.navigateToDetailScreenActivity(getContext(), "videos", mData.getIdLink());
                        break;
                    case "photos":
                        ActivityHelper.navigateToDetailScreenActivity(getContext(), "photos", mData.getIdLink());
                        break;
                    // A native item with any other type falls back to the web view with its link
                    // and an empty title, and sends no analytics event.
                    default:
                        getActivity()
                                .startActivity(HomeDetailActivity
                                        .getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, mData.getLink(), ""));
                        break;
                }
            } else {
                // Only non-native items log the "widget" event before opening the web view.
                AnalyticsHelper.getInstance().sendEvent("home_screen", "widget", mData.getLink());
                getActivity()
                        .startActivity(HomeDetailActivity
                                .getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, mData.getLink(), ""));
            }
        }
    }
}

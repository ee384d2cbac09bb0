/*
 * Fills three fixed video tiles on the home screen from the "videos" section and opens a tapped
 * tile in the detail screen. Views are bound in onViewCreated, and the download starts in
 * onActivityCreated. SetData fills a slot for each of the first three entries the response holds.
 * The context saved in onAttach lets the "more" link ask the host HomeActivity to switch to its
 * video section.
 */
package com.velvino.auto.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.HomeVideosItem;

import java.util.ArrayList;

public class TrendingVideoHomeFragment extends BaseFragment implements View.OnClickListener, Constants.BundleKeys, Constants.AnalyticsKeys {
    /**
     * Saved in onAttach and used only to check whether the host activity is a HomeActivity.
     */
    Context mContext;
    /**
     * Three fixed slots. Data entry i fills layout, image and text number i+1.
     */
    RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;
    ImageView imageView1, imageView2, imageView3;
    TextView textView1, textView2, textView3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_trending_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getVideoDataList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void initializeViews(View view) {
        relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        relativeLayout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        textView3 = (TextView) view.findViewById(R.id.textView3);
        // Does nothing when the host is not a HomeActivity.
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).loadVideoSection();
                }
            }
        });
    }

    /**
     * Left empty; tile taps get their own listeners in SetData.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Returns silently with no section URL, and makes no request when the connectivity check
     * fails.
     */
    private void getVideoDataList() {
        String url = HomeManager.getSectionUrl("videos");
        if (TextUtils.isEmpty(url))
            return;

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getVideosData(getActivity().getApplication(), getClass().getSimpleName()
                    , url, new BaseManager.UiCallbacks<HomeVideosItem>() {
                        @Override
                        public void onDownloadSuccess(HomeVideosItem data) {
                            // Hides the dialog and returns early if the fragment was detached or
                            // its view destroyed. SetData also needs a live activity for
                            // Glide.with(getActivity()).
                            if (getActivity() == null || getView() == null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                return;
                            }
                            if (data != null) {
                                SetData(data);
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                        }

                        @Override
                        public void onDownloadFail(String error) {
                            // Unlike the success path, a failure inside a live fragment also shows
                            // the error text through showErrorMessage.
                            if (getActivity() == null || getView() == null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                return;
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                            showErrorMessage(error);
                        }
                    }
            );
        }
    }

    /**
     * Fills only as many slots as there are entries. For example, with two entries slots 1 and 2
     * get a thumbnail, title and click listener, while slot 3 keeps its layout defaults and stays
     * untappable. Entries beyond the third are ignored.
     */
    void SetData(final HomeVideosItem data) {
        if (data == null || data.getResponse() == null || data.getResponse().getData() == null)
            return;
        // Final so the click listeners below can capture it; each listener reads its entry when
        // tapped.
        final ArrayList<HomeVideosItem.Data> mData = data.getResponse().getData();
        if (mData.size() >= 1) {
            // Loads the thumbnail with a cross-fade, shows a placeholder drawable while loading,
            // and scales it with fitCenter.
            Glide.with(getActivity()).load(mData.get(0).getThumbnail()).transition(new DrawableTransitionOptions().crossFade()).placeholder(R.drawable.placeholder_25).fitCenter().into(imageView1);
            textView1.setText(mData.get(0).getTitle());
            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tile opens the detail screen in "videos" mode with the entry's video
                    // id as the selected item. The analytics event is sent after the activity
                    // starts.
                    Intent intent = new Intent(getContext(), DetailScreenActivity.class);
                    intent.putExtra("fragment_type", "videos");
                    intent.putExtra("selected_item_id", mData.get(0).getVideo_id());
                    intent.putExtra("title", "Videos");
                    startActivity(intent);
                    AnalyticsHelper.getInstance().sendEvent("home_trending_video", "on_tap", "onclick_" + mData.get(0).getVideo_id());
                }
            });
        }
        // The second slot, filled only when there are at least two entries.
        if (mData.size() >= 2) {
            Glide.with(getActivity()).load(mData.get(1).getThumbnail()).transition(new DrawableTransitionOptions().crossFade()).placeholder(R.drawable.placeholder_25).fitCenter().into(imageView2);
            textView2.setText(mData.get(1).getTitle());
            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailScreenActivity.class);
                    intent.putExtra("fragment_type", "videos");
                    intent.putExtra("selected_item_id", mData.get(1).getVideo_id());
                    intent.putExtra("title", "Videos");
                    startActivity(intent);
                    AnalyticsHelper.getInstance().sendEvent("home_trending_video", "on_tap", "onclick_" + mData.get(1).getVideo_id());
                }
            });
        }
        // The third slot, filled only when there are at least three entries.
        if (mData.size() >= 3) {
            Glide.with(getActivity()).load(mData.get(2).getThumbnail()).transition(new DrawableTransitionOptions().crossFade()).placeholder(R.drawable.placeholder_25).fitCenter().into(imageView3);
            textView3.setText(mData.get(2).getTitle());
            relativeLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailScreenActivity.class);
                    intent.putExtra("fragment_type", "videos");
                    intent.putExtra("selected_item_id", mData.get(2).getVideo_id());
                    intent.putExtra("title", "Videos");
                    startActivity(intent);
                    AnalyticsHelper.getInstance().sendEvent("home_trending_video", "on_tap", "onclick_" + mData.get(2).getVideo_id());
                }
            });
        }
    }
}

/*
 * Shows one news story as a single page. onActivityCreated reads the ReviewsListItem from the
 * "selected_item" argument and loads the banner and author images through Volley's shared image
 * loader. It then fills the title, author, local publish date and description, and keeps the story
 * id. A tap on the parent layout opens the detail screen for that id under "news" and sends a
 * "news_detail" analytics event tagged with the "category" argument. NewsContentFragment creates
 * these pages and supplies both arguments.
 */
package com.velvino.auto.news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.reviews.dto.ReviewsListItem;

public class NewsContentDetailsFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Story id copied in onActivityCreated for onClick to use; it is null until then.
     */
    private String mNewsId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_content_details,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is usable from this point because onCreateView returned the inflated layout.
        ReviewsListItem newsContentItem = getArguments().getParcelable("selected_item");

        NetworkImageView newsContentBannerImageView = ((NetworkImageView)getView().findViewById(R.id.img_news_content_banner));
        newsContentBannerImageView.setImageUrl(newsContentItem.storyImageURL, VolleyHelper.getInstance(getContext()).getImageLoader());
        // The same placeholder is shown while the banner loads and when loading fails.
        newsContentBannerImageView.setDefaultImageResId(R.drawable.placeholder_25);
        newsContentBannerImageView.setErrorImageResId(R.drawable.placeholder_25);

        NetworkImageView newsContentAuthorImgView = ((NetworkImageView)getView().findViewById(R.id.img_news_content_author_image));
        newsContentAuthorImgView.setImageUrl(newsContentItem.authorImage, VolleyHelper.getInstance(getContext()).getImageLoader());
        // The author image likewise keeps its own placeholder for both loading and error.
        newsContentAuthorImgView.setDefaultImageResId(R.drawable.placeholder_cnb);
        newsContentAuthorImgView.setErrorImageResId(R.drawable.placeholder_cnb);


        ((TextView)getView().findViewById(R.id.txt_news_content_title)).setText(newsContentItem.reviewTitle);
        ((TextView)getView().findViewById(R.id.txt_news_content_author_name)).setText(newsContentItem.authorName);
        ((TextView)getView().findViewById(R.id.txt_news_content_publish_date)).setText(DateUtils.convertServerDateToLocal(newsContentItem.publishedDate,"MMM dd, yyyy"));
        ((TextView)getView().findViewById(R.id.txt_news_content_description)).setText(newsContentItem.description);

        // Kept so a later tap can identify the story without holding the whole item.
        mNewsId = newsContentItem.storyID;

        // The listener sits on the whole parent layout, so a tap anywhere on the page that no
        // child consumes opens the detail screen.
        getView().findViewById(R.id.lyt_parent_news_content).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Interface for communication with activity or fragment
     */
    public interface OnFragmentInteractionListener {
        void navigateToWebViewActivity(String url);
    }

    @Override
    public void onClick(View v) {
        // Navigation happens first, and the event follows; a missing "category" argument yields
        // null from Bundle.getString.
        ActivityHelper.navigateToDetailScreenActivity(getContext(), "news",mNewsId);
        String category= getArguments().getString("category");
        AnalyticsHelper.getInstance().sendEvent("news_detail", category,mNewsId);
    }
}

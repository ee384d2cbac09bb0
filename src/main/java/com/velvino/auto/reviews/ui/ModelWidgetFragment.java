/*
 * Shows a car model card for a review: image, rating, name, price, key specifications and a
 * booking button. It reads a widget item from its arguments under "selected_item" and takes every
 * field from the first entry of that item's data list. The booking button logs an analytics event
 * built from the "screen_type" and "story_id" arguments, then opens that entry's URL in the app's
 * web view screen.
 */
package com.velvino.auto.reviews.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.ui.views.RatingProgressBar;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.reviews.intf.IFragmentListeners;

public class ModelWidgetFragment extends BaseFragment
{
    private ImageView mModelImage;
    private Button mBookBtn;
    private RatingProgressBar mRatingProgressBar;
    private IFragmentListeners mFragmentListeners;

    public void setFragmentListeners(IFragmentListeners listeners)
    {
        this.mFragmentListeners = listeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.review_fragment_model_widget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is bound and the views keep their layout defaults. With
        // arguments, initUI must run first because it assigns the view fields that setImage and
        // the click listener use.
        if (getArguments() != null)
        {
            // Precondition: the item's data list needs at least one entry, since every field below
            // reads index 0.
            WidgetsItem widgetsItem = getArguments().getParcelable("selected_item");
            initUI(view, widgetsItem);
            setImage(widgetsItem);
            setBookButtonClickListener(widgetsItem);
        }
    }

    private void setBookButtonClickListener(final WidgetsItem widgetsItem)
    {
        mBookBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The category is the screen type plus "_detail", and the label ends with the
                // story id. For screen type "reviews" and story "42" these are "reviews_detail"
                // and "onclick_book_test_drive_42". Both arguments are read at click time, not
                // when the listener is set.
                AnalyticsHelper.getInstance().sendEvent(getArguments().getString("screen_type") + "_detail",
                        "book_test_drive",
                        "onclick_book_test_drive_" + getArguments().getString("story_id"));
                ActivityHelper.navigateToWebViewActivity(getContext(),0, widgetsItem.data.get(0).url);
            }
        });
    }

    private void setImage(WidgetsItem widgetsItem)
    {
        // Glide ties the load to the activity's lifecycle, cross-fades the image in and scales it
        // to fit inside the view.
        Glide.with(getActivity())
                .load(widgetsItem.data.get(0).fullImage)
                .transition(new DrawableTransitionOptions().crossFade())
                .fitCenter()
                .into(mModelImage);
    }

    private void initUI(View view, WidgetsItem widgetsItem)
    {
        mModelImage = view.findViewById(R.id.model_image);
        mBookBtn = view.findViewById(R.id.book_btn);
        mRatingProgressBar = view.findViewById(R.id.progress_bar_reviews_list_row_rating);

        // A non-empty rating string is parsed as a float for the bar; otherwise both the bar and
        // its rating badge image are hidden. Float.parseFloat throws NumberFormatException on a
        // non-numeric string.
        if (widgetsItem.data.get(0).rating != null && !TextUtils.isEmpty(widgetsItem.data.get(0).rating))
        {
            mRatingProgressBar.setProgressPoint(Float.parseFloat(widgetsItem.data.get(0).rating));
        }
        else
        {
            mRatingProgressBar.setVisibility(View.GONE);
            view.findViewById(R.id.img_ndtv_rating).setVisibility(View.GONE);
        }

        String modelName = widgetsItem.data.get(0).manufacturerName + " " + widgetsItem.data.get(0).modelName;
        ((TextView) view.findViewById(R.id.model_name)).setText(modelName);

        // Joins the currency string resource, the price and the price text with single spaces; for
        // price "5.2" and text "Lakh" the line reads as the resource followed by " 5.2 Lakh".
        String priceText = getResources().getString(R.string.rs) + " " + widgetsItem.data.get(0).price + " " + widgetsItem.data.get(0).priceText;
        ((TextView) view.findViewById(R.id.price_text)).setText(priceText);
        ((TextView) view.findViewById(R.id.engine_cc)).setText(widgetsItem.data.get(0).specification.engineCc);
        ((TextView) view.findViewById(R.id.fuel_name)).setText(widgetsItem.data.get(0).specification.fuelName);
        ((TextView) view.findViewById(R.id.mileage)).setText(widgetsItem.data.get(0).specification.mileage);
        ((TextView) view.findViewById(R.id.engine_power)).setText(widgetsItem.data.get(0).specification.enginePower);
        mBookBtn.setText(widgetsItem.data.get(0).buyNow);
    }
}

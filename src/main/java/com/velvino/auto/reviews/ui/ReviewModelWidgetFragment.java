/*
 * Fills a car model card from the parcelable WidgetsItem stored under "selected_item" in the
 * arguments, reading only the first entry of its data list. That entry supplies the title from
 * manufacturer and model, a price line, four specification fields, the buy button's label and a
 * cross-faded full image.
 */
package com.velvino.auto.reviews.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.BaseFragment;
import com.velvino.auto.news.dto.WidgetsItem;

public class ReviewModelWidgetFragment extends BaseFragment {

    ImageView mModelImage;
    Button mBookBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_fragment_model_widget, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The creator must set "selected_item" with a non-empty data list, since every read below
        // takes element 0.
        WidgetsItem item = getArguments().getParcelable("selected_item");
        mModelImage = (ImageView)view.findViewById(R.id.model_image);
        mBookBtn = (Button) view.findViewById(R.id.book_btn);

        // The manufacturer and model names are joined with one space.
        String title = item.data.get(0).manufacturerName + " " + item.data.get(0).modelName;
        ((TextView) view.findViewById(R.id.model_name)).setText(title);

        // The price line is the rs string resource, the price and the price text, each separated
        // by one space, e.g. price "5.5" and price text "onwards" give the rs string, then "5.5
        // onwards".
        String price = getResources().getString(R.string.rs) + " " + item.data.get(0).price
                + " " + item.data.get(0).priceText;
        ((TextView) view.findViewById(R.id.price_text)).setText(price);

        ((TextView) view.findViewById(R.id.engine_cc)).setText(item.data.get(0).specification.engineCc);
        ((TextView) view.findViewById(R.id.fuel_name)).setText(item.data.get(0).specification.fuelName);
        ((TextView) view.findViewById(R.id.mileage)).setText(item.data.get(0).specification.mileage);
        ((TextView) view.findViewById(R.id.engine_power)).setText(item.data.get(0).specification.enginePower);

        // The button label comes from the data rather than a fixed string.
        mBookBtn.setText(item.data.get(0).buyNow);

        // Glide is bound to the activity here, so the load follows the activity's lifecycle rather
        // than this fragment's.
        Glide.with(getActivity())
                .load(item.data.get(0).fullImage)
                .transition(new DrawableTransitionOptions().crossFade())
                .fitCenter()
                .into(mModelImage);

    }
}

/*
 * Shows the first data entry of the widget passed under "selected_item": vehicle name, price
 * range, launch date, the button label and a large image. The button opens that entry's url in a
 * web view. onViewCreated calls initUI first, because setImage and setAlertButtonClickListener use
 * mImageView and mAlertBtn, which only initUI looks up. Without arguments nothing is bound and the
 * layout stays as inflated.
 */
package com.velvino.auto.news.ui;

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
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.news.dto.WidgetsItem;

public class UpcomingWidgetFragment extends BaseFragment {

    /**
     * Looked up in initUI and null before it runs; setImage loads into it.
     */
    private ImageView mImageView;
    /**
     * Looked up in initUI; setAlertButtonClickListener attaches to it.
     */
    private Button mAlertBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upcoming_widget_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The widget's data list must be non-empty, because each of the three calls reads its
            // entry at index 0.
            WidgetsItem item = getArguments().getParcelable("selected_item");
            initUI(view, item);
            setImage(item);
            setAlertButtonClickListener(item);
        }
    }

    private void setAlertButtonClickListener(final WidgetsItem widgetsItem) {
        mAlertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widget is captured when the listener is set, but the url is read only when
                // the button is tapped.
                ActivityHelper.navigateToWebViewActivity(getContext(), 0, widgetsItem.data.get(0).url);
            }
        });
    }

    private void setImage(WidgetsItem widgetsItem) {
        // Glide is tied to the host activity, fades the image in and fits it inside the view.
        Glide.with(getActivity())
                .load(widgetsItem.data.get(0).fullImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .into(mImageView);
    }

    private void initUI(View rootView, WidgetsItem item) {
        TextView vehicleNameText = rootView.findViewById(R.id.vehicle_name);
        vehicleNameText.setText(item.data.get(0).vehicleName);

        TextView priceText = rootView.findViewById(R.id.exp_price_txt);
        // The price reads as the R.string.rs text, a space, then the minimum, " to " and the
        // maximum. For example, a minimum of 5 and a maximum of 7 give "<rs> 5 to 7".
        priceText.setText(getResources().getString(R.string.rs) + " " + item.data.get(0).minPrice + " to " + item.data.get(0).maxPrice);

        TextView launchText = rootView.findViewById(R.id.exp_launch_txt);
        launchText.setText(item.data.get(0).launchDate);

        mAlertBtn = rootView.findViewById(R.id.alert_me_btn);
        mAlertBtn.setText(item.data.get(0).buyNow);

        mImageView = rootView.findViewById(R.id.upcoming_widget_image);

    }
}

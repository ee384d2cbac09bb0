/*
 * Shows one widget passed in the fragment arguments under "selected_item": its title goes in a
 * text view and its data entries go in a horizontal list. The fragment registers itself as the
 * adapter's click listener, so a tap on a list entry comes back to OnItemClick. That method opens
 * an in-app detail screen or a web view, depending on the tapped entry.
 */
package com.velvino.auto.news.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.adapter.TrendingArticlesWidgetAdapter;

public class TrendingArticlesWidgetFragment extends BaseFragment implements ItemClickListener<WidgetsItem.Data> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_trending_articles_widget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must have been set before the view is created. The widget under the key may
        // still be missing, and the two uses below pass null in that case.
        WidgetsItem selectedWidget = getArguments().getParcelable("selected_item");

        TextView titleText = view.findViewById(R.id.txt_trending_articals_title);
        // With no widget the title is set to null, which leaves the text view empty.
        titleText.setText(selectedWidget != null ? selectedWidget.title : null);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_trending_articals_widget);
        // The adapter gets the widget's data list as is, or null when there is no widget.
        TrendingArticlesWidgetAdapter mAdapter = new TrendingArticlesWidgetAdapter(selectedWidget != null ? selectedWidget.data : null);
        mAdapter.setItemClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the entries scroll sideways in a single row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void OnItemClick(WidgetsItem.Data item) {
        // The is_native flag picks the route. When it is set, the entry's type and id open the
        // detail screen. When it is not, only the entry's url is used, and it is loaded in a web
        // view.
        if (item.is_native) {
            ActivityHelper.navigateToDetailScreenActivity(getContext(), item.type, item.id);
        } else {
            ActivityHelper.navigateToWebViewActivity(getContext(), 0, item.url);
        }
    }
}

/*
 * Shows a titled horizontal strip of related articles. It reads the WidgetsItem passed under
 * "selected_item", hands its data list to RelatedArticlesWidgetAdapter, and registers itself as
 * the adapter's click listener, so a tap on any item reaches OnItemClick and opens that article's
 * detail screen. The arguments must be set before the view is created, because onViewCreated reads
 * them.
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
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.adapter.RelatedArticlesWidgetAdapter;

/**
 * A class to load related articles fragment.
 */
public class RelatedArticlesWidgetFragment extends BaseFragment implements ItemClickListener<WidgetsItem.Data> {

    public RelatedArticlesWidgetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_related_articals_widget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A WidgetsItem parcelable under "selected_item" is required, since its data list feeds
        // the adapter below.
        WidgetsItem selectedItem = (WidgetsItem) getArguments().getParcelable("selected_item");
        TextView textViewTitle = (TextView) view.findViewById(R.id.txt_related_articals_title);
        textViewTitle.setText(selectedItem != null ? selectedItem.title : null);
        RecyclerView recyclerViewRelatedAritical = (RecyclerView) view.findViewById(R.id.recycler_related_articals);

        // Setup Adapter and Recycler items
        RelatedArticlesWidgetAdapter widgetsItemAdapter = new RelatedArticlesWidgetAdapter(selectedItem.data);
        // Routes item taps back to OnItemClick on this fragment.
        widgetsItemAdapter.setItemClickListener(this);
        // A horizontal, non-reversed layout makes the articles scroll sideways.
        RecyclerView.LayoutManager materialLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The divider drawable only spaces the horizontal items apart.
        recyclerViewRelatedAritical.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));
        recyclerViewRelatedAritical.setLayoutManager(materialLayoutManager);
        recyclerViewRelatedAritical.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRelatedAritical.setAdapter(widgetsItemAdapter);
    }

    @Override
    public void OnItemClick(WidgetsItem.Data item) {
        // Item Click event for detail screen
        ActivityHelper.navigateToDetailScreenActivity(getContext(), item.type, item.id);
    }
}

/*
 * Shows an affiliate widget as a titled list. The WidgetsItem comes from the "selected_item"
 * argument. Its external title and title form the header line, and its data entries fill a
 * vertical RecyclerView with dividers. The adapter is given this fragment as its
 * WebViewLoadListener, so a load request from a row comes back to onWebViewLoad, which opens the
 * URL in the web view screen with the toolbar hidden.
 */
package com.velvino.auto.news.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.adapter.AffiliateWidgetAdapter;
import com.velvino.auto.reviews.intf.WebViewLoadListener;

public class AffiliateWidgetFragment extends BaseFragment implements WebViewLoadListener{

    /***
     * Create View For Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_affiliate_widget,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments initUI is never called, so the header and list stay as inflated.
        if(getArguments() != null){
            WidgetsItem photoItem = getArguments().getParcelable("selected_item");
            initUI(view,photoItem);
        }
    }

    private void initUI(View view, WidgetsItem widgetsItem) {
        TextView textView = view.findViewById(R.id.txt_affiliate_title);
        // For example, externalTitle "Deals" and title "Top cars" give "Deals: Top cars".
        String headerText = widgetsItem.externalTitle + ": "+widgetsItem.title;
        textView.setText(headerText);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_affiliate_widget);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);

        AffiliateWidgetAdapter affiliateWidgetAdapter = new AffiliateWidgetAdapter(widgetsItem.data,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_recycler_view));
        recyclerView.setAdapter(affiliateWidgetAdapter);
    }

    @Override
    public void onWebViewLoad(String url,String name) {
        ActivityHelper.navigateToWebViewActivityAndHideToolbar(getContext(), 0,url);
    }
}

/*
 * Shows makes and their models as an expandable list whose checkboxes report to a listener
 * supplied by the caller. getInstance keeps the listener on the instance and puts the
 * make-to-models map in the arguments. Once the activity exists, onActivityCreated reads the map
 * back as a LinkedHashMap and hands it, with the listener, to MakeAndModelExpandListAdapter, which
 * fills the list.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.intf.OnModelCheckBoxSelectedListener;
import com.velvino.auto.newvehicles.ui.adapter.MakeAndModelExpandListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MakeAndModelFragment extends BaseFragment {
    /**
     * Each SubData key maps to its list of Model entries, and the map's iteration order is the
     * order handed to the adapter.
     */
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> mListDataChild;
    /**
     * Set on each instance by getInstance; a recreated fragment has none.
     */
    private OnModelCheckBoxSelectedListener mModelCheckBoxSelectedListener;

    /**
     * Only the map goes into the arguments; the listener is a plain field and is not saved with
     * them.
     */
    public static MakeAndModelFragment getInstance(OnModelCheckBoxSelectedListener modelCheckBoxSelectedListener, LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> m) {
        MakeAndModelFragment makeAndModelFragment = new MakeAndModelFragment();
        makeAndModelFragment.mModelCheckBoxSelectedListener = modelCheckBoxSelectedListener;
        Bundle args = new Bundle();
        args.putSerializable("arguments", m);
        makeAndModelFragment.setArguments(args);
        return makeAndModelFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment_make_and_model, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Serializable saved = getArguments().getSerializable("arguments");
        // A null map is passed on unchanged. If the arguments were parcelled, the map can come
        // back as another Map type. It is then copied into a LinkedHashMap, which keeps that map's
        // iteration order rather than the order it was built in.
        mListDataChild = saved == null || saved instanceof LinkedHashMap
                ? (LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>) saved
                : new LinkedHashMap<>((Map<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>) saved);
        // The layout inflated in onCreateView is available through getView here, because this
        // callback follows view creation.
        ExpandableListView makeAndModelListView = (ExpandableListView) getView().findViewById(R.id.expand_list_makemodle);
        MakeAndModelExpandListAdapter adapter = new MakeAndModelExpandListAdapter(getContext(), mModelCheckBoxSelectedListener, mListDataChild);
        makeAndModelListView.setAdapter(adapter);
    }
}

/*
 * Shows the make and model filter as an expandable list with apply, clear-all and close buttons,
 * and counts checked models as they change. getInstance keeps the result listener on the instance
 * and stores three things in the arguments: the map, its keys and values as two ordered lists, and
 * the menu position. onViewCreated wires the buttons. onActivityCreated then rebuilds the ordered
 * map and gives it to MakeAndModelExpandListAdapter, with this fragment as the checkbox listener.
 * Apply and close both hide the keyboard, report the menu position to the listener and remove the
 * fragment.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.intf.MakeModelDataPassListener;
import com.velvino.auto.newvehicles.intf.OnModelCheckBoxSelectedListener;
import com.velvino.auto.newvehicles.ui.adapter.MakeAndModelExpandListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MakeAndModelFragmentNew extends BaseFragment implements View.OnClickListener, OnModelCheckBoxSelectedListener, Constants.AnalyticsKeys, Constants.BundleKeys, Constants.FilterSections {
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> mListDataChild;
    private Button mClearAll;
    private Button mApply;
    private ImageView mCloseButton;
    private int mMenuPosition;
    /**
     * Set on each instance by getInstance; a recreated fragment has none and reports nothing.
     */
    private MakeModelDataPassListener makeModelDataPassListener;

    /**
     * m may be null; then only the null map and the menu position are stored.
     */
    public static MakeAndModelFragmentNew getInstance(LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> m, MakeModelDataPassListener listener, int menuPosition) {
        MakeAndModelFragmentNew makeAndModelFragmentNew = new MakeAndModelFragmentNew();
        makeAndModelFragmentNew.makeModelDataPassListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("arguments", m);
        if (m != null) {
            // Parcelling turns the map into a plain HashMap, so the group order is kept in lists too.
            args.putSerializable("argument_keys", new ArrayList<>(m.keySet()));
            // Both lists come from the same map, so index i of the keys pairs with index i of the
            // values.
            args.putSerializable("argument_values", new ArrayList<>(m.values()));
        }
        args.putInt("menu_position", menuPosition);
        makeAndModelFragmentNew.setArguments(args);
        return makeAndModelFragmentNew;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment_make_and_model_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> map = (Map<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>) getArguments().getSerializable("arguments");
        // A null map, or one that was never parcelled and so is still a LinkedHashMap, is used
        // directly.
        if (map == null || map instanceof LinkedHashMap) {
            mListDataChild = (LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>) map;
        } else {
            // This branch is reached only for a non-null map, for which getInstance also stored
            // both lists. keys.get(i) is put with values.get(i), which rebuilds the original
            // order: keys [A, B] with values [[a1], [b1, b2]] give A to [a1], then B to [b1, b2].
            ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> keys = (ArrayList<FilterItemResponse.Response.FilterMenuData.SubData>) getArguments().getSerializable("argument_keys");
            ArrayList<ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> values = (ArrayList<ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>) getArguments().getSerializable("argument_values");
            mListDataChild = new LinkedHashMap<>();
            for (int i = 0; i < keys.size(); i++) {
                mListDataChild.put(keys.get(i), values.get(i));
            }
        }
        // getInt returns 0 if the key is missing.
        mMenuPosition = getArguments().getInt("menu_position");
        ExpandableListView makeAndModelListView = (ExpandableListView) getView().findViewById(R.id.expand_list_makemodle);
        // Passing this fragment as the listener routes checkbox changes to onModelCheckBoxSelected
        // below.
        MakeAndModelExpandListAdapter adapter = new MakeAndModelExpandListAdapter(getContext(), this, mListDataChild);
        makeAndModelListView.setAdapter(adapter);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        mClearAll = (Button) view.findViewById(R.id.clear_all_btn);
        mApply = (Button) view.findViewById(R.id.apply_btn);
        mCloseButton = view.findViewById(R.id.filter_close_btn);
        mCloseButton.setOnClickListener(this);

        mClearAll.setOnClickListener(this);
        mApply.setOnClickListener(this);
        // Apply starts in the selected state.
        mApply.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.apply_btn:
                // The keyboard is hidden using the activity's content view before the fragment
                // goes away.
                KeyboardUtils.hideKeyboard(getActivity(), this.getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                mApply.setSelected(true);
                mClearAll.setSelected(false);
                // The listener gets only the menu position, with no selection data.
                if (makeModelDataPassListener != null) {
                    makeModelDataPassListener.onFilterDataPassed(mMenuPosition);
                }
                if (getActivity() != null) {
                    // Removal needs an attached activity, and commit schedules it rather than
                    // running it at once.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
                break;
            case R.id.clear_all_btn:
                break;
            case R.id.filter_close_btn:
                // Close does the same as apply, except that it leaves the two buttons' selected
                // states alone.
                KeyboardUtils.hideKeyboard(getActivity(), this.getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                if (makeModelDataPassListener != null) {
                    makeModelDataPassListener.onFilterDataPassed(mMenuPosition);
                }
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
                break;
        }
    }

    @Override
    public void onModelCheckBoxSelected() {

        // Until onActivityCreated has built the map it is null, and a null map ends the method
        // with nothing counted.
        if (mListDataChild == null) {
            return;
        }
        // Adds up the selected models of every make not marked as all models selected. For
        // example, makes with 2 and 3 picked models plus one with all models selected give 5.
        // Makes with an empty list add nothing.
        Iterator it = mListDataChild.entrySet().iterator();
        int appliedFilterCount = 0;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            FilterItemResponse.Response.FilterMenuData.SubData subData = (FilterItemResponse.Response.FilterMenuData.SubData) pair.getKey();
            if (!subData.isAllModelsSelected && subData.selectedModelsList.size() > 0) {
                appliedFilterCount = appliedFilterCount + subData.selectedModelsList.size();
            }
        }
    }
}

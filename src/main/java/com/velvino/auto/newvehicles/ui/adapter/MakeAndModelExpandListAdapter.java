/*
 * Drives an expandable make-and-model filter list: each group is a SubData key of the supplied
 * LinkedHashMap, and its children are that key's Model list. Group index i reaches its children
 * through mListDataHeader, a list copied from the map's keys, so groups keep the map's insertion
 * order. Tapping a child row toggles the model's isSelected and keeps the group's
 * selectedModelsList of model ids and its isAllModelsSelected flag in step. After each recorded
 * change the adapter refreshes and calls the listener, so group headers redraw their selection
 * count or the all-models label.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.intf.OnModelCheckBoxSelectedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MakeAndModelExpandListAdapter extends BaseExpandableListAdapter {
    Context mContext;
    LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> mListDataChild;
    List<FilterItemResponse.Response.FilterMenuData.SubData> mListDataHeader;
    OnModelCheckBoxSelectedListener mModelCheckBoxSelectedListener;

    public MakeAndModelExpandListAdapter(Context mContext, OnModelCheckBoxSelectedListener onModelCheckBoxSelectedListener, LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> linkedHashMap) {
        this.mContext = mContext;
        // The key list is a snapshot taken here; keys added to the map later get no group.
        this.mListDataHeader = new ArrayList<>(linkedHashMap.keySet());
        this.mListDataChild = linkedHashMap;
        this.mModelCheckBoxSelectedListener = onModelCheckBoxSelectedListener;
    }

    public Object getChild(int i, int i2) {
        return this.mListDataChild.get(this.mListDataHeader.get(i)).get(i2);
    }

    /**
     * Child ids are positions within a group, so rows in different groups share ids.
     */
    public long getChildId(int i, int i2) {
        return (long) i2;
    }

    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        View childView;
        final FilterItemResponse.Response.FilterMenuData.SubData.Model model = (FilterItemResponse.Response.FilterMenuData.SubData.Model) getChild(i, i2);
        final FilterItemResponse.Response.FilterMenuData.SubData subData = (FilterItemResponse.Response.FilterMenuData.SubData) getGroup(i);
        // Rows are recycled, so everything below is set again on every bind, including the click
        // listener.
        if (view == null) {
            childView = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.filter_view_make_and_model_child_item, null);
        } else {
            childView = view;
        }
        TextView textView = (TextView) childView.findViewById(R.id.lblListItem);
        final CheckBox checkBox = (CheckBox) childView.findViewById(R.id.checkbox_make_and_model_child);
        // The checkbox is restored from the model so that a recycled row does not keep the
        // previous row's tick.
        if (model.isSelected) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The listener captures this row's model, group and checkbox; a rebind replaces it with
        // one for the new row.
        childView.findViewById(R.id.lyt_parent_model_filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The visible checkbox state decides whether this tap deselects or selects.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    model.isSelected = false;
                    subData.selectedModelsList.remove(model.idModel);
                    // The "all" entry is recognised by its id matching the R.string.all text, so
                    // unticking it clears the group flag.
                    if (model.idModel.equals(MakeAndModelExpandListAdapter.this.mContext.getString(R.string.all))) {
                        subData.isAllModelsSelected = false;
                    }
                    updateHeaderCount();
                } else {
                    checkBox.setChecked(true);
                    model.isSelected = true;
                    // If the id is already recorded, the tap returns here without refreshing or
                    // calling the listener.
                    if (!subData.selectedModelsList.contains(model.idModel)) {
                        if (model.idModel.equals(MakeAndModelExpandListAdapter.this.mContext.getString(R.string.all))) {
                            // The "all" id itself is never added to selectedModelsList, so the
                            // header relies on the flag to show the all-models label.
                            subData.isAllModelsSelected = true;
                            // Selecting "all" clears individual selections and keeps only the first entry checked
                            if (subData.selectedModelsList.size() > 0) {
                                Iterator<FilterItemResponse.Response.FilterMenuData.SubData.Model> it = subData.model.iterator();
                                while (it.hasNext()) {
                                    it.next().isSelected = false;
                                }
                                subData.model.get(0).isSelected = true;
                                subData.selectedModelsList.clear();
                            }
                        } else {
                            // Picking one model while "all" is active unticks index 0 and clears
                            // the flag; with ids [] and the flag set, picking m1 gives ids [m1],
                            // the flag cleared and a header count of 1.
                            subData.selectedModelsList.add(model.idModel);
                            if (subData.isAllModelsSelected) {
                                subData.model.get(0).isSelected = false;
                                subData.isAllModelsSelected = false;
                            }
                        }
                        updateHeaderCount();
                    } else {
                        return;
                    }
                }
            }

            private void updateHeaderCount() {
                // A full refresh redraws the group headers so their counts match the new
                // selection.
                MakeAndModelExpandListAdapter.this.notifyDataSetChanged();
                MakeAndModelExpandListAdapter.this.mModelCheckBoxSelectedListener.onModelCheckBoxSelected();
            }
        });
        textView.setText(model.nameModel);
        return childView;
    }

    public int getChildrenCount(int i) {
        return this.mListDataChild.get(this.mListDataHeader.get(i)).size();
    }

    public Object getGroup(int i) {
        return this.mListDataHeader.get(i);
    }

    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        FilterItemResponse.Response.FilterMenuData.SubData subData = (FilterItemResponse.Response.FilterMenuData.SubData) getGroup(i);
        if (view == null) {
            view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.filter_view_make_and_model_parent_item, null);
        }
        TextView headerTitle = (TextView) view.findViewById(R.id.lblListHeader);
        TextView headerCount = (TextView) view.findViewById(R.id.txt_make_header_count);
        // An empty selection shows a blank count rather than 0.
        if (subData.selectedModelsList.size() == 0) {
            headerCount.setText("");
        } else {
            headerCount.setText(String.valueOf(subData.selectedModelsList.size()));
        }
        // This check runs after the count so the all-models label replaces any number; with the
        // flag set and no ids recorded, the header shows that label.
        if (subData.isAllModelsSelected) {
            headerCount.setText(this.mContext.getString(R.string.all_models));
        }
        headerTitle.setText(subData.name);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }
}

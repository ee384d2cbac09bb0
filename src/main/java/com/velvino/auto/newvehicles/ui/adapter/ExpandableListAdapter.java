/*
 * Drives a three-level ExpandableListView. Group headers are strings, each header names its child
 * list in mListDataChild, and each child string names further labels in mMultiLevelData. Groups
 * and children are looked up by position, so the header list order sets the group order and ids
 * equal positions. Child rows show the child text plus its first one to three labels. Headers show
 * uppercase text with a plus or minus icon for the expanded state.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mListDataHeader; // header titles
    /**
     * Keyed by child text, not by header. A child with no entry shows no second-level labels.
     */
    private HashMap<String, List<String>> mMultiLevelData;
    private HashMap<String, List<String>> mListDataChild;
    /**
     * Rebuilt on every getChildView call, so it holds only the labels of the child drawn most
     * recently.
     */
    private List<String> mLevelThreeData;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, HashMap<String, List<String>> multiLevelData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        this.mMultiLevelData = multiLevelData;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves through the header string, so two groups with the same title share one child
        // list.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A fresh list on each call keeps a reused row from showing the labels of the child it
        // displayed before.
        mLevelThreeData = new ArrayList<>();
        if (mMultiLevelData.containsKey(childText)) {
            mLevelThreeData.addAll(mMultiLevelData.get(childText));
        }

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = infalInflater.inflate(R.layout.expandable_listview_child, null);
        }

        TextView mFirstLevelChild = convertView.findViewById(R.id.first_child);
        TextView mSecondLevelChildOne = convertView.findViewById(R.id.second_child_one);
        TextView mSecondLevelChildTwo = convertView.findViewById(R.id.second_child_two);
        TextView mSecondLevelChildThree = convertView.findViewById(R.id.second_child_three);
        View mThirdView = convertView.findViewById(R.id.thirdView);
        mFirstLevelChild.setText(childText);

        // Each slot is filled or blanked explicitly, so recycled rows never keep stale text. For
        // example, labels ["X","Y"] set slot one to X and slot two to Y, and slot three is hidden.
        if (mLevelThreeData != null && mLevelThreeData.size() > 0) {
            mSecondLevelChildOne.setText(mLevelThreeData.get(0));
        } else {
            mSecondLevelChildOne.setText("");
        }
        if (mLevelThreeData != null && mLevelThreeData.size() > 1) {
            mSecondLevelChildTwo.setText(mLevelThreeData.get(1));
        } else {
            mSecondLevelChildTwo.setText("");
        }
        // The third label and the thirdView element appear only when there are more than two
        // labels. Labels beyond the third are not shown, so ["A","B","C","D"] displays A, B and C.
        if (mLevelThreeData.size() > 2) {
            mThirdView.setVisibility(View.VISIBLE);
            mSecondLevelChildThree.setVisibility(View.VISIBLE);
            mSecondLevelChildThree.setText(mLevelThreeData.get(2));
        } else {
            mThirdView.setVisibility(View.GONE);
            mSecondLevelChildThree.setVisibility(View.GONE);
            mSecondLevelChildThree.setText("");
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandble_listview_header, null);
        }

        TextView mExpandableListTitle = (TextView) convertView
                .findViewById(R.id.header);
        // toUpperCase with no argument uses the default locale.
        mExpandableListTitle.setText(headerTitle.toUpperCase());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.group_imageView);
        // Minus icon when expanded, plus when collapsed. It is set on every call because the
        // header view may be reused.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.icn_minus);
        } else {
            imageView.setImageResource(R.drawable.icn_plus);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

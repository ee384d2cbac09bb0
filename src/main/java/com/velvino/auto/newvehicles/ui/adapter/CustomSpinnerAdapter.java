/*
 * Supplies spinner rows by writing each list entry's toString into the text view of
 * custom_spinner_layout. getItem always returns null and getItemId always returns 0, so a
 * selection can only be resolved by its position.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.Manufacturer;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {
    ArrayList<Manufacturer.SpinnerData> mListItems;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public <T> CustomSpinnerAdapter(ArrayList<T> manufactorList) {
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call without reusing convertView, and with no parent, so
        // the layout root's own layout parameters are not applied.
        View view = mLayoutInflater.inflate(R.layout.custom_spinner_layout, null);
        TextView mTextView = view.findViewById(R.id.spinner_textView);
        mTextView.setText(mListItems.get(position).toString());
        return view;
    }
}

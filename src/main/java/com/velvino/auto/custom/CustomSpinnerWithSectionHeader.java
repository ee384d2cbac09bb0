/*
 * Reuses CustomSpinner's popup and pick handling and replaces only the adapter. Each row's style
 * and enabled state depend on whether the item's id equals HEADER_ID. The list does not deliver
 * clicks on disabled rows, so the base click handler only ever picks ordinary items. The listener
 * overload turns the subclass listener type into the base one.
 */
package com.velvino.auto.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.SpinnerDataWithSection;

import java.util.List;

/**
 * Like CustomSpinner, but its list is split into sections: an item whose id is "-1" is a section
 * header, shown in bold on a grey row that cannot be picked.
 *
 * @param <T> the item type
 */
public class CustomSpinnerWithSectionHeader<T extends SpinnerDataWithSection> extends CustomSpinner<T> {

    private static final String HEADER_ID = "-1";

    public CustomSpinnerWithSectionHeader(Context context) {
        this(context, null);
    }

    public CustomSpinnerWithSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload takes the subclass listener and wraps it in a base listener, so a pick reports
     * this view as the parent. A CustomSpinner.ItemClickListener argument goes to the base method
     * instead.
     */
    public void setItemClickListener(final ItemClickListener<T> itemClickListener) {
        super.setItemClickListener(new CustomSpinner.ItemClickListener<T>() {
            @Override
            public void onItemSelected(CustomSpinner parent, T item) {
                itemClickListener.onItemSelected(CustomSpinnerWithSectionHeader.this, item);
            }
        });
    }

    private static boolean isHeader(SpinnerDataWithSection item) {
        // Putting the constant first makes an item with a null id count as an ordinary item.
        return HEADER_ID.equals(item.id);
    }

    @Override
    protected ListAdapter createAdapter(final List<T> items) {
        // Headers and items share one row layout and differ in style only.
        return new BaseAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public T getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Items carry no numeric id, so the position serves as the id.
                return position;
            }

            @Override
            public boolean areAllItemsEnabled() {
                // False makes the list ask isEnabled for each row.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return !isHeader(items.get(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row can take either kind of item, because both kinds share one layout
                // and every style set below is reset.
                TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false));
                T item = items.get(position);
                boolean header = isHeader(item);
                row.setText(print(item));
                row.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
                // Ordinary rows get colour 0, which is transparent, so a recycled header row does
                // not keep its grey.
                row.setBackgroundColor(header ? ContextCompat.getColor(parent.getContext(), R.color.very_light_gray) : 0);
                return row;
            }
        };
    }

    /**
     * Told when the user picks an item.
     */
    public interface ItemClickListener<T> {
        /**
         * Same shape as the base interface, but a separate type whose parent is this subclass.
         */
        void onItemSelected(CustomSpinnerWithSectionHeader parent, T item);
    }
}

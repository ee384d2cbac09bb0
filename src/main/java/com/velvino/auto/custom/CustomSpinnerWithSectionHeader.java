package com.velvino.auto.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.SpinnerDataWithSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Like CustomSpinner, but its list is split into sections: an item whose id is "-1" is a section
 * header, shown in bold on a grey row that cannot be picked.
 *
 * @param <T> the item type
 */
public class CustomSpinnerWithSectionHeader<T extends SpinnerDataWithSection> extends AppCompatTextView
        implements View.OnClickListener {

    private static final String HEADER_ID = "-1";

    private final List<T> mItems = new ArrayList<>();
    private T mSelectedItem;
    private Printable<T> mPrintable;
    private ItemClickListener<T> mItemClickListener;
    private ListPopupWindow mPopup;

    public CustomSpinnerWithSectionHeader(Context context) {
        this(context, null);
    }

    public CustomSpinnerWithSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(this);
    }

    /**
     * Replaces the items offered in the list, section headers included.
     */
    public void setDropDownListItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public T getSelectedItem() {
        return mSelectedItem;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setWhatToPrint(Printable<T> printable) {
        mPrintable = printable;
    }

    private String print(T item) {
        if (mPrintable != null) {
            return mPrintable.getPrintable(item);
        }
        return String.valueOf(item);
    }

    private static boolean isHeader(SpinnerDataWithSection item) {
        return HEADER_ID.equals(item.id);
    }

    @Override
    public void onClick(View v) {
        if (mItems.isEmpty()) {
            return;
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new SectionAdapter());
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                mSelectedItem = mItems.get(position);
                setText(print(mSelectedItem));
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelected(CustomSpinnerWithSectionHeader.this, mSelectedItem);
                }
            }
        });
        mPopup.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * List rows: headers and items share one row layout and differ in style only.
     */
    private class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public T getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(mItems.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            T item = mItems.get(position);
            boolean header = isHeader(item);
            row.setText(print(item));
            row.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
            row.setBackgroundColor(header ? ContextCompat.getColor(parent.getContext(), R.color.very_light_gray) : 0);
            return row;
        }
    }

    /**
     * Told when the user picks an item.
     */
    public interface ItemClickListener<T> {
        void onItemSelected(CustomSpinnerWithSectionHeader parent, T item);
    }

    /**
     * Gives the text shown for an item.
     */
    public interface Printable<T> {
        String getPrintable(T item);
    }
}

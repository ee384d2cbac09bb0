package com.velvino.auto.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that opens a list of items when tapped and shows the picked item's text. Items are
 * printed through the Printable set with setWhatToPrint, or with toString when none is set.
 *
 * @param <T> the item type
 */
public class CustomSpinner<T> extends AppCompatTextView implements View.OnClickListener {

    private final List<T> mItems = new ArrayList<>();
    private T mSelectedItem;
    private Printable<T> mPrintable;
    private ItemClickListener<T> mItemClickListener;
    private ListPopupWindow mPopup;

    public CustomSpinner(Context context) {
        this(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(this);
    }

    /**
     * Replaces the items offered in the list. The shown text and the selected item stay until
     * the next pick.
     */
    public void setDropDownListItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Shows a text, such as a prompt, in place of a picked item. The selected item is kept.
     */
    public void setInitialText(String text) {
        setText(text);
    }

    /**
     * @return the last item picked, or null if none was picked yet
     */
    public T getSelectedItem() {
        return mSelectedItem;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setWhatToPrint(Printable<T> printable) {
        mPrintable = printable;
    }

    protected String print(T item) {
        if (mPrintable != null) {
            return mPrintable.getPrintable(item);
        }
        return String.valueOf(item);
    }

    @Override
    public void onClick(View v) {
        if (mItems.isEmpty()) {
            return;
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(createAdapter(mItems));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                mSelectedItem = mItems.get(position);
                setText(print(mSelectedItem));
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelected(CustomSpinner.this, mSelectedItem);
                }
            }
        });
        mPopup.show();
    }

    /**
     * The popup's rows: one text row an item.
     */
    protected ListAdapter createAdapter(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(print(item));
        }
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Told when the user picks an item.
     */
    public interface ItemClickListener<T> {
        void onItemSelected(CustomSpinner parent, T item);
    }

    /**
     * Gives the text shown for an item.
     */
    public interface Printable<T> {
        String getPrintable(T item);
    }
}

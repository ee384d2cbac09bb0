package com.velvino.auto.common.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that opens a list of items when tapped and shows the picked item's text. Items are
 * printed through the Printable set with setWhatToPrint, or with toString when none is set.
 * Nothing is selected (index -1, empty text) until setSelectedIndex is called or an item is picked.
 *
 * @param <T> the item type
 */
public class DropDown<T> extends AppCompatTextView implements View.OnClickListener {

    private final List<T> mItems = new ArrayList<>();
    private int mSelectedIndex = -1;
    private Printable<T> mPrintable;
    private ItemClickListener<T> mItemClickListener;
    private ListPopupWindow mPopup;

    public DropDown(Context context) {
        this(context, null);
    }

    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(this);
    }

    /**
     * Replaces the items. The selection is kept when the new list holds an item printed the same
     * as the selected one; otherwise nothing is selected and the text is cleared.
     */
    public void setItems(List<T> items) {
        String selectedText = mSelectedIndex != -1 ? getText().toString() : null;
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        int newIndex = -1;
        for (int i = 0; selectedText != null && i < mItems.size(); i++) {
            if (selectedText.equals(print(mItems.get(i)))) {
                newIndex = i;
                break;
            }
        }
        boolean selectionLost = newIndex == -1 && mSelectedIndex != -1;
        setSelectedIndex(newIndex);
        if (selectionLost && mItemClickListener != null) {
            mItemClickListener.onNothingSelected();
        }
    }

    /**
     * Selects an item and shows its text without calling the ItemClickListener. -1 clears the
     * selection.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index >= 0 && index < mItems.size() ? index : -1;
        setText(mSelectedIndex == -1 ? "" : print(mItems.get(mSelectedIndex)));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public T getSelectedItem() {
        return mSelectedIndex == -1 ? null : mItems.get(mSelectedIndex);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setWhatToPrint(Printable<T> printable) {
        mPrintable = printable;
        setSelectedIndex(mSelectedIndex);
    }

    private String print(T item) {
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
        List<String> texts = new ArrayList<>();
        for (T item : mItems) {
            texts.add(print(item));
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                setSelectedIndex(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelected(DropDown.this, mItems.get(position));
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
     * Told when the user picks an item, and when new items drop the selection.
     */
    public interface ItemClickListener<T> {
        void onItemSelected(DropDown parent, T item);

        void onNothingSelected();
    }

    /**
     * Gives the text shown for an item.
     */
    public interface Printable<T> {
        String getPrintable(T item);
    }
}

/*
 * Backs an autocomplete dropdown of LocationResponse entries: rows show each entry's label, and
 * picking one puts its city into the text field. The constructor keeps a cloned copy of the
 * starting list. Each time the field filters, the filter rebuilds the suggestions from that copy,
 * adding every entry without comparing it to the typed text. The results go back into the
 * adapter's own list through clear and add, and getCount and getView then read that list.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.intf.AutoCompleteTextViewClickListener;

import java.util.ArrayList;

public class AutoCompleteCustomArrayAdapter extends ArrayAdapter<LocationResponse> {
    /**
     * This is the same list the superclass holds, so clear and add in publishResults change it in
     * place, and getCount and getView read the published suggestions.
     */
    private ArrayList<LocationResponse> mLocationItems;
    /**
     * Snapshot taken before any filtering. Because it is a separate copy, clearing the shown list
     * does not empty it, so later passes can still refill from all items.
     */
    private ArrayList<LocationResponse> mLocationItemsAll;
    private ArrayList<LocationResponse> mSuggestions;
    private AutoCompleteTextViewClickListener mListener;
    /**
     * Set in performFiltering from the typed text. For example, "4" gives true, while "Pu" or
     * empty text gives false.
     */
    private boolean mIsDigit;


    public AutoCompleteCustomArrayAdapter(Context context, int resource, ArrayList<LocationResponse> items, AutoCompleteTextViewClickListener listener) {
        super(context, resource, items);
        this.mLocationItems = items;
        this.mListener = listener;

        if (this.mLocationItems != null) {
            this.mLocationItemsAll = (ArrayList<LocationResponse>) mLocationItems.clone();
        }
        this.mSuggestions = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.autocomplete_single_item, parent, false);
        }

        // Reads mLocationItems directly; it is the same backing list that clear and add rebuild.
        LocationResponse country = this.mLocationItems.get(position);

        if (country != null) {
            TextView countryNameLabel = view.findViewById(R.id.place_name);

            if (countryNameLabel != null) {
                if (mIsDigit) {
                    countryNameLabel.setText(country.getLabel());
                } else {
                    countryNameLabel.setText(country.getLabel());
                }
            }
        }
        return view;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            LocationResponse country = (LocationResponse) resultValue;
            String stringValue = "";
            if (mIsDigit) {
                stringValue = country.getCity();
            } else {
                stringValue = country.getCity();
            }
            return stringValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults treats as
            // no change.
            if (constraint != null) {
                // A fresh list for each pass, so a later pass on the filter's worker thread does
                // not modify the list last handed to publishResults.
                mSuggestions = new ArrayList<>();

                mIsDigit = constraint != null ? !TextUtils.isEmpty(constraint) ? Character.isDigit(constraint.charAt(0)) : false : false;
                for (LocationResponse country : mLocationItemsAll) {
                    mSuggestions.add(country);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mSuggestions;
                if (mSuggestions != null) {
                    filterResults.count = mSuggestions.size();
                }
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<LocationResponse> filterList = (ArrayList<LocationResponse>) results.values;
            // Only a non-empty result replaces the shown items. With zero suggestions, the
            // previous dropdown contents stay as they were.
            if (results != null && results.count > 0) {
                clear();
                for (LocationResponse country : filterList) {
                    add(country);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public int getCount() {
        return mLocationItems.size();
    }
}

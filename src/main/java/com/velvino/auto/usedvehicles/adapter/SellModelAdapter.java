/*
 * Backs an autocomplete field with car model entries, matching typed text against each model's
 * label. The full list is copied into tempItems at construction, and every search runs on that
 * copy. clear() and add() on the ArrayAdapter rewrite the list passed in, which items also points
 * to, so getView shows the latest matches.
 */
package com.velvino.auto.usedvehicles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.ModelResponse;

import java.util.ArrayList;

public class SellModelAdapter extends ArrayAdapter<ModelResponse.Response.ModelData> {
    ArrayList<ModelResponse.Response.ModelData> items, tempItems, suggestions;
    Context mContext;

    public SellModelAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ModelResponse.Response.ModelData> objects) {
        super(context, resource, objects);
        mContext = context;
        this.items = objects;
        tempItems = new ArrayList(objects);
        suggestions = new ArrayList();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.autocomplete_single_item, parent, false);
        }
        // items is the same list the ArrayAdapter modifies in publishResults, so position here
        // indexes the current matches.
        ModelResponse.Response.ModelData modelData = items.get(position);
        if (modelData != null) {
            TextView name = (TextView) view.findViewById(R.id.place_name);
            if (name != null) {
                name.setText(modelData.modelLabel);
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Supplies the text placed in the field when a suggestion is chosen.
            String str = ((ModelResponse.Response.ModelData) (resultValue)).modelLabel;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this on a worker thread, which is why it reads tempItems rather than the
            // list being shown. The match is a case-insensitive substring test, so a label "Alpha
            // Sport" matches "SPO". A null constraint yields empty results, which publishResults
            // ignores.
            if (constraint != null) {
                ArrayList<ModelResponse.Response.ModelData> suggestions = new ArrayList<>();
                for (ModelResponse.Response.ModelData people : tempItems) {
                    if (people.modelLabel.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<ModelResponse.Response.ModelData> filterList = (ArrayList<ModelResponse.Response.ModelData>) results.values;
            // When nothing matches, the list shown stays as it was instead of being emptied.
            if (results != null && results.count > 0) {
                clear();
                for (ModelResponse.Response.ModelData people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}

/*
 * Lists car models as an image and a model name. A tap on a row passes that model's url and name
 * to the WebViewLoadListener. The view holder is static and gets the list and the listener through
 * its constructor. Every holder therefore shares the same list reference that the adapter holds.
 */
package com.velvino.auto.news.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.reviews.intf.WebViewLoadListener;

import java.util.ArrayList;

public class MakeWidgetAdapter extends RecyclerView.Adapter<MakeWidgetAdapter.MakeViewHolder> {

    /**
     * Caller's list, held by reference and shared with every holder; binds and clicks index into
     * it.
     */
    private final ArrayList<WidgetsItem.ModelsInfo> mModelsList;
    private final WebViewLoadListener mWebViewLoadListener;

    public MakeWidgetAdapter(ArrayList<WidgetsItem.ModelsInfo> modelsList, WebViewLoadListener listener) {
        mModelsList = modelsList;
        mWebViewLoadListener = listener;
    }

    @NonNull
    @Override
    public MakeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.make_widget_adapter_item, parent, false);
        // Each holder gets the adapter's listener and list, because a static holder cannot reach
        // the adapter's fields.
        return new MakeViewHolder(view, mWebViewLoadListener, mModelsList);
    }

    @Override
    public void onBindViewHolder(@NonNull MakeViewHolder holder, int position) {
        // Fit-center with a cross-fade and no placeholder, so the view is blank while loading.
        Glide.with(holder.imagePath.getContext()).load(mModelsList.get(position).imagePath).fitCenter().transition(DrawableTransitionOptions.withCrossFade()).into(holder.imagePath);
        holder.name.setText(mModelsList.get(position).modelName);
    }

    @Override
    public int getItemCount() {
        return mModelsList.size();
    }

    /**
     * Static, so a holder keeps no hidden reference to the adapter; its data comes only from the
     * constructor.
     */
    public static class MakeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imagePath;
        final TextView name;
        final ArrayList<WidgetsItem.ModelsInfo> mModelsList;
        final WebViewLoadListener webViewLoadListener;

        public MakeViewHolder(@NonNull View itemView, WebViewLoadListener listener, ArrayList<WidgetsItem.ModelsInfo> modelsList) {
            super(itemView);
            webViewLoadListener = listener;
            mModelsList = modelsList;

            imagePath = itemView.findViewById(R.id.make_model_image);
            name = itemView.findViewById(R.id.make_model_name);

            // Only the view with id linear_parent takes taps; other parts of the row get no
            // listener here.
            itemView.findViewById(R.id.linear_parent).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_parent:
                    // A tap on a row that is no longer bound yields NO_POSITION. The break then
                    // ends the switch without calling the listener.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    webViewLoadListener.onWebViewLoad(mModelsList.get(position).url, mModelsList.get(position).modelName);
                    break;
            }
        }
    }
}

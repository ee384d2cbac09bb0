/*
 * Lists experts in a RecyclerView, showing each one's name, designation, link title and photo.
 * Tapping a row's container passes that expert's URL to the PostQuestionClickListener. Beyond the
 * list and listener given to its constructor, the adapter keeps no state.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.newvehicles.dto.Expert;
import com.velvino.auto.newvehicles.intf.PostQuestionClickListener;

import java.util.ArrayList;

public class ExpertsAdapter extends RecyclerView.Adapter<ExpertsAdapter.ViewHolder> {
    private static final String TAG = ExpertsAdapter.class.getSimpleName();
    private ArrayList<Expert> mExperts;
    private PostQuestionClickListener mPostQuestionClickListener;


    public ExpertsAdapter(ArrayList<Expert> experts, PostQuestionClickListener listener) {
        mExperts = experts;
        mPostQuestionClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expert_desp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Expert expert = mExperts.get(position);
        holder.mName.setText(expert.getName());
        holder.mDesignation.setText(expert.getDesignation());
        holder.mPostYourQuestion.setText(expert.getUrlTitle());
        Log.d(TAG, "Title:" + expert.getUrlTitle());
        Log.d(TAG, "Url:" + expert.getUrl());
        setExpertsImage(holder.mExpertsImage, expert.getImagePath());
    }

    private void setExpertsImage(ImageView imageView, String imagePath) {
        // Glide ties the request to the view's context and replaces any earlier load into the same
        // ImageView, so a recycled row does not keep the previous expert's photo. The placeholder
        // shows while loading, and the same drawable shows on failure.
        Glide.with(imageView.getContext()).load(imagePath).error(R.drawable.placeholder_cnb)
                .placeholder(R.drawable.placeholder_cnb)
                .transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public int getItemCount() {
        return mExperts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mName;
        TextView mDesignation;
        ImageView mExpertsImage;
        TextView mPostYourQuestion;

        public ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.name);
            mDesignation = view.findViewById(R.id.designation);
            mExpertsImage = view.findViewById(R.id.expert_image);
            mPostYourQuestion = view.findViewById(R.id.post_question);
            View viewContainer = view.findViewById(R.id.view_container);
            // Only the container is clickable. The position is looked up at click time, not stored
            // at bind time, so rows moved or inserted after binding still resolve to the right
            // expert.
            viewContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks when no listener was given or when the holder is no longer tied to a
            // row, for example while its item is being removed.
            if (mPostQuestionClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mPostQuestionClickListener.onPostQuestionClicked(mExperts.get(getAdapterPosition()).getUrl());
            }
        }
    }
}

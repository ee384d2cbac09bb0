/*
 * Binds a list of review summaries to RecyclerView rows through the HeaderRecyclerViewAdapter base
 * class, which asks this subclass for item counts, view holders, and binding of plain items, the
 * optional header, and the optional footer. The header is always off. A footer row, inflated from
 * a shared footer layout with nothing bound to it, is on only while a flag is true; showFooterView
 * sets the flag and hideFooterView clears it. The list is held by reference, so rows read the
 * caller's own list. Each row fills its title, image, author and date from the matching list
 * entry, and a tap on a row reports its position and story ID to the listener given at
 * construction.
 */
package com.velvino.auto.reviews.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.CircleImageView;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.ui.views.RatingProgressBar;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.reviews.dto.ReviewsListItem;

import java.util.List;

@SuppressWarnings("all")
public class ReviewsListEndlessAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Receives row taps together with mRecyclerView, which is passed back to it unchanged.
     */
    private final OnRecyclerViewItemClickListener mListener;
    private final RecyclerView mRecyclerView;
    private final List<ReviewsListItem> mReviewsListItems;
    /**
     * Starts false, so no footer row exists until showFooterView is called.
     */
    private boolean footerViewVisibilityStatus = false;

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected boolean useFooter() {
        return footerViewVisibilityStatus;
    }

    @Override
    protected int getBasicItemType(int position) {
        // Every plain row shares the single type 0 and one layout.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Never reached while useHeader returns false, so no header holder is built.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_view_recycler_footer, parent, false);
        return new CustomFooterViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, leaving RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_view_reviews_list_item, parent, false);
        return new ReviewsListViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Guards the cast in case a holder of another class reaches this method.
        if (holder instanceof ReviewsListViewHolder) {
            ReviewsListViewHolder reviewsListViewHolder = (ReviewsListViewHolder) holder;
            reviewsListViewHolder.reviewTitle.setText(mReviewsListItems.get(position).reviewTitle);

            // Any view in the row gives the same context. The placeholder shows until the image
            // loads and then cross-fades to it, scaled with fitCenter to fit inside the view.
            Glide.with(reviewsListViewHolder.authorName.getContext())
                    .load(mReviewsListItems.get(position).storyImageURL)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .placeholder(R.drawable.placeholder_25)
                    .fitCenter()
                    .into(reviewsListViewHolder.vehicleImage);

            reviewsListViewHolder.authorName.setText(mReviewsListItems.get(position).authorName);

            // Formats the server date with the pattern MMM dd, yyyy: abbreviated month, two-digit
            // day, four-digit year.
            reviewsListViewHolder.publishDate.setText(DateUtils.convertServerDateToLocal(mReviewsListItems.get(position).publishedDate,
                    "MMM dd, yyyy"));

            // Review rating is hard coded
            reviewsListViewHolder.ratingProgressBar.setProgressPoint(8.5f);
        }
    }

    @Override
    protected int getBasicItemCount() {
        // Counts only review items; the footer row, when shown, is not part of this number.
        return mReviewsListItems.size();
    }

    class CustomFooterViewHolder extends RecyclerView.ViewHolder {

        public CustomFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ReviewsListEndlessAdapter(OnRecyclerViewItemClickListener listener, RecyclerView recyclerView, List<ReviewsListItem> reviewsListItems) {
        mListener = listener;
        mRecyclerView = recyclerView;
        mReviewsListItems = reviewsListItems;
    }

    /**
     * Looks up each row's views once at creation, so binding does not search the layout again.
     */
    public class ReviewsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView vehicleImage;
        final TextView reviewTitle;
        final CircleImageView authorImage;
        final TextView authorName;
        final TextView publishDate;
        final RatingProgressBar ratingProgressBar;

        public ReviewsListViewHolder(View itemView) {
            super(itemView);
            vehicleImage = (ImageView) itemView.findViewById(R.id.img_reviews_list_row_vehicle);
            reviewTitle = (TextView) itemView.findViewById(R.id.txt_reviews_list_row_title);
            authorImage = (CircleImageView) itemView.findViewById(R.id.img_reviews_list_row_author);
            // The author avatar gets the same placeholder as both its default and its error image.
            authorImage.setDefaultImageResId(R.drawable.placeholder_cnb);
            authorImage.setErrorImageResId(R.drawable.placeholder_cnb);
            authorName = (TextView) itemView.findViewById(R.id.txt_reviews_list_author_row_name);
            publishDate = (TextView) itemView.findViewById(R.id.txt_reviews_list_publish_row_date);
            ratingProgressBar = (RatingProgressBar) itemView.findViewById(R.id.progress_bar_reviews_list_row_rating);

            // Only the row's parent layout is clickable; onClick dispatches on that view's ID.
            itemView.findViewById(R.id.lyt_parent_reviews_list_row).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lyt_parent_reviews_list_row:
                    // getAdapterPosition returns NO_POSITION when the holder is no longer tied to
                    // an item, for example during a removal. In that case the tap is dropped
                    // rather than indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    mListener.onRecyclerViewItemClick(mRecyclerView, position,
                            mReviewsListItems.get(position).storyID);
                    break;
            }
        }
    }

    /**
     * Changes only the footer flag; nothing here notifies the RecyclerView that a row was added or
     * removed.
     */
    public void hideFooterView() {
        this.footerViewVisibilityStatus = false;
    }

    public void showFooterView() {
        this.footerViewVisibilityStatus = true;
    }
}

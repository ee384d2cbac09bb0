/*
 * Shows push notifications in HeaderRecyclerViewAdapter's layout of header, basic items and
 * footer, with the header off and the footer following a flag. showFooterView and hideFooterView
 * set that flag, and useFooter reports it. Each row fills image, title, description and date from
 * one PushNotification. It hides the image, description and date views when their data is missing.
 * A tap sends the row's adapter position and notification text to the listener.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.pushnotifications.dto.PushNotification;

import java.util.List;

public class NotificationHubEndlessAdapter extends HeaderRecyclerViewAdapter {

    private List<PushNotification> mNotificationHubList;
    /**
     * Starts false, so there is no footer row until showFooterView is called.
     */
    private boolean footerViewVisibilityStatus = false;
    private OnRecyclerViewItemClickListener mListener;


    public NotificationHubEndlessAdapter(OnRecyclerViewItemClickListener listener, List<PushNotification> notificationHubList) {
        mListener=listener;
        this.mNotificationHubList=notificationHubList;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected boolean useFooter() {
        return footerViewVisibilityStatus;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * The footer is a plain holder with no data, which is why onBindFooterView has nothing to
     * bind.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.common_view_recycler_footer, parent, false);
        RecyclerView.ViewHolder viewHolder = new CustomFooterViewHolder(view);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.notification_hub_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new NotificationHubViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationHubViewHolder) {
            NotificationHubViewHolder notificationHubViewHolder = (NotificationHubViewHolder) holder;

            // Positions at or past the list size return early, and the holder keeps whatever it
            // showed before.
            if (position >= getBasicItemCount()) {
                return;
            }

            String imagePath=mNotificationHubList.get(position).image;
            // A null or empty path collapses the image with GONE so the text takes its space.
            // Otherwise Glide cross-fades the picture in over placeholder_25, scaled with
            // fitCenter.
            if(imagePath != null && imagePath.length() >0)
            {
                notificationHubViewHolder.notificationImage.setVisibility(View.VISIBLE);
                Glide.with(notificationHubViewHolder.notificationTitle.getContext()).load(mNotificationHubList.get(position).image) .
                           transition( new DrawableTransitionOptions().crossFade())
                            .placeholder(R.drawable.placeholder_25).fitCenter()
                            .into( notificationHubViewHolder.notificationImage);

            }
            else
            {
                notificationHubViewHolder.notificationImage.setVisibility(View.GONE);
            }

            notificationHubViewHolder.notificationTitle.setText(mNotificationHubList.get(position).notification_title);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the description.
            if(!TextUtils.isEmpty(mNotificationHubList.get(position).notification_text))
            {
                notificationHubViewHolder.notificationDesc.setText(mNotificationHubList.get(position).notification_text);
                notificationHubViewHolder.notificationDesc.setVisibility(View.VISIBLE);
            }
            else
            {
                notificationHubViewHolder.notificationDesc.setVisibility(View.GONE);
            }

            // Only a null date hides the date view. Any other value goes to DateUtils with the
            // pattern "MMM dd, yyyy".
            if(mNotificationHubList.get(position).notification_date != null) {
                notificationHubViewHolder.notificationDate.setText(DateUtils.convertServerDateToLocal(mNotificationHubList.get(position).notification_date, "MMM dd, yyyy"));
                notificationHubViewHolder.notificationDate.setVisibility(View.VISIBLE);
            }
            else
            {
                notificationHubViewHolder.notificationDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getBasicItemType(int position) {
        // Every row shares view type 0, so any notification holder can be reused for any row.
        return 0;
    }

    @Override
    protected int getBasicItemCount() {
        return mNotificationHubList.size();
    }

    /**
     * Both footer toggles only change the flag and do not call a notify method themselves.
     */
    public void hideFooterView() {
        footerViewVisibilityStatus = false;
    }

    public void showFooterView() {
        footerViewVisibilityStatus = true;
    }

    /**
     * An inner class, so the click handler can read the outer list and listener. The whole item
     * view is the click target.
     */
    public class NotificationHubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView notificationImage;
        final TextView notificationTitle;
        final TextView notificationDesc;
        final TextView notificationDate;

        public NotificationHubViewHolder(View view)
        {
            super (view);
            notificationImage = view.findViewById(R.id.img_notification_hub_item);
            notificationTitle = view.findViewById(R.id.txt_notification_hub_title);
            notificationDesc=view.findViewById(R.id.txt_notification_hub_desc);
            notificationDate = view.findViewById(R.id.txt_notification_hub_date);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the holder is being removed or the data is changing, so
            // the tap is dropped instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes null for the view argument, then the position, then the notification's text.
            mListener.onRecyclerViewItemClick(null ,position,mNotificationHubList.get(position).notification_text);
        }
    }

    class CustomFooterViewHolder extends RecyclerView.ViewHolder {
        public CustomFooterViewHolder(View view) {
            super(view);
        }
    }
}

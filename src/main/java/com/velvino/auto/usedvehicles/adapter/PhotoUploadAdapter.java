/*
 * Shows the photos of a sale listing in a RecyclerView, each row with a thumbnail, an upload
 * status and a delete control. The adapter reads from a list it holds by reference, and UpdateList
 * replaces that list's contents and redraws every row. onBindViewHolder decides from each photo's
 * status whether the delete control is visible. A tap on it asks for confirmation before handing
 * the photo to deleteFavoriteItemFromDB on the SellCarOtherInformationFragment given at
 * construction.
 */
package com.velvino.auto.usedvehicles.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.usedvehicles.ui.SellCarOtherInformationFragment;

import java.util.List;

public class PhotoUploadAdapter extends RecyclerView.Adapter<PhotoUploadAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Photo> photoList;
    BitmapFactory.Options options;
    String TAG = "PhotoUploadAdapter";
    /**
     * May be null; delete taps are then ignored.
     */
    SellCarOtherInformationFragment sellCarOtherInformationFragment;

    public PhotoUploadAdapter(Context context, List<Photo> photoList, SellCarOtherInformationFragment sellCarOtherInformationFragment) {
        this.mContext = context;
        this.photoList = photoList;
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 3;
        options.inPurgeable = true;
        options.inInputShareable = true;
        this.sellCarOtherInformationFragment = sellCarOtherInformationFragment;
    }

    /**
     * Replaces the contents in place rather than the reference, because photoList is final and is
     * the list the holders index into. The whole list is redrawn because no per-item change is
     * known.
     */
    public void UpdateList(List<Photo> photoList) {
        this.photoList.clear();
        this.photoList.addAll(photoList);

        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sell_photo_upload, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Utility.debug(TAG, " getPhoto_upload_path " + photoList.get(position).getPhoto_upload_path());
        // Glide loads the upload path asynchronously into the row's image and shows placeholder_25
        // while loading and also when the load fails. It then cross-fades to the result.
        Glide.with(mContext)
                .load(photoList.get(position).getPhoto_upload_path())
                .error(R.drawable.placeholder_25)
                .placeholder(R.drawable.placeholder_25)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageViewSell);
        Utility.debug(TAG, " getStatus " + photoList.get(position).getStatus());
        // Status "2" marks a finished upload, which may be deleted
        if (photoList.get(position).getStatus().equalsIgnoreCase("2")) {
            holder.textviewStatus.setText("Uploaded");
            holder.textviewSellDelete.setVisibility(View.VISIBLE);
        } else {
            // Any other status shows Uploading and hides delete, so a row can be deleted only once
            // its upload has finished.
            holder.textviewStatus.setText("Uploading");
            holder.textviewSellDelete.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated. The delete listener is
     * installed once per holder rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewSell;
        TextView textviewSellDelete, textviewStatus;

        public ViewHolder(final View view) {
            super(view);
            imageViewSell = (ImageView) view.findViewById(R.id.imageViewSell);
            textviewSellDelete = (TextView) view.findViewById(R.id.textviewSellDelete);
            textviewStatus = (TextView) view.findViewById(R.id.textviewStatus);
            textviewSellDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so it matches the row's
                    // current place even after UpdateList. NO_POSITION means the row is no longer
                    // bound to an item.
                    final int position = getAdapterPosition();
                    if (sellCarOtherInformationFragment != null && position != RecyclerView.NO_POSITION) {
                        final Photo photo = photoList.get(position);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        // The dialog title is the app name in upper case. The negative button has
                        // no listener, so it only closes the dialog.
                        alertDialog.setTitle(mContext.getResources().getString(R.string.app_name).toUpperCase());
                        alertDialog.setMessage("Are You Sure want to delete this image ?");
                        alertDialog.setPositiveButton(R.string.positive_btn_msg, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The photo is taken when delete is tapped, so the photo
                                // deleted is the one the user asked about.
                                sellCarOtherInformationFragment.deleteFavoriteItemFromDB(photo);
                            }
                        });
                        alertDialog.setNegativeButton(R.string.negative_btn_msg, null);
                        AlertDialog alert11 = alertDialog.create();
                        alert11.show();
                        // AlertDialog creates its buttons during show(), so getButton returns them
                        // only after that call and the colours have to be set afterwards.
                        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GRAY);
                    }
                }
            });

        }
    }
}

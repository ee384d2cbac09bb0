/*
 * Lists the user's favourite vehicles and lets each one's bookmark be toggled, writing each toggle
 * straight to the local database. The adapter removes no entries: unbookmarking records the
 * vehicle ID in mRemovedIds and swaps the two icons, and onBindViewHolder reads that set so a
 * reused row shows the right icon. Saving again takes the ID out of the set and inserts the entry.
 * A tap on the row body sends the listener its position, detail URL and name. Every click reads
 * the adapter position first and ignores NO_POSITION.
 */
package com.velvino.auto.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.newvehicles.dto.Vehicle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.MyViewHolder> {
    private List<Favourite> mFavouritesList;
    private final OnRecyclerViewItemClickListener mListener;
    /**
     * IDs unbookmarked while this adapter lives; it starts empty, so a new adapter shows every
     * entry as saved.
     */
    private final Set<String> mRemovedIds = new HashSet<>();
    /**
     * Context handed to each QueryExecutor for database writes.
     */
    private Context mContext;
    public FavouriteListAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, ArrayList<Favourite> favouriteList, Context context) {
        this.mFavouritesList = favouriteList;
        this.mListener = onRecyclerViewItemClickListener;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favourite_view_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(mFavouritesList.get(position).getVehicleName());
        // Joins column 2 and the type with " | "; column 2 "X" and type "Y" give "X | Y".
        holder.vehicleType.setText(mFavouritesList.get(position).getVehicalDetailCol2() + " | " + mFavouritesList.get(position).getVehicalType());
        setCarImage(holder.vehicleImage, mFavouritesList.get(position).getVehicalImageUrl());
        holder.price.setText(holder.price.getContext().getString(R.string.rs) + " " + mFavouritesList.get(position).getVehiclePrice());
        // Both icons are set on every bind because holders are reused and may carry the other
        // state.
        boolean saved = !mRemovedIds.contains(mFavouritesList.get(position).getVehicleID());
        holder.mPressedBookmark.setVisibility(saved ? View.VISIBLE : View.GONE);
        holder.mUnpressedBookmark.setVisibility(saved ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Favourite> getList(){
        return mFavouritesList;
    }

    @Override
    public int getItemCount() {
        return mFavouritesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, price;
        TextView vehicleType;
        ImageView vehicleImage;
        ImageView mUnpressedBookmark;
        ImageView mPressedBookmark;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_favourite_vehicle_title);
            vehicleType = (TextView) view.findViewById(R.id.txt_favourite_vehicle_type);
            vehicleImage = view.findViewById(R.id.fvaourite_list_image);
            // itemView is the same view passed to super(view), so these lookups match the ones on
            // view.
            mUnpressedBookmark =  itemView.findViewById(R.id.bookmark_unpressed);
            mPressedBookmark =  itemView.findViewById(R.id.bookmark_pressed);
            price = view.findViewById(R.id.txt_favourite_vehicle_price);
            mUnpressedBookmark.setOnClickListener(this);
            mPressedBookmark.setOnClickListener(this);
            // The row body opens the detail view; the two bookmark icons toggle the saved state.
            view.findViewById(R.id.layout_fvaourite_list_item).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            switch (id) {
                case R.id.bookmark_unpressed:
                case R.id.bookmark_pressed:
                    // Which icon is GONE holds the saved state. If the unpressed icon is gone, the
                    // item counts as saved and is deleted. Otherwise it is inserted. mRemovedIds
                    // keeps the state per vehicle, so a reused row shows it again.
                    if (mUnpressedBookmark.getVisibility() == View.GONE) {
                        mPressedBookmark.setVisibility(View.GONE);
                        zoomImage(mUnpressedBookmark);
                        // The list is not changed and nothing is notified. The row stays visible
                        // and can be saved again through the insert branch.
                        mRemovedIds.add(mFavouritesList.get(position).getVehicleID());
                        // A null ID skips the delete, though the ID is still added to mRemovedIds
                        // above.
                        deleteFavoriteItemFromDB(mFavouritesList.get(position).getVehicleID());
                    } else {
                        mUnpressedBookmark.setVisibility(View.GONE);
                        zoomImage(mPressedBookmark);
                        // The Favourite is stored again with the columns it was read with.
                        mRemovedIds.remove(mFavouritesList.get(position).getVehicleID());
                        // The Favourite is passed where a Vehicle is expected, which the compiler
                        // allows only if Favourite is a Vehicle.
                        insertFavoriteItemToDB(mFavouritesList.get(position));

                    }

                    break;
                case R.id.layout_fvaourite_list_item:
                    // Sends the position, the detail URL and the vehicle name; the first argument
                    // is null.
                    mListener.onRecyclerViewItemClick(null, position, mFavouritesList.get(position).getVehicalDetailUrl(), mFavouritesList.get(position).getVehicleName());
                    // Logs the tapped entry's stored columns under the "FAV" tag.
                    Log.i("FAV","TYPE:"+mFavouritesList.get(position).getFavouriteVehicleType());
                    Log.i("FAV","COL1: "+mFavouritesList.get(position).getVehicalDetailCol1());
                    Log.i("FAV","COL2: "+mFavouritesList.get(position).getVehicalDetailCol2());
                    Log.i("FAV","COL3: "+mFavouritesList.get(position).getVehicalDetailCol3());
                    Log.i("FAV","PRICE: "+mFavouritesList.get(position).getVehiclePrice());
                    Log.i("FAV","IMG: "+mFavouritesList.get(position).getVehicalImageUrl());
                    break;
            }

        }

        /**
         * Shows the given icon by fading it in and scaling it from 80% to full size over 250 ms at
         * a steady rate. Pivots are set only when the view has been measured; a width of 48 gives
         * a pivot of 24, while a width of 0 leaves the pivot as it was.
         */
        public void zoomImage(View view) {
            // The icon is hidden while alpha and scale are reset, then shown at alpha 0, so it
            // never flashes at full size first.
            view.setVisibility(View.INVISIBLE);
            int mShortAnimationDuration = 250;
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0) {
                view.setPivotX(width / 2);
            }
            if (height > 0) {
                view.setPivotY(height / 2);
            }
            view.setAlpha(0);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            view.setVisibility(View.VISIBLE);

            view.animate().alpha(1).scaleX(1).scaleY(1).setDuration(mShortAnimationDuration).setInterpolator(new LinearInterpolator());
        }

        private void deleteFavoriteItemFromDB(String vehicleId) {
            // A null ID sends no delete query.
            if (vehicleId != null) {
                DeleteQuery deleteQuery = QueryProvider.deleteFavouriteItemQuery(vehicleId);
                QueryExecutor queryExecutor = new QueryExecutor(mContext, deleteQuery);
                queryExecutor.execute();
            }
        }

        private void insertFavoriteItemToDB(Vehicle model) {
            // The query is built from the full vehicle, so the row is written back with the fields
            // it was read with.
            InsertQuery<Vehicle> insertFavouriteQuery = QueryProvider.getInsertFavouriteQuery(model);
            new QueryExecutor(mContext,insertFavouriteQuery).execute();
        }

    }

    private void setCarImage(ImageView view, String imageUrl) {
        // placeholder_25 shows while loading and when loading fails.
        Glide.with(view.getContext())
                .load(imageUrl)
                .error(R.drawable.placeholder_25)
                .placeholder(R.drawable.placeholder_25)
                .into(view);
    }



}

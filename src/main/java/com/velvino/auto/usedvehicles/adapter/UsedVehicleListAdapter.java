/*
 * Shows a mixed list of used cars, used bikes and ad rows, and keeps each vehicle's favourite
 * state in step with local storage. Because getItemViewType returns the position,
 * onCreateViewHolder reads the item at that index to pick either an ad holder or a detailed row
 * holder. onBindViewHolder casts the item by its type and either loads the ad image or fills the
 * row through configureCarItems or configureBikeItems, which share the image and bookmark helpers.
 * A bookmark tap flips the visible icon, sets the flag on the model and sends an insert or delete
 * query. Row and ad taps pass the Vehicle to the registered ItemClickListener.
 */
package com.velvino.auto.usedvehicles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;

import java.util.ArrayList;

public class UsedVehicleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = UsedVehicleListAdapter.class.getSimpleName();


    /**
     * Backing list read by every create, bind and click handler. addData appends to it in place,
     * UpdateList replaces the reference, and both then refresh all rows.
     */
    private ArrayList<Vehicle> mVehicles;

    private Context mContext;
    private ItemClickListener mItemClickListener;

    /**
     * Used as the second argument of the analytics events sent when a car is favourited or
     * unfavourited.
     */
    private String mScreenType;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to that same list
     * show here after the next refresh.
     */
    public UsedVehicleListAdapter(ArrayList<Vehicle> vehicle, Context context, String screenType) {
        this.mVehicles = vehicle;
        this.mContext = context;
        this.mScreenType = screenType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemLayout;
        RecyclerView.ViewHolder holder = null;

        // view type is the item position, see getItemViewType
        int viewTypes = mVehicles.get(viewType).getItemType();

        // Ad items use the shared ad layout whatever their type; only cars and bikes whose is_ad
        // flag is false get the detailed row layout. For example, a Cars item at index 3 with
        // is_ad true gets a CustomViewHolderAds built from listing_ad_row.
        switch (viewTypes) {
            case Vehicle.CARS: // cars
                if (((Cars) mVehicles.get(viewType)).isIs_ad()) {

                    itemLayout = R.layout.listing_ad_row;
                    View adsView = LayoutInflater.from(parent.getContext())
                            .inflate(itemLayout, parent, false);
                    holder = new CustomViewHolderAds(adsView);
                } else {
                    itemLayout = R.layout.used_vehicle_individual_item;
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                    holder = new ViewHolder(itemView);
                }
                break;

            case Vehicle.BIKES: // bikes
                if (((Bikes) mVehicles.get(viewType)).isIs_ad()) {

                    itemLayout = R.layout.listing_ad_row;
                    View adsView = LayoutInflater.from(parent.getContext())
                            .inflate(itemLayout, parent, false);
                    holder = new CustomViewHolderAds(adsView);
                } else {

                    itemLayout = R.layout.used_vehicle_individual_item;
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                    holder = new ViewHolder(itemView);
                }
                break;
        }


        return holder;
    }

    /**
     * Appends a page of vehicles to the current list. When mVehicles is null the call does nothing
     * and the new items are dropped. notifyDataSetChanged rebinds every row, not just the appended
     * range.
     */
    public void addData(ArrayList<Vehicle> vehicles) {

        if (mVehicles != null) {
            mVehicles.addAll(vehicles);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder class was chosen in onCreateViewHolder from this same item, so the instanceof
        // checks below match in the usual case; they keep a holder of the other class from being
        // cast and bound with the wrong views.
        int viewTypes = mVehicles.get(position).getItemType();

        switch (viewTypes) {
            case Vehicle.CARS: // cars
                Cars cars = (Cars) mVehicles.get(position);
                Utility.debug(TAG, " isIs_ad " + cars.isIs_ad());
                if (cars.isIs_ad()) {

                    if (holder instanceof CustomViewHolderAds) {
                        CustomViewHolderAds ih = (CustomViewHolderAds) holder;

                        // Glide shows placeholder_25 while loading and when loading fails, then
                        // cross-fades to the loaded ad image.
                        Glide.with(mContext)
                                .load(cars.getImage_path()).error(R.drawable.placeholder_25).placeholder(R.drawable.placeholder_25)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ih.adImageView);

                    }
                } else {
                    if (holder instanceof ViewHolder) {
                        ViewHolder normalItemsHolder = (ViewHolder) holder;
                        configureCarItems(normalItemsHolder, position);
                    }
                }
                break;

            case Vehicle.BIKES: // bikes
                Bikes bikes = (Bikes) mVehicles.get(position);

                if (bikes.isIs_ad()) {

                    if (holder instanceof CustomViewHolderAds) {
                        CustomViewHolderAds ih = (CustomViewHolderAds) holder;

                        Glide.with(mContext)
                                .load(bikes.getImage_path()).error(R.drawable.placeholder_25).placeholder(R.drawable.placeholder_25)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ih.adImageView);
                    }
                } else {
                    if (holder instanceof ViewHolder) {
                        ViewHolder normalItemsHolder = (ViewHolder) holder;
                        configureBikeItems(normalItemsHolder, position);
                    }
                }
                break;


        }
    }

    /**
     * Fills a detailed row from a Bikes item. Every view gets a value on each call, with both
     * branches of each condition setting visibility and alpha, so nothing from an earlier bind of
     * this holder stays on screen.
     */
    private void configureBikeItems(ViewHolder holder, int position) {
        Bikes bikes = (Bikes) mVehicles.get(position);
        holder.mVehicleName.setText(bikes.getClassified_name());
        holder.mVehicleClass.setText(bikes.getBikeClass());
        holder.mMaxMileage.setText(bikes.getOdometer());
        // The price is shown after the rs string and a space, as in the car rows.
        holder.mMinPrice.setText(mContext.getString(R.string.rs) + " " + bikes.getPrice());
        holder.mLocation.setText(bikes.getLocation());
        holder.mFuel.setText(bikes.getFuel());
        // Only a null rating hides the rating view; any non-null value, even an empty string,
        // makes it visible.
        if (bikes.getRating() == null) {
            holder.mRating.setVisibility(View.GONE);
        } else {
            holder.mRating.setVisibility(View.VISIBLE);
            holder.mRating.setText(bikes.getRating());
        }


        Utility.debug(TAG, " getPhoto_count " + bikes.getPhoto_count());

        // The photo count is a string. Exactly "0" shows the no-image label and dims the image to
        // half opacity. A null or empty count, or any other value such as "3", hides the label and
        // keeps full opacity.
        if (!TextUtils.isEmpty(bikes.getPhoto_count())) {
            if (bikes.getPhoto_count().equals("0")) {
                holder.noImageTextView.setVisibility(View.VISIBLE);
                holder.mVehicleImage.setAlpha((float) .5);
            } else {
                holder.noImageTextView.setVisibility(View.GONE);
                holder.mVehicleImage.setAlpha((float) 1);
            }

        } else {
            holder.noImageTextView.setVisibility(View.GONE);
            holder.mVehicleImage.setAlpha((float) 1);
        }


        // A null or empty photo list loads no image, so the placeholder is shown.
        String image = (bikes.getPhotos() != null && !bikes.getPhotos().isEmpty()) ? bikes.getPhotos().get(0) : null;
        setCarImage(holder.mVehicleImage, image);
        // Picks which of the two bookmark icons is visible from the bike's stored favourite flag.
        setFavouriteItem(holder, bikes.isFavourite());
    }

    /**
     * Same steps as configureBikeItems, using the car getters for name and class. Here the image
     * and bookmark are set before the rating and photo-count checks, which does not change the
     * result because those steps touch different views.
     */
    private void configureCarItems(ViewHolder holder, int position) {

        Cars cars = (Cars) mVehicles.get(position);
        holder.mVehicleName.setText(cars.getClassifiedName());
        holder.mVehicleClass.setText(cars.getCarClass());
        holder.mMaxMileage.setText(cars.getOdometer());
        holder.mMinPrice.setText(mContext.getString(R.string.rs) + " " + cars.getPrice());
        holder.mLocation.setText(cars.getLocation());
        holder.mFuel.setText(cars.getFuel());

        String image = (cars.getPhotos() != null && !cars.getPhotos().isEmpty()) ? cars.getPhotos().get(0) : null;
        setCarImage(holder.mVehicleImage, image);
        setFavouriteItem(holder, cars.isFavourite());

        if (cars.getRating() == null) {
            holder.mRating.setVisibility(View.GONE);
        } else {
            holder.mRating.setVisibility(View.VISIBLE);
            holder.mRating.setText(cars.getRating());
        }

        Utility.debug(TAG, " getPhoto_count " + cars.getPhoto_count());

        if (!TextUtils.isEmpty(cars.getPhoto_count())) {
            if (cars.getPhoto_count().equals("0")) {
                holder.noImageTextView.setVisibility(View.VISIBLE);
                holder.mVehicleImage.setAlpha((float) .5);
            } else {
                holder.noImageTextView.setVisibility(View.GONE);
                holder.mVehicleImage.setAlpha((float) 1);
            }

        } else {
            holder.noImageTextView.setVisibility(View.GONE);
            holder.mVehicleImage.setAlpha((float) 1);
        }

    }

    /**
     * After this call exactly one of the two bookmark icons is visible. ViewHolder.onClick later
     * checks which one is hidden to decide whether a tap adds or removes the favourite.
     */
    private void setFavouriteItem(ViewHolder holder, boolean isFavourite) {
        if (isFavourite) {
            holder.mUnpressedBookmark.setVisibility(View.GONE);
            holder.mPressedBookmark.setVisibility(View.VISIBLE);
        } else {
            holder.mPressedBookmark.setVisibility(View.GONE);
            holder.mUnpressedBookmark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by car and bike rows. Glide uses the ImageView's own context, shows placeholder_25
     * while loading and on failure, and cross-fades to the loaded image.
     */
    private void setCarImage(final ImageView image, final String imagePath) {
        Glide.with(image.getContext())
                .load(imagePath).error(R.drawable.placeholder_25).placeholder(R.drawable.placeholder_25)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image);
    }


    @Override
    public int getItemCount() {
        return mVehicles.size();
    }

    /**
     * Receives the tapped Vehicle from both detailed rows and ad rows; until a listener is set,
     * those taps are ignored.
     */
    public void setItemClickListener(ItemClickListener<Vehicle> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Replaces the whole list with the caller's instance, without copying it, and rebinds all
     * rows.
     */
    public void UpdateList(ArrayList<Vehicle> carList) {
        this.mVehicles = carList;
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives each row its own view type, which lets onCreateViewHolder find
     * the item from the type alone. As a result, RecyclerView reuses a holder only for the same
     * position, never for a different one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Detailed row holder. The two bookmark icons use this holder's onClick, while a tap anywhere
     * else on the row sends the vehicle to the item click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mVehicleName, mVehicleClass, mMaxMileage, mMinPrice, noImageTextView;
        TextView mMaxPrice, mLocation;
        TextView mFuel, mRating;
        ImageView mVehicleImage;
        ImageView mUnpressedBookmark, mPressedBookmark;

        View mGreyCircleBackground;

        public ViewHolder(View layoutView) {
            super(layoutView);
            mVehicleName = layoutView.findViewById(R.id.vehicle_name);
            mVehicleClass = layoutView.findViewById(R.id.vehicle_class);
            mMaxMileage = layoutView.findViewById(R.id.max_mileage);
            mMinPrice = layoutView.findViewById(R.id.min_price);
            mMaxPrice = layoutView.findViewById(R.id.max_price);
            mFuel = layoutView.findViewById(R.id.fuel);
            mVehicleImage = layoutView.findViewById(R.id.featured_item_image);
            mUnpressedBookmark = layoutView.findViewById(R.id.bookmark_unpressed);

            mPressedBookmark = layoutView.findViewById(R.id.bookmark_pressed);
            mGreyCircleBackground = layoutView.findViewById(R.id.circleBg);
            mRating = layoutView.findViewById(R.id.rating);
            noImageTextView = layoutView.findViewById(R.id.noImageTextView);
            mLocation = layoutView.findViewById(R.id.used_car_location);

            mUnpressedBookmark.setOnClickListener(this);
            mPressedBookmark.setOnClickListener(this);
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // the data is being refreshed, so such taps are dropped rather than indexing
                    // the list with -1.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.OnItemClick(mVehicles.get(position));
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The same guard as the row click applies here, because every step below indexes
            // mVehicles with the adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {

                case R.id.bookmark_pressed:
                case R.id.bookmark_unpressed:
                    // A hidden unpressed icon means the item is currently a favourite, so this tap
                    // removes it. The model flag is cleared first, then the pressed icon hides,
                    // the unpressed one animates in, and the favourite is deleted from storage.
                    // The else branch mirrors this with an insert.
                    if (mUnpressedBookmark.getVisibility() == View.GONE) {
                        setFavoriteStatus(false);
                        mPressedBookmark.setVisibility(View.GONE);
                        zoomImage(mUnpressedBookmark);
                        deleteFavoriteItemFromDB(mVehicles.get(getAdapterPosition()));
                        break;
                    } else {
                        setFavoriteStatus(true);
                        mUnpressedBookmark.setVisibility(View.GONE);
                        zoomImage(mPressedBookmark);
                        insertFavoriteItemToDB(mVehicles.get(getAdapterPosition()));
                        break;
                    }
            }
        }

        /**
         * Fades the view in from transparent and grows it from 80% to full size over 250 ms around
         * its centre. Pivots are set only after the view has been measured; if the width or height
         * is 0, the default pivot stays. Example: a 48 by 48 icon pivots at 24, 24.
         */
        public void zoomImage(View vv) {
            vv.setVisibility(View.INVISIBLE);
            int w = vv.getWidth();
            int h = vv.getHeight();

            if (w > 0)
                vv.setPivotX(w / 2);

            if (h > 0)
                vv.setPivotY(h / 2);

            vv.setAlpha(0.f);
            vv.setScaleX(0.8f);
            vv.setScaleY(0.8f);
            vv.setVisibility(View.VISIBLE);
            vv.animate().alpha(1.f).scaleX(1.f).scaleY(1.f)
                    .setDuration(250).setInterpolator(new LinearInterpolator());
        }

        /**
         * Sets the favourite flag on the model in mVehicles so later binds show the same icon.
         * Only cars send an analytics event, labelled onclick_favorite or onclick_unfavorite
         * joined to the classified name by two underscores.
         */
        private void setFavoriteStatus(boolean isFavorite) {
            int viewType = mVehicles.get(getAdapterPosition()).getItemType();

            switch (viewType) {
                case Vehicle.CARS: // cars
                    Cars cars = (Cars) mVehicles.get(getAdapterPosition());
                    cars.setIsFavourite(isFavorite);
                    String name = ((Cars) mVehicles.get(getAdapterPosition())).getClassifiedName();

                    // Analytics Tracking
                    if (isFavorite) {
                        AnalyticsHelper.getInstance().sendEvent("used_cars", mScreenType,
                                "onclick_favorite" + "__" + name);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent("used_cars", mScreenType,
                                "onclick_unfavorite" + "__" + name);
                    }


                    break;
                case Vehicle.BIKES: // bikes
                    Bikes bikes = (Bikes) mVehicles.get(getAdapterPosition());
                    bikes.setFavourite(isFavorite);
                    break;
            }
        }

        /**
         * Builds the favourites insert query for the whole item and hands it to a new
         * QueryExecutor that uses the adapter's context.
         */
        private void insertFavoriteItemToDB(Vehicle item) {

            InsertQuery<Vehicle> insertFavoriteQuery = QueryProvider.getInsertFavouriteQuery(item);

            new QueryExecutor(mContext, insertFavoriteQuery).execute();
        }

        /**
         * The key for deletion depends on the type: cars use the used-vehicle ID, bikes the
         * classified bike ID, the keys they are stored by. Any other type, or a null ID, deletes
         * nothing.
         */
        private void deleteFavoriteItemFromDB(Vehicle vehicle) {
            String id = null;
            int viewType = vehicle.getItemType();
            switch (viewType) {
                case Vehicle.CARS: // cars
                    id = ((Cars) vehicle).getUsedVechicleID();
                    break;

                case Vehicle.BIKES: // bikes
                    id = ((Bikes) vehicle).getId_bike_classified();
                    break;
            }

            if (id != null) {

                DeleteQuery deleteFavoriteItem = QueryProvider.deleteFavouriteItemQuery(id);

                new QueryExecutor(mContext, deleteFavoriteItem).execute();

            }

        }

    }

    /**
     * Holder for ad rows of either vehicle type. Only the image is bound, and tapping it sends the
     * ad's Vehicle to the item click listener in the same way regular rows do.
     */
    class CustomViewHolderAds extends RecyclerView.ViewHolder {

        ImageView adImageView;

        public CustomViewHolderAds(View itemView) {
            super(itemView);
            adImageView = (ImageView) itemView.findViewById(R.id.image);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.OnItemClick(mVehicles.get(position));
                    }
                }
            });
        }
    }

}

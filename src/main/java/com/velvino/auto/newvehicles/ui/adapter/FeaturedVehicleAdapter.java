/*
 * Binds a mixed list of car and bike items into a RecyclerView, using either an ad row that shows
 * only an image or a detail row with name, class, mileage, fuel, price, rating, offers, variants
 * and a bookmark toggle. getItemViewType returns the position, so onCreateViewHolder reads the
 * item at that position to pick the layout. onBindViewHolder then checks the holder type before
 * calling configureCarItems or configureBikeItems. The screen type given to the constructor
 * changes the captions and prices; for example "upcoming" shows an expected-price caption and a
 * launch month. Tapping a bookmark flips the item's favourite flag, sends an analytics event and
 * inserts or deletes a favourites row through QueryExecutor, while tapping the row passes the item
 * to the registered ItemClickListener.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;

import java.util.ArrayList;

public class FeaturedVehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FeaturedVehicleAdapter.class.getSimpleName();
    /**
     * Only the reference is stored, so addData appends to the caller's list too, and every
     * position lookup in the holders reads from this same list.
     */
    private ArrayList<Vehicle> mVehicles;
    private Context mContext;
    /**
     * Compared with "popular", "latest", "upcoming" and "recommended_cars" by calling equals on
     * it, so it must not be null.
     */
    private String mScreenType;
    /**
     * Stays null until setOnItemClickListener is called, and row and ad taps do nothing while it
     * is null.
     */
    private ItemClickListener<Vehicle> mItemClickListener;

    public FeaturedVehicleAdapter(ArrayList<Vehicle> vehicles, Context context, String screenType) {
        this.mVehicles = vehicles;
        this.mContext = context;
        mScreenType = screenType;
    }

    // viewType is the item position (see getItemViewType)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The casts to Cars and Bikes depend on getItemType matching the item's class; for an item
        // of any other type this method returns null.
        if (mVehicles.get(viewType).getItemType() == Vehicle.CARS) {
            if(((Cars)mVehicles.get(viewType)).isIs_ad()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_ad_row, parent, false);
                return new CustomViewHolderAds(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_section_home, parent, false);
                return new ViewHolder(view);
            }

        } else if (mVehicles.get(viewType).getItemType() == Vehicle.BIKES) {
            if(((Bikes)mVehicles.get(viewType)).isIs_ad()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_ad_row, parent, false);
                return new CustomViewHolderAds(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_section_home, parent, false);
                return new ViewHolder(view);
            }
        }
        return null;
    }

    public void setOnItemClickListener(ItemClickListener<Vehicle> itemClickListener) {
        this.mItemClickListener = itemClickListener;

    }

    /**
     * Does nothing when the held list is null; otherwise it appends and redraws every row, because
     * notifyDataSetChanged does not say which positions were added.
     */
    public void addData(ArrayList<Vehicle> vehicles) {
        if (mVehicles != null) {
            mVehicles.addAll(vehicles);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Utility.debug(TAG, " getItemType " + mVehicles.get(position).getItemType());

        // Both the item's ad flag and the holder's class are checked, so a holder that does not
        // match the item's kind is left unbound rather than cast.
        switch (mVehicles.get(position).getItemType()) {
            case Vehicle.CARS:
                Cars car = (Cars) mVehicles.get(position);
                Utility.debug(TAG, " isIs_ad " + car.isIs_ad());
                if(car.isIs_ad()) {
                    if (holder instanceof CustomViewHolderAds) {
                        CustomViewHolderAds vh = (CustomViewHolderAds) holder;
                        // Ad rows only load the ad image, and the same placeholder is shown while
                        // loading and on failure, with a cross-fade to the result.
                        Glide.with(mContext)
                                .load(car.getImage_path())
                                .error(R.drawable.placeholder_25)
                                .placeholder(R.drawable.placeholder_25)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(vh.imageView);
                    }
                }else {
                    if (holder instanceof ViewHolder) {

                        ViewHolder vh = (ViewHolder) holder;
                        configureCarItems(vh, position);
                    }
                }
                break;
            case Vehicle.BIKES:
                Bikes bike = (Bikes) mVehicles.get(position);
                if(bike.isIs_ad()) {
                    if (holder instanceof CustomViewHolderAds) {
                        CustomViewHolderAds vh = (CustomViewHolderAds) holder;
                        Glide.with(mContext)
                                .load(bike.getImage_path())
                                .error(R.drawable.placeholder_25)
                                .placeholder(R.drawable.placeholder_25)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(vh.imageView);
                    }
                }else {
                    if (holder instanceof ViewHolder) {
                        ViewHolder vh = (ViewHolder) holder;
                        configureBikeItems(vh, position);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void configureBikeItems(ViewHolder holder, int position) {
        Bikes bike = (Bikes) mVehicles.get(position);
        Log.d(TAG, "Inside Configure Bike:");
        // Without a manufacturer only the model is shown; for example a null manufacturer with
        // model "X" gives "X" instead of "null X".
        if (bike.getManufacturerName() != null) {
            setVehicleName(holder, bike.getManufacturerName() + " " + bike.getModelName());
        } else {
            setVehicleName(holder, bike.getModelName());
        }

        // The engine text fills the class slot, and with no engine the first separator is hidden.
        if (!TextUtils.isEmpty(bike.getEngine()) && bike.getEngine() != null) {
            setVehicleClass(holder, bike.getEngine());
        } else {
            holder.mFirstValueSeperator.setVisibility(View.GONE);
        }
        if (bike.getRating() != null) {
            //Set Visibility
            holder.mRating.setVisibility(View.VISIBLE);
            setVehicleRating(holder, bike.getRating());

        } else {
            //Set Visibility
            holder.mRating.setVisibility(View.GONE);

        }
        Utility.debug(TAG, " bike.getMileage() " + bike.getMileage());
        // Mileage text is shown as is only when it already contains "kmpl" and does not start with
        // a zero value. Otherwise maxMileage is shown with the kmpl string appended, under the
        // same zero checks on the mileage text. For example "45 kmpl" is shown unchanged, "45"
        // with maxMileage "50" shows "50" plus the kmpl string, and "0.0 kmpl" hides the second
        // separator.
        if (!TextUtils.isEmpty(bike.getMileage()) && bike.getMileage() != null && bike.getMileage().contains("kmpl") && !bike.getMileage().startsWith("0.00") && !bike.getMileage().startsWith("0.0")) {
            setVehicleMileage(holder, bike.getMileage());

        } else if (!TextUtils.isEmpty(bike.getMileage()) && bike.getMaxMileage() != null && !bike.getMileage().startsWith("0.00") && !bike.getMileage().startsWith("0.0")) {
            setVehicleMileage(holder, bike.getMaxMileage() + mContext.getString(R.string.kmpl));

        } else {
            holder.mSecondValurSeperator.setVisibility(View.GONE);

        }


        // The bike class is written into the fuel slot, and a null class also hides the second
        // separator.
        if (bike.getBikeClass() != null) {
            setVehicleFuelType(holder, bike.getBikeClass());

        } else {
            holder.mSecondValurSeperator.setVisibility(View.GONE);

        }
        // A single price is shown with an empty max part, so any range text left from an earlier
        // bind is cleared.
        if (bike.getPrice() != null) {
            setMInPrice(holder, mContext.getString(R.string.rs) + " " + bike.getPrice());
            setMaxPrice(holder, " ");

        } else {

            // Other screens always show the min to max range, even when both values are equal. The
            // "popular" and "latest" screens collapse equal values, so min "50,000" and max
            // "50,000" show just the rs string, a space and "50,000". The min price must not be
            // null here.
            if (!mScreenType.equals("popular") && !mScreenType.equals("latest")) {
                setMInPrice(holder, mContext.getString(R.string.rs) + " " + bike.getMinPrice());
                setMaxPrice(holder, " - " + bike.getMaxPrice());
            } else {
                if (bike.getMinPrice().equals(bike.getMaxPrice())) {
                    setMInPrice(holder, mContext.getString(R.string.rs) + " " + bike.getMinPrice());
                    setMaxPrice(holder, " ");
                } else {
                    setMInPrice(holder, mContext.getString(R.string.rs) + " " + bike.getMinPrice());
                    setMaxPrice(holder, " - " + bike.getMaxPrice());
                }
            }
        }

        // The bike image always comes from the full image field, with no fallback to a photo list
        // as cars have.
        setVehicleImage(holder.mVehicleImage, bike.getFullImage());
        if (bike.getOffer() != null) {
            //Set onscreen Visibility
            holder.mOffers.setVisibility(View.VISIBLE);
            setVehicleOffers(holder, bike.getOffer());

        } else {
            //Hide it.
            holder.mOffers.setVisibility(View.GONE);

        }
        if (bike.getVariants() != null) {
            //Set onscreen Visibility
            holder.mVariants.setVisibility(View.VISIBLE);
            setVehicleVariant(holder, bike.getVariants());
        } else {

            //Hide it.
            holder.mVariants.setVisibility(View.GONE);
        }

        // On upcoming screens this runs last and overrides earlier text: the class slot shows
        // fuel, the mileage slot shows the launch month as "MMM yyyy", and both separators are
        // made visible again even if they were hidden above.
        if (mScreenType.equals("upcoming")) {
            holder.onRoadTxt.setText(holder.onRoadTxt.getContext().getString(R.string.exp_price_delhi));
            holder.mVehicleClass.setText(bike.getFuel());
            holder.mFirstValueSeperator.setVisibility(View.VISIBLE);
            holder.mMaxMileage.setText(DateUtils.convertServerDateToLocal(bike.launchDate, "MMM yyyy"));
            holder.mSecondValurSeperator.setVisibility(View.VISIBLE);
        }
        // The bookmark state comes from the item's stored flag, so a recycled holder shows the
        // right icon for its new item.
        setFavouriteItem(holder, bike.isFavourite());
    }

    private void configureCarItems(ViewHolder holder, int position) {
        Cars car = (Cars) mVehicles.get(position);
        Log.d(TAG, "Inside Configure Car:");
        // If there is neither a manufacturer nor a classified name, the name text is not set.
        if (car.getManufacturerName() != null) {
            setVehicleName(holder, car.getManufacturerName() + " " + car.getModelName());
        } else if (car.getClassifiedName() != null) {
            setVehicleName(holder, car.getClassifiedName());
        }

        if (!TextUtils.isEmpty(car.getCarClass()) && car.getCarClass() != null) {
            setVehicleClass(holder, car.getCarClass());
        } else {
            holder.mFirstValueSeperator.setVisibility(View.GONE);
        }

        if (car.getRating() != null) {
            holder.mRating.setVisibility(View.VISIBLE);
            setVehicleRating(holder, car.getRating());
        } else {
            //Set Visibility
            holder.mRating.setVisibility(View.GONE);
        }
        // Max mileage takes priority and gets the kmpl string appended, while plain mileage is
        // used unchanged. For example max "18" with mileage "15 kmpl" gives "18" plus the kmpl
        // string.
        String carmILEAGE=null;
        if(car.getMaxMileage()!=null) {
            carmILEAGE=car.getMaxMileage() + mContext.getString(R.string.kmpl);
        }else if(car.getMileage()!=null){
            carmILEAGE=car.getMileage();
        }

        if (carmILEAGE != null) {
            setVehicleMileage(holder, carmILEAGE);
        } else {
            holder.mSecondValurSeperator.setVisibility(View.GONE);
        }

        // A missing fuel hides both separators, even one the class check above left visible.
        if (car.getFuel() != null) {
            setVehicleFuelType(holder, car.getFuel());
        } else {
            holder.mFirstValueSeperator.setVisibility(View.GONE);
            holder.mSecondValurSeperator.setVisibility(View.GONE);
        }

        // With a single price the max-price text is not touched. Without one, min and max are
        // trimmed and shown as a range, so both must be non-null.
        if (car.getPrice() != null) {
            setMInPrice(holder, mContext.getString(R.string.rs) + " " + car.getPrice());
        } else {
            setMInPrice(holder, mContext.getString(R.string.rs) + " " + car.getMinPrice().trim());
            setMaxPrice(holder, " - " + car.getMaxPrice().trim());
        }

        if (car.getOffer() != null) {
            holder.mOffers.setVisibility(View.VISIBLE);
            setVehicleOffers(holder, car.getOffer());
        } else {
            holder.mOffers.setVisibility(View.GONE);
        }

        if (car.getVariants() != null) {
            setVisibility(holder);
            setVehicleVariant(holder, car.getVariants());
        } else {
            holder.mVariants.setVisibility(View.GONE);
        }
        setFavouriteItem(holder, car.isFavourite());
        // Without a full image URL the first photo is used; a null or empty photo list loads null,
        // which shows the placeholder.
        if (car.getFullImageUrl() != null) {
            setVehicleImage(holder.mVehicleImage, car.getFullImageUrl());
        } else if (car.getPhotos() != null && !car.getPhotos().isEmpty()) {
            setVehicleImage(holder.mVehicleImage, car.getPhotos().get(0));
        } else {
            setVehicleImage(holder.mVehicleImage, null);
        }

        // Recommended-car rows add the price location to the on-road caption only when it is
        // non-empty.
        if (mScreenType.equals("recommended_cars")  && car.getPriceLocation()!=null && car.getPriceLocation().length()>0){
            holder.onRoadTxt.setText(holder.onRoadTxt.getContext().getString(R.string.onroad_plaintext)+" "+car.getPriceLocation());
        }

        // Upcoming cars get the expected-price caption and show the launch month in the mileage
        // slot, and only the second separator is made visible again.
        if (mScreenType.equals("upcoming")) {
            holder.onRoadTxt.setText(holder.onRoadTxt.getContext().getString(R.string.exp_price_delhi));

            holder.mMaxMileage.setText(DateUtils.convertServerDateToLocal(car.getLaunchDate(), "MMM yyyy"));
            holder.mSecondValurSeperator.setVisibility(View.VISIBLE);
        }

    }

    private void setVehicleVariant(ViewHolder holder, String variants) {
        holder.mVariants.setText(variants);

    }

    private void setVehicleFuelType(ViewHolder holder, String fuelType) {
        holder.mFuelType.setText(fuelType);

    }

    private void setVehicleMileage(ViewHolder holder, String mileage) {
        holder.mMaxMileage.setText(mileage);

    }

    private void setVehicleClass(ViewHolder holder, String carClass) {
        holder.mVehicleClass.setText(carClass);
    }

    private void setVehicleName(ViewHolder holder, String name) {
        holder.mVehicleName.setText(name);
    }

    /**
     * Only the visibility is changed here; setVehicleVariant sets the text separately.
     */
    private void setVisibility(ViewHolder holder) {
        holder.mVariants.setVisibility(View.VISIBLE);
    }

    private void setVehicleOffers(ViewHolder holder, String offers) {
        holder.mOffers.setText(offers);

    }

    private void setMaxPrice(ViewHolder holder, String maxPrice) {
        holder.mMaxPrice.setText(maxPrice);

    }

    private void setMInPrice(ViewHolder holder, String minPrice) {
        holder.mMinPrice.setText(minPrice);

    }

    private void setVehicleRating(ViewHolder holder, String rating) {
        holder.mRating.setText(rating);

    }

    /**
     * After this call exactly one of the two bookmark icons is visible, and onClick reads that
     * visibility to decide whether a tap adds or removes a favourite.
     */
    private void setFavouriteItem(ViewHolder holder, boolean favItem) {
        if (favItem) {
            holder.mUnpressedBookmark.setVisibility(View.GONE);
            holder.mPressedBookmark.setVisibility(View.VISIBLE);

        } else {
            holder.mPressedBookmark.setVisibility(View.GONE);
            holder.mUnpressedBookmark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the ImageView's own context instead of mContext, and the same drawable serves as both
     * the loading and the error image.
     */
    private void setVehicleImage(ImageView vehicleImage, String imageUrl) {
        Glide.with(vehicleImage.getContext())
                .load(imageUrl)
                .error(R.drawable.placeholder_25)
                .placeholder(R.drawable.placeholder_25)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(vehicleImage);
    }

    @Override
    public int getItemCount() {
        return mVehicles.size();
    }

    // Each position gets its own view type so onCreateViewHolder can pick the layout per item
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the views of the detail row and handles taps on its container and on both bookmark
     * icons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mVehicleName, mVehicleClass, mMaxMileage, mFuelType, mMinPrice, mMaxPrice, mRating, mOffers, mVariants, expLaunch;
        View mFirstValueSeperator, mSecondValurSeperator, mGreyCircleBackground;
        ImageView mVehicleImage, mUnpressedBookmark, mPressedBookmark;
        TextView onRoadTxt;


        public ViewHolder(View itemView) {
            super(itemView);
            mVehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            mVehicleClass = (TextView) itemView.findViewById(R.id.vehicle_class);
            mMaxMileage = (TextView) itemView.findViewById(R.id.max_mileage);
            mFuelType = (TextView) itemView.findViewById(R.id.fuel);
            mMinPrice = (TextView) itemView.findViewById(R.id.min_price);
            mMaxPrice = (TextView) itemView.findViewById(R.id.max_price);
            mRating = (TextView) itemView.findViewById(R.id.rating);
            mOffers = (TextView) itemView.findViewById(R.id.offers);
            mVariants = (TextView) itemView.findViewById(R.id.variants);
            mFirstValueSeperator = itemView.findViewById(R.id.first_value_seperator);
            mSecondValurSeperator = itemView.findViewById(R.id.second_value_seperator);
            mVehicleImage = (ImageView) itemView.findViewById(R.id.featured_item_image);
            mUnpressedBookmark = (ImageView) itemView.findViewById(R.id.bookmark_unpressed);
            mPressedBookmark = (ImageView) itemView.findViewById(R.id.bookmark_pressed);
            onRoadTxt = (TextView) itemView.findViewById(R.id.place);
            expLaunch = (TextView) itemView.findViewById(R.id.exp_launch_txt);
            // Each detail layout must contain this container, because its click listener is set
            // without a null check.
            View viewContainer = itemView.findViewById(R.id.view_container);
            viewContainer.setOnClickListener(this);
            mGreyCircleBackground = itemView.findViewById(R.id.circleBg);

            mUnpressedBookmark.setOnClickListener(ViewHolder.this);
            mPressedBookmark.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps that arrive after the holder has lost its adapter position. Every later
            // lookup in this method calls getAdapterPosition again.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            switch (v.getId()) {
                case R.id.bookmark_unpressed:
                case R.id.bookmark_pressed: {
                    // The current state is read from which icon is visible, not from the item: a
                    // hidden unpressed icon means the item is already a favourite. Both icons
                    // share this branch, so a tap on either one toggles the state.
                    if (mUnpressedBookmark.getVisibility() == View.GONE) {
                        // Already pressed.Delete from Favourite List
                        setFavoriteStatus(false);
                        // The icon that becomes visible fades and scales in through zoomImage,
                        // while the other icon is hidden at once.
                        mPressedBookmark.setVisibility(View.GONE);
                        zoomImage(mUnpressedBookmark);
                        // The item's flag and the analytics event are updated before the database
                        // row is removed.
                        deleteFavoriteItemFromDB(mVehicles.get(getAdapterPosition()));
                    } else {
                        // Not pressed Add to Favourite List
                        setFavoriteStatus(true);
                        mUnpressedBookmark.setVisibility(View.GONE);
                        zoomImage(mPressedBookmark);
                        insertFavoriteItemToDB(mVehicles.get(getAdapterPosition()));
                    }
                }
                break;

                case R.id.view_container:
                    if (mItemClickListener != null) {
                        mItemClickListener.OnItemClick(
                                mVehicles.get(getAdapterPosition())
                        );
                    }
                    break;

                default:
                    break;
            }

        }

        /**
         * Starts the view fully transparent at 80% size and animates it to full size and opacity
         * over 250 ms at a linear rate. It is pivoted on its centre when it has been measured; for
         * example a 48 by 48 view gets pivot 24,24, and an unmeasured view keeps its default
         * pivot.
         */
        public void zoomImage(View view) {
            view.setVisibility(View.INVISIBLE);

            int widthValue = view.getWidth();
            int heightValue = view.getHeight();

            if (widthValue > 0) {
                view.setPivotX(widthValue / 2);
            }
            if (heightValue > 0) {
                view.setPivotY(heightValue / 2);
            }
            view.setAlpha(0);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);

            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
        }

        /**
         * Updates the item's favourite flag so that later rebinds show the new icon. It then sends
         * an event with "new_cars" or "new_bikes", the screen type and a label built from the
         * names; for example favouriting manufacturer "A" model "B" sends "onclick_favorite_A_B".
         */
        private void setFavoriteStatus(boolean isFavorite) {
            switch (mVehicles.get(getAdapterPosition()).getItemType()) {
                case Vehicle.CARS:
                    ((Cars) mVehicles.get(getAdapterPosition())).setIsFavourite(isFavorite);
                    String manufacturer = ((Cars) mVehicles.get(
                            getAdapterPosition())).getManufacturerName();
                    String model = ((Cars) mVehicles.get(getAdapterPosition())).getModelName();
                    if (isFavorite) {
                        AnalyticsHelper.getInstance().sendEvent("new_cars", mScreenType, "onclick_favorite_" + manufacturer + "_" + model);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent("new_cars", mScreenType, "onclick_unfavorite_" + manufacturer + "_" + model);

                    }
                    break;
                case Vehicle.BIKES:
                    ((Bikes) mVehicles.get(getAdapterPosition())).setFavourite(isFavorite);
                    String manufacturer_Name = ((Bikes) mVehicles.get(
                            getAdapterPosition())).getManufacturerName();
                    String modelName = ((Bikes) mVehicles.get(getAdapterPosition())).getModelName();
                    if (isFavorite) {
                        AnalyticsHelper.getInstance().sendEvent("new_bikes", mScreenType, "onclick_favorite_" + manufacturer_Name + "_" + modelName);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent("new_bikes", mScreenType, "onclick_unfavorite_" + manufacturer_Name + "_" + modelName);

                    }
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Builds the insert query from the whole item and runs it through a new QueryExecutor bound to
     * the adapter's context.
     */
    private void insertFavoriteItemToDB(Vehicle vehicle) {
        InsertQuery<Vehicle> insertFavouriteQuery = QueryProvider.getInsertFavouriteQuery(vehicle);
        QueryExecutor insertQueryExecutor = new QueryExecutor(mContext, insertFavouriteQuery);
        insertQueryExecutor.execute();
    }

    /**
     * Deletes by model identifier, which is the car model for cars and the bike model id for
     * bikes. Nothing runs when the type is neither or the identifier is null.
     */
    private void deleteFavoriteItemFromDB(Vehicle item) {
        String model = null;
        switch (item.getItemType()) {
            case Vehicle.CARS:
                model = ((Cars) item).getCarModel();
                break;
            case Vehicle.BIKES:
                model = ((Bikes) item).getBikeModelId();
                break;
            default:
                break;
        }
        if (model != null) {
            DeleteQuery deleteQuery = QueryProvider.deleteFavouriteItemQuery(model);
            QueryExecutor deleteQueryExecutor = new QueryExecutor(mContext, deleteQuery);
            deleteQueryExecutor.execute();
        }
    }

    /**
     * Holder for ad rows: only the image is bound, and tapping it passes the ad item to the click
     * listener. The tap is ignored when no listener is set or the holder has no position.
     */
    class CustomViewHolderAds extends RecyclerView.ViewHolder  {
        ImageView imageView;
        public CustomViewHolderAds(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mItemClickListener.OnItemClick(
                                mVehicles.get(getAdapterPosition())
                        );
                    }
                }
            });
        }
    }
}

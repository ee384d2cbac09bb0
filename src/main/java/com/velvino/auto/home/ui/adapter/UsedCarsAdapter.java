/*
 * Shows used-car cards with an image, a title, price text and a price line prefixed by the rs
 * string. It uses HeaderRecyclerViewAdapter with no header or footer. Rows come from the
 * constructor and from setData, which skips null. The click listener is optional and set
 * separately through setItemClickListener. A tap hands the whole Data item at the holder's adapter
 * position to that listener.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.home.dto.UsedCarsItem;

import java.util.ArrayList;

public class UsedCarsAdapter extends HeaderRecyclerViewAdapter {
    /**
     * The log tag for the debug line in onBindBasicItemView.
     */
    String TAG = "UsedCarsAdapter";
    private ArrayList<UsedCarsItem.Data> mUsedCarList;
    /**
     * Null until setItemClickListener runs. The setter takes a raw ItemClickListener, so the type
     * argument is not checked at compile time.
     */
    private ItemClickListener<UsedCarsItem.Data> mListener;
    public UsedCarsAdapter( ArrayList<UsedCarsItem.Data> usedCarsItems)
    {
       this.mUsedCarList =usedCarsItems;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setItemClickListener(ItemClickListener listener)
    {
        mListener=listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.adapter_used_cars_item, parent, false);

        RecyclerView.ViewHolder viewHolder = new UsedCarsViewHolder(view);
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

        // The cast holds because onCreateBasicItemViewHolder only builds UsedCarsViewHolder.
        UsedCarsViewHolder usedCarsViewHolder = (UsedCarsViewHolder) holder;
        UsedCarsItem.Data item = mUsedCarList.get(position);
        usedCarsViewHolder.vehicleCountTextView.setText(item.getTitle());
        usedCarsViewHolder.priceRangeTextView.setText(item.getPriceText());
        // Puts the rs string and a space before the price, e.g. price "3,50,000" shows as the rs
        // text followed by " 3,50,000".
        usedCarsViewHolder.priceTextView.setText(""+ usedCarsViewHolder.priceTextView.getResources().getString(R.string.rs)+" "+item.getPrice());
        // Logs the photo count on every bind; the count itself is not shown on the card.
        Utility.debug(TAG, " getPhoto_count "+ item.getPhoto_count());
        setCarImage(usedCarsViewHolder.carImage,item.getImagePath());
    }

    private void setCarImage(ImageView imageView, String imagePath)
    {
        // Cross-fades the image in, with no placeholder or error drawable set.
        Glide.with(imageView.getContext()).load(imagePath).transition( new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    @Override
    protected int getBasicItemType(int position) {
        // The position is used as the view type. The create method ignores viewType, so every row
        // gets the same layout.
        return position;
    }

    @Override
    protected int getBasicItemCount() {
        return mUsedCarList.size();
    }

    public void setData( ArrayList<UsedCarsItem.Data> usedCarList)
    {
        // A null list keeps the current rows. Any non-null list, even an empty one, replaces the
        // reference and rebinds all rows.
        if (usedCarList != null) {
            mUsedCarList = usedCarList;
            notifyDataSetChanged();
        }
    }

    public class UsedCarsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView carImage;
        LinearLayout parentLayout;
        TextView vehicleCountTextView,priceRangeTextView,priceTextView;
        public UsedCarsViewHolder(View itemView) {
            super(itemView);
            parentLayout=itemView.findViewById(R.id.layout_parent_used_cars_item);
            carImage=itemView.findViewById(R.id.used_cars_imageView);
            vehicleCountTextView=itemView.findViewById(R.id.vehicle_count_textView);
            priceRangeTextView=itemView.findViewById(R.id.price_range_textView);
            priceTextView=itemView.findViewById(R.id.vehicle_price_textView);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int viewId=v.getId();
            int position=getAdapterPosition();
            // Needs the parent layout's id, a listener and a valid adapter position. Taps before
            // setItemClickListener, or during a removal, do nothing.
            if(viewId == R.id.layout_parent_used_cars_item && mListener != null && position != RecyclerView.NO_POSITION)
            {
                mListener.OnItemClick(mUsedCarList.get(position));
            }
        }
    }
}

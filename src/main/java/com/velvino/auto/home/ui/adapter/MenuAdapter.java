/*
 * Binds navigation links to a row of icons, with one icon highlighted as the current item. The
 * constructor keeps the caller's list by reference, so addMoreData changes that same list. A tap
 * reports the icon's position to the listener and then moves the highlight. setCurrentItem moves
 * the highlight without reporting.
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
import com.velvino.auto.R;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.home.dto.NavigationResponse;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.HomeViewHolder>{
    /**
     * Public and shared with the caller; getItemCount calls size() on it, so it has to be non-null
     * while the adapter is attached.
     */
    public ArrayList<NavigationResponse.Response.Links> mNavigationItemList;
    private BaseActivity.OnListViewItemClickListener mListener;
    /**
     * Index of the highlighted row. It starts at the first row and is never checked against the
     * list size.
     */
    private int mSelectedPosition=0;

    public MenuAdapter(ArrayList<NavigationResponse.Response.Links> mNavigationItemList, BaseActivity.OnListViewItemClickListener listener)
    {
        this.mNavigationItemList=mNavigationItemList;
        this.mListener=listener;
    }

    /**
     * Moves the highlight without calling the listener; notifyDataSetChanged rebinds every row so
     * the old row loses its marker.
     */
    public void setCurrentItem(int selectedPosition)
    {
        mSelectedPosition=selectedPosition;
        notifyDataSetChanged();
    }

    public void addMoreData(ArrayList<NavigationResponse.Response.Links> links)
    {
        if (mNavigationItemList !=null && links != null && links.size() >0)
        {
            // A trailing entry keyed "more" is dropped before appending, e.g. [news, videos, more]
            // plus [tools, offers] becomes [news, videos, tools, offers]. A null or empty batch
            // leaves the list and that entry as they are.
            if (!mNavigationItemList.isEmpty() && mNavigationItemList.get(mNavigationItemList.size()-1).key.equals("more"))
            {
                mNavigationItemList.remove( mNavigationItemList.size()-1);
            }
            mNavigationItemList.addAll(links);
            notifyDataSetChanged();
        }
    }

    @Override
    public MenuAdapter.HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_activity_main_item, parent, false);
        MenuAdapter.HomeViewHolder viewHolder = new MenuAdapter.HomeViewHolder(view,mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MenuAdapter.HomeViewHolder holder, final int position) {
        if(mNavigationItemList !=null)
        {
            // The handler keeps this bind's position. After notifying the listener it stores that
            // position as selected and rebinds all rows, so only one icon shows as selected.
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mListener.onListViewItemClick(position);
                    mSelectedPosition=position;
                    notifyDataSetChanged();
                }
            });
        }

        if(mSelectedPosition == position)
        {
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageView.setSelected(true);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
            // keep the same layout.
            holder.textView.setVisibility(View.INVISIBLE);
            holder.imageView.setSelected(false);
        }
        setLeftMenuIconImage(holder.imageView,mNavigationItemList.get(position).iconLeft);
    }

    private void setLeftMenuIconImage(ImageView imageView, String leftIconUrl)
    {
        // The same logo drawable serves as the placeholder while loading and as the fallback when
        // the load fails.
        Glide.with(imageView.getContext()).load(leftIconUrl).
                error(R.drawable.logo_carandbike)
                .placeholder(R.drawable.logo_carandbike).into(imageView);
    }

    @Override
    public int getItemCount() {
        return mNavigationItemList.size();
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        LinearLayout linearLayout;
        TextView textView;
        BaseActivity.OnListViewItemClickListener mListener;

        public HomeViewHolder(View itemView, BaseActivity.OnListViewItemClickListener listener)
        {
            super(itemView);
            imageView=itemView.findViewById(R.id.left_nav_imageView);
            linearLayout=itemView.findViewById(R.id.linear_adapter);
            textView=itemView.findViewById(R.id.selected_item);
            mListener=listener;
        }
    }
}

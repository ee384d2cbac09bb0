/*
 * Adapter for the drawer's menu links: each row shows the link's left icon, loaded with Glide,
 * plus a marker that is visible only on the selected row. A tap stores the old selection as
 * previous, selects the tapped position, passes the link to the listener and rebinds every row.
 * Positions are plain indexes into the list given to the constructor, and addMoreData extends that
 * same list in place.
 */
package com.velvino.auto.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.home.dto.NavigationResponse.Response.Links;

import java.util.ArrayList;

/**
 * This class is RecycleView Adapter to populate List with views
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.HomeViewHolder> {

	/**
	 * Holds the caller's list object itself, so addMoreData changes it for every holder of that
	 * reference.
	 */
	public ArrayList<Links> mNavigationItemList;
	private ItemClickListener mListener;
	private static final String TAG = MenuAdapter.class.getSimpleName();
	/**
	 * Both positions start at 0, so the first row shows as selected before any tap.
	 */
	private int mSelectedPosition=0;
	private int mPreviousSelectedPosition=0;

	/**
	 * Class constructor.
	 *
	 * @param list     list object
	 * @param listener item click listener
	 */
	public MenuAdapter(ArrayList<Links> list, ItemClickListener listener) {
		mNavigationItemList = list;
		mListener = listener;
	}

	/**
	 * Moves only the highlight: the previous position is kept and the listener is not called.
	 */
	public void setCurrentItem(int selectedPosition) {
		this.mSelectedPosition=selectedPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * Sets current and previous to the same index and notifies the listener; an out-of-range index
	 * throws IndexOutOfBoundsException at the log line, before anything is redrawn.
	 */
	public void setCurrentNavigationItem(int selectedPosition)
	{
		this.mSelectedPosition=selectedPosition;
		this.mPreviousSelectedPosition=selectedPosition;
		Log.d(TAG,"SelectedItem:"+mNavigationItemList.get(selectedPosition).getKey());
		this.notifyDataSetChanged();
		if(mListener!=null) {
			mListener.OnItemClick(mNavigationItemList.get(selectedPosition));
		}
	}

	public int getmSelectedPosition() {
		return mSelectedPosition;
	}

	public int getPreviousSelectedPosition() {
		Log.d(TAG,"SelectedPosition:"+mPreviousSelectedPosition);
		return mPreviousSelectedPosition;
	}

	/**
	 * Ignores a null list or a null or empty batch; otherwise it drops a trailing "more" entry and
	 * appends the batch, so [home, news, more] plus [videos] becomes [home, news, videos].
	 */
	public void addMoreData(ArrayList<Links> newNavigationItemList) {
		if(mNavigationItemList == null || newNavigationItemList == null || newNavigationItemList.size() <= 0){
			return;
		}

		// An alias rather than a copy, so removals and additions land in mNavigationItemList.
		ArrayList<Links> currentBucket = mNavigationItemList;

		// remove item title: more, if exists
		if (!mNavigationItemList.isEmpty() && mNavigationItemList.get(mNavigationItemList.size() - 1).key.equals("more")) {
			currentBucket.remove(currentBucket.size() - 1);
		}

		// put items from the newNavigationItemList

		currentBucket.addAll(newNavigationItemList);

		// notify to reload recyclerView
		notifyDataSetChanged();
	}

	@Override
	public MenuAdapter.HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activity_main_item, parent, false);
		return new HomeViewHolder(view, mListener);
	}

	@Override
	public void onBindViewHolder(MenuAdapter.HomeViewHolder holder, final int position) {
		if (mNavigationItemList != null) {
			// The position is captured at bind time; notifyDataSetChanged after each tap rebinds
			// every row, which refreshes these captured positions.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mPreviousSelectedPosition=mSelectedPosition;
					mSelectedPosition = position;
					if (mListener != null) {
						mListener.OnItemClick(mNavigationItemList.get(position));
					}
					notifyDataSetChanged();
				}
			});
		}

		// INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
		// whether selected or not.
		if (mSelectedPosition==position) {
			holder.imageView.setSelected(true);
			holder.textView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.imageView.setSelected(false);
			holder.textView.setVisibility(View.INVISIBLE);
		}

		setLeftMenuIconImage(holder.imageView, mNavigationItemList.get(position).iconLeft);
	}

	/**
	 * Loads the left menu icons using Glide Library.
	 *
	 * @param mImageView : ImageView
	 * @param mUrl       : Image icon URL
	 */
	private void setLeftMenuIconImage(ImageView mImageView, String mUrl) {
		// The logo drawable shows while the icon loads and stays if loading fails or the url is
		// null.
		Glide
				.with(mImageView.getContext())
				.load(mUrl)
				.error(R.drawable.logo_carandbike)
				.placeholder(R.drawable.logo_carandbike)
				.into(mImageView);
	}

	@Override
	public int getItemCount() {
		// The list must not be null, because size() is called on it directly.
		return mNavigationItemList.size();
	}

	/**
	 * Holder class to initialize widget.
	 */
	public static class HomeViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		LinearLayout linearLayout;
		TextView textView;
		ItemClickListener mListener;

		public HomeViewHolder(View view, ItemClickListener listener) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.left_nav_imageView);
			linearLayout = (LinearLayout) view.findViewById(R.id.linear_adapter);
			textView=(TextView) view.findViewById(R.id.selected_item);
			mListener = listener;
		}
	}
}

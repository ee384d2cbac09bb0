/*
 * Dialog that lists the overflow navigation links. getInstance stores the links as a parcelable
 * list in the arguments, onCreate reads them back and logs a page visit, and initViews builds the
 * list with MoreItemsAdapter and wires the close button. An item tap, the close button and the
 * back key each report to the MoreItemClickListener taken from the attached context. A tap sends
 * the native flag with either the key or the url and label. Closing sends false with nulls.
 */
package com.velvino.auto.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.common.adapters.MoreItemsAdapter;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.interfaces.MoreItemClickListener;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.home.dto.NavigationResponse;

import java.util.ArrayList;

public class MoreItemsDialogFragment extends BaseDialogFragment implements ItemClickListener<NavigationResponse.Response.Links>, View.OnClickListener {

	private static final String TAG = MoreItemsDialogFragment.class.getSimpleName();
	private ArrayList<NavigationResponse.Response.Links> mMoreItems;
	private Dialog mDialog;
	private RecyclerView mMoreItemsRecyclerView;
	private MoreItemClickListener mMoreItemClickListener;

	/**
	 * The key "more_links" must match the one read in onCreate.
	 */
	public static MoreItemsDialogFragment getInstance(ArrayList<NavigationResponse.Response.Links> moreItems) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("more_links", moreItems);
		MoreItemsDialogFragment moreItemsDialogFragment = new MoreItemsDialogFragment();
		moreItemsDialogFragment.setArguments(args);
		return moreItemsDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsHelper.getInstance().sendPageVisited("more_section");

		if (getArguments() != null) {
			// Reading from the arguments lets a recreated fragment get the same links back.
			mMoreItems = getArguments().getParcelableArrayList("more_links");
		}
	}

	@Override
	public int getLayoutId() {
		Log.d(TAG, "Get layout it called:");
		return R.layout.fragment_more_items;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// initialize listener for activity or parent fragment
		if (context instanceof MoreItemClickListener) {
			// If the context does not implement the interface the field stays null, and every
			// later report throws NullPointerException.
			mMoreItemClickListener = (MoreItemClickListener) context;
		}
	}

	@Override
	public void initViews(Dialog dialog) {
		mDialog = dialog;

		mMoreItemsRecyclerView = (RecyclerView) mDialog.findViewById(R.id.more_items);
		mMoreItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		MoreItemsAdapter moreItemsAdapter = new MoreItemsAdapter(mMoreItems);
		moreItemsAdapter.setOnItemClickListener(this);
		mMoreItemsRecyclerView.setAdapter(moreItemsAdapter);
		mMoreItemsRecyclerView.setItemAnimator(new DefaultItemAnimator());

		mDialog.findViewById(R.id.btn_more_close).setOnClickListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is set in onResume, when getDialog returns the dialog built for this
		// fragment.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// To dismiss the fragment when the back-button is pressed. Only the key-up acts,
					// so this runs once per press; the key-down is still consumed.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						MoreItemsDialogFragment.this.dismiss();
						// The back key reports the same false-with-nulls result as the close
						// button.
						mMoreItemClickListener.onMoreItemClicked(false, null, null);
					}
					return true;
				}
				// Otherwise, do nothing else
				else return false;
			}
		});
	}

	@Override
	public void OnItemClick(NavigationResponse.Response.Links link) {
		// A null link is ignored and the dialog stays open.
		if (link != null) {
			//send analytics event for the clicked item
			AnalyticsHelper.getInstance().sendEvent("more_section", link.key, null);

			// dismissDialog dialog fragment
			dismissDialog();

			// recheck the type of channel and take suitable action
			if (link.isNative)
				mMoreItemClickListener.onMoreItemClicked(link.isNative, link.key, null);
			else
				mMoreItemClickListener.onMoreItemClicked(link.isNative, link.url, link.label);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the close button is handled; it dismisses, logs an analytics event and reports no
		// selection.
		switch (view.getId()) {
			case R.id.btn_more_close:
				dismiss();
				AnalyticsHelper.getInstance().sendEvent("more_section", "onclick_close_button", null);
				mMoreItemClickListener.onMoreItemClicked(false, null, null);
				break;
		}
	}
}

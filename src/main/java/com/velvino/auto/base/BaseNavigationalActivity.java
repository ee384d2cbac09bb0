/*
 * Base activity that drives a left navigation drawer. onCreate finds the drawer, the list inside
 * the navigation view and the header logo, and registers itself as their listener. A subclass
 * supplies the menu links through setLeftDrawerAdapter and implements loadMenu, which receives
 * each chosen link after the drawer is closed. Selection state lives in the MenuAdapter; this
 * class forwards to it and falls back to position 0 while no adapter is set. Drawer slide, open
 * and close callbacks switch between showing the header logo and the menu indicator layout.
 */
package com.velvino.auto.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.custom.CustomProgressSpinner;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.dto.NavigationResponse.Response.Links;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

import java.util.ArrayList;

public abstract class BaseNavigationalActivity extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, View.OnClickListener,ItemClickListener<NavigationResponse.Response.Links> {

	protected DrawerLayout mDrawerLayout;
	private RecyclerView mRecyclerView;
	private ImageView mHeaderMenuIcon;
	private MenuAdapter mMenuAdapter;
	RelativeLayout mMenuIndicatorLayout;
	private CustomProgressSpinner mProgressView;
	private ArrayList<Links> mLinks;
	private static final String TAG = BaseNavigationalActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so every id looked up here must already be in the inflated
		// layout; a missing one makes the following calls throw NullPointerException.
		initNavigationalView();
	}

	private void initNavigationalView() {
		mMenuIndicatorLayout = (RelativeLayout) findViewById(R.id.menu_indicator_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Registers this activity for the onDrawerSlide, onDrawerOpened and onDrawerClosed
		// callbacks below.
		mDrawerLayout.addDrawerListener(this);

		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		// The list is found inside the navigation view and has no adapter until
		// setLeftDrawerAdapter is called.
		mRecyclerView = (RecyclerView) navigationView.findViewById(R.id.home_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mHeaderMenuIcon = (ImageView) findViewById(R.id.navigation_logo);
		mHeaderMenuIcon.setOnClickListener(this);
		navigationView.setNavigationItemSelectedListener(this);


		initNavigationHeaderViews(navigationView.getHeaderView(0));
		setClickListenersForNavigationHeaderView(navigationView.getHeaderView(0));
		initProgressView();
	}

	/**
	 * The adapter sets both the current and previous positions and calls OnItemClick for that
	 * link, so loadMenu runs too; selectedPos must be a valid index into the links list.
	 */
	public void setCurrentNavigationItem(int selectedPos)
	{
		if(mMenuAdapter!=null) {
			Log.d(TAG,"Menu adapter not null");
			mMenuAdapter.setCurrentNavigationItem(selectedPos);
		}
		else
		{
			Log.d(TAG,"MENU ADAPTER NULL");
		}
	}

	/**
	 * Returns 0 when no adapter exists, the same value a new adapter starts with.
	 */
	public int getPreviousSelectedNavigationItemPosition()
	{
		int position=0;
		if(mMenuAdapter!=null) {
			Log.d(TAG,"Menu Adapeter not null");
			position=mMenuAdapter.getPreviousSelectedPosition();
		}
		return position;
	}

	public int getCurrentSelectedNavigationItemPosition()
	{
		if(mMenuAdapter!=null) {
			return mMenuAdapter.getmSelectedPosition();
		}
		return 0;
	}

	/**
	 * Each call builds a fresh adapter, so the selection goes back to position 0; passing this
	 * activity as the listener routes row taps to OnItemClick.
	 */
	public void setLeftDrawerAdapter(ArrayList<Links> Links)
	{
		mMenuAdapter=new MenuAdapter(Links,this);
		mRecyclerView.setAdapter(mMenuAdapter);
	}

	private void initProgressView() {
		mProgressView = (CustomProgressSpinner) findViewById(R.id.spinner);
		mProgressView.setIconDrawable(R.drawable.blue_icn);
		mProgressView.setBackgroundColor(ContextCompat
				.getColor(this, R.color.very_dark_blue));
	}


	@Override
	protected int getHeaderLayoutId() {
		return getCommonHeaderLayoutId();
	}

	@Override
	protected void initHeaderView(View headerView) {
		initCommonHeaderViews(headerView);
	}

	@Override
	public void onBackPressed() {
		android.util.Log.d(TAG, "BACK PRESS CALLED:");
		if (mDrawerLayout == null) {
			super.onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		lockDrawer();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		unlockDrawer();
	}

	/**
	 * Returning false leaves the menu item unmarked; navigation goes through the list adapter
	 * instead.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		item.getItemId();
		return false;
	}

	private void loadNotificationList() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (BaseNavigationalActivity.this != null && !BaseNavigationalActivity.this.isFinishing()) {
					launchNotificationList();
				}
			}
		}, 100);
	}

	private void launchNotificationList() {
	}


	/**
	 * Reached both from row taps in MenuAdapter and from setCurrentNavigationItem; the drawer
	 * closes before the subclass handles the link.
	 */
	@Override
	public void OnItemClick(Links link) {
		//Close the left drawer menu
		if(mDrawerLayout!=null)
		{
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
		//Call Interface Method to signal calling Activity to implement
		loadMenu(link);
	}

	public abstract void loadMenu(Links link);

	private void initNavigationHeaderViews(View view) {

	}

	private void setClickListenersForNavigationHeaderView(View view) {

	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// For example, slideOffset 0.5 hides the logo and shows the indicator, while 1.0 (fully
		// open) shows the logo and hides the indicator; 0.99 lets nearly-open frames count as
		// open.
		if (slideOffset < 0.99) {
			mHeaderMenuIcon.setVisibility(View.GONE);
			mMenuIndicatorLayout.setVisibility(View.VISIBLE);
		}
		else {
			mHeaderMenuIcon.setVisibility(View.VISIBLE);
			mMenuIndicatorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		mMenuIndicatorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		mMenuIndicatorLayout.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		// The drawer is looked up again by id, and the click is ignored if the layout has none.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer == null) {
			return;
		}
		switch (v.getId()) {
			// This class registers itself only on the logo, so this case fires only for a view
			// with this id that is given this listener elsewhere; it opens the drawer but never
			// closes it.
			case R.id.header_left_img:
				Log.d(TAG, "Clicked:" + TAG);
				drawer.openDrawer(GravityCompat.START);
				break;


			// The logo toggles the drawer: it closes it when open and opens it otherwise.
			case R.id.navigation_logo:
				Log.d(TAG, "Clicked:" + TAG);

				if (drawer.isDrawerOpen(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
				break;
		}
	}

	@Override
	public void setVoiceSearchListener(VoiceSearchListener listener) {
	}
}

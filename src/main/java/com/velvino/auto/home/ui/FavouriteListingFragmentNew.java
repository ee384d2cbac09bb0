/*
 * Shows the user's saved favourites as two two-column grids, one for new and one for used
 * vehicles, limited to cars or bikes by the "screen_type" argument. getInstance stores that
 * argument. onViewCreated sets up both grids and the back button, then runs a favourites query
 * through QueryExecutor. The query's callback sorts the results into new and used lists and binds
 * a FavouriteListAdapter to each grid that has items, or shows the blank-screen layout when both
 * lists are empty. Tapping an item opens its link in the web-view detail screen.
 */
package com.velvino.auto.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.ui.adapter.FavouriteListAdapter;

import java.util.ArrayList;

/**
 * Both grids share the same layout and header views, and the screen type decides whether they are
 * filled with cars or bikes.
 */
public class FavouriteListingFragmentNew extends BaseFragment implements OnRecyclerViewItemClickListener {

    private RecyclerView mNewVehRecyclerView;
    private GridLayoutManager mNewVehLayoutManager;
    private FavouriteListAdapter mNewVehListAdapter;
    private RecyclerView mUsedVehRecyclerView;
    private GridLayoutManager mUsedVehLayoutManager;
    private FavouriteListAdapter mUsedVehListAdapter;
    /**
     * Column count shared by both grid layout managers, so new and used sections always show the
     * same number of columns.
     */
    private int mGridColumns = 2;
    /**
     * Captured in onAttach and handed to each FavouriteListAdapter when the query result arrives.
     */
    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favourite_listing_fragment, container, false);
    }

    /**
     * Use this factory so that "screen_type" is always present; "car_type" selects cars, and any
     * other value selects bikes.
     */
    public static FavouriteListingFragmentNew getInstance(String screen_type) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_type", screen_type);
        FavouriteListingFragmentNew fav = new FavouriteListingFragmentNew();
        fav.setArguments(bundle);
        return fav;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These ids come from the layout inflated in onCreateView, which is the view getView()
        // returns here.
        mNewVehRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_fav_list_new_veh);
        mUsedVehRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_fav_list_used_veh);
        mNewVehLayoutManager = new GridLayoutManager(getActivity(), mGridColumns);
        mNewVehRecyclerView.setHasFixedSize(true);
        mNewVehRecyclerView.setLayoutManager(mNewVehLayoutManager);
        mUsedVehLayoutManager = new GridLayoutManager(getActivity(), mGridColumns);
        mUsedVehRecyclerView.setHasFixedSize(true);
        mUsedVehRecyclerView.setLayoutManager(mUsedVehLayoutManager);
        // Grids are configured before the query starts, so the callback only has to attach
        // adapters.
        initToolbar();
        queryAndGetFavorites();
    }

    private void initToolbar() {
        getView().findViewById(R.id.btn_fav_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sets RESULT_OK with an empty intent before going back, so an activity that
                // started this screen for a result receives a success code.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().onBackPressed();
            }
        });
    }

    private void queryAndGetFavorites() {
        // Relies on the bundle set by getInstance; a fragment created any other way has no
        // arguments and fails here.
        final String vehicleType = getArguments().getString("screen_type");
        final SelectQuery query = QueryProvider.getAllFavouriteQuery(
                new IDataBaseResultNotifier() {

                    @Override
                    public <T> void OnDataBaseDataUpdated(T data) {
                        // The query result can arrive after the fragment has left its activity or
                        // lost its view; returning early avoids touching views that no longer
                        // exist.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        ArrayList<Favourite> newCars = new ArrayList<Favourite>();
                        ArrayList<Favourite> usedCars = new ArrayList<Favourite>();
                        ArrayList<Favourite> newBikes = new ArrayList<Favourite>();
                        ArrayList<Favourite> usedBikes = new ArrayList<Favourite>();
                        // Assumes the query delivers an ArrayList of Favourite.
                        ArrayList<Favourite> aList = (ArrayList<Favourite>) data;
                        // Only the two types that match the screen are kept. Example: on
                        // "car_type", entries new_car, used_bike and used_car give newCars 1 and
                        // usedCars 1, and the used_bike entry is dropped.
                        for (Favourite favourite : aList) {
                            if (vehicleType.equals("car_type")) {
                                if (favourite.getFavouriteVehicleType().equals("new_car")) {
                                    newCars.add(favourite);
                                } else if (favourite.getFavouriteVehicleType().equals("used_car")) {
                                    usedCars.add(favourite);
                                }
                            } else {
                                if (favourite.getFavouriteVehicleType().equals("new_bike")) {
                                    newBikes.add(favourite);
                                } else if (favourite.getFavouriteVehicleType().equals("used_bike")) {
                                    usedBikes.add(favourite);
                                }
                            }
                        }

                        if (vehicleType.equals("car_type")) {

                            // With no matching favourites, only the blank-screen layout is made
                            // visible and no adapter is set.
                            if (newCars.size() == 0 && usedCars.size() == 0) {
                                getView().findViewById(R.id.lyt_fav_list_blank_screen).setVisibility(View.VISIBLE);
                                return;
                            }

                            // Each section's header and grid is filled only when its list is
                            // non-empty, so a user with only used cars sees only the used section
                            // filled.
                            if (newCars.size() > 0) {
                                getView().findViewById(R.id.txt_fav_list_new_veh).setVisibility(View.VISIBLE);
                                ((TextView) getView().findViewById(R.id.txt_fav_list_new_veh)).setText(getString(R.string.new_cars));
                                mNewVehListAdapter = new FavouriteListAdapter(FavouriteListingFragmentNew.this, newCars, mContext);
                                mNewVehRecyclerView.setAdapter(mNewVehListAdapter);
                            }
                            if (usedCars.size() > 0) {
                                getView().findViewById(R.id.txt_fav_list_used_veh).setVisibility(View.VISIBLE);
                                mUsedVehListAdapter = new FavouriteListAdapter(FavouriteListingFragmentNew.this, usedCars, mContext);
                                mUsedVehRecyclerView.setAdapter(mUsedVehListAdapter);
                                ((TextView) getView().findViewById(R.id.txt_fav_list_used_veh)).setText(getString(R.string.used_cars));
                            }
                        } else {
                            if (newBikes.size() == 0 && usedBikes.size() == 0) {
                                getView().findViewById(R.id.lyt_fav_list_blank_screen).setVisibility(View.VISIBLE);
                                return;
                            }

                            if (newBikes.size() > 0) {
                                getView().findViewById(R.id.txt_fav_list_new_veh).setVisibility(View.VISIBLE);
                                ((TextView) getView().findViewById(R.id.txt_fav_list_new_veh)).setText(getString(R.string.new_bikes));
                                mNewVehListAdapter = new FavouriteListAdapter(FavouriteListingFragmentNew.this, newBikes, mContext);
                                mNewVehRecyclerView.setAdapter(mNewVehListAdapter);
                            }
                            if (usedBikes.size() > 0) {
                                getView().findViewById(R.id.txt_fav_list_used_veh).setVisibility(View.VISIBLE);
                                mUsedVehListAdapter = new FavouriteListAdapter(FavouriteListingFragmentNew.this, usedBikes, mContext);
                                mUsedVehRecyclerView.setAdapter(mUsedVehListAdapter);
                                ((TextView) getView().findViewById(R.id.txt_fav_list_used_veh)).setText(getString(R.string.used_bikes));
                            }
                        }
                    }
                });
        // The executor gets the application context rather than the activity, and results come
        // back through the notifier built above.
        QueryExecutor executor = new QueryExecutor(getActivity().getApplicationContext(),
                query);
        executor.execute();
    }


    /**
     * The three-argument click variant has no action on this screen.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String link) {
    }

    /**
     * Opens the tapped favourite's link in the web-view detail screen, titled with the item's
     * title.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String link, String title) {
        getActivity().startActivity(HomeDetailActivity
                .getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, link, title));
    }
}

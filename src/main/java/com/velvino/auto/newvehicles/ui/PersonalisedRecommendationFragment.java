/*
 * Shows the recommended cars handed in through the arguments, marks each car that matches a stored
 * favourite, and opens a web detail screen when one is tapped. onCreate reads the two parcelable
 * car lists, and onActivityCreated merges them into one Vehicle list and starts a database query
 * for all favourites. The query callback marks the matches and only then builds the RecyclerView,
 * so the list appears once the query has answered. The IToolbar methods give the toolbar its
 * title, its icons and a click listener, and both header icons go back.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalisedRecommendationFragment extends BaseFragment implements ItemClickListener<Vehicle>, View.OnClickListener, IToolbar {

    /**
     * Replaced by the argument lists in onCreate; these empty lists stay only when no arguments
     * bundle was supplied.
     */
    private ArrayList<Cars> mTopCars = new ArrayList<>();
    private ArrayList<Cars> mOtherCars = new ArrayList<>();
    private static final String TAG = PersonalisedRecommendationFragment.class.getSimpleName();
    private RecyclerView mTopVehicles;
    private TextView mTitle;

    /**
     * The args are expected to carry Cars lists under "top_cars" and "other_cars", which onCreate
     * reads.
     */
    public static PersonalisedRecommendationFragment getInstance(Bundle args) {
        PersonalisedRecommendationFragment fragment = new PersonalisedRecommendationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PersonalisedRecommendationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalised_recommendation, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableArrayList returns null for a missing key, so a bundle without "other_cars"
        // leaves mOtherCars null, and onActivityCreated checks for that case.
        if (getArguments() != null) {
            mTopCars = getArguments().getParcelableArrayList("top_cars");
            mOtherCars = getArguments().getParcelableArrayList("other_cars");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initToolbar(view);
    }


    private void initView(View view) {
        mTitle = view.findViewById(R.id.title_personalised);
        mTopVehicles = view.findViewById(R.id.recommended_cars);
        view.findViewById(R.id.start_over).setOnClickListener(this);
    }

    private void initToolbar(View view) {
        // Passes this fragment as the IToolbar source, so the toolbar takes its title, icons and
        // click listener from the overrides below.
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Top cars go in first and other cars after them, so the top ones head the list; for
        // example, 3 top cars and 2 others give 5 rows, with the top cars in rows 0 to 2.
        ArrayList<Vehicle> vehicleList = new ArrayList<>();
        ArrayList<Vehicle> vehicleOtherList = new ArrayList<>();
        for (Cars car : mTopCars) {
            vehicleList.add(car);
        }
        if (mOtherCars != null) {
            for (Cars car : mOtherCars) {
                vehicleOtherList.add(car);
            }
            vehicleList.addAll(vehicleOtherList);
        }
        // The title text is set, but the view is hidden right away.
        mTitle.setText(R.string.top_recommendations);
        mTitle.setVisibility(View.GONE);
        // 0 = car list
        queryAndMarkFavorites(vehicleList, 0);
    }

    /**
     * Both parameters are final so the anonymous callback can capture them. The adapter is created
     * only inside the callback, so nothing is listed until the favourites query returns.
     */
    private void queryAndMarkFavorites(final ArrayList<Vehicle> topVehicles, final int vehicleType) {
        SelectQuery query = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            public <T> void OnDataBaseDataUpdated(T allData) {
                // The result can arrive after the fragment has lost its activity or view, and then
                // the list is not touched.
                if (getActivity() != null && getView() != null) {
                    markFavorites((List<Favourite>) allData, topVehicles, vehicleType);
                    initTopPersonalisedRecyclerView(topVehicles);
                }
            }

        });

        // Needs an attached activity, which holds here because the only caller runs from
        // onActivityCreated.
        QueryExecutor queryExecutor = new QueryExecutor(getActivity().getApplicationContext(), query);
        queryExecutor.execute();
    }

    /**
     * vehicleType 0 casts every element to Cars and compares getCarModel with each favourite's
     * vehicle ID, and 1 does the same for Bikes with getBikeModelId. Any other value leaves the
     * list unchanged. The list must hold only the matching type, or the cast throws
     * ClassCastException.
     */
    private void markFavorites(List<Favourite> favouriteList, ArrayList<Vehicle> vehicleDataList, int vehicleType) {
        switch (vehicleType) {
            case 0: // cars
                for (Vehicle vehicleBaseData : vehicleDataList) {
                    Cars car = ((Cars) vehicleBaseData);
                    car.setFavouriteItemType("new_car");
                    // Flags are only ever set to true here, never cleared. For example, with
                    // favourite IDs "A" and "B", a car whose model is "B" is marked, and a car
                    // that was already marked stays marked.
                    for (Favourite f : favouriteList) {
                        if (car.getCarModel().equals(f.getVehicleID())) {
                            car.setIsFavourite(true);
                        }
                    }
                }
                break;
            case 1: // bikes
                for (Vehicle vehicleBaseData : vehicleDataList) {
                    Bikes bike = ((Bikes) vehicleBaseData);
                    bike.setFavouriteItemType("new_bike");
                    for (Favourite f : favouriteList) {
                        if (bike.getBikeModelId().equals(f.getVehicleID())) {
                            bike.setFavourite(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The adapter's click callback is routed to OnItemClick below.
     */
    private void initTopPersonalisedRecyclerView(ArrayList<Vehicle> topVehicles) {
        if (topVehicles != null) {
            mTopVehicles.setLayoutManager(new LinearLayoutManager(getActivity()));
            FeaturedVehicleAdapter mAdapter = new FeaturedVehicleAdapter(topVehicles, getActivity(), "recommended_cars");
            mAdapter.setOnItemClickListener(this);
            mTopVehicles.setAdapter(mAdapter);
            mTopVehicles.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void OnItemClick(Vehicle item) {
        String url = "";
        String title = "";
        if (item != null) {
            switch (item.getItemType()) {
                case Vehicle.BIKES: // bike
                    Bikes bike = ((Bikes) item);
                    if (bike != null) {
                        title = bike.getModelName();
                        url = bike.getUrl();
                    }
                    break;
                case Vehicle.CARS: // car
                    Cars car = ((Cars) item);
                    if (car != null) {
                        title = car.getModelName();
                        url = car.getUrl();

                    }
                    break;
            }
            Intent activityIntent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, title);
            getActivity().startActivity(activityIntent);
        }
    }


    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        // Both header icons call onBackPressed, so the right-hand edit icon goes back just like
        // the left arrow; only the left one also logs.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                    case R.id.header_right_img:
                        getActivity().onBackPressed();
                        break;
                    default:
                        break;

                }
            }
        };
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
        return R.drawable.edit_btn;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

    @Override
    public String getToolbarTitleId() {
        return "Recommendation Results";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_over:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.edit_btn:
                getActivity().finish();
                break;
        }
    }

    private void launchEditPreferenceScreen() {
        HelpMeChooseFragment helpMeChooseFragment = new HelpMeChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", null);
        bundle.putSerializable("description", null);
        helpMeChooseFragment.setArguments(bundle);

        mFragmentInteractionListener.loadFragment(R.id.dialog_fragment_container,
                (BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag("help_me_choose"), null, 0,
                0,
                BaseFragment.FragmentTransactionType.REPLACE);
    }
}

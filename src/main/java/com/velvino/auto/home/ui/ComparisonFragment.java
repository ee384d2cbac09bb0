/*
 * Shows a horizontal list of comparison entries, with two buttons that switch between a first
 * category (cars) and a second one (bikes). When the activity is created, the fragment downloads
 * the section data for index 0. It stores the whole response in mDataItem, labels the buttons from
 * the titles of entries 0 and 1, and builds the adapter. A button click reuses the stored data
 * when there is any, and downloads again only when nothing is stored. mShownPosition records which
 * list the adapter holds, and item clicks use it to pick the list that a position indexes. Native
 * entries open a comparison screen with their two variants, and the others open a web view at the
 * entry's URL.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.ComparisonsItem;
import com.velvino.auto.home.ui.adapter.ComparisonAdapter;

import java.util.ArrayList;

public class ComparisonFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener, Constants.BundleKeys, Constants.AnalyticsKeys
{
    private Button mBikeBtn;
    private Button mCarBtn;

    private RecyclerView mRecyclerView;
    private ComparisonAdapter mComparisonAdapter;
    /**
     * List of the category that was last downloaded. It is assigned only in the success callback.
     */
    private ArrayList<ComparisonsItem.Response.Data.CarOrBikeItem> mCarOrBikeItems;
    /**
     * All categories from the last response whose data list was non-null: index 0 holds cars and
     * index 1 holds bikes. It stays null until such a response arrives.
     */
    private ArrayList<ComparisonsItem.Response.Data> mDataItem;
    /**
     * Category of the list currently given to the adapter: 0 for cars, 1 for bikes.
     */
    private int mShownPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain section_title, horizontal_recycler_view, car_btn and bike_btn,
        // because initializeViews looks each of them up.
        return inflater.inflate(R.layout.fragment_trending_services, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initializeViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The first load asks for category 0, so the car list is the one shown at start.
        getComparisonsListFromServer(0);
    }

    private void initializeViews(View view)
    {
        TextView mTitleTxt = (TextView) view.findViewById(R.id.section_title);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));
        
        // The same "comparisons" key later supplies the section URL in
        // getComparisonsListFromServer.
        mTitleTxt.setText(HomeManager.getSectionTitle("comparisons"));

        mCarBtn = (Button) view.findViewById(R.id.car_btn);
        mBikeBtn = (Button) view.findViewById(R.id.bike_btn);

        mCarBtn.setOnClickListener(this);
        mBikeBtn.setOnClickListener(this);

        // first select car button
        mCarBtn.setSelected(true);
    }

    /**
     * selectedPosition indexes the response's data list and picks which category is shown. For
     * example, the bike button with nothing stored calls this with 1. On success the adapter is
     * built from data.get(1), the bike button is activated and mShownPosition becomes 1.
     */
    private void getComparisonsListFromServer(final int selectedPosition)
    {
        String sectionUrl = HomeManager.getSectionUrl("comparisons");

        // A null or empty URL returns before the progress dialog is shown, so no dialog is left
        // open.
        if (TextUtils.isEmpty(sectionUrl))
        {
            return;
        }

        // The dialog is hidden only inside the callbacks, also when the fragment no longer has an
        // activity or a view.
        mFragmentInteractionListener.showProgressDialog();
        HomeManager.getInstance().getComparisonsCarsAndBikesData(getActivity().getApplication(), getClass().getSimpleName(), sectionUrl, new BaseManager.UiCallbacks<ComparisonsItem>()
        {
            @Override
            public void onDownloadSuccess(ComparisonsItem responseData)
            {
                // Views may be detached once the fragment lost its activity or view, so the result
                // is not applied then.
                if (getActivity() != null && getView() != null)
                {
                    if (responseData != null && responseData.response != null && responseData.response.data != null)
                    {
                        // mDataItem is stored before the list is checked for null, so later
                        // toggles can use the other category even when this one is null.
                        mDataItem = responseData.response.data;
                        mCarOrBikeItems = responseData.response.data.get(selectedPosition).carOrBikeItemList;
                        if (mCarOrBikeItems != null)
                        {
                            // Button labels come from the response itself, taken from entries 0
                            // and 1.
                            mCarBtn.setText(mDataItem.get(0).title);
                            mBikeBtn.setText(mDataItem.get(1).title);
                            
                            // The activated state follows the category that was downloaded, apart
                            // from the selected state that clicks set.
                            if (selectedPosition == 0)
                            {
                                // first select car button
                                mCarBtn.setActivated(true);
                                mBikeBtn.setActivated(false);
                            }
                            else
                            {
                                // first select bike button
                                mCarBtn.setActivated(false);
                                mBikeBtn.setActivated(true);
                            }
                            
                            // Each successful download builds a new adapter and replaces any
                            // earlier one.
                            mComparisonAdapter = new ComparisonAdapter(ComparisonFragment.this, selectedPosition, mCarOrBikeItems);
                            mRecyclerView.setAdapter(mComparisonAdapter);
                            // This is set only after the adapter holds the list, so item clicks
                            // index the list now shown.
                            mShownPosition = selectedPosition;
                        }
                    }
                }
                // This runs even when the view is gone or the response held no usable data.
                mFragmentInteractionListener.hideProgressDialog();
            }

            @Override
            public void onDownloadFail(String response)
            {
                // The dialog is hidden first, and the error appears only when a view still exists
                // to show it.
                mFragmentInteractionListener.hideProgressDialog();
                if (getActivity() != null && getView() != null)
                {
                    showErrorMessage(response);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each button logs an analytics event, updates the selected states, then swaps the list
        // shown.
        switch (v.getId())
        {
            case R.id.car_btn:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "comparisons_toggle", "onclick_cars");
                // Both calls leave the car button selected and the bike button unselected.
                setCarButtonToggle(true);
                setBikeButtonToggle(false);
                setCarsComparisonData();
                break;

            case R.id.bike_btn:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "comparisons_toggle", "onclick_bikes");
                setCarButtonToggle(false);
                setBikeButtonToggle(true);
                setBikesComparisonData();
                break;
        }
    }

    /**
     * The car button gets bool and the bike button its opposite, so exactly one of them is
     * selected.
     */
    private void setCarButtonToggle(boolean bool)
    {
        mCarBtn.setSelected(bool);
        mBikeBtn.setSelected(!bool);
    }

    /**
     * Mirror of setCarButtonToggle: the bike button gets bool and the car button its opposite.
     */
    private void setBikeButtonToggle(boolean bool)
    {
        mCarBtn.setSelected(!bool);
        mBikeBtn.setSelected(bool);
    }

    private void setBikesComparisonData()
    {
        // When data is present, the adapter is given the bike list, or built with it if none
        // exists. A new request for position 1 is made only when nothing has been downloaded yet.
        if (mDataItem != null && mDataItem.size() > 0)
        {
            // When the stored bike list is null, nothing changes and mShownPosition keeps its old
            // value.
            if (mDataItem.get(1).carOrBikeItemList != null)
            {
                if (mComparisonAdapter != null)
                {
                    mComparisonAdapter.setData(1, mDataItem.get(1).carOrBikeItemList);
                }
                else
                {
                    mComparisonAdapter = new ComparisonAdapter(this, 1, mDataItem.get(1).carOrBikeItemList);
                    mRecyclerView.setAdapter(mComparisonAdapter);
                }
                mShownPosition = 1;
            }
        }
        else
        {
            getComparisonsListFromServer(1);
        }
    }

    /**
     * A null car list falls into the else branch and downloads category 0 again. When data exists
     * but no adapter does, nothing changes.
     */
    private void setCarsComparisonData()
    {
        if (mDataItem != null && mDataItem.size() > 0 && mDataItem.get(0).carOrBikeItemList != null)
        {
            if (mComparisonAdapter != null)
            {
                mComparisonAdapter.setData(0, mDataItem.get(0).carOrBikeItemList);
                mShownPosition = 0;
            }
        }
        else
        {
            getComparisonsListFromServer(0);
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String url)
    {
        // The category of the list currently shown decides whether position indexes the car list
        // or the bike list.
        if (mShownPosition == 0)
        {
            // is_native chooses between the in-app comparison screen and a web page. Example: with
            // mShownPosition 1 and position 2, the entry used is
            // mDataItem.get(1).carOrBikeItemList.get(2).
            if (mDataItem.get(0).carOrBikeItemList.get(position).is_native)
            {
                // The event label is "onclick_" followed by both item titles joined with "_", for
                // example "onclick_A_B".
                AnalyticsHelper.getInstance().sendEvent("home_screen", "comparisons", "onclick_" + mDataItem.get(0).carOrBikeItemList.get(position).firstItemTitle + "_" + mDataItem.get(0).carOrBikeItemList.get(position).secondItemTitle);
                ArrayList<String> variantValues = new ArrayList<>();

                // The first variant goes in before the second, and the comparison screen receives
                // them in that order.
                variantValues.add(mDataItem.get(0).carOrBikeItemList.get(position).firstVariant);
                variantValues.add(mDataItem.get(0).carOrBikeItemList.get(position).secondVariant);

                moveToCompareResultFragment(variantValues, "compare_cars");
            }
            else
            {
                // Non-native entries open the entry's URL in a web view titled "Comparison
                // Result".
                getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, mDataItem.get(0).carOrBikeItemList.get(position).url, "Comparison Result"));

            }
        }
        else
        {
            // Same steps as the car branch, but on list 1 and with compare type "compare_bikes".
            if (mDataItem.get(1).carOrBikeItemList.get(position).is_native)
            {
                AnalyticsHelper.getInstance().sendEvent("home_screen", "comparisons", "onclick_" + mDataItem.get(1).carOrBikeItemList.get(position).firstItemTitle + "_" + mDataItem.get(1).carOrBikeItemList.get(position).secondItemTitle);
                ArrayList<String> variantValues = new ArrayList<>();

                variantValues.add(mDataItem.get(1).carOrBikeItemList.get(position).firstVariant);
                variantValues.add(mDataItem.get(1).carOrBikeItemList.get(position).secondVariant);

                moveToCompareResultFragment(variantValues, "compare_bikes");
            }
            else
            {
                getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, mDataItem.get(1).carOrBikeItemList.get(position).url, "Comparison Result"));
            }
        }
    }

    /**
     * The four-argument click callback does nothing on this screen.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String actionUrl, String value)
    {

    }

    /**
     * The variants are packed under "variant_values" and the type under "compare_type". Both
     * categories open FRAGMENT_TYPE_COMPARISON_CARS, and compareType is what tells them apart.
     */
    private void moveToCompareResultFragment(ArrayList<String> variantValues, String compareType)
    {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("variant_values", variantValues);
        arguments.putString("compare_type", compareType);
        getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_COMPARISON_CARS, arguments));
    }
}

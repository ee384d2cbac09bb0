/*
 * Shows saved favourites in a grid where each item takes one span. onCreate creates an empty list
 * and onAttach keeps the context. onActivityCreated sets up the toolbar and attaches an adapter.
 * When the list is empty, it shows a progress bar and runs a database query, and the query's
 * callback replaces both the list and the adapter. Tapping an item opens its URL in a web view.
 */
package com.velvino.auto.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.BaseGridRecyclerViewFragment;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.ui.adapter.FavouriteListAdapter;

import java.util.ArrayList;

public class FavouriteListingFragment extends BaseGridRecyclerViewFragment implements OnRecyclerViewItemClickListener
{
    private ArrayList<Favourite> mFavouritesList;
    private FavouriteListAdapter mFavouriteListAdapter;
    /**
     * Context stored in onAttach and passed to each adapter created here.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initializeVariables();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        mContext = context;
    }

    private void initializeVariables()
    {
        mFavouritesList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initToolBar();
        mFavouriteListAdapter = new FavouriteListAdapter(this, mFavouritesList, mContext);

        // When an earlier query has already filled the list, it is shown without querying again.
        // Otherwise the progress bar stays up until the query's callback runs.
        if (mFavouritesList != null && mFavouritesList.size() > 0)
        {
            mRecyclerView.setAdapter(mFavouriteListAdapter);
        }
        else
        {
            mRecyclerView.setAdapter(mFavouriteListAdapter);
            showProgressBarAtCenter();
            queryAndGetFavorites();
        }
        // Every position returns 1, so each favourite fills a single grid cell.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return 1;
            }
        });
    }


    private void queryAndGetFavorites()
    {
        // The callback is generic, and the data is cast to ArrayList<Favourite>, which depends on
        // what this query delivers.
        SelectQuery query = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier()
                {
                    @Override
                    public <T> void OnDataBaseDataUpdated(T data)
                    {
                        // The result is dropped when the fragment no longer has an activity or
                        // view.
                        if(getActivity() != null && getView() != null)
                        {
                            hideProgressBarAtCenter();
                            mFavouritesList = (ArrayList<Favourite>) data;
                            // A new adapter is built around the returned list instead of updating
                            // the old one.
                            mFavouriteListAdapter = new FavouriteListAdapter(FavouriteListingFragment.this, mFavouritesList, mContext);
                            mRecyclerView.setAdapter(mFavouriteListAdapter);
                        }
            }
        });

        // QueryExecutor runs the query with the application context, and the result arrives in the
        // callback above.
        new QueryExecutor(getActivity().getApplicationContext(), query).execute();
    }


    private void initToolBar()
    {
        setHasOptionsMenu(true);
        // This needs getView() to be non-null, which holds by the time onActivityCreated calls
        // initToolBar.
        initializeDetailToolbar(getView(), R.id.toolbar_common_recyclerview).setVisibility(View.VISIBLE);
        clearToolbarTitle();
        setToolBarBackButtonVisibility(true);
        setToolBarBackButtonColor(R.color.gray);
        setToolbarBackgroundColor(getToolBar(), R.color.very_light_gray);
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String url)
    {
        // The URL comes from the adapter, and the web view opens with an empty title.
        getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, ""));
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String url, String value)
    {

    }
}

/*
 * Runs the search box. As the user types it fetches autocomplete suggestions, and when a
 * suggestion is tapped or a query reaches callGetSuggestionAPI it opens HomeDetailActivity's
 * search screen. onViewCreated hides the toolbar, opens the MaterialSearchView and registers this
 * fragment as the host's voice search listener, so spoken text arrives in onVoiceSearchSuccess and
 * follows the same suggestion path as typing. obtainSuggestions asks SearchManager, and a
 * non-empty reply becomes mAdapter, which both the search view and item clicks read. A progress
 * dialog is shown before each request and hidden on failure or once a non-null reply is handled.
 */
package com.velvino.auto.search.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.SearchBackArrowClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;
import com.velvino.auto.search.SearchManager;
import com.velvino.auto.search.dto.SearchedKeys;

/**
 * Fragment to Search news, videos, photos and reviews
 *
 */

public class SearchFragment extends BaseFragment implements View.OnClickListener, VoiceSearchListener {
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Found in initViews; initSearchView and every callback below use it without a null check.
     */
    private MaterialSearchView mSearchView;
    /**
     * Set only when the host Activity implements the interface; otherwise closing the search view
     * calls nothing else.
     */
    private SearchBackArrowClickListener mSearchBackArrowClickListener;
    /**
     * Replaced by each non-empty suggestion reply. Item click positions index into this same list,
     * so it must stay the adapter that was given to the search view.
     */
    private ArrayAdapter<String> mAdapter;

    public static SearchFragment getInstance() {
        SearchFragment searchFragment = new SearchFragment();
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    /**
     * This function will initialize the views.
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFragmentInteractionListener.hideToolbar(true);
        initViews(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchBackArrowClickListener) {
            mSearchBackArrowClickListener = (SearchBackArrowClickListener) context;
        }
    }

    /**
     * Initializing search view operations.
     *
     * @param view
     */
    private void initViews(View view) {
        mSearchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        initSearchView();
        // From here on, the host hands recognized speech to onVoiceSearchSuccess.
        mFragmentInteractionListener.setVoiceSearchListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_search_image) {
            // Reopens the search view and attaches all its listeners again.
            initSearchView();

        }
    }

    /**
     * Shows the search view and sets up its query, item click and search view listeners.
     */
    private void initSearchView() {
        mSearchView.showSearch();
        // Shows the microphone button. The recognizer's result reaches this fragment only through
        // the voice listener registered in initViews.
        mSearchView.setVoiceSearch(true);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextSubmit:");
                Log.d(TAG, "QUERY:" + query);
                Log.d(TAG, "TEXT:" + mSearchView.toString());
                // Submitting only logs; it makes no request and does not navigate here.
                return false;
            }

            /**
             * Implementing text change actions
             *
             * @param newText
             */
            @Override
            public boolean onQueryTextChange(String newText) {
                // When offline, the helper shows a toast and no request is made.
                if(NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                    return handleOnQueryTextChange(newText);
                }
                return false;
            }
            private boolean handleOnQueryTextChange(String newText) {
                // Ignores empty and one-letter input. For example, "a" fetches nothing while "ab"
                // fetches suggestions.
                if (newText.length() > 1) {
                    try {
                        mFragmentInteractionListener.showProgressDialog();
                        // Every space is removed, and trim then strips other edge whitespace such
                        // as tabs. For example, "swift dzire" becomes "swiftdzire".
                        obtainSuggestions(newText.replaceAll(" ","").trim());
                        return false;
                    } catch (PackageManager.NameNotFoundException e) {
                        // Raised by the version code lookup in obtainSuggestions; it is only
                        // printed.
                        e.printStackTrace();
                    }
                }
                return false;
            }

        });
        setOnItemClickListener();
        setSearchViewListener();
    }

    private void obtainSuggestions(String query) throws PackageManager.NameNotFoundException {
        // A detached fragment sends no request.
        if(getActivity() == null){
            return;
        }
        // Sends the application context, this class's name and the version code as a string. For
        // example, version 42 is sent as "42".
        SearchManager.getInstance().getAutoSuggetionsForSearch(getActivity().getApplication(),
                getClass().getName(), query, "" + Utils.getVersionCode(getActivity()),
                new BaseManager.UiCallbacks<SearchedKeys>() {
                    @Override
                    public void onDownloadSuccess(SearchedKeys response) {
                        // Only a non-null reply reaches the handler, which hides the dialog.
                        if (response != null) {
                            handleGetSearchedKeysSuccess(response);
                        }

                    }
                    @Override
                    public void onDownloadFail(String message) {
                        // The dialog is hidden before the error message is shown.
                        mFragmentInteractionListener.hideProgressDialog();
                        showErrorMessage(message);
                    }
                });
    }

    /**
     *  Opens the search result screen for the clicked suggestion.
     */
    private void setOnItemClickListener() {
        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped suggestion into the text box; position indexes mAdapter, the
                // list last set on the search view.
                mSearchView.mSearchSrcTextView.setText(mAdapter.getItem(position));
                String q = mAdapter.getItem(position);
                if (q != null) {
                    AnalyticsHelper.getInstance().sendEvent("home_screen", "search_result_button",  q);
                    if (getActivity() != null) {
                        KeyboardUtils.hideKeyboard(getActivity(), getView());
                    }
                    com.velvino.auto.common.utils.Log.d(TAG, "Vehicle:" + q);
                    // Opens the search screen with the suggestion as the query and an empty last
                    // argument, then closes the search view.
                    getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_SEARCH, q, ""));
                    mSearchView.closeSearch();
                }
            }
        });
    }

    /**
     * Implementing searchview listener actions
     */

    private void setSearchViewListener() {
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Log.d(TAG, "onSearchViewShown:");
            }

            @Override
            public void onSearchViewClosed() {
                Log.d(TAG, "onSearchViewClosed:");
                // Forwards the close to the host as a back-arrow click.
                if (mSearchBackArrowClickListener != null) {
                    mSearchBackArrowClickListener.backArrowClicked();
                }
            }

            @Override
            public void callGetSuggestionAPI(String query) {
                // Only surrounding whitespace is trimmed, so " swift dzire " becomes "swift
                // dzire". Inner spaces stay, unlike in the suggestion query.
                String queryString = query.trim();
                if (queryString != null) {
                    AnalyticsHelper.getInstance().sendEvent("home_screen", "search_result_button", queryString);
                    if (getActivity() != null) {
                        KeyboardUtils.hideKeyboard(getActivity(), getView());
                    }
                    // Same launch as for a tapped suggestion, with the typed text as the query.
                    getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_SEARCH, queryString, ""));
                    mSearchView.closeSearch();
                }
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        com.velvino.auto.common.utils.Log.d(TAG, "OnResume:" + TAG);
    }

    /**
     * Performs actions for getting successful responses
     *
     * @param searchedKeys
     */
    private void handleGetSearchedKeysSuccess(SearchedKeys searchedKeys) {
        // Hidden first, so an empty list still closes the dialog.
        mFragmentInteractionListener.hideProgressDialog();
        if (getActivity() != null && searchedKeys != null) {
            // An empty or missing list leaves the previous adapter and suggestions in place.
            if (searchedKeys.getKeys() != null && searchedKeys.getKeys().size() > 0) {
                com.velvino.auto.common.utils.Log.i("TAG", "" + searchedKeys.getKeys().size());
                // Each key is shown in text1 of the search_items_list row layout.
                mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.search_items_list, android.R.id.text1, searchedKeys.getKeys());
                mSearchView.setAdapter(mAdapter);
            }
        }

    }

    @Override
    public void onVoiceSearchSuccess(String query) {
        // Puts the spoken text in the box with the cursor at its end, then fetches suggestions for
        // it.
        if (query != null) {
            com.velvino.auto.common.utils.Log.d(TAG,"Searched Query is:"+query);
            try {
                mFragmentInteractionListener.showProgressDialog();
                mSearchView.mSearchSrcTextView.setText(query);
                mSearchView.mSearchSrcTextView.setSelection(query.toString().length());
                // Unlike typing, there is no length check, and only spaces are removed without any
                // trim. For example, "new bikes" becomes "newbikes".
                obtainSuggestions(query.replace(" ",""));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows one show's details. The show layout is inflated into the base fragment's view, and the
 * show is fetched each time that view is created. A successful response feeds a list adapter and
 * keeps the description for an info dialog. Toolbar colours and the banner ad are set once the
 * activity exists. Clicks on videos, the header info icon and the "view all" link arrive through
 * onVideoClicked and onClicked. Navigation goes to the host through OnFragmentInteractionListener,
 * which is held only between onAttach and onDetach.
 */
package com.velvino.auto.videos.show.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseFragment;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AdUtility;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.custom.CustomProgressSpinner;
import com.velvino.auto.videos.common.interfaces.OnVideoClickListener;
import com.velvino.auto.videos.show.ShowManager;
import com.velvino.auto.videos.show.dto.GetShowResponse;
import com.velvino.auto.videos.show.ui.adapter.ShowPreviousEpisodesAdapter;

public class ShowFragment extends BaseFragment implements OnVideoClickListener {

    private OnFragmentInteractionListener mListener;
    private Toolbar mToolbar;
    private RecyclerView mPreviousEpisodesRecycler;
    private CustomProgressSpinner mCustomProgressSpinner;
    /**
     * Stays null until a download succeeds, so an info dialog opened earlier shows no description.
     */
    private String mShowDescription;

    String title;

    public ShowFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void navigateToVideoDetailsScreen(String videoId, String title);

        void navigateToPreviousEpisodesScreen(String videoId, String title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is the base view. The show layout is inflated without attaching it and
        // then placed inside the base view by setContentView.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.show_fragment_show, container, false);
        setContentView(contentView, baseView);
        initializeViews(contentView);
        // The request starts from onCreateView, so it runs again each time this view is recreated.
        downloadShowDetails();
        return baseView;
    }

    private void initializeViews(View contentView) {
        mToolbar = initializeDetailToolbar(contentView, R.id.toolbar_show_fragment);
        clearToolbarTitle();
        // Kept in a field because both video clicks and the "view all" link pass it on to the next
        // screen.
        title = getArguments().getString("title");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        mPreviousEpisodesRecycler = (RecyclerView) contentView.findViewById(R.id.recycler_view_show_previous_episodes);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip re-measuring itself.
        mPreviousEpisodesRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManagerC = new LinearLayoutManager(getActivity());
        mLayoutManagerC.setOrientation(LinearLayoutManager.VERTICAL);
        mPreviousEpisodesRecycler.setLayoutManager(mLayoutManagerC);
        mPreviousEpisodesRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_recycler_view));

        mCustomProgressSpinner = (CustomProgressSpinner) contentView.findViewById(R.id.progress_bar_show_fragment);
        mCustomProgressSpinner.setIconDrawable(R.drawable.blue_icn);
        mCustomProgressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.very_dark_blue));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolBarBackButtonVisibility(true);
        setToolBarBackButtonColor(R.color.gray);
        setToolbarBackgroundColor(mToolbar, R.color.very_light_gray);
        setToolbarTitleColor(mToolbar, R.color.gray);

        // Admob Ad Initialization
        AdUtility.initializeBannerAdView(getContext(), (RelativeLayout) getView().findViewById(R.id.adMobView));
    }

    private void downloadShowDetails() {
        // Without a connection the helper shows a toast, no request is made, and the list keeps no
        // adapter.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mCustomProgressSpinner.setVisibility(View.VISIBLE);
            String selectedItemId = getArguments().getString("selected_item_id");
            // Tagged with the class's fully qualified name, so any cancellation has to use that
            // exact string.
            ShowManager.getInstance().getShowInfo(getActivity().getApplication(), getClass().getName(), selectedItemId,
                    new BaseManager.UiCallbacks<GetShowResponse>() {
                        @Override
                        public void onDownloadSuccess(GetShowResponse getShowResponse) {
                            mCustomProgressSpinner.setVisibility(View.GONE);
                            // The spinner is hidden first; the rest is skipped if the fragment
                            // lost its activity or view while the request was running.
                            if (getActivity() == null || getView() == null)
                                return;

                            // The adapter receives the whole response, with this fragment as the
                            // listener that gets its clicks.
                            ShowPreviousEpisodesAdapter adapter = new ShowPreviousEpisodesAdapter(ShowFragment.this, getShowResponse);
                            mPreviousEpisodesRecycler.setAdapter(adapter);
                            mShowDescription = getShowResponse.response.showDescription;
                        }

                        @Override
                        public void onDownloadFail(String message) {
                            // On failure only the spinner is hidden; the list is left without an
                            // adapter.
                            mCustomProgressSpinner.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach do not reach the old activity.
        mListener = null;
    }

    @Override
    public void onVideoClicked(String id) {
        if (mListener != null) {
            mListener.navigateToVideoDetailsScreen(id, title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the show detail menu items after whatever the base class adds.
        inflater.inflate(R.menu.menu_show_detail, menu);
    }

    @Override
    public void onClicked(View view) {

        // Dispatches on the clicked view's id; any other id is ignored.
        switch (view.getId()) {
            case R.id.img_show_header_info:
                displayShowInfoPopUp();
                break;

            case R.id.txt_show_header_previous_episode_view_all:
                if (mListener != null) {
                    // Passes the show's own id from the arguments. ShowsActivity stores it as the
                    // episode list's selected_item_id, the key its download reads.
                    String selectedItemId = getArguments().getString("selected_item_id");
                    mListener.navigateToPreviousEpisodesScreen(selectedItemId, title);
                }
                break;

            default:
                break;
        }
    }

    private void displayShowInfoPopUp() {
        // A new dialog is built on each click; it has no title bar and closes through its close
        // icon.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_view_info_popup);

        TextView showInfoText = (TextView) dialog.findViewById(R.id.txt_show_header_show_info);
        ImageView closeInfo = (ImageView) dialog.findViewById(R.id.img_show_header_close_info);
        closeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shows the description kept from the last successful download, or no text if none has
        // arrived yet.
        showInfoText.setText(mShowDescription);
        dialog.show();
    }
}

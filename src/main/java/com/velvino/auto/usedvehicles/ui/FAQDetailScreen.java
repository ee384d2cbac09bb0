/*
 * Downloads the FAQ content and lists each question with its answer in a vertical container.
 * onViewCreated binds the container and sets up the toolbar. onActivityCreated, which follows it
 * in the fragment lifecycle, then starts the download, so the container exists before any rows are
 * added. The manager reports back through UiCallbacks: success builds one numbered row per entry,
 * failure shows the error message, and both hide the progress dialog shown before the request.
 */
package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.usedvehicles.UsedVehicleManager;
import com.velvino.auto.usedvehicles.dto.FAQResponse;
import com.velvino.auto.usedvehicles.dto.Faq;

import java.util.ArrayList;

/**
 * FAQ Listing screen
 */
public class FAQDetailScreen extends BaseFragment implements IToolbar {
    private static final String TAG = FAQDetailScreen.class.getSimpleName();
    /**
     * Holds the inflated rows; it is set in initViews and filled in handlegetFAQDataResponse.
     */
    private LinearLayout mFAQScreenLayout;

    public FAQDetailScreen() {
    }

    public static FAQDetailScreen getInstance () {
        FAQDetailScreen faqDetailScreen = new FAQDetailScreen();
        return faqDetailScreen;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faq_screen, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initToolbar();
    }

    private void initViews (View view) {
        mFAQScreenLayout = (LinearLayout) view.findViewById(R.id.faq_screen);
    }

    private void initToolbar () {
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFAQData();
    }

    private void getFAQData () {
        // Without a connection, no request is made and no progress dialog is shown.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            Log.d("showProgressDialog", "showProgressDialog" + TAG);
            mFragmentInteractionListener.showProgressDialog();
            UsedVehicleManager.getInstance().getFAQData(
                    getActivity().getApplication(),
                    this.getClass().getName(),
                    new BaseManager.UiCallbacks<FAQResponse>() {

                        @Override
                        public void onDownloadSuccess (FAQResponse content) {
                            // The dialog is hidden before the attachment check, so it goes away
                            // even if the fragment left its activity during the download.
                            mFragmentInteractionListener.hideProgressDialog();
                            // Rows are built only while the fragment is still added to an
                            // activity, since building them inflates through getActivity().
                            if (getActivity() != null && isAdded()) {
                                handlegetFAQDataResponse(content);
                            }
                        }

                        @Override
                        public void onDownloadFail (String errorMessage) {
                            // On failure, the manager's message is passed straight to
                            // showErrorMessage.
                            mFragmentInteractionListener.hideProgressDialog();
                            showErrorMessage(errorMessage);
                        }
                    }
            );
        }
    }

    private void handlegetFAQDataResponse (FAQResponse mFaqResponse) {
        // A null response leaves the list empty. Otherwise the entries are taken from the nested
        // FAQ object, and a null body list also adds nothing.
        if (mFaqResponse != null) {

            Faq faqResponse = mFaqResponse.getFAQDetailResponse().getFAQData().getKey().getFaq();
            ArrayList<Faq.BodyContent> arrayListBodyContent = faqResponse.getBody_content();
            if (arrayListBodyContent != null) {
                // j is the 1-based position of the current entry. With three entries the questions
                // read "1. ...", "2. ..." and "3. ...", and only on the third does j equal the
                // size.
                int j = 0;
                for (Faq.BodyContent bodyContent : arrayListBodyContent) {
                    j++;
                    // Each row is inflated against the container so its layout params fit, but it
                    // is not attached there; it is added explicitly, keeping list order.
                    final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.faq_layout, mFAQScreenLayout, false);
                    mFAQScreenLayout.addView(inflate);
                    TextView mQuestions = (TextView) inflate.findViewById(R.id.questions);
                    mQuestions.setText(j + ". " + bodyContent.question);
                    TextView mAnswers = (TextView) inflate.findViewById(R.id.answers);
                    mAnswers.setText(bodyContent.answer);
                    View view = inflate.findViewById(R.id.view);
                    // No divider after the last entry
                    if (arrayListBodyContent.size() == j) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener () {
        return new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                switch (v.getId()) {
                    // Only the left header image is handled, by going back.
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                }
            }
        };
    }

    @Override
    public int getHeaderLeftIconId () {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId () {
        return 0;
    }

    @Override
    public String getToolbarTitleId () {
        // Returns the title text itself, not a resource id.
        return "FAQs on Sell Your Bike";
    }

    @Override
    public int getHeaderShareIconId () {
        return 0;
    }

}

/*
 * Loads FAQ entries from the network and lists them under a toolbar with a back arrow. The request
 * starts in onActivityCreated, after initViews has found the container, and a progress dialog is
 * shown until either callback runs. On success, each body-content entry is inflated into a row
 * holding its question and answer, and the rows are added to a vertical layout.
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
import com.velvino.auto.usedvehicles.dto.Information;

import java.util.ArrayList;

public class SellYourBikeDetailScreen extends BaseFragment implements IToolbar {

    private static final String TAG = SellYourBikeDetailScreen.class.getSimpleName();

    /**
     * Container that receives one inflated row per FAQ entry.
     */
    private LinearLayout mFAQScreenLayout;


    public static SellYourBikeDetailScreen getInstance() {
        SellYourBikeDetailScreen mSellYourBikeDetailScreen  = new SellYourBikeDetailScreen();
        return mSellYourBikeDetailScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.faq_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initToolbar();
    }

    private void initViews(View view) {
        mFAQScreenLayout = (LinearLayout) view.findViewById(R.id.faq_screen);

    }



    private void initToolbar() {
        mToolbarInteractionListener.updateToolbar(this,false);
        mFragmentInteractionListener.hideToolbar(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mFAQScreenLayout is already set when the response is
        // handled.
        getFAQData();
    }


    private void getFAQData() {
        // With no connection the helper shows a toast and no request is made, so the list stays
        // empty.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            Log.d("showProgressDialog", "showProgressDialog" + TAG);
            mFragmentInteractionListener.showProgressDialog();
            // The class name is passed to the manager along with the application context and the
            // callback.
            UsedVehicleManager.getInstance().getFAQData(getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<FAQResponse>() {
                @Override
                public void onDownloadSuccess(FAQResponse object) {
                    // The dialog is hidden before the attachment check, so it is dismissed even
                    // when the result is dropped.
                    mFragmentInteractionListener.hideProgressDialog();
                    // A response that arrives after the fragment has left its activity is thrown
                    // away, which avoids inflating views without a context.
                    if (getActivity() != null && isAdded()) {
                        handlegetFAQDataResponse(object);
                    }
                }

                @Override
                public void onDownloadFail(String errorMsg) {
                    mFragmentInteractionListener.hideProgressDialog();
                    // The error text from the manager is shown, and nothing is added to the list.
                    showErrorMessage(errorMsg);
                }
            });
        }
    }

    private void handlegetFAQDataResponse(FAQResponse object) {
        if(object!=null) {
            // The body content is reached through a chain of nested response objects; a null list
            // adds no rows.
            ArrayList<Information.BodyContent> bodyContent = object.getFAQDetailResponse().getFAQData().getKey().getInformation().getBody_content();
            if(bodyContent!=null) {
                for (Information.BodyContent faqBodyConent : bodyContent) {
                    // The parent is passed for layout parameters with attachToRoot false, and the
                    // row is then added explicitly, so entries appear in list order.
                    View view  = LayoutInflater.from(getActivity()).inflate(R.layout.faq_layout,mFAQScreenLayout,false);
                    mFAQScreenLayout.addView(view);
                    TextView questions = (TextView)view.findViewById(R.id.questions);
                    questions.setText(faqBodyConent.title);
                    TextView answers = (TextView)view.findViewById(R.id.answers);
                    answers.setText(faqBodyConent.content);
                    // Each row's child with id view is hidden.
                    view.findViewById(R.id.view).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG,"Clicked:"+TAG);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public String getToolbarTitleId() {
        // The toolbar title is a fixed literal, not a resource.
        return "Sell Bike Online";
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
       return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }
}

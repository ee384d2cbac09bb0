/*
 * Shows the outcome of a contact submission. It reads a title, a text and an optional web address
 * from its arguments, fills two labels with them, and opens that address in CarDetailActivity's
 * web view when the estimate label is tapped. Arguments are read in onCreate, so they are in place
 * before onViewCreated binds the labels. The toolbar is set up from this fragment's IToolbar
 * methods, with a back arrow on the left.
 */
package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;

/**
 * Contact Information result display screen
 */
public class ContactInfoResultDisplayScreen extends BaseFragment implements View.OnClickListener, IToolbar, Constants.AnalyticsKeys {

    private static final String TAG = ContactInfoResultDisplayScreen.class.getSimpleName();
    private String mTitleValue;
    private String mTextValue;
    private String mUrl;

    public ContactInfoResultDisplayScreen() {
    }

    /**
     * The bundle should carry the "text", "title" and "web_url" strings; any key that is missing
     * is read as null.
     */
    public static ContactInfoResultDisplayScreen getInstance (Bundle bundle) {
        ContactInfoResultDisplayScreen contactInfoResultDisplayScreen = new ContactInfoResultDisplayScreen();
        contactInfoResultDisplayScreen.setArguments(bundle);
        return contactInfoResultDisplayScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field names run opposite to the keys: mTitleValue holds the "text" argument and
            // mTextValue holds the "title" argument. initViews swaps them back, so the title label
            // shows "title" and the text label shows "text".
            mTitleValue = getArguments().getString("text");
            mTextValue = getArguments().getString("title");
            mUrl = getArguments().getString("web_url");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initToolbar();
    }

    private void initViews (View view) {
        TextView infoTitle = (TextView) view.findViewById(R.id.title_status);
        TextView infoText = (TextView) view.findViewById(R.id.text_status);
        TextView estimatedValue = (TextView) view.findViewById(R.id.get_estimate);
        infoTitle.setText(mTextValue);
        infoText.setText(mTitleValue);
        estimatedValue.setOnClickListener(this);
        // The progress dialog is hidden each time the view is bound.
        mFragmentInteractionListener.hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the web view records the page visit
        // again.
        AnalyticsHelper.getInstance().sendPageVisited("used_cars_sell_thank_you");
    }

    private void initToolbar () {
        // Hands this fragment, as its IToolbar, to the toolbar listener before the toolbar
        // visibility call.
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.get_estimate:
                // Without a "web_url" argument, tapping the estimate label does nothing.
                if (mUrl != null)
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, mUrl, ""));
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener () {
        return new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                // Only the left header image is handled, by going back; taps on other header views
                // are ignored.
                switch (v.getId()) {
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
        // Returns 0 instead of a drawable id for the right and share icons; the title method
        // returns null.
        return 0;
    }

    @Override
    public String getToolbarTitleId () {
        return null;
    }

    @Override
    public int getHeaderShareIconId () {
        return 0;
    }
}

/*
 * Runs the sell-a-used-car landing screen. It shows a three-page swipe pager whose dot indicators
 * stay in step both ways: swiping updates the dots through onPageSelected, and tapping a dot moves
 * the pager. A mobile number typed into a length-capped field is checked when the get-started
 * button is tapped, and a number of full length opens CarDetailActivity on its contact-fill
 * screen. Help links place a call, compose an email or open the FAQ screen. The toolbar is
 * configured through the IToolbar getters only when the creating call asked for it.
 */
package com.velvino.auto.usedvehicles.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.CallUtils;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DialogUtils;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.StringUtils;
import com.velvino.auto.usedvehicles.adapter.SellUsedVehicleAdapter;

public class SellUsedVehicleFragment extends BaseFragment implements ViewPager.OnPageChangeListener , View.OnClickListener , TextWatcher,IToolbar, Constants.AnalyticsKeys {

    private static final String TAG =SellUsedVehicleFragment.class.getSimpleName();
    /**
     * Exactly one dot shows the selected drawable at a time; the other two show the unselected
     * one.
     */
    private ImageView mFirstDot,mSecondDot,mThirdDot;
    private TextView mGetStarted;
    private EditText mMobileNumber;
    private ViewPager mSellCarViewPager;
    /**
     * Stays false unless the two-argument getInstance stored true, because getBoolean returns
     * false for a missing key.
     */
    private boolean mIsToolBarReqd;

    /**
     * Stores no toolbar flag, so a fragment made here never configures the toolbar.
     */
    public static SellUsedVehicleFragment getInstance(String url){
        Bundle args =new Bundle();
        args.putString("webview_url",url);
        SellUsedVehicleFragment sellUsedVehicleFragment = new SellUsedVehicleFragment();
        sellUsedVehicleFragment.setArguments(args);
        return sellUsedVehicleFragment;
    }

    public static SellUsedVehicleFragment getInstance(String url, boolean isToolbarReqd){
        Bundle args =new Bundle();
        args.putString("webview_url",url);
        args.putBoolean("isToolbarRequired",isToolbarReqd);
        SellUsedVehicleFragment sellUsedVehicleFragment = new SellUsedVehicleFragment();
        sellUsedVehicleFragment.setArguments(args);
        return sellUsedVehicleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.sell_used_vehicle,viewGroup,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, so the keyboard stays hidden on entry even
        // though the screen holds an editable field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //Whether the toolbar is shown is read from the "isToolbarRequired" argument
        if(getArguments() != null){
            // Read in onCreate, which runs before onViewCreated, so the flag is set by the time
            // initToolbar is considered.
            mIsToolBarReqd = getArguments().getBoolean("isToolbarRequired");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        if(mIsToolBarReqd)
        initToolbar();
    }


    private void initUI(View view) {

        mSellCarViewPager = (ViewPager)view.findViewById(R.id.sell_vehicle_pager);
        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this fragment.
        mSellCarViewPager.setAdapter(new SellUsedVehicleAdapter(getChildFragmentManager(),getActivity()));
        // Registering this fragment is what keeps the dots in step when the user swipes.
        mSellCarViewPager.addOnPageChangeListener(this);

        mFirstDot = (ImageView)view.findViewById(R.id.first_dot);
        mSecondDot = (ImageView)view.findViewById(R.id.second_dot);
        mThirdDot = (ImageView)view.findViewById(R.id.third_dot);
        mGetStarted = (TextView)view.findViewById(R.id.get_started);
        mMobileNumber = (EditText)view.findViewById(R.id.mobile_number);
        // The views must be found before the listeners are attached, or setListeners would work on
        // null fields.
        setListeners();

        setMobileNumberFilter();

        // The pager opens on the first page and onPageSelected is not called for it, so the first
        // dot is marked here by hand.
        setfirstSelectedState(mFirstDot,mSecondDot, mThirdDot);

        View needHelpLayout = view.findViewById(R.id.need_help_layout);
        // The help links are looked up inside their container view, not from the fragment root.
        TextView custom_car_no = (TextView)needHelpLayout.findViewById(R.id.custom_car_no);
        custom_car_no.setOnClickListener(this);
        TextView custom_car_email = (TextView)needHelpLayout.findViewById(R.id.custom_car_email);
        custom_car_email.setOnClickListener(this);

        //FAQ Screen
        View ndtv_functions_layout = view.findViewById(R.id.ndtv_functions_layout);
        TextView faqLayout = (TextView)ndtv_functions_layout.findViewById(R.id.faq);
        faqLayout.setOnClickListener(this);
    }

    private void setMobileNumberFilter() {
        // LengthFilter cuts off any extra characters, so the field never holds more than
        // MAX_LENGTH_MOBILE characters.
        InputFilter inputFilter = new InputFilter.LengthFilter(StringUtils.MAX_LENGTH_MOBILE);
        mMobileNumber.setFilters(new InputFilter[]{inputFilter});
    }

    private void initToolbar() {
        // Passing false to hideToolbar shows the toolbar, and updateToolbar then reads the icons
        // and title from this fragment's IToolbar getters.
        mFragmentInteractionListener.hideToolbar(false);
        mToolbarInteractionListener.updateToolbar(this,false);
    }

    private void setListeners() {
        mFirstDot.setOnClickListener(this);
        mSecondDot.setOnClickListener(this);
        mThirdDot.setOnClickListener(this);
        mGetStarted.setOnClickListener(this);
        mMobileNumber.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen records another page visit.
        AnalyticsHelper.getInstance().sendPageVisited("used_cars_sell");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll callback asks the parent not to intercept touches, so an enclosing
        // scrollable view does not take over the horizontal swipe.
        mSellCarViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than the three adapter constants leaves the dots unchanged.
        switch (position){
            case SellUsedVehicleAdapter.FIRST_ITEM:
                setfirstSelectedState(mFirstDot,mSecondDot, mThirdDot);
                break;
            case SellUsedVehicleAdapter.SECOND_ITEM:
                setSelectedImage(mSecondDot);
                setUnselectedImage(mFirstDot, mThirdDot);
                break;
            case SellUsedVehicleAdapter.THIRD_ITEM:
                setSelectedImage(mThirdDot);
                setUnselectedImage(mFirstDot, mSecondDot);
                break;
        }

    }

    private void setfirstSelectedState(ImageView firstDot,ImageView secondDot, ImageView thirdDot) {
        setSelectedImage(firstDot);
        setUnselectedImage(secondDot, thirdDot);
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    private void setSelectedImage(ImageView imageView){
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.page_initiator_a));
    }

    private void setUnselectedImage(ImageView imageView1, ImageView imageView2){
        imageView1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.page_initiator_b));
        imageView2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.page_initiator_b));

    }

    @Override
    public void onClick(View v) {
        // Only the email case uses this intent.
        Intent intent = null;
        switch (v.getId()){
            case R.id.first_dot:
                mSellCarViewPager.setCurrentItem(SellUsedVehicleAdapter.FIRST_ITEM);
                break;
            case R.id.second_dot:
                mSellCarViewPager.setCurrentItem(SellUsedVehicleAdapter.SECOND_ITEM);
                break;
            case R.id.third_dot:
                mSellCarViewPager.setCurrentItem(SellUsedVehicleAdapter.THIRD_ITEM);
                break;
            case R.id.get_started:
                AnalyticsHelper.getInstance().sendEvent("used_cars", "Sell", "get_started_button");
                // The filter stops input longer than the maximum, so this equality accepts only a
                // number typed to its full length; anything shorter shows a toast instead.
                if(mMobileNumber.getText().toString()!=null && mMobileNumber.getText().toString().length() == StringUtils.MAX_LENGTH_MOBILE)
                    launchContactFillFragment();
                else
                    DialogUtils.showToast(getActivity(),getString(R.string.enter_valid_mobile_number));
                break;
            case R.id.custom_car_no:
                CallUtils.callCustomCare(getActivity(), "+915550100000");
                break;
            case R.id.custom_car_email:
                AnalyticsHelper.getInstance().sendEvent("settings", "feedback", null);
                // ACTION_SEND is opened through a chooser so the user picks the mail app, and the
                // body carries the device maker and model from Build.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Car and Bike App Sell Car");
                intent.putExtra(Intent.EXTRA_TEXT, "DEVICE : " + Build.MANUFACTURER + " "
                        + Build.MODEL + "\nV_CODE : 8\nV_NAME : 2.1");
                startActivity(Intent.createChooser(intent, "Send mail..."));
                break;
            case R.id.faq:
                initFAQScreen();
                break;
        }
    }

    private void launchContactFillFragment() {
        Log.d(TAG,"Mobile Number:"+mMobileNumber.getText().toString());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url" , mMobileNumber.getText().toString());
        // The typed number is handed to CarDetailActivity as the third argument of
        // getActivityIntent, together with the contact-fill screen constant.
        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_CONTACT_FILL, mMobileNumber.getText().toString(), ""));
    }

    private void initFAQScreen() {
        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_FAQ_SCREEN,"",""));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the change, so the keyboard hides as soon as the last allowed
        // character is typed.
        if(s.length() == StringUtils.MAX_LENGTH_MOBILE)
            KeyboardUtils.hideKeyboard(getActivity(),getView());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.header_left_img:
                        // The check avoids calling back on a fragment that is no longer attached
                        // to an activity.
                        if(getActivity()!=null)
                            getActivity().onBackPressed();
                        break;
                }
            }
        };
    }

    @Override
    public String getToolbarTitleId() {
        // Returns no title, so the toolbar gets a back arrow without text.
        return null;
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
        // 0 is never a valid resource id, so no drawable is named for this slot.
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }
}

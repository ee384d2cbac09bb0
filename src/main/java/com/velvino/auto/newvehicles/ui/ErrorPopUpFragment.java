/*
 * Shows an error message in a popup with a close icon and an optional start-over button.
 * getInstance packs the message and the button flag into the arguments, onCreate reads them back,
 * and onViewCreated binds the text, decides on the button and hides the toolbar. The host activity
 * supplies both callbacks. onAttach keeps it as each listener it implements. Start over forwards
 * to one of them, and close removes the fragment and then notifies the other.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.ButtonClickListener;
import com.velvino.auto.newvehicles.intf.ErrorPopUpClosedListener;

/**
 * Fragment to be shown to give error message
 */
public class ErrorPopUpFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ErrorPopUpFragment.class.getSimpleName();
    private String mErrorMsgText;
    private boolean isBtnReqd;
    private ImageView mCloseBtn;
    private Button mStartOver;
    private ButtonClickListener mButtonClickListener;
    private ErrorPopUpClosedListener mErrorPopUpClosedListener;

    /**
     * The message and flag go into the arguments under the same keys onCreate reads, so they
     * survive the fragment being recreated.
     */
    public static ErrorPopUpFragment getInstance(String errorMsg, boolean isBtnRequired) {
        Bundle bundle = new Bundle();
        bundle.putString("error_message", errorMsg);
        bundle.putBoolean("btn_status", isBtnRequired);
        ErrorPopUpFragment fragment = new ErrorPopUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_popup, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the message stays null, so the text view is empty, and the flag stays
        // false, so there is no start-over button.
        if(getArguments() != null){
            mErrorMsgText = getArguments().getString("error_message");
            isBtnReqd = getArguments().getBoolean("btn_status");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is set only when the host implements that interface; otherwise start over
        // does nothing and close removes the popup without telling anyone.
        if(context instanceof ButtonClickListener){
            mButtonClickListener = (ButtonClickListener)context;
        }
        if(context instanceof ErrorPopUpClosedListener){
            mErrorPopUpClosedListener = (ErrorPopUpClosedListener)context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // This is called without a null check, so the inherited interaction listener must already
        // be set by the time the view exists.
        mFragmentInteractionListener.hideToolbar(true);
    }

    private void initViews(View view){
        mCloseBtn = (ImageView)view.findViewById(R.id.close_btn);
        TextView errorMsgText = (TextView)view.findViewById(R.id.error_msg);
        mStartOver = (Button)view.findViewById(R.id.start_over);
        errorMsgText.setText(mErrorMsgText);
        checkIfBtnsAreReqd();
        setListeners();
    }

    private void checkIfBtnsAreReqd(){
        // When the flag is false the button keeps the visibility the layout gives it and gets no
        // click handler.
        if(isBtnReqd){
            mStartOver.setVisibility(View.VISIBLE);
            mStartOver.setOnClickListener(this);
        }
    }

    private void setListeners(){
       mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_over:
                if(mButtonClickListener != null){
                    mButtonClickListener.onButtonClicked();
                }
                break;
            case R.id.close_btn:
                // Removal needs an attached activity, and commit only schedules it, so the closed
                // callback runs before the fragment is actually removed.
                if(getActivity() != null){
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    if(mErrorPopUpClosedListener != null){
                        mErrorPopUpClosedListener.onErrorPopUpClosed();
                    }
                }

                break;
        }
    }
}

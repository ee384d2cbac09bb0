/*
 * Shows one step of the how-to-sell guide: an image, a message, a description and the step number.
 * getInstance packs these into a StepsToSellCarData parcelable in the arguments. onCreate unpacks
 * it, and initViews, called from onCreateView, binds it to the views.
 */
package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.usedvehicles.dto.StepsToSellCarData;

public class StepsToSellCarFragment extends BaseFragment {

    private StepsToSellCarData mStepsToSellCarData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_steps_to_sell,container,false);
        initViews(view);
        return view;
    }

    /**
     * The values are passed to the StepsToSellCarData constructor in a different order: drawable,
     * message, step number, description.
     */
    public static StepsToSellCarFragment getInstance(int drawable_id, int stepNumber, String msg,String desText) {

        StepsToSellCarFragment StepsToSellCarFragment = new StepsToSellCarFragment();
        Bundle args = new Bundle();
        args.putParcelable("steps_to_sell_car_data",new StepsToSellCarData(drawable_id,msg,stepNumber,desText));
        StepsToSellCarFragment.setArguments(args);
        return StepsToSellCarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the data is in place when initViews reads it.
        if(getArguments() != null)
            mStepsToSellCarData =  getArguments().getParcelable("steps_to_sell_car_data");
    }

    private void initViews(View view) {
        ImageView msgImage = (ImageView)view.findViewById(R.id.image);
        TextView  msg = (TextView)view.findViewById(R.id.msg);
        TextView  desp = (TextView)view.findViewById(R.id.desp);
        TextView  step_no = (TextView)view.findViewById(R.id.step_no);
        TextView  steps_to_sell_car = (TextView)view.findViewById(R.id.steps_to_sell_car);

        // The image id is resolved against the activity, so the fragment must be attached when the
        // view is created.
        msgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),mStepsToSellCarData.getImageId()));
        msg.setText(mStepsToSellCarData.getmMsg());
        desp.setText(mStepsToSellCarData.getDespText());
        // The step number is an int, so it is turned into a string; passing the int itself would
        // make setText look it up as a resource id.
        step_no.setText(String.valueOf(mStepsToSellCarData.getStepNumber()));
    }

}

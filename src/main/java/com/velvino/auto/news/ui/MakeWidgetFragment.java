/*
 * Shows one manufacturer from a make widget. The first manufacturer of the first data entry
 * supplies the name, the logo image and a two-column grid of its models. The WidgetsItem is read
 * from the arguments in onCreate and then used by both initViews and onClick, so both assume data
 * and manufacturerInfo each hold at least one element. A tap on the header layout either opens the
 * native buy-new-vehicles screen in CarDetailActivity with a built query URL or, for a non-native
 * manufacturer, opens its URL in the web view screen. Model cells report URLs back through
 * onWebViewLoad.
 */
package com.velvino.auto.news.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.adapter.MakeWidgetAdapter;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.reviews.intf.WebViewLoadListener;

public class MakeWidgetFragment extends BaseFragment implements WebViewLoadListener, View.OnClickListener{
    /**
     * Argument key under which the caller places the WidgetsItem.
     */
    private static final String MAKE_ITEM = "selected_item";
    private WidgetsItem mWidgetsItem;

    /***
     * Create View For Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.make_widget_fragment,container,false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            // Read once in onCreate, so the item is in place before onViewCreated builds the views
            // and before any click.
            mWidgetsItem = getArguments().getParcelable(MAKE_ITEM);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(View view) {
        TextView makeName = (TextView)view.findViewById(R.id.make_name);
        ImageView makeImgView = (ImageView) view.findViewById(R.id.make_image);
        RecyclerView makeRecyclerView =(RecyclerView)view.findViewById(R.id.recycler_make_widget);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linear_make_widget);

        // The header, the image and the grid all come from data[0].manufacturerInfo[0]; any other
        // entries are not displayed.
        makeName.setText(mWidgetsItem.data.get(0).manufacturerInfo.get(0).makeName);

        // Glide loads the logo asynchronously, cross-fades it in and scales it to fit inside the
        // view.
        Glide.with(getActivity())
                .load(mWidgetsItem.data.get(0).manufacturerInfo.get(0).makeImagePath )
                .transition(new DrawableTransitionOptions().crossFade())
                .fitCenter()
                .into(makeImgView);

        makeRecyclerView.setHasFixedSize(true);
        // Models are laid out two per row.
        makeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // This fragment is the adapter's WebViewLoadListener, so a model cell's URL comes back to
        // onWebViewLoad.
        MakeWidgetAdapter makeWidgetAdapter =new MakeWidgetAdapter(mWidgetsItem.data.get(0).manufacturerInfo.get(0).modelsInfo,this);
        makeRecyclerView.setAdapter(makeWidgetAdapter);

        // Only this layout is registered here, so clicks wired in this file always arrive with the
        // linear_make_widget id.
        linearLayout.setOnClickListener(this);

    }

    @Override
    public void onWebViewLoad(String url,String name) {
        ActivityHelper.navigateToWebViewActivity(getContext(),0,url);
    }

    @Override
    public void onClick(View v) {
        // The native flag decides between the in-app vehicle list and a plain web page.
        if(mWidgetsItem.data.get(0).manufacturerInfo.get(0).isNative){
            switch (v.getId()){
                case R.id.linear_make_widget :
                    String str =  "?";
                    String n = "=";
                    String SecUrl = mWidgetsItem.data.get(0).manufacturerInfo.get(0).url;
                    String param = mWidgetsItem.data.get(0).manufacturerInfo.get(0).param;
                    String values = mWidgetsItem.data.get(0).manufacturerInfo.get(0).values;
                    // For example, url "base", param "make" and values "12" give "base?make=12".
                    String finalUrl=SecUrl+str+param+n+values;


                    BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
                    Bundle bundle = new Bundle();
                    // The comparison ignores case, so "Car" or "CAR" select CAR, while any other
                    // value such as "scooter" selects BIKE.
                    if(mWidgetsItem.data.get(0).manufacturerInfo.get(0).vehicleType.equalsIgnoreCase("car")){
                        bundle.putSerializable("vehicle_type", Constants.VehicleType.CAR);
                    }else{
                        bundle.putSerializable("vehicle_type", Constants.VehicleType.BIKE);
                    }
                    // This bundle is what travels in the activity intent, carrying the URL, the
                    // vehicle type and two flags both set to true.
                    bundle.putString("webview_url",finalUrl);
                    bundle.putBoolean("toolbar_status",true);
                    bundle.putBoolean("sort_icon_status",true);
                    buyNewVehiclesFragment.setArguments(bundle);
                    // 113 selects the buy-new-vehicles screen in CarDetailActivity
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),CarDetailActivity.FRAGMENT_BUY_NEW_CARS,bundle));
                    break;
                default:
                    Toast.makeText(getActivity(),"Problem Connecting to Server.Please try again",Toast.LENGTH_SHORT).show();
                    break;
            }

        }else {
            String url = mWidgetsItem.data.get(0).manufacturerInfo.get(0).url;
            // A null URL shows a toast instead, while an empty string still opens the web view.
            if(url != null) {
                ActivityHelper.navigateToWebViewActivity(getContext(), 0, url);
            }
            else {
                Toast.makeText(getActivity(),"Problem Connecting to Server.Please try again",Toast.LENGTH_SHORT).show();
            }
        }

    }
}

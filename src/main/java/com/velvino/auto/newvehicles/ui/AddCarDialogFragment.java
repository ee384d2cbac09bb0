/*
 * Dialog-style fragment in which the user picks a brand, model and variant for one comparison slot
 * and hands the chosen vehicle back to the host activity. The brand spinner is filled from the
 * "manufacturer" argument. Picking a brand downloads its models and picking a model downloads its
 * variants, and each pick resets the spinners below it. The add button fetches the variant's
 * details, sends analytics, rejects a variant already listed in the "selected_item" argument, and
 * otherwise calls the host's AddCarButtonClickListener and closes the dialog through a back press.
 * mCompareType decides between the car and bike requests and analytics names.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.custom.CustomSpinner;
import com.velvino.auto.custom.CustomSpinnerWithSectionHeader;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.AddCarResponse;
import com.velvino.auto.newvehicles.dto.Manufacturer;
import com.velvino.auto.newvehicles.dto.ModelResponse;
import com.velvino.auto.newvehicles.dto.SpinnerDataWithSection;
import com.velvino.auto.newvehicles.intf.AddCarButtonClickListener;

import java.util.ArrayList;

public class AddCarDialogFragment extends BaseFragment implements Constants.BundleKeys, View.OnClickListener, Constants.AnalyticsKeys {

    private static final String TAG = AddCarDialogFragment.class.getSimpleName();
    /**
     * Manufacturer groups from the "manufacturer" argument; when the argument is absent this stays
     * null and the brand spinner is never filled.
     */
    private ArrayList<Manufacturer> mBrandList;
    private CustomSpinnerWithSectionHeader<SpinnerDataWithSection> mBrandSpinner;
    private CustomSpinner<ModelResponse.Response.ModelData> mModelSpinner;
    private CustomSpinner<ModelResponse.Response.ModelData> mVariantSpinner;
    private Button mAddButton;
    private ImageButton mCloseButton;
    /**
     * Slot index from "image_position"; it is returned to the listener and appended to every
     * analytics name, so it identifies which comparison slot is being filled.
     */
    private int mImagePosition;
    /**
     * Compared case-insensitively against "compare_cars" and "compare_bikes" for analytics and
     * passed to each VehicleManager request, so cars and bikes share this screen.
     */
    private String mCompareType;
    private AddCarButtonClickListener mAddCarButtonClickListener;
    /**
     * Holds the most recent download result; the model and variant callbacks both overwrite it, so
     * after a variant download it contains variants, not models.
     */
    private ArrayList<ModelResponse.Response.ModelData> mModelDataList  = new ArrayList<>();
    /**
     * True only after the user has picked a variant since the last brand or model change; the add
     * button ignores clicks while it is false, so a variant left over from an earlier model cannot
     * be submitted.
     */
    private boolean isVariantValueSet = false;
    /**
     * Attaches the extras as arguments; the code reads "manufacturer", "image_position",
     * "compare_type" and "selected_item" from them.
     */
    public static AddCarDialogFragment getInstance(Bundle extras) {
        AddCarDialogFragment addCarDialogFragment = new AddCarDialogFragment();
        addCarDialogFragment.setArguments(extras);
        return addCarDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_car_dialogue_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before arguments are read, and both happen here so that mBrandList and
        // mBrandSpinner are ready when onActivityCreated runs.
        initViews(view);
        extractArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity itself must implement the listener; any other host makes attach fail
        // with a RuntimeException, so this fragment cannot be nested under another fragment.
        if (context instanceof AddCarButtonClickListener) {
            mAddCarButtonClickListener = (AddCarButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement mAddCarButtonClickListener");
        }
    }

    private void extractArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mBrandList = arguments.getParcelableArrayList("manufacturer");
            mImagePosition = arguments.getInt("image_position");
            mCompareType = arguments.getString("compare_type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the arguments have already been extracted and the spinner
        // has been bound.
        if (mBrandList != null)
            mBrandSpinner.setDropDownListItems(getBrandList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name depends on the compare type; for slot 2 a car screen sends
        // "new_cars_compare_choose_vehicle_for_car_2", while the bike name has no separator and
        // ends in "for_bike2".
        if(mCompareType.equalsIgnoreCase("compare_cars"))
            AnalyticsHelper.getInstance().sendPageVisited("new_cars_compare_choose_vehicle_for_car_" + mImagePosition);

        if(mCompareType.equalsIgnoreCase("compare_bikes"))
            AnalyticsHelper.getInstance().sendPageVisited("new_bikes_compare_choose_vehicle_for_bike" + mImagePosition);
    }

    /**
     * Flattens the groups into one list: each manufacturer yields a header entry followed by its
     * brands, so two groups holding 3 and 2 brands give 7 entries. Returns null when no groups
     * were passed.
     */
    private ArrayList<SpinnerDataWithSection> getBrandList() {
        if (mBrandList == null)
            return null;
        ArrayList<SpinnerDataWithSection> brands = new ArrayList<>();
        for (Manufacturer manufacturer : mBrandList) {
            // Section header entries carry the id "-1"
            brands.add(new SpinnerDataWithSection("-1", manufacturer.lablel));
            for (Manufacturer.SpinnerData brandData : manufacturer.mSpinnerDataList) {
                brands.add(new SpinnerDataWithSection(brandData.id, brandData.label));
            }
        }
        return brands;
    }

    private void initViews(View view) {
        mBrandSpinner = view.findViewById(R.id.brand_spinner);
        mModelSpinner = view.findViewById(R.id.model_spinner);
        mVariantSpinner = view.findViewById(R.id.variant_spinner);
        mAddButton = view.findViewById(R.id.add_car_btn);
        mCloseButton = view.findViewById(R.id.dialogue_close_btn);
        View transparentContainer = view.findViewById(R.id.add_car_container);
        // This fragment handles the container's clicks too, but onClick has no case for its id, so
        // tapping it does nothing.
        transparentContainer.setOnClickListener(this);
        setWhatToPrintListener();
        setSpinnerItemClickListener();
        mAddButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
    }

    private void setSpinnerItemClickListener() {
        mBrandSpinner.setItemClickListener(new CustomSpinnerWithSectionHeader.ItemClickListener<SpinnerDataWithSection>() {
            @Override
            public void onItemSelected(CustomSpinnerWithSectionHeader parent, SpinnerDataWithSection data) {
                // Header entries are labels, not brands; returning early leaves the model and
                // variant spinners and the flag as they were.
                if (data.id.equals("-1")) {
                    return;
                }
                // Resets both lower spinners and the flag before requesting models, so a variant
                // chosen under the previous brand can no longer be added.
                mModelSpinner.setInitialText(getString(R.string.select_model));
                mVariantSpinner.setInitialText(getString(R.string.select_variant));
                isVariantValueSet = false;
                downLoadModelData(data.id);
            }
        });
        mModelSpinner.setItemClickListener(new CustomSpinner.ItemClickListener<ModelResponse.Response.ModelData>() {
            @Override
            public void onItemSelected(CustomSpinner parent, ModelResponse.Response.ModelData data) {
                // Changing the model clears only the variant level; the brand stays selected.
                mVariantSpinner.setInitialText(getString(R.string.select_variant));
                isVariantValueSet = false;
                downLoadVariantData(data.modelId);
            }
        });
        mVariantSpinner.setItemClickListener(new CustomSpinner.ItemClickListener<ModelResponse.Response.ModelData>() {
            @Override
            public void onItemSelected(CustomSpinner parent, ModelResponse.Response.ModelData data) {
                // Only a user's variant pick enables the add button; it is reset by any later
                // brand or model pick.
                isVariantValueSet = true;
            }
        });

    }

    private void setWhatToPrintListener() {
        // Decides the text shown per entry; the model and variant spinners hold the same ModelData
        // type and both display modelLabel.
        mBrandSpinner.setWhatToPrint(new CustomSpinnerWithSectionHeader.Printable<SpinnerDataWithSection>() {
            @Override
            public String getPrintable(SpinnerDataWithSection data) {
                return data.label;
            }
        });
        mModelSpinner.setWhatToPrint(new CustomSpinner.Printable<ModelResponse.Response.ModelData>() {
            @Override
            public String getPrintable(ModelResponse.Response.ModelData data) {
                return data.modelLabel;
            }
        });
        mVariantSpinner.setWhatToPrint(new CustomSpinner.Printable<ModelResponse.Response.ModelData>() {
            @Override
            public String getPrintable(ModelResponse.Response.ModelData data) {
                return data.modelLabel;
            }
        });
    }

    private void downLoadModelData(String brandName) {
        // When this check fails, no request is made and the spinners keep their previous contents.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            VehicleManager.getInstance().getModelDropDownList(mCompareType,brandName, getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<ModelResponse>() {
                @Override
                public void onDownloadSuccess(ModelResponse mResponse) {
                    // The response can arrive after the fragment has been detached or its view
                    // destroyed; returning here avoids touching spinners that no longer exist.
                    if (getActivity() == null || getView() == null)
                        return;
                    if (mResponse != null) {
                        // Replaces the shared list with the model results; a null list leaves the
                        // spinner's current items in place.
                        mModelDataList = mResponse.mResponse.mModelDataList;
                        if (mModelDataList != null) {
                            mModelSpinner.setDropDownListItems(mModelDataList);
                        }
                    }
                }

                @Override
                public void onDownloadFail(String tag) {
                    showErrorMessage(tag);
                }
            });
        }
    }

    private void downLoadVariantData(String modelName) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            VehicleManager.getInstance().getVariantDropDownList(mCompareType,modelName, getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<ModelResponse>() {
                @Override
                public void onDownloadSuccess(ModelResponse mResponse) {
                    if (getActivity() == null || getView() == null)
                        return;
                    if (mResponse != null) {
                        // Reuses the shared list for the variant results, which the add button
                        // later reads through the variant spinner's selection.
                        mModelDataList = mResponse.mResponse.mModelDataList;
                        if (mModelDataList != null) {
                            mVariantSpinner.setDropDownListItems(mModelDataList);
                        }
                    }
                }

                @Override
                public void onDownloadFail(String message) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(message);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_car_btn:
                // Acts only when the spinner has a selection and the user made it after the last
                // reset; otherwise the click is ignored.
                if (mVariantSpinner.getSelectedItem() != null && isVariantValueSet)
                downLoadCarInfoToAdd(mVariantSpinner.getSelectedItem().modelId);
                break;
            case R.id.dialogue_close_btn:
                if (getActivity() != null) {
                    // Closing goes through the activity's back press, the same path used after a
                    // successful add.
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    private boolean isDuplicateVariantsExist(String newVariant) {
        // "selected_item" is a comma-separated list of variants already in the comparison;
        // matching is exact and case-sensitive with no trimming. For "A,B", the variant "B" is a
        // duplicate, but "b" is not, and with "A, B" "B" is not matched either because the entry
        // is " B". A null or empty argument never matches.
        String selectedItems = getArguments().getString("selected_item");
        if (selectedItems != null && selectedItems.length() > 0) {
            String[] compareSelectedItems = selectedItems.split(",");
            for (String variantName : compareSelectedItems) {
                if (newVariant.equals(variantName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void downLoadCarInfoToAdd(String variantId) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            // The progress dialog is hidden in both callbacks, and on success before the detach
            // check, so it is dismissed even when the view is already gone.
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getAddCarInfo(mCompareType, variantId, getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<AddCarResponse>() {
                @Override
                public void onDownloadSuccess(AddCarResponse mResponse) {
                    mFragmentInteractionListener.hideProgressDialog();
                    if (getActivity() == null || getView() == null)
                        return;
                    if (mResponse != null) {
                        // Joins manufacturer and model with a space; for manufacturer "M", model
                        // "N" and slot 1 on the car screen the event label becomes "M N_car_1".
                        String model_manufacturer_name = mResponse.mResponse.mAddCarData.manufacturerName + " " +  mResponse.mResponse.mAddCarData.modelName;

                        if(mCompareType.equalsIgnoreCase("compare_cars"))
                        {
                            AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars_choose_vehicle", model_manufacturer_name + "_car_" + mImagePosition);
                            Log.e(TAG,model_manufacturer_name + "_car_" + mImagePosition);
                        }
                        if(mCompareType.equalsIgnoreCase("compare_bikes")){
                            AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes_choose_vehicle", model_manufacturer_name + "_bike_" + mImagePosition);
                            Log.e(TAG,model_manufacturer_name + "_bike_" + mImagePosition);
                        }
                        // Analytics are sent before this check, so a rejected duplicate is still
                        // recorded; on a duplicate the dialog stays open so the user can pick
                        // again.
                        if (isDuplicateVariantsExist(mResponse.mResponse.mAddCarData.variant)) {
                            Toast.makeText(getContext(), getString(R.string.already_added), Toast.LENGTH_SHORT).show();
                        } else {
                            String imagePath = mResponse.mResponse.mAddCarData.imagePath;
                            String variant = mResponse.mResponse.mAddCarData.variant;
                            // The listener is set in onAttach, and the dialog closes only after it
                            // has been called with the variant's image path, slot and name.
                            if (mAddCarButtonClickListener != null) {
                                mAddCarButtonClickListener.onAddCarButtonClicked(imagePath, mImagePosition, variant);
                                getActivity().onBackPressed();
                            }
                        }
                    }
                }

                @Override
                public void onDownloadFail(String message) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(message);
                }
            });
        }
    }


}

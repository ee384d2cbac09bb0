/*
 * Drives the last step of a sell-vehicle form. It collects mileage, insurance status and expiry,
 * owner type, accident history, color and a seller note, and it takes vehicle photos, giving each
 * one the next angle from a fixed queue. Each picked or captured image is rescaled, stamped with a
 * watermark strip and saved as a JPEG under an external-storage folder. It is then stored as a
 * Photo row in the local database and uploaded on a background thread through TaskService. A
 * receiver registered between onResume and onPause handles upload results: a failure schedules a
 * one-off GCM retry, and each result reloads the list from the database.
 */
package com.velvino.auto.usedvehicles.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.amazonaws.TaskService;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.ExpandableHeightGridView;
import com.velvino.auto.custom.Permissions;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.dto.SellBikeDefaultResponse;
import com.velvino.auto.usedvehicles.adapter.PhotoUploadAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The toolbar callbacks below come from IToolbar: only the left header icon is handled, and the
 * title is fixed text. The selection fields hold the form state that SubmitVehicleDetails checks
 * before anything is sent.
 */
public class SellCarOtherInformationFragment extends BaseFragment implements Constants.AnalyticsKeys, IToolbar {

    private static final String TAG = SellCarOtherInformationFragment.class.getSimpleName();
    /**
     * Intent action the photo-upload receiver filters on; the receiver reads the PHOTO_STATUS and
     * PHOTO_ID extras from matching broadcasts.
     */
    public static String PHOTO_UPLOAD_ACTION = "com.velvino.auto.PHOTO_UPLOAD";
    /**
     * Status strings compared case-insensitively in PhotoUploadStatus; only FAILED leads to a
     * rescheduled upload, while any status reloads the list.
     */
    public static String SUCCESS = "1", FAILED = "0";
    public static String PHOTO_ID = "photo_id", PHOTO_STATUS = "status";
    TextView textViewSellInsuranceDate;
    EditText editTextSellMileage, editTextSellAbout;
    LinearLayout linearLayoutSellOwnerType, linearLayoutSellAccidentHistory, linearLayoutUploadPhoto, linearLayoutSellColorType;
    CheckBox checkboxYes, checkboxNo;
    /**
     * Indexes of the highlighted child in each chip row. They start at 0, so the first tap
     * restyles child 0 as unselected (it already is) before highlighting the tapped chip.
     */
    int ownerTypePosition = 0;
    int colorTypePosition = 0;
    int accidentTypePosition = 0;
    /**
     * Server ids of the chosen owner and accident options; they stay empty until a chip is tapped,
     * which makes SubmitVehicleDetails refuse to submit.
     */
    String ownerId = "";
    String accidentId = "";
    RecyclerView recyclerView;
    PhotoUploadAdapter photoUploadAdapter;
    List<Photo> photoList;
    Permissions permissions;
    private int actualWidth, actualHeight;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    private int GALLERY = 101, CAMERA = 201;
    /**
     * Shared by requestPermissions and the check in onRequestPermissionsResult; other request
     * codes are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Rebuilt by checkPermissionLocation on each call to hold only the permissions that are still
     * missing.
     */
    List<String> requiredPermissions = new ArrayList<>();
    String IMAGE_DIRECTORY = "CarAndBike";
    /**
     * Target sizes for waterMarkingAndCompressPhoto: the width is set to 1280, and if that leaves
     * the height at 800 or less, the height is raised to 800 and the width grows to keep the
     * aspect ratio.
     */
    private static final int MIN_WIDTH = 1280;
    private static final int MIN_HEIGHT = 800;
    /**
     * Camera output file, shared between takePhotoFromCamera, galleryAddPic and the CAMERA branch
     * of onActivityResult. It is saved in onSaveInstanceState so a rebuilt fragment can still find
     * the captured image.
     */
    File filename;
    /**
     * Angle names in the order photos are requested. They are copied into photoAngleArrayList,
     * whose first entry names the next photo and its file.
     */
    String[] photo_angles = new String[]{"Front View", "Rear View", "Right Side", "Left Side", "Front Tyre", "Rear Tyre",
            "Engine", "Gear Shifter", "Fuel Tank", "Head Light", "Tail Light"};
    ArrayList<String> photoAngleArrayList;
    /**
     * Upload path from the app options with the classified id substituted; stored on each Photo as
     * its S3 target.
     */
    String bucketName;
    ArrayList<SellBikeDefaultResponse.Response.Data.Options.Color> colorArrayList;
    /**
     * Chosen color as "hex$name"; null until a swatch is tapped.
     */
    String colorId;
    String modelName;
    /**
     * S3 paths of photos whose status is "2", rebuilt just before each delete request and sent as
     * indexed image_path parameters.
     */
    List<String> uploadedImageList = new ArrayList<>();
    GcmNetworkManager gcmNetworkManager;
    ExpandableHeightGridView gridview;
    LinearLayout linearLayoutUploadPhotoToAws;
    String id_classified;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy, so both POST requests
     * share one queue per fragment instance.
     */
    private RequestQueue requestQueue;

    public SellCarOtherInformationFragment() {

    }

    /**
     * The args bundle must contain id_classified. It may also carry SELL_MODEL_NAME,
     * variant_color_options and id_user, which are read later through getArguments().
     */
    public static SellCarOtherInformationFragment getInstance(Bundle args) {
        SellCarOtherInformationFragment f = new SellCarOtherInformationFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path passed as EXTRA_OUTPUT, so a camera result that arrives after the
        // fragment is recreated still points at the captured file.
        if (savedInstanceState != null && savedInstanceState.containsKey("camera_file")) {
            filename = new File(savedInstanceState.getString("camera_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set once a capture has started; with no capture pending, nothing is saved and
        // filename stays null after restore.
        if (filename != null) {
            outState.putString("camera_file", filename.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sell_vehicle_other_info, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for PhotoUploadStatus, which schedules retry tasks through it. onActivityCreated
        // runs before onResume registers the receiver that can trigger those retries.
        gcmNetworkManager = GcmNetworkManager.getInstance(getActivity());
        Utility.checkPlayServicesAvailable(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // id_classified must be present: it is substituted into the bucket path, keys every Photo
        // row and is posted with both server requests.
        id_classified = getArguments().getString("id_classified");
        modelName = getArguments().getString(Constants.SELL_MODEL_NAME);
        Utility.debug(TAG, " id_classified " + id_classified);
        bucketName = AutoApplication.getInstance().getOptions().imagePath;
        // The pattern "<<id>>" has no regex metacharacters, so it matches literally. For example,
        // a template "x/<<id>>/" with id "42" becomes "x/42/".
        bucketName = bucketName.replaceAll("<<id>>", id_classified);
        Utility.debug(TAG, " bucketName " + bucketName);
        photoAngleArrayList = new ArrayList<>();
        // Mutable copy of the angle array, so angles can be removed as photos are saved and added
        // back when a photo is deleted.
        for (int i = 0; i < photo_angles.length; i++) {
            photoAngleArrayList.add(photo_angles[i]);
        }
        initToolbar();
        initUI(view);

        // Loads photos already stored for this classified, so returning to the screen shows
        // earlier images.
        UpdatePhotoList();
    }

    private void initToolbar() {
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    /**
     * Finds views, creates the empty photo list and adapter, and wires the click handlers. The
     * adapter must exist before UpdatePhotoList's callback pushes results into it.
     */
    private void initUI(View view) {

        mFragmentInteractionListener.hideProgressDialog();
        textViewSellInsuranceDate = view.findViewById(R.id.textViewSellInsuranceDate);
        editTextSellMileage = view.findViewById(R.id.editTextSellMileage);
        editTextSellAbout = view.findViewById(R.id.editTextSellAbout);
        linearLayoutSellOwnerType = view.findViewById(R.id.linearLayoutSellOwnerType);
        linearLayoutSellAccidentHistory = view.findViewById(R.id.linearLayoutSellAccidentHistory);
        linearLayoutUploadPhoto = view.findViewById(R.id.linearLayoutUploadPhoto);
        linearLayoutUploadPhotoToAws = view.findViewById(R.id.linearLayoutUploadPhotoToAws);
        gridview = view.findViewById(R.id.gridview);
        // This grid stays hidden; the RecyclerView below shows the photos in two columns.
        gridview.setVisibility(View.GONE);
        photoList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives this fragment as well as the list; UpdatePhotoList later passes
        // fresh lists to it through UpdateList.
        photoUploadAdapter = new PhotoUploadAdapter(getActivity(), photoList, SellCarOtherInformationFragment.this);
        recyclerView.setAdapter(photoUploadAdapter);

        permissions = new Permissions(getActivity());
        linearLayoutUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Runtime permissions apply from API 23 (M); on older versions they are
                    // granted at install, so the choice dialog opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionCheck();
                    } else {
                        showPictureDialog();
                    }
                } catch (Exception e) {
                    Utility.debug(TAG, " linearLayoutUploadPhoto " + e.getMessage());
                }
            }
        });

        linearLayoutSellColorType = view.findViewById(R.id.linearLayoutSellColorType);

        checkboxYes = view.findViewById(R.id.checkboxYes);
        checkboxYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes and No behave as a mutually exclusive pair. Checking Yes enables the date
                // field, clears any old date and unchecks No; unchecking Yes disables and clears
                // the field.
                if (checkboxYes.isChecked()) {
                    textViewSellInsuranceDate.setEnabled(true);
                    checkboxNo.setSelected(false);
                    textViewSellInsuranceDate.setText("");
                    checkboxNo.setChecked(false);
                } else {
                    textViewSellInsuranceDate.setEnabled(false);
                    textViewSellInsuranceDate.setText("");
                }
            }
        });
        checkboxNo = view.findViewById(R.id.checkboxNo);
        checkboxNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking or unchecking No always leaves the date empty and disabled, because an
                // expiry date is required only when Yes is checked.
                if (checkboxNo.isChecked()) {
                    textViewSellInsuranceDate.setText("");
                    textViewSellInsuranceDate.setEnabled(false);
                    checkboxYes.setSelected(false);
                    checkboxYes.setChecked(false);
                } else {
                    textViewSellInsuranceDate.setText("");
                    textViewSellInsuranceDate.setEnabled(false);
                }
            }
        });
        // Disabled at start so a date can be picked only after Yes is checked.
        textViewSellInsuranceDate.setEnabled(false);

        textViewSellInsuranceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides a keyboard the mileage field may have opened before the date picker is
                // shown.
                imm.hideSoftInputFromWindow(editTextSellMileage.getWindowToken(), 0);
                datepicker();
            }
        });

        // Builds the three chip rows: owner and accident options come from the app options, and
        // colors come mainly from the fragment arguments.
        SetOwnerType();
        SetAccidentHistory();
        SetColor();

        view.findViewById(R.id.textViewSellVehicleSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitVehicleDetails();
            }
        });

    }

    /**
     * Opens on the current day. monthOfYear is 0-based, so day 5 of month index 2 is written as
     * "5-3-" followed by the year, with no zero padding.
     */
    private void datepicker() {
        Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.MyDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        textViewSellInsuranceDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, year, month, day);
        // The minimum is 20 seconds before the current instant, so earlier days cannot be picked
        // while the current day still can.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 20000);
        picker.show();
    }

    /**
     * Adds one chip per owner option, in list order, and tags each chip with its index. A tap
     * restores the previously highlighted chip, highlights the tapped one and records its
     * id_owner. With no options loaded the row stays empty and submit is blocked.
     */
    void SetOwnerType() {
        // Clearing first keeps repeated calls from stacking duplicate chips.
        linearLayoutSellOwnerType.removeAllViews();
        if (AutoApplication.getInstance().getOptions() != null) {
            if (AutoApplication.getInstance().getOptions().ownerArrayList != null) {
                final ArrayList<SellBikeDefaultResponse.Response.Data.Options.Owner> ownerArrayList = AutoApplication.getInstance().getOptions().ownerArrayList;
                for (int i = 0; i < ownerArrayList.size(); i++) {
                    View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_sell_owner_accident, linearLayoutSellOwnerType, false);
                    TextView textViewSellVehicleType = convertView.findViewById(R.id.textViewOwnerAccident);
                    textViewSellVehicleType.setText(ownerArrayList.get(i).label);
                    textViewSellVehicleType.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                    textViewSellVehicleType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ownerTypePosition indexes linearLayoutSellOwnerType's children
                            // directly, which holds because each option adds exactly one child in
                            // the same order.
                            TextView unselectedVehicle = linearLayoutSellOwnerType.getChildAt(ownerTypePosition).findViewById(R.id.textViewOwnerAccident);
                            unselectedVehicle.setTextColor(getResources().getColor(R.color.black));
                            unselectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                            ownerTypePosition = (int) v.getTag();

                            TextView selectedVehicle = linearLayoutSellOwnerType.getChildAt(ownerTypePosition).findViewById(R.id.textViewOwnerAccident);
                            selectedVehicle.setTextColor(getResources().getColor(R.color.strong_red));
                            selectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_selected);
                            // Only the id is kept for submission; the label shown on the chip is
                            // not sent.
                            ownerId = ownerArrayList.get(ownerTypePosition).id_owner;

                        }
                    });

                    // The tag is the list index read back in onClick to find both the chip view
                    // and the option.
                    textViewSellVehicleType.setTag(i);
                    linearLayoutSellOwnerType.addView(convertView);
                }
            }
        }
    }

    /**
     * Same chip pattern as SetOwnerType, applied to accident-history options: one tagged chip per
     * option, one highlighted at a time, and the chosen id_accident kept for submission.
     */
    void SetAccidentHistory() {
        linearLayoutSellAccidentHistory.removeAllViews();
        if (AutoApplication.getInstance().getOptions() != null) {
            if (AutoApplication.getInstance().getOptions().accidentArrayList != null) {
                final ArrayList<SellBikeDefaultResponse.Response.Data.Options.Accident> accidentArrayList = AutoApplication.getInstance().getOptions().accidentArrayList;
                for (int i = 0; i < accidentArrayList.size(); i++) {
                    View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_sell_owner_accident, linearLayoutSellAccidentHistory, false);
                    TextView textViewSellVehicleType = convertView.findViewById(R.id.textViewOwnerAccident);
                    textViewSellVehicleType.setText(accidentArrayList.get(i).label);
                    textViewSellVehicleType.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                    textViewSellVehicleType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // accidentTypePosition starts at 0, so the first tap only restyles the
                            // first chip before highlighting the tapped one.
                            TextView unselectedVehicle = linearLayoutSellAccidentHistory.getChildAt(accidentTypePosition).findViewById(R.id.textViewOwnerAccident);
                            unselectedVehicle.setTextColor(getResources().getColor(R.color.black));
                            unselectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                            accidentTypePosition = (int) v.getTag();

                            TextView selectedVehicle = linearLayoutSellAccidentHistory.getChildAt(accidentTypePosition).findViewById(R.id.textViewOwnerAccident);
                            selectedVehicle.setTextColor(getResources().getColor(R.color.strong_red));
                            selectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_selected);

                            accidentId = accidentArrayList.get(accidentTypePosition).id_accident;
                        }
                    });

                    textViewSellVehicleType.setTag(i);
                    linearLayoutSellAccidentHistory.addView(convertView);
                }
            }
        }
    }

    /**
     * Builds color swatches from a JSON object of hex code to name. The object comes from the
     * variant_color_options argument or, when that key is absent, from a fixed four-entry map.
     * Each swatch is tagged with its index, and a tap records "hex$name".
     */
    void SetColor() {
        linearLayoutSellColorType.removeAllViews();

        String json = "";
        // If the key is present but holds null or an empty string, json ends up empty and the app
        // options' color list is used instead.
        if (getArguments().containsKey("variant_color_options")) {
            json = getArguments().getString("variant_color_options");
        } else {
            json = "{\"AF111D\":\"Candy Blazing Red\",\"000000\":\"Black Purple\",\"C6C4C3\":\"Boon Silver Metallic\",\"69151C\":\"Classy Maroon Metallic\"}";
        }

        // Reused across calls, so colors from a previous build are cleared rather than appended
        // to.
        if (colorArrayList != null) {
            colorArrayList.clear();
        } else {
            colorArrayList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> temp = jsonObject.keys();
                // Each key is a hex code without '#', and its value is the display name. The order
                // follows the JSON object's key iteration.
                while (temp != null && temp.hasNext()) {
                    SellBikeDefaultResponse.Response.Data.Options.Color item = new SellBikeDefaultResponse.Response.Data.Options.Color();
                    item.hex = temp.next();
                    item.name = jsonObject.getString(item.hex);
                    colorArrayList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AutoApplication.getInstance().getOptions() != null) {
            if (AutoApplication.getInstance().getOptions().colorArrayList != null) {
                // Copies the shared options list, so later clear() calls here do not empty the
                // application's list.
                colorArrayList = new ArrayList<>(AutoApplication.getInstance().getOptions().colorArrayList);
            }
        }
        if (colorArrayList != null && colorArrayList.size() > 0) {
            for (int i = 0; i < colorArrayList.size(); i++) {
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_sell_color, linearLayoutSellColorType, false);
                TextView textViewSellVehicleType = convertView.findViewById(R.id.textViewOwnerAccident);
                RelativeLayout relativeLayoutOwnerAccident = convertView.findViewById(R.id.relativeLayoutOwnerAccident);
                try {
                    // parseColor expects "#RRGGBB" or "#AARRGGBB". A bad code throws, is caught,
                    // and leaves the swatch with its layout background; the swatch is still
                    // selectable.
                    textViewSellVehicleType.setBackgroundColor(Color.parseColor("#" + colorArrayList.get(i).hex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                relativeLayoutOwnerAccident.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                relativeLayoutOwnerAccident.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout unselectedVehicle = (RelativeLayout) linearLayoutSellColorType.getChildAt(colorTypePosition);
                        unselectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_unselected);

                        colorTypePosition = (int) v.getTag();

                        RelativeLayout selectedVehicle = (RelativeLayout) linearLayoutSellColorType.getChildAt(colorTypePosition);
                        selectedVehicle.setBackgroundResource(R.drawable.sell_item_owner_accident_selector_bg_selected);

                        // For example, hex "AABBCC" with name "Blue" gives "AABBCC$Blue", which is
                        // posted as list_color.
                        colorId = colorArrayList.get(colorTypePosition).hex + "$" + colorArrayList.get(colorTypePosition).name;
                    }
                });

                relativeLayoutOwnerAccident.setTag(i);
                linearLayoutSellColorType.addView(convertView);
            }
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the left (back) icon is handled; it delegates to the activity's back
                // navigation.
                switch (view.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                }
            }
        };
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

    @Override
    public String getToolbarTitleId() {
        return "Give More Details";
    }

    /**
     * Validation runs in a fixed order, and the first failing check shows its message and stops. A
     * date is required only when Yes is checked; the request is sent only when every check passes.
     */
    void SubmitVehicleDetails() {
        String mileage = editTextSellMileage.getText().toString().trim();
        String date = textViewSellInsuranceDate.getText().toString().trim();
        String about = editTextSellAbout.getText().toString().trim();
        if (TextUtils.isEmpty(mileage)) {
            showErrorMessage("Please Enter Mileage");
            // Moves focus to the empty field so the user can type immediately.
            editTextSellMileage.requestFocus();
        } else if (!checkboxYes.isChecked() && !checkboxNo.isChecked()) {
            showErrorMessage("Please Select Insurance");
        } else if (checkboxYes.isChecked() && TextUtils.isEmpty(date)) {
            showErrorMessage("Please Select Date");
        } else if (TextUtils.isEmpty(ownerId)) {
            showErrorMessage("Please Select Owner Type");
        } else if (TextUtils.isEmpty(accidentId)) {
            showErrorMessage("Please Select Accident History");
        } else if (TextUtils.isEmpty(colorId)) {
            showErrorMessage("Please Select Color");
        } else if (TextUtils.isEmpty(about)) {
            showErrorMessage("Please Enter few line about your bike");
        } else {

            SubmitMoreDetailsToServer(mileage, date, about);
        }
    }

    /**
     * Collects the storage and camera permissions still missing. Clearing first means the list
     * reflects only the current state, without duplicates from earlier calls.
     */
    private void checkPermissionLocation() {

        requiredPermissions.clear();

        if (!permissions.checkPermissionForWriteExternalStorage()) {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.checkPermissionForReadExternalStorage()) {
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.checkPermissionForReadCamera()) {
            requiredPermissions.add(Manifest.permission.CAMERA);
        }


    }

    /**
     * Re-checks the actual permission state instead of reading grantResults. If anything is still
     * missing, a dialog offers another request through permissionCheck or closes; otherwise the
     * photo source dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Utility.debug(TAG, "  permissions " + permissions);
        Utility.debug(TAG, "  grantResults " + grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            try {
                checkPermissionLocation();
                if (requiredPermissions.size() > 0) {
                    new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                            .setTitle(R.string.app_name)
                            .setMessage("For Photo Uploading, You have grant all the permission")
                            .setPositiveButton("Grant Permission", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    permissionCheck();
                                    dialog.cancel();
                                }
                            }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).create().show();
                } else {
                    // All permissions granted
                    showPictureDialog();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the source dialog at once when nothing is missing; otherwise it requests only the
     * missing permissions, and the answer comes back in onRequestPermissionsResult.
     */
    void permissionCheck() {

        checkPermissionLocation();
        if (requiredPermissions.size() == 0) {
            showPictureDialog();
        } else {
            requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    private void showPictureDialog() {

        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        // Item index 0 opens the gallery and index 1 opens the camera, matching the order of
        // pictureDialogItems.
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        // ACTION_PICK on the external images collection returns a content URI, which
        // onActivityResult turns into a file path through getRealPathFromUri.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(galleryIntent, GALLERY);
        } catch (Exception e) {
            System.out.println(e);
            Utility.debug(TAG, "  choosePhotoFromGallary " + e.getMessage());
        }
    }

    /**
     * The target file is named from the model and the next angle. For example, model "Model A"
     * with angle "Front View" gives "model-a-front-view.jpg" in the app folder. Any failure is
     * logged, and no camera is launched.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File newdir = new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY);
            if (!newdir.exists()) {
                newdir.mkdirs();
            }

            // If modelName is null, string concatenation inserts "null", giving names such as
            // "null-front-view.jpg".
            String photoAngleName = modelName + " " + photoAngleArrayList.get(0);
            String temp = photoAngleName.replaceAll(" ", "-");
            temp = temp.toLowerCase();
            Utility.debug(TAG, "  takePhotoFromCamera temp " + temp);
            filename = new File(newdir, temp + ".jpg");
            // Returns false when the file already exists; the existing file is then reused as the
            // camera output.
            filename.createNewFile();

            // With EXTRA_OUTPUT the camera writes the full-size image to this file instead of
            // returning a thumbnail in data, which is why the CAMERA branch ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filename));
            startActivityForResult(intent, CAMERA);
        } catch (Exception e) {
            System.out.println(e);
            Utility.debug(TAG, "  takePhotoFromCamera " + e.getMessage());
        }
    }

    /**
     * A cancelled result does nothing. A gallery result is resolved to a path and processed after
     * 2 seconds; a camera result is media-scanned and processed after 5 seconds. A successful
     * result becomes a Photo row that is inserted and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Utility.debug(TAG, "  onActivityResult " + requestCode);
        // RESULT_CANCELED is a static constant on Activity, read here through the instance.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    //You can get an image path from the URI in this case
                    final String path = getRealPathFromUri(contentURI);

                    File imgFile = new File(path);
                    Utility.debug(TAG, " path1 " + path);
                    Handler handler = new Handler();
                    mFragmentInteractionListener.showProgressDialog();
                    // new Handler() binds to this thread's looper, so the delayed work runs on the
                    // UI thread while the progress dialog stays up.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // true means the picked image is re-encoded into a new angle-named
                            // file, leaving the source image unchanged.
                            String flag = waterMarkingAndCompressPhoto(new File(path), true);
                            Utility.debug(TAG, " flag " + flag);
                            if (!TextUtils.isEmpty(flag)) {

                                Photo photoItem = new Photo();
                                // The current time in milliseconds serves as the row id. The same
                                // value is the upload id, the GCM tag suffix and the PHOTO_ID
                                // matched by the receiver.
                                photoItem.setId(String.valueOf(System.currentTimeMillis()));
                                photoItem.setId_classified(id_classified);
                                photoItem.setFile_name(new File(flag).getName());
                                photoItem.setPhoto_upload_path(flag);
                                photoItem.setId_classified_photo(id_classified);
                                // New rows start with status "1"; only rows with status "2" are
                                // collected as uploaded images when a photo is deleted.
                                photoItem.setStatus("1");
                                photoItem.setPhoto_upload_status("1");
                                photoItem.setPhoto_upload_to_s3(bucketName);
                                photoItem.setPhoto_angle(photoAngleArrayList.get(0));
                                insertPhotoItemToDB(photoItem);

                                // Removed only after a successful save, so a failed image does not
                                // use up an angle and the next photo gets the following one.
                                photoAngleArrayList.remove(0);
                            }
                        }
                    }, 2000);

                } catch (Exception e) {
                    e.printStackTrace();
                    mFragmentInteractionListener.hideProgressDialog();
                    Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // Media-scan broadcast so the captured file appears in the device gallery.
            galleryAddPic();
            mFragmentInteractionListener.showProgressDialog();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    // false means the captured file is overwritten in place with the scaled,
                    // watermarked image.
                    String flag = waterMarkingAndCompressPhoto(filename, false);
                    Utility.debug(TAG, " flag " + flag);

                    if (!TextUtils.isEmpty(flag)) {
                        Photo photoItem = new Photo();
                        photoItem.setId(String.valueOf(System.currentTimeMillis()));
                        photoItem.setId_classified(id_classified);
                        photoItem.setFile_name(new File(flag).getName());
                        photoItem.setPhoto_upload_path(flag);
                        photoItem.setId_classified_photo(id_classified);
                        photoItem.setStatus("1");
                        photoItem.setPhoto_upload_status("1");
                        photoItem.setPhoto_upload_to_s3(bucketName);
                        photoItem.setPhoto_angle(photoAngleArrayList.get(0));

                        insertPhotoItemToDB(photoItem);

                        photoAngleArrayList.remove(0);
                    }
                }
            }, 5000);

        }

    }

    /**
     * Queries the DATA column of the content URI and returns the path from its first row; the
     * cursor is closed in finally. A null cursor or an empty result throws, and the caller's catch
     * handles it.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes the file, scales it to the MIN_WIDTH/MIN_HEIGHT rule, draws the watermark at 80% of
     * the height and writes a JPEG at quality 80. It returns the output path, or "" when decoding
     * or writing fails. Every return path hides the progress dialog.
     */
    String waterMarkingAndCompressPhoto(File file, boolean isGallery) {
        Bitmap resizedBitmap = null;
        try {
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 1 decodes at full resolution before scaling.
                opts.inSampleSize = 1;
                Utility.debug(TAG, "File exists " + file.exists());
                Utility.debug(TAG, "File getAbsolutePath " + file.getAbsolutePath());
                Bitmap bmpPic = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                Utility.debug(TAG, " bmpPic " + bmpPic);

                // Gallery images are written to a new angle-named file in the app folder; an older
                // file with the same name is deleted first, so the new image replaces it.
                if (isGallery) {
                    File newdir = new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY);
                    if (!newdir.exists()) {
                        newdir.mkdirs();
                    }
                    String photoAngleName = modelName + " " + photoAngleArrayList.get(0);
                    String temp = photoAngleName.replaceAll(" ", "-");
                    temp = temp.toLowerCase();
                    Utility.debug(TAG, "  waterMarkingAndCompressPhoto temp " + temp);
                    file = new File(newdir, temp + ".jpg");

                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                }

                Utility.debug(TAG, " isGallery " + isGallery);
                Utility.debug(TAG, " New File getAbsolutePath " + file.getAbsolutePath());
                if (bmpPic != null) {

                    Utility.debug(TAG, " savePhoto " + bmpPic.getWidth() + " X " + bmpPic.getHeight());
                    actualWidth = bmpPic.getWidth();
                    actualHeight = bmpPic.getHeight();
                    // For example, 4000x3000 gives a height of 960 at width 1280, which is kept;
                    // 4000x2000 gives 1280x640, and because 640 <= 800 it becomes 1600x800.
                    // Smaller images are scaled up by the same rule.
                    actualHeight = (int) (actualHeight * (float) MIN_WIDTH / actualWidth);
                    actualWidth = MIN_WIDTH;
                    if (actualHeight <= MIN_HEIGHT) {
                        actualWidth = (int) (actualWidth * (float) MIN_HEIGHT / actualHeight);
                        actualHeight = MIN_HEIGHT;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Turning off inScaled decodes the logo at its pixel size, whatever the screen
                    // density.
                    options.inScaled = false;
                    Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.carandbike_water_mark_logo, options);
                    Utility.debug(TAG, " savePhoto waterMark " + bitmapLogo.getWidth() + " X " + bitmapLogo.getHeight());

                    Utility.debug(TAG, " savePhoto 1 " + actualWidth + " X " + actualHeight);
                    resizedBitmap = Bitmap.createScaledBitmap(bmpPic, actualWidth, actualHeight, true);
                    // Canvas needs a mutable bitmap, so the scaled image is copied as ARGB_8888
                    // and the immutable scaled bitmap is recycled.
                    Bitmap newBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    resizedBitmap.recycle();
                    resizedBitmap = newBitmap;
                    // The logo is stretched to the photo's width but keeps its own height.
                    Bitmap newWaterMark = Bitmap.createScaledBitmap(bitmapLogo, resizedBitmap.getWidth(), bitmapLogo.getHeight(), true);
                    Utility.debug(TAG, " after savePhoto waterMark " + newWaterMark.getWidth() + " X " + newWaterMark.getHeight());

                    // The watermark's top edge sits at 80% of the image height, for example row
                    // 768 of 960; a logo taller than the remaining 20% is clipped at the bottom.
                    int height = (int) (resizedBitmap.getHeight() * (0.8));

                    Canvas canvas = new Canvas(resizedBitmap);
                    canvas.drawBitmap(resizedBitmap, (float) 0, (float) 0, null);
                    canvas.drawBitmap(newWaterMark, (float) 0, (float) height, null);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // JPEG quality 80 of 100 trades size for detail.
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out); //100-best quality
                        out.flush();
                    } finally {
                        out.close();
                    }

                    Utility.debug(TAG, " savePhoto newBitmap " + resizedBitmap.getWidth() + " X " + resizedBitmap.getHeight());
                    // Both full-size bitmaps are freed once the file is written, because they are
                    // no longer needed.
                    bmpPic.recycle();
                    resizedBitmap.recycle();
                    mFragmentInteractionListener.hideProgressDialog();
                    return file.getAbsolutePath();
                } else {
                    mFragmentInteractionListener.hideProgressDialog();
                    Utility.debug(TAG, "  waterMarkingAndCompressPhoto  Exception Exception Exception ");
                    return "";
                }
            }
        } catch (Exception e) {
            mFragmentInteractionListener.hideProgressDialog();
            Utility.debug(TAG, "  waterMarkingAndCompressPhoto EXCEPTION " + e.getMessage());
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Uses filename, so it depends on takePhotoFromCamera, or the state restored in onCreate,
     * having set it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(filename);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }


    private class AsyncTaskRunner extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return false;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            mFragmentInteractionListener.hideProgressDialog();
        }

    }

    /**
     * Runs an asynchronous database select for this classified. The callback replaces photoList
     * with the result, shows the RecyclerView with the new list when it has rows, and hides it
     * when it is null or empty.
     */
    void UpdatePhotoList() {
        SelectQuery selectDropOffPointQuery = null;
        selectDropOffPointQuery = QueryProvider.getPhotoQueryByClassified(
                new IDataBaseResultNotifier() {
                    @Override
                    public <T> void OnDataBaseDataUpdated(T data) {
                        // The result can arrive after the fragment has left its activity or lost
                        // its view; it is dropped then, so no detached views are touched.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // photoList is replaced by the query result, so findPhotoById and
                        // deleteFavoriteItemFromDB work on the most recently loaded list.
                        photoList = (List<Photo>) data;
                        if (photoList != null) {
                            Utility.debug(TAG, " UpdatePhotoList " + photoList.size());
                        }
                        if (photoList != null && photoList.size() > 0) {
                            Utility.debug(TAG, " UpdatePhotoList ");
                            recyclerView.setVisibility(View.VISIBLE);
                            if (photoUploadAdapter != null) {
                                photoUploadAdapter.UpdateList(photoList);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, id_classified);

        // The application context keeps the query from holding on to the activity.
        QueryExecutor executor = new QueryExecutor(getActivity().getApplicationContext(), selectDropOffPointQuery);
        executor.execute();

    }

    /**
     * Inserts the row, asks for a reload and starts the upload on a new thread. The list also
     * reloads whenever an upload-status broadcast reaches the receiver.
     */
    private void insertPhotoItemToDB(final Photo favoriteItemDetails) {

        final InsertQuery<Photo> insertCallCenterQuery = QueryProvider
                .getInsertPhotoQuery(favoriteItemDetails);
        QueryExecutor queryExecutor = new QueryExecutor(getActivity(), insertCallCenterQuery);
        queryExecutor.execute();
        UpdatePhotoList();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The upload runs on a plain background thread; a FileNotFoundException for
                    // the local file is only printed, and no status is recorded here.
                    TaskService.uploadCarImageToAws(getActivity(), favoriteItemDetails.getId_classified(),
                            favoriteItemDetails.getId(), favoriteItemDetails.getPhoto_upload_path(),
                            favoriteItemDetails.getPhoto_upload_to_s3(), favoriteItemDetails.getPhoto_angle());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Collects the S3 paths of every loaded photo with status "2" into uploadedImageList, then
     * posts the delete request for this photo's S3 path. A null photo does nothing.
     */
    public void deleteFavoriteItemFromDB(Photo favoriteItemDetails) {
        if (favoriteItemDetails != null) {
            Utility.debug(TAG, " deleteFavoriteItemFromDB  id " + favoriteItemDetails.getObserverId());
            Utility.debug(TAG, " deleteFavoriteItemFromDB  getPhoto_upload_to_s3 " + favoriteItemDetails.getPhoto_upload_to_s3());
            Utility.debug(TAG, " deleteFavoriteItemFromDB  getPhoto_upload_path " + favoriteItemDetails.getPhoto_upload_path());
            uploadedImageList.clear();
            // The scan covers the whole current list, so the photo being deleted is included too
            // if its status is "2".
            for (Photo photo : photoList) {
                if (photo.getStatus().equalsIgnoreCase("2")) {
                    uploadedImageList.add(photo.getPhoto_upload_to_s3());
                }
            }
            DeletePhoto(favoriteItemDetails.getPhoto_upload_to_s3(), favoriteItemDetails);
        }
    }

    /**
     * Registers for upload results while the fragment is visible. From API 33 (TIRAMISU) an export
     * flag is required, and RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utility.debug(TAG, " PhotoUploadStatusReceiver onResume ");
        IntentFilter intentFilter = new IntentFilter(PHOTO_UPLOAD_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(PhotoUploadStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(PhotoUploadStatusReceiver, intentFilter);
        }
    }

    /**
     * Pairs with the registration in onResume; upload results broadcast while the fragment is
     * paused are not received here.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utility.debug(TAG, " PhotoUploadStatusReceiver onPause ");
        getActivity().unregisterReceiver(PhotoUploadStatusReceiver);
    }

    /**
     * Stopping the queue drops pending requests, so their callbacks do not run on a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Builds the queue once with the application context and reuses it until onDestroy clears it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Receives upload results from PHOTO_UPLOAD_ACTION broadcasts and passes their status and id
     * to PhotoUploadStatus.
     */
    private final BroadcastReceiver PhotoUploadStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase(PHOTO_UPLOAD_ACTION)) {
                Utility.debug(TAG, " PhotoUploadStatusReceiver ");

                String status = intent.getStringExtra(PHOTO_STATUS);
                String id = intent.getStringExtra(PHOTO_ID);
                Utility.debug(TAG, " PhotoUploadStatusReceiver  status " + status);
                Utility.debug(TAG, " PhotoUploadStatusReceiver  id " + id);

                PhotoUploadStatus(status, id);
            }

        }
    };

    /**
     * For a FAILED status whose id matches a loaded photo, it schedules a GCM one-off TaskService
     * run to upload that photo again. For every status it then reloads the list from the database.
     */
    void PhotoUploadStatus(String status, String id) {

        if (FAILED.equalsIgnoreCase(status) && id != null && photoList != null) {
            Photo favoriteSingleItem = null;
            for (int j = 0; j < photoList.size(); j++) {
                if (id.equalsIgnoreCase(photoList.get(j).getId())) {
                    favoriteSingleItem = photoList.get(j);
                    break;
                }
            }
        }

        // The extras carry everything needed to repeat the upload: classified id, row id, local
        // path, S3 path and angle.
        if (FAILED.equalsIgnoreCase(status) && id != null && photoList != null && findPhotoById(id) != null) {
            Photo favoriteSingleItem = findPhotoById(id);

            Bundle bundle = new Bundle();
            bundle.putString("id_classified", favoriteSingleItem.getId_classified());
            bundle.putString("_id", favoriteSingleItem.getId());
            bundle.putString("photo_upload_path", favoriteSingleItem.getPhoto_upload_path());
            bundle.putString("photo_upload_to_s3", favoriteSingleItem.getPhoto_upload_to_s3());
            bundle.putString("type", "Oneoff Task");
            bundle.putString("photo_angle", favoriteSingleItem.getPhoto_angle());

            // The tag is unique per photo ("row_id_" plus its id), and the execution window asks
            // for a run between 0 and 10 seconds from now.
            gcmNetworkManager.schedule(new OneoffTask.Builder()
                    .setService(TaskService.class)
                    .setTag("row_id_" + favoriteSingleItem.getId())
                    .setExecutionWindow(0L, 10L)
                    .setExtras(bundle)
                    .build());
        }

        // The reload is posted to the UI thread so the RecyclerView is updated there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdatePhotoList();
            }
        });

    }

    /**
     * Linear, case-insensitive scan that returns the first matching Photo or null; photoList must
     * be non-null, which the caller checks.
     */
    private Photo findPhotoById(String id) {
        for (int j = 0; j < photoList.size(); j++) {
            if (id.equalsIgnoreCase(photoList.get(j).getId())) {
                return photoList.get(j);
            }
        }
        return null;
    }

    /**
     * Posts the form with the progress dialog shown. The response handler looks for an error
     * message to show, or a redirect URL to open; a network error hides the dialog and shows the
     * default message.
     */
    private void SubmitMoreDetailsToServer(final String mileage, String date, final String about) {
        mFragmentInteractionListener.showProgressDialog();

        String url = UrlUtils.getSellBikeStep4Url(getActivity());
        Utility.debug(TAG, " url " + url);
        RequestQueue queue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mFragmentInteractionListener.hideProgressDialog();
                Utility.debug(TAG, " onResponse " + response);
                // The expected shape is {"response": {"error": ..., "data": {"redirect_link":
                // {"url": ...}}}}. Keys are read in iteration order, and the first non-empty error
                // or the first redirect URL ends the loop. A body matching neither shape leaves
                // the screen as it is.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("response")) {
                            jsonObject = jsonObject.getJSONObject("response");
                            if (jsonObject != null) {
                                Iterator<String> temp = jsonObject.keys();
                                while (temp != null && temp.hasNext()) {
                                    String key = temp.next();
                                    Utility.debug(TAG, " temp " + key);
                                    if (key.equalsIgnoreCase("error")) {
                                        String value = jsonObject.getString(key);
                                        // An error serialised as an empty JSON array "[]" means
                                        // there is no error.
                                        if (!value.equalsIgnoreCase("[]")) {
                                            showErrorMessage(value);
                                            break;
                                        }
                                    } else if (key.equalsIgnoreCase("data")) {
                                        String value = jsonObject.getString(key);
                                        if (!value.equalsIgnoreCase("[]")) {

                                            JSONObject dataJSONObject = jsonObject.getJSONObject(key);


                                            JSONObject redirectLinkJSONObject = null;

                                            if (dataJSONObject != null) {
                                                if (dataJSONObject.has("redirect_link")) {

                                                    redirectLinkJSONObject = dataJSONObject.getJSONObject("redirect_link");
                                                    Utility.debug(TAG, " redirect_linkJSONObject " + redirectLinkJSONObject);

                                                    if (redirectLinkJSONObject != null) {
                                                        if (redirectLinkJSONObject.has("url")) {
                                                            Utility.debug(TAG, " redirect_linkJSONObject url " + redirectLinkJSONObject.getString("url"));
                                                            // Home is brought forward first, with the stack
                                                            // above it cleared, and the web view opens on top,
                                                            // so leaving the web view returns to home.
                                                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                                                            // clear the back stack above home and reuse it if on top
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            startActivity(intent);

                                                            getActivity().startActivity(CarDetailActivity
                                                                    .getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, redirectLinkJSONObject.getString("url"), ""));
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the progress dialog is hidden and the generic message is
                // shown.
                Utility.debug(TAG, " error " + volleyError.getMessage());
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Field names follow the server's form naming; insurance_expiry is sent even when
                // empty, which is the case when No is checked.
                Map<String, String> params = new HashMap<>();

                params.put("BikeClassifiedPostForm[mileage]", mileage);
                // The code is "3" when Yes is checked and "1" otherwise; validation ensures that
                // otherwise means No.
                String insurance = "1";
                if (checkboxYes.isChecked()) {
                    insurance = "3";
                }
                params.put("BikeClassifiedPostForm[insurance]", insurance);
                params.put("BikeClassifiedPostForm[insurance_expiry]", textViewSellInsuranceDate.getText().toString().trim());
                params.put("BikeClassifiedPostForm[id_owner]", ownerId);
                params.put("BikeClassifiedPostForm[id_accident]", accidentId);
                params.put("BikeClassifiedPostForm[seller_note]", about);
                params.put("id_classified", getArguments().getString("id_classified"));
                params.put("RecommendedPriceForm[list_color]", colorId);
                params.put("BikeClassifiedPostForm[mileage]", mileage);
                params.put("id_user", getArguments().getString("id_user"));


                Utility.debug(TAG, " getParams " + params);

                return params;
            }

            // The same fixed API key and secret headers go with both POST requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("X-app-api-key", "YOUR_API_KEY");
                params.put("X-app-api-secret", "YOUR_API_SECRET");
                return params;
            }

        };
        // Caching is off, so every submit reaches the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        // Each attempt gets a 60 000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Posts the photo's S3 path with the paths of uploaded images. On a response containing
     * "success", it deletes the local row, returns the angle to the queue and reloads the list.
     * Any other response shows the error message, and a network error only hides the dialog.
     */
    private void DeletePhoto(final String url, final Photo favoriteItemDetails) {
        mFragmentInteractionListener.showProgressDialog();

        String url_ = UrlUtils.getSellBikeDeleteImage(getActivity());
        Utility.debug(TAG, " DeletePhoto url " + url_);
        Utility.debug(TAG, " DeletePhoto  url1 " + url);

        RequestQueue queue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mFragmentInteractionListener.hideProgressDialog();
                Utility.debug(TAG, " DeletePhoto onResponse " + response);
                if (!TextUtils.isEmpty(response)) {
                    // A case-insensitive substring check, so any body containing "success" counts
                    // as a successful delete.
                    if (response.toLowerCase().contains("success")) {
                        DeleteQuery removeDropOfPointQuery = null;
                        removeDropOfPointQuery = QueryProvider.deletePhotoItemQuery(favoriteItemDetails.getId());
                        QueryExecutor deleteDBExecutor = new QueryExecutor(getActivity(), removeDropOfPointQuery);
                        deleteDBExecutor.execute();

                        // The angle goes to the end of the queue. For example, a queue [Engine,
                        // Gear Shifter] becomes [Engine, Gear Shifter, Front View], so the next
                        // photo still gets Engine.
                        photoAngleArrayList.add(favoriteItemDetails.getPhoto_angle());

                        UpdatePhotoList();
                    } else {
                        showErrorMessage(getActivity().getResources().getString(R.string.error_msg));
                    }
                } else {
                    showErrorMessage(getActivity().getResources().getString(R.string.error_msg));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utility.debug(TAG, " DeletePhoto error " + volleyError.getMessage());
                mFragmentInteractionListener.hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("url", url);
                params.put("id_classified", getArguments().getString("id_classified"));
                params.put("id_user", getArguments().getString("id_user"));
                // Indexed keys such as Classified[image_path][0] and [1] send the list as a form
                // array, rebuilt by deleteFavoriteItemFromDB just before this request.
                for (int i = 0; i < uploadedImageList.size(); i++) {
                    params.put("Classified[image_path][" + i + "]", uploadedImageList.get(i));
                }

                Utility.debug(TAG, " DeletePhoto getParams " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("X-app-api-key", "YOUR_API_KEY");
                params.put("X-app-api-secret", "YOUR_API_SECRET");
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

}

/*
 * Shows a budget picker with a min and a max field, a collapsible panel and a column of tappable
 * price labels that is rebuilt for whichever field gains focus. Car-type vehicles use lakh labels
 * with steps of one, and bikes use K labels with steps of ten. The fields hold plain numbers, and
 * every text change in either field sends both trimmed strings and the menu position to the
 * PriceRangeInterface listener. Preselected amounts from the first sub-data entry are cut down to
 * those units before they fill the fields. The done key and label taps check that min does not
 * exceed max, shaking and reddening the field on failure.
 */
package com.velvino.auto.newvehicles.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.ui.views.CrystalRangeSeekbar;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.dto.PriceRange;
import com.velvino.auto.newvehicles.intf.PriceRangeInterface;

import java.util.ArrayList;

public class BudgetRangeSpinnerFragment extends BaseFragment implements Constants.BundleKeys, Constants.FilterSections {

	private CrystalRangeSeekbar mRangeSeekBar;
	private TextView mMinRangeTxt;
	private TextView mMaxRangeTxt;
	private int mMinValue, mMaxValue;
	private String mKey;
	private String mTitle;
	private String mVehicleType;
	LinearLayout linearLayoutRange;
	EditText editTextMinRange, editTextMaxRange;
	TextView textViewClose;
	RelativeLayout relativeLayoutBudgetRangeValues;
	/**
	 * Display labels for cars. The same index in min_budget_value_care gives the number that goes
	 * into a field, so the two arrays must keep the same length and order.
	 */
	String[] min_budget_car = {"1 Lakh", "2 Lakh", "3 Lakh", "4 Lakh", "5 Lakh", "6 Lakh", "7 Lakh",
			"8 Lakh", "9 Lakh", "10 Lakh", "20 Lakh"};
	/**
	 * Points at the car or bike label array once setData has run, and is read again when the max
	 * list falls back to the preset values.
	 */
	String[] min_budget;
	String[] min_budget_value_care = {"1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "20"};
	/**
	 * Bike labels, index-aligned with min_budget_value_bike in the same way as the car pair.
	 */
	String[] min_budget_bike = {"10K", "20K", "30K", "40K", "50K", "60K", "70K",
			"80K", "90K", "100K", "200K"};
	String[] min_budget_value_bike = {"10", "20", "30", "40", "50", "60", "70",
			"80", "90", "100", "200"};
	/**
	 * Numeric counterpart of min_budget, chosen together with it in setData.
	 */
	String[] min_budget_value;
	/**
	 * The min list is built once in setData. The max list is cleared and rebuilt every time the
	 * max field gains focus, because it depends on the current min.
	 */
	ArrayList<PriceRange> minPriceRangeArrayList, maxPriceRangeArrayList;
	String TAG = "BudgetRangeSpinnerFragment";
	/**
	 * Index of the last tapped label, read from the label's view id. setListData resets it to 0.
	 */
	int position = 0;
	Context mContext;

	ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList;
	private int mMenuPosition;
	PriceRangeInterface mPriceRangeInterface;

	/**
	 * Builds the fragment. The listener is set on this instance rather than in the arguments, so a
	 * re-created fragment takes it from the parent fragment in onViewCreated.
	 */
	public static BudgetRangeSpinnerFragment getInstance(PriceRangeInterface priceRangeInterface, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> subData, int menuPosition, String key, String tittle, String vehicle_type) {
		BudgetRangeSpinnerFragment budgetRangeSpinnerFragment = new BudgetRangeSpinnerFragment();
		budgetRangeSpinnerFragment.mPriceRangeInterface = priceRangeInterface;
		Bundle args = new Bundle();
		// These keys must match the ones read back in extractArguments.
		args.putParcelableArrayList("rangeData", subData);
		args.putInt("menu_position", menuPosition);
		args.putString("type", key);
		args.putString("title", tittle);
		args.putString("vehicle_type", vehicle_type);

		budgetRangeSpinnerFragment.setArguments(args);
		return budgetRangeSpinnerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_vechical_budget_range_spinner_fragment, container, false);
	}

	private void extractArguments() {
		final Bundle args = getArguments();

		// The list must hold at least one entry, because initUI reads its preselected min and max
		// from index 0.
		mSubDataList = args.getParcelableArrayList("rangeData");
		mMenuPosition = args.getInt("menu_position");
		mKey = args.getString("type");
		mTitle = args.getString("title");
		mVehicleType = args.getString("vehicle_type");
		Utility.debug(TAG, "mTitle " + mTitle);


	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener has to be resolved before initUI, because initUI's setText calls on
		// prefilled values fire the text watchers, and those call the listener straight away.
		if (mPriceRangeInterface == null && getParentFragment() instanceof PriceRangeInterface) {
			mPriceRangeInterface = (PriceRangeInterface) getParentFragment();
		}
		extractArguments();
		initUI(view);
	}

	private void initUI(View view) {

		Utility.debug(TAG, "mTitle " + mTitle);
		((TextView) view.findViewById(R.id.titleBudgetRange)).setText(mTitle);
		linearLayoutRange = (LinearLayout) view.findViewById(R.id.linearLayoutRange);
		editTextMinRange = (EditText) view.findViewById(R.id.editTextMinRange);
		editTextMaxRange = (EditText) view.findViewById(R.id.editTextMaxRange);
		textViewClose = (TextView) view.findViewById(R.id.textViewClose);
		relativeLayoutBudgetRangeValues = (RelativeLayout) view.findViewById(R.id.relativeLayoutBudgetRangeValues);
		// Starts collapsed. It is opened below if a preselected min or max exists.
		relativeLayoutBudgetRangeValues.setVisibility(View.GONE);

		textViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "+" or "-" text of the toggle is the only record of whether the panel is
				// open.
				if (textViewClose.getText().toString().trim().equalsIgnoreCase("+")) {
					textViewClose.setText("-");
					relativeLayoutBudgetRangeValues.setVisibility(View.VISIBLE);
				} else {
					textViewClose.setText("+");
					relativeLayoutBudgetRangeValues.setVisibility(View.GONE);
				}
			}
		});

		editTextMinRange.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Reports both fields on each edit, including programmatic setText from label taps
				// and validation, so the listener always receives the full current pair.
				mPriceRangeInterface.onPriceRangeDataPassed(editTextMinRange.getText().toString().trim(), editTextMaxRange.getText().toString().trim(), mMenuPosition);
			}
		});
		editTextMaxRange.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				mPriceRangeInterface.onPriceRangeDataPassed(editTextMinRange.getText().toString().trim(), editTextMaxRange.getText().toString().trim(), mMenuPosition);
			}
		});
		editTextMinRange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				Utility.debug(TAG, " editTextMinRange hasFocus " + hasFocus);
				if (hasFocus) {
					// Gaining focus swaps the label column to the min presets.
					setListData(true);
				}

			}
		});
		editTextMinRange.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {


				if (actionId == EditorInfo.IME_ACTION_DONE) {

					Log.i(TAG, "Enter pressed");
					// Validates only on the done action. Returning false lets the default editor
					// handling go on.
					CheckMinPriceRange(editTextMinRange.getText().toString().trim(), true);
				}
				return false;
			}
		});
		editTextMaxRange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				Utility.debug(TAG, " editTextMaxRange hasFocus " + hasFocus);
				if (hasFocus) {
					// Rebuilds the max column from the current min, so moving focus here after
					// picking a min shows values above it.
					setListData(false);
				}

			}
		});
		editTextMaxRange.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {


				if (actionId == EditorInfo.IME_ACTION_DONE) {

					Log.i(TAG, "Enter pressed");
					CheckMaxPriceRange(editTextMaxRange.getText().toString().trim(), true);
				}
				return false;
			}
		});

		editTextMinRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.debug(TAG, " editTextMinRange OnClickListener ");
				// setListData hides the cursor when the field gains focus, and a tap brings it
				// back along with the soft keyboard.
				editTextMinRange.setCursorVisible(true);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextMinRange, InputMethodManager.SHOW_IMPLICIT);

			}
		});
		editTextMaxRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editTextMaxRange.setCursorVisible(true);
				Utility.debug(TAG, " editTextMaxRange OnClickListener ");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextMaxRange, InputMethodManager.SHOW_IMPLICIT);

			}
		});
		String mMin = mSubDataList.get(0).selectedMin;
		String mMax = mSubDataList.get(0).selectedMax;
		// String.valueOf turns a null reference into "null", so this skips both a missing value
		// and the literal text "null".
		if (!String.valueOf(mMin).equalsIgnoreCase("null")) {
			if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
				// Stored amounts are in rupees and are shown in lakhs. For example, "500000"
				// becomes "5".
				editTextMinRange.setText(getPriceDigitForCar(mMin));
			} else {
				editTextMinRange.setText(getPriceDigitForBike(mMin));
			}
			textViewClose.setText("-");
			relativeLayoutBudgetRangeValues.setVisibility(View.VISIBLE);

		}


		if (!String.valueOf(mMax).equalsIgnoreCase("null")) {
			if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
				editTextMaxRange.setText(getPriceDigitForCar(mMax));
			} else {
				editTextMaxRange.setText(getPriceDigitForBike(mMax));
			}

			textViewClose.setText("-");
			relativeLayoutBudgetRangeValues.setVisibility(View.VISIBLE);
		}

		// Runs after prefilling, so the min labels can be bolded by comparing against the
		// prefilled min text.
		setData();


	}


	/**
	 * Inflates one price row. isLeft picks min styling (left gravity, 35dp start padding) or max
	 * styling (right gravity, 35dp end padding). i is the row's index in the matching list and is
	 * stored as the view id for the click handler.
	 */
	private View buildLabel(final String text, final boolean isLeft, int i) {
		View view;

		view = LayoutInflater.from(mContext).inflate(R.layout.budget_price_row, linearLayoutRange, false);
		final TextView textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
		if (isLeft) {
			textViewPrice.setGravity(Gravity.LEFT);
			textViewPrice.setPadding((int) dpToPx(35), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
			if (!TextUtils.isEmpty(editTextMinRange.getText().toString().trim())) {
				Utility.debug(TAG, " buildLabel isSelected " + minPriceRangeArrayList.get(i).isSelected());
				// A row is bold when its entry is flagged selected or its numeric value equals the
				// field text. For example, field "5" bolds the "5 Lakh" row.
				boolean isSelected = minPriceRangeArrayList.get(i).isSelected() || minPriceRangeArrayList.get(i).getPriceValue().equals(editTextMinRange.getText().toString().trim());
				if (isSelected) {
					textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.BOLD);
				} else {
					textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.NORMAL);
				}
			} else {
				// With an empty field no row is highlighted, and the list entry is not even read.
				textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.NORMAL);
			}

		} else {
			textViewPrice.setPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(35), (int) dpToPx(10));
			textViewPrice.setGravity(Gravity.RIGHT);
			if (!TextUtils.isEmpty(editTextMaxRange.getText().toString().trim())) {
				Utility.debug(TAG, " buildLabel isSelected " + maxPriceRangeArrayList.get(i).isSelected());
				boolean isSelected = maxPriceRangeArrayList.get(i).isSelected() || maxPriceRangeArrayList.get(i).getPriceValue().equals(editTextMaxRange.getText().toString().trim());
				if (isSelected) {
					textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.BOLD);
				} else {
					textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.NORMAL);
				}
			} else {
				textViewPrice.setTypeface(textViewPrice.getTypeface(), Typeface.NORMAL);
			}
		}
		textViewPrice.setText(text);
		// The id carries the list index, so the shared click listener can find its entry without
		// holding i.
		textViewPrice.setId(i);
		textViewPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.debug(TAG, " buildLabel position " + position);

				if (isLeft) {
					position = view.getId();

					// Fills the field first and then validates with isShowKeyboard false, so a tap
					// never forces the keyboard open.
					editTextMinRange.setText(minPriceRangeArrayList.get(position).getPriceValue());
					CheckMinPriceRange(minPriceRangeArrayList.get(position).getPriceValue(), false);

				} else {
					position = view.getId();

					editTextMaxRange.setText(maxPriceRangeArrayList.get(position).getPriceValue());
					CheckMaxPriceRange(maxPriceRangeArrayList.get(position).getPriceValue(), false);

				}
			}
		});

		return view;


	}

	/**
	 * Picks the car or bike unit arrays, using the same vehicle-type test as initUI, and builds
	 * the min list. It then shows it, so the min column is what appears first.
	 */
	void setData() {
		Utility.debug(TAG, " setData position mVehicleType " + mVehicleType);
		if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
			min_budget = min_budget_car;
			min_budget_value = min_budget_value_care;
		} else {
			min_budget = min_budget_bike;
			min_budget_value = min_budget_value_bike;
		}
		// initialize instance
		minPriceRangeArrayList = new ArrayList<PriceRange>();
		maxPriceRangeArrayList = new ArrayList<PriceRange>();
		// Set data in instance
		for (int i = 0; i < min_budget.length; i++) {
			PriceRange priceRange = new PriceRange();
			priceRange.setPrice(min_budget[i]);
			priceRange.setPriceValue(min_budget_value[i]);
			minPriceRangeArrayList.add(priceRange);
		}
		setListData(true);

	}

	/**
	 * Clears the label column and refills it for one field. The min column always shows the
	 * presets, while the max column is derived from the min text.
	 */
	void setListData(boolean isMinRange) {
		position = 0;
		linearLayoutRange.removeAllViews();
		if (isMinRange) {
			editTextMinRange.setCursorVisible(false);
			for (int i = 0; i < minPriceRangeArrayList.size(); i++) {
				View view = buildLabel(minPriceRangeArrayList.get(i).getPrice(), isMinRange, i);
				linearLayoutRange.addView(view);
			}
		} else {
			editTextMaxRange.setCursorVisible(false);
			maxPriceRangeArrayList.clear();
			if (!TextUtils.isEmpty(editTextMinRange.getText().toString().trim())) {
				// Assumes the min field holds only digits, which is what the label taps and the
				// preselected values put there.
				int minPrice = Integer.parseInt(editTextMinRange.getText().toString().trim());
				if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
					for (int i = 1; i <= 10; i++) {
						// Cars get the next ten whole lakhs above the min. For example, min "5"
						// gives "6 Lakh" through "15 Lakh".
						int maxPrice = minPrice + i;
						PriceRange priceRange = new PriceRange();
						priceRange.setPrice(maxPrice + " Lakh");
						priceRange.setPriceValue(maxPrice + "");
						maxPriceRangeArrayList.add(priceRange);
					}

				} else {
					for (int i = 1; i <= 10; i++) {
						// Bikes step by ten thousand. For example, min "30" gives "40K" through
						// "130K".
						int maxPrice = minPrice + (i * 10);
						PriceRange priceRange = new PriceRange();
						priceRange.setPrice(maxPrice + "K");
						priceRange.setPriceValue(maxPrice + "");
						maxPriceRangeArrayList.add(priceRange);
					}
				}
			} else {
				// Set data in instance
				for (int i = 0; i < min_budget.length; i++) {
					PriceRange priceRange = new PriceRange();
					priceRange.setPrice(min_budget[i]);
					priceRange.setPriceValue(min_budget_value[i]);
					maxPriceRangeArrayList.add(priceRange);
				}
			}

			for (int i = 0; i < maxPriceRangeArrayList.size(); i++) {
				View view = buildLabel(maxPriceRangeArrayList.get(i).getPrice(), isMinRange, i);
				linearLayoutRange.addView(view);
			}
		}

	}

	/**
	 * Converts dp to pixels with the current display density, for the row padding in buildLabel.
	 */
	private float dpToPx(float valueInDp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}

	protected void hidekeyboard() {
		// Check if no view has focus:
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getActivity().getCurrentFocus();
		if (view == null) {
			// If nothing has focus, a new View is used so there is still a view to pass a window
			// token from.
			view = new View(getActivity());
		}
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shared by both fields: plays the shake animation, switches to the red box background and
	 * asks the listener to scroll to the top so the error can be seen.
	 */
	void MinShake(EditText editText) {
		Animation _shake = null;
		_shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_drawable);
		editText.startAnimation(_shake);
		editText.setBackgroundResource(R.drawable.rect_box_drawabl_red);
		mPriceRangeInterface.ScrollTop();

	}

	/**
	 * Validates a min candidate against the max field. Equal values pass because only a strictly
	 * greater min is rejected, so min 8 with max 5 fails and min 5 with max 5 succeeds.
	 */
	void CheckMinPriceRange(String mString, boolean isShowKeyboard) {
		// Resets the normal background first, so a red highlight from an earlier failure clears
		// when this check passes.
		editTextMinRange.setBackgroundResource(R.drawable.rect_box_drawable);
		if (TextUtils.isEmpty(mString)) {
			MinShake(editTextMinRange);
			Toast.makeText(mContext,"Enter or Select Min Price",Toast.LENGTH_SHORT).show();
			editTextMinRange.requestFocus();
			if (isShowKeyboard)
				showKeyboard(editTextMinRange);
		} else if (!TextUtils.isEmpty(editTextMaxRange.getText().toString().trim())) {

			if (Integer.parseInt(mString) > Integer.parseInt(editTextMaxRange.getText().toString().trim())) {
				Toast.makeText(mContext, "Min Price should be less then Max price", Toast.LENGTH_SHORT).show();
				MinShake(editTextMinRange);
				editTextMinRange.requestFocus();
				if (isShowKeyboard)
					showKeyboard(editTextMinRange);
			} else {
				editTextMinRange.setText(mString);
				// Moving focus to the max field fires its focus listener, which rebuilds the max
				// column above the accepted min.
				editTextMaxRange.requestFocus();

			}


		} else {
			editTextMinRange.setText(mString);
			editTextMaxRange.requestFocus();
		}

	}

	/**
	 * Mirror of CheckMinPriceRange for the max field. On an empty value it shows the error but
	 * does not request focus.
	 */
	void CheckMaxPriceRange(String mString, boolean isShowKeyboard) {
		editTextMaxRange.setBackgroundResource(R.drawable.rect_box_drawable);
		if (TextUtils.isEmpty(mString)) {
			MinShake(editTextMaxRange);
			Toast.makeText(mContext,"Enter or Select Max Price",Toast.LENGTH_SHORT).show();
			if (isShowKeyboard)
				showKeyboard(editTextMaxRange);
		} else if (!TextUtils.isEmpty(editTextMinRange.getText().toString().trim())) {
			// Rejects only when min is strictly greater, so max 5 with min 5 is accepted.
			if (Integer.parseInt(editTextMinRange.getText().toString().trim()) > Integer.parseInt(mString)) {
				Toast.makeText(mContext, "Max Price should be Greater then min price", Toast.LENGTH_SHORT).show();
				MinShake(editTextMaxRange);
				editTextMaxRange.requestFocus();
				if (isShowKeyboard) {
					showKeyboard(editTextMaxRange);
					editTextMaxRange.requestFocus();
				}

			} else {
				// Keeps focus on the max field once the value is accepted.
				editTextMaxRange.setText(mString);
			}

		} else {
			editTextMaxRange.setText(mString);
		}

	}

	protected void showKeyboard(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses SHOW_FORCED, unlike the tap handlers, which use SHOW_IMPLICIT.
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Integer division truncates to whole lakhs. For example, "750000" becomes "7" and "99999"
	 * becomes "0".
	 */
	private String getPriceDigitForCar(String price) {
		int mPrice = Integer.parseInt(price);
		mPrice = mPrice / 100000;
		return mPrice + "";
	}

	/**
	 * Integer division truncates to whole thousands. For example, "45500" becomes "45".
	 */
	private String getPriceDigitForBike(String price) {
		int mPrice = Integer.parseInt(price);
		mPrice = mPrice / 1000;
		return mPrice + "";
	}
}

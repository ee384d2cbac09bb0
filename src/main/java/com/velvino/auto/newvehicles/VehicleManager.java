package com.velvino.auto.newvehicles;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.newvehicles.dto.AddCarResponse;
import com.velvino.auto.newvehicles.dto.CompareCarsLandingResponse;
import com.velvino.auto.newvehicles.dto.ComparisonResultResponse;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.dto.LatestPopularBikesResponse;
import com.velvino.auto.newvehicles.dto.LatestPopularCarsResponse;
import com.velvino.auto.newvehicles.dto.ModelResponse;
import com.velvino.auto.newvehicles.dto.MyLocationResponse;
import com.velvino.auto.newvehicles.dto.MyPreferenceResponse;
import com.velvino.auto.newvehicles.dto.NewCarLandingResponse;
import com.velvino.auto.newvehicles.dto.PopularOrLatestFilter;
import com.velvino.auto.newvehicles.dto.RecommendedVehiclesResponse;
import com.velvino.auto.newvehicles.dto.RecommendedVehiclesResults;
import com.velvino.auto.newvehicles.dto.SellBikeDefaultResponse;
import com.velvino.auto.newvehicles.dto.UpcomingVehicleMonths;
import com.velvino.auto.newvehicles.dto.VariantResponse;
import com.velvino.auto.newvehicles.dto.VehicleCategoriesResponse;

import java.util.Map;

/**
 * Single entry point for vehicle data requests. Each method builds one Volley GsonRequest, tags
 * it, queues it and returns at once. The result reaches the caller later through the UiCallbacks
 * it passed in, via the listeners from BaseManager.
 */
public class VehicleManager extends BaseManager {

	/**
	 * Created lazily by getInstance and only read or written inside that synchronized method, so
	 * every thread gets the same object.
	 */
	private static VehicleManager sInstance = null;

	private static final String TAG = VehicleManager.class.getSimpleName();

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private VehicleManager() {
	}

	/**
	 * Synchronized so that two threads making the first call together cannot both see null and
	 * create two instances.
	 */
	public static synchronized VehicleManager getInstance() {
		if (sInstance == null) {
			sInstance = new VehicleManager();
		}
		return sInstance;
	}

	/**
	 * This will return list of vehicle type car or bike
	 *
	 * @param vehicleType   - type of vehicle
	 * @param racType       - the type of call - by product or homepage
	 * @param application application object
	 * @param requestTag    tag for volley request
	 */
	public void getVehicleCategories(Constants.VehicleType vehicleType, String racType, Application application, String requestTag, UiCallbacks<VehicleCategoriesResponse> uiCallback) {
		// The builder is held as a raw type, so the compiler does not check that the class given
		// to classOfT matches the callback's type parameter. Every method here keeps the two in
		// step by hand, and a mismatch shows up only at run time.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getVehiclesCategoriesUrl(vehicleType, application, racType),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(VehicleCategoriesResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		// The tag lets every request of one screen be cancelled together through the Volley
		// queue's cancelAll(tag). It is set before queueing so the request carries it from the
		// moment it can run.
		gsonRequest.setTag(requestTag);

		// Takes the Application rather than an Activity, so whatever the queue holder keeps is the
		// process-wide object, not a screen.
		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Fetches featured vehicles and navigation links from the given URL
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param actionName   URL to request
	 * @param uiCallback   callback
	 */
	public void getFeaturedVehicleAndNavigationLinks(Application application, String requestTag, String actionName, UiCallbacks<NewCarLandingResponse> uiCallback) {

		// actionName is used unchanged as the full request URL. The caller must pass a complete
		// URL.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionName,
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(NewCarLandingResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Return landing screen for recommendation module
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param uiCallback   callback
	 */
	public void getRecommendedVehicleLandingScreen(Application application, String requestTag,String actionUrl, UiCallbacks<RecommendedVehiclesResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionUrl,
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(RecommendedVehiclesResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give latest new cars landing screen defaults pre populated
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param page    page
	 * @param uiCallback   callback
	 */
	public void getNewCars(Application application, String requestTag, String cityId, String pageName, String price, int page, UiCallbacks<NewCarLandingResponse> uiCallback) {

		// UrlUtils.getNewCars takes cityId, page, pageName, price in that order, which differs
		// from this method's parameter order.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getNewCars(cityId, page, pageName, price),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(NewCarLandingResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give latest and popular cars landing screen
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param page         landing screen page
	 * @param uiCallback   callback
	 */
	public void getPopularOrLatestCars(Application application, String requestTag, String pageName, String price, int page, UiCallbacks<LatestPopularCarsResponse> uiCallback) {

		// The car URL takes page before price. The bike version below takes price before page.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getPopularOrLatestCars(pageName, page, price),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(LatestPopularCarsResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give latest and popular bikes landing screen
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param page         landing screen page
	 * @param uiCallback   callback
	 */
	public void getPopularOrLatestBikes(Application application, String requestTag, String pageName, String price, int page, UiCallbacks<LatestPopularBikesResponse> uiCallback) {

		// Price comes before page here, the reverse of getPopularOrLatestCars.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getPopularOrLatestBikes(pageName, price, page),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(LatestPopularBikesResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give the options which needs to be preloaded on recommendation form
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param uiCallback   callback
	 */
	public void getOptionsListForRecommendedVehicles(Application application, String requestTag, UiCallbacks<RecommendedVehiclesResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getRecommendedVehiclesOptions(application),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(RecommendedVehiclesResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give the months, vehicle types and car types
	 * @param application
	 * @param requestTag
	 * @param categoryType
	 * @param uiCallback
	 */
	public void getUpComingVehiclesMonth(Application application, String requestTag,  String categoryType, UiCallbacks<UpcomingVehicleMonths> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getUpcomingVehicleMonths(categoryType),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(UpcomingVehicleMonths.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Upcoming cars
	 * @param application application instance
	 * @param requestTag tag for Volley requests
	 * @param cityId cityId
	 * @param uiCallback callback
	 */
	public void getUpcomingCars(Application application, String requestTag, String cityId, UiCallbacks<LatestPopularCarsResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getUpcomingCars(application,cityId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(LatestPopularCarsResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Upcoming bikes
	 * @param application application instance
	 * @param requestTag tag for Volley requests
	 * @param cityId cityId
	 * @param uiCallback callback
	 */
	public void getUpcomingBikes(Application application, String requestTag, String cityId, UiCallbacks<LatestPopularBikesResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getUpcomingBikes(application,cityId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(LatestPopularBikesResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give details of available preference
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param uiCallback   callback
	 */
	public void getPreferenceForRecommendedVehicles(Application application, String requestTag, UiCallbacks<MyPreferenceResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getRecommendedVehiclesPreferences(application),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(MyPreferenceResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will give list of cities based on the item id
	 *
	 * @param application  application instance
	 * @param requestTag   request tag
	 * @param actionUrl    URL passed to get the list
	 * @param uiCallback   callback
	 */
	public void getCity(Application application, String requestTag, String actionUrl, UiCallbacks<MyLocationResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionUrl,
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(MyLocationResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Looks up location data for a pin code id. The reply is parsed as MyLocationResponse, the
	 * same type getCity uses, so one callback type serves both lookups.
	 */
	public void getCityIdAndPinCodeId(Application application, String requestTag, String pinCodeId, UiCallbacks<MyLocationResponse> uiCallback) {
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getCityBasedOnPincode(application,pinCodeId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(MyLocationResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Loads the data for the compare cars landing screen
	 * @param application
	 * @param requestTag
	 * @param cityId
	 * @param uiCallback
	 */
	public void getCompareCarsLandingDataList(Application application, String requestTag, String cityId, UiCallbacks<CompareCarsLandingResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getCompareCarsLandingListUrl(application,cityId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(CompareCarsLandingResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will get the model list of car or bike based in selected brand
	 * @param brandId id of selected brand
	 * @param application
	 * @param requestTag
	 * @param uiCallback
	 */
	public void getModelDropDownList(String brandId,String cityId, Application application, String requestTag, UiCallbacks<ModelResponse> uiCallback) {

		// UrlUtils receives cityId before brandId, the reverse of this method's order. Both are
		// Strings, so the compiler would not catch a swap.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getCompareCarsDropDownModelUrl(application,cityId,brandId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(ModelResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will get the list of variants based on selected model id
	 * @param modelId id of the selected model item
	 * @param application
	 * @param requestTag
	 * @param uiCallback
	 */
	public void getVariantDropDownList(String modelId,String cityId, Application application, String requestTag, UiCallbacks<ModelResponse> uiCallback) {

		// The variant dropdown is parsed as ModelResponse, the type its callback declares, not as
		// VariantResponse. cityId goes before modelId, and as Strings a swap would compile.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application,
                UrlUtils.getCompareCarsDropDownVariantUrl(application,cityId,modelId),Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(ModelResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * This will get the car info based on the car or bike added for comparison
	 * @param variantId id of the selected variant item
	 * @param modelId modelId of the item
	 * @param application
	 * @param requestTag
	 * @param uiCallback
	 */
	public void getAddCarInfo(String variantId,String modelId, Application application, String requestTag, UiCallbacks<AddCarResponse> uiCallback) {

		// UrlUtils receives modelId before variantId, the reverse of this method's parameters.
		// Both are Strings, so a swap would still compile.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getAddCarUrl(application,modelId,variantId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(AddCarResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * To get the result for two selected car or model
	 * @param additonalVariantId variant id of additional car
	 * @param baseVariantId variant id of base car
	 * @param application
	 * @param requestTag
	 * @param uiCallback
	 */

	public void getCompareResult(String additonalVariantId,String baseVariantId,Application application,String requestTag, UiCallbacks<ComparisonResultResponse> uiCallback){
		// The base variant goes first to UrlUtils even though this method takes the additional one
		// first. Both are Strings, so reordering them compiles silently and changes which car is
		// treated as the base.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getCompareResultUrl(application,baseVariantId,additonalVariantId),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(ComparisonResultResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);

	}

	/**
	 * Return recommendation screen for recommendation module
	 *
	 * @param application  application instance
	 * @param requestTag   tag for Volley requests
	 * @param postParamsMap   parameters for post call
	 * @param uiCallback   callback
	 */
	public void getRecommendedVehiclesResults(Application application, String requestTag, Map<String, String> postParamsMap, UiCallbacks<RecommendedVehiclesResults> uiCallback) {

		// This is the only POST in this class. Its input travels as request parameters from
		// postParamsMap instead of in the URL.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getRecommendedVehiclesResults(application),
				Request.Method.POST, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		Log.d(TAG,"Parameters:"+ postParamsMap);
		// Parameters and the target class must be placed on the builder before build(), because
		// the built request is what gets queued.
		requestBuilder.parameters(postParamsMap);
		requestBuilder.classOfT(RecommendedVehiclesResults.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/***
	 * This method is used to load the filter data for new cars landing screen
	 * @param application
	 * @param requestTag
	 * @param racType
	 * @param uiCallback
	 */
	public void getNewCarFilterData(Application application, String requestTag, String racType, UiCallbacks<FilterItemResponse> uiCallback) {

		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application,UrlUtils.getNewCarFilterData(application, racType),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(FilterItemResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);

	}

	/**
	 * Loads the filter choices for the popular or latest listings for the given racType. The reply
	 * is parsed as PopularOrLatestFilter to match the callback.
	 */
	public void getPopularOrLatestCategoryFilter(Application application, String requestTag,  String racType, UiCallbacks<PopularOrLatestFilter> uiCallback) {
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application,UrlUtils.getPopularOrLatestFilter(application, racType),
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(PopularOrLatestFilter.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Gets the list of Models from the given URL
	 * @param application
	 * @param requestTag
	 * @param actionUrl
	 * @param uicallbacks
	 */
	public void getModelList(Application application, String requestTag, String actionUrl, UiCallbacks<ModelResponse> uicallbacks) {
		// actionUrl is used unchanged as the request URL.
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionUrl,
				Request.Method.GET, getSuccessListener(uicallbacks), getErrorListener(uicallbacks));

		requestBuilder.classOfT(ModelResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Fetches a variant list from a caller-supplied URL, parsed as VariantResponse. Use this when
	 * the callback expects VariantResponse. getVariantDropDownList delivers ModelResponse instead.
	 */
	public void geVariantList(Application application, String requestTag, String actionUrl, UiCallbacks<VariantResponse> uiCallback) {
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionUrl,
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(VariantResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}

	/**
	 * Fetches SellBikeDefaultResponse from a caller-supplied URL, used unchanged.
	 */
	public void getSellBikeDefaultItem(Application application, String requestTag, String actionUrl, UiCallbacks<SellBikeDefaultResponse> uiCallback) {
		GsonRequest.GsonRequestBuilder requestBuilder = new GsonRequest.GsonRequestBuilder<>(application, actionUrl,
				Request.Method.GET, getSuccessListener(uiCallback), getErrorListener(uiCallback));

		requestBuilder.classOfT(SellBikeDefaultResponse.class);

		GsonRequest gsonRequest = requestBuilder.build();
		gsonRequest.setTag(requestTag);

		VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
	}
}

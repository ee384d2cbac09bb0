package com.velvino.auto.common.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velvino.auto.R;

/**
 * Static helpers that turn string resources and caller-supplied queries into request URLs. Most
 * results are the fixed base prefix followed by a path stored in resources.
 */
public class UrlUtils {

    private static final String TAG = UrlUtils.class.getSimpleName();

    /**
     * The server's address: the system property velvino.server, else the address given here. The
     * search and Taboola addresses below take it too.
     */
    private static final String SERVER = System.getProperty("velvino.server", "https://www.vehiclehub.example");
    /**
     * This path is relative and goes through appendBaseUrl. The two search URLs below are absolute
     * and are used without the prefix.
     */
    private static String APP_UPDATE_CHECK_URL = "/general/version/check-for-updates?android_version=%s";
    private static String SEARCH_KEYS_URL  = SERVER + "/native/general/search/get-search-keyword?q=%s";
    private static String SEARCH_RESULT_URL  = SERVER + "/native/general/search/make-model-result?q=%s";
    /**
     * Method to get complete API Url with required query(s).
     *
     * @param context               Context
     * @param baseUrlWithQueries    String, URL to be appended
     */
    public static String appendBaseUrl(Context context, String baseUrlWithQueries) {
        String urlWithQueries = "";
        urlWithQueries = SERVER + "/native" + baseUrlWithQueries;
        Utility.debug(TAG, urlWithQueries);
        return urlWithQueries;
    }

    /**
     * Method to get Complete URL to get config data.
     *
     * @param context   Context
     */
    public static String getConfigUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.config_url));
    }

    /**
     * Method to get Complete URL to get photos data.
     *
     * @param context   Context
     */
    public static String getPhotosUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_photos_url));
    }

    /**
     * Method to get Complete URL to get photos gallery data.
     *
     * @param context   Context
     */
    public static String getPhotosGalleryUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_photos_gallery_url));
    }

    /**
     * Method to get Complete URL to get review data.
     *
     * @param context   Context
     */
    public static String getReviewsUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_reviews_url));
    }

    /**
     * Method to get Complete URL to get review categories data.
     *
     * @param context   Context
     */
    public static String getReviewsCategoriesUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_reviews_categories_url));
    }

    /**
     * Method to get Complete URL to get reviews by category.
     *
     * @param context   Context
     */
    public static String getReviewsByCategoryUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_reviews_by_category_url));
    }

    /**
     * Method to get Complete URL to get review detail data.
     *
     * @param context   Context
     */
    public static String getReviewDetailUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_review_detail_url));
    }

    /**
     * Method to get Complete URL to get video data.
     *
     * @param context   Context
     */
    public static String getVideoUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_video_url));
    }

    /**
     * Method to get Complete URL to get show latest videos data.
     *
     * @param context   Context
     */
    public static String getShowLatestVideosUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_show_latest_videos_url));
    }

    /**
     * Method to get Complete URL to get editor picks videos data.
     *
     * @param context   Context
     */
    public static String getEditorPicksVideosUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_editor_picks_videos_url));
    }

    /**
     * Method to get Complete URL to get show video data.
     *
     * @param context   Context
     */
    public static String getShowUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_show_url));
    }

    /**
     * Method to get Complete URL to get previous episodes video data.
     *
     * @param context   Context
     */
    public static String getPreviousEpisodesUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_previous_episodes_url));
    }

    /**
     * Method to get Complete URL to get news categories data.
     *
     * @param context   Context
     */
    public static String getNewsCategoriesUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_news_categories_url));
    }

    /**
     * Method to get Complete URL to get news by category data.
     *
     * @param context   Context
     */
    public static String getNewsByCategoryUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_news_by_category_url));
    }

    /**
     * Method to get Complete URL to get news detail data.
     *
     * @param context   Context
     */
    public static String getNewsDetailUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_news_detail_url));
    }

    /**
     * Method to get Complete URL to get taboola at detail ad visibility data.
     *
     * @param context   Context
     */
    public static String getTaboolaAtDetailPageUrl(Context context){
        // The resource's path on the server, without the /native prefix that appendBaseUrl adds.
        return SERVER + context.getString(R.string.get_taboola_at_detail);
    }

    /**
     * Method to get Complete URL to get taboola notify ad visibility data.
     *
     * @param context   Context
     */
    public static String getTaboolaNotifyAdVisibilityUrl(Context context) {
        return SERVER + context.getString(R.string.get_taboola_at_detail);
    }

    /**
     * Method to get Complete URL to get Home data.
     *
     * @param context   Context
     */
    public static String getHomeUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_home_url));
    }

    /**
     * Method to get Complete URL to get Navigation Menu data.
     *
     * @param context   Context
     */
    public static String getNavigationUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_menu_url));
    }

    /**
     * Method to get Complete URL for Settings Screen.
     *
     * @param context   Context.
     */
    public static String getSettingsLinkUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.get_settings_url));
    }

    /**
     * Method to get Complete URL to get Notification Hub data.
     *
     * @param context   Context
     */
    public static String getNotificationHubUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.notification_hub_url));
    }

    /**
     * Method to get Complete URL to load Ask the expert data.
     *
     * @param context   Context
     */
    public static String getAskTheExpertUrl(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.ask_the_expert_url)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Step 1 data.
     *
     * @param context   Context
     */
    public static String getSellBikeStep1Url(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_step_1_url)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Step 2 data.
     *
     * @param context   Context
     */
    public static String getSellBikeStep2Url(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_step_2_url)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Step 3 data.
     *
     * @param context   Context
     */
    public static String getSellBikeStep3Url(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_step_3_url)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Step 4 data.
     *
     * @param context   Context
     */
    public static String getSellBikeStep4Url(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_step_4_url)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Upload Image
     *
     * @param context   Context
     */
    public static String getSellBikeUploadImage(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_image_upload)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike Delete Image
     *
     * @param context   Context
     */
    public static String getSellBikeDeleteImage(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_bike_image_delete)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Sell Bike reverify OTP
     *
     * @param context   Context
     */
    public static String getSellReVerifyOtp(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.sell_re_verify_otp)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load My Preference get result
     *
     * @param context   Context
     */
    public static String getMyPreferenceGetResult(Context context) {
        String baseUrl = appendBaseUrl(context, context.getString(R.string.my_preference_get_result)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to load Post user info in Contact screen.
     *
     * @param context   Context
     */
    public static String getContactPostUserInfo(Context context){
        String baseUrl = appendBaseUrl(context, context.getString(R.string.contact_post_user_info)) ;
        return baseUrl ;
    }

    /**
     * Method to get Complete URL to get vehicle data.
     *
     * @param vehicleType                   Constants.VehicleType
     * @param context                       Context
     * @param categoriesQueriesWithBodyType String
     */
    public static String getVehiclesCategoriesUrl(Constants.VehicleType vehicleType, Context context, String categoriesQueriesWithBodyType) {
        String url = "";
        // A null vehicleType throws NullPointerException at the switch. A constant with no case
        // returns "". categoriesQueriesWithBodyType is appended verbatim after the resource path.
        switch (vehicleType) {
            case CAR:
                url = appendBaseUrl(context, context.getString(R.string.new_car_category_url) + categoriesQueriesWithBodyType);
                break;
            case BIKE:
                url = appendBaseUrl(context, context.getString(R.string.new_bike_category_url) + categoriesQueriesWithBodyType);
                break;
        }
        return url;
    }

    /**
     * Method to get Complete URL for Recommended Cars Landing Screen.
     *
     * @param context   Context.
     */
    public static String getRecommendedCarLandingScreenUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.recommended_car_landing_screen_url));
    }

    /**
     * Method to get Complete URL for Featured Vehicle Carousel and Navigation Links.
     *
     * @param context   Context.
     */
    public static String getFeaturedVehicleAndNavigationLinksUrl(Context context) {
        return appendBaseUrl(context, context.getString(R.string.featured_vehicle_url));
    }

    /**
     * Builds a paged, sorted listing URL. A null or empty baseUrl returns "". In the result,
     * parameters come in this order: filterUrl, the pair taken from baseUrl, sort, then page.
     */
    public static String getNewCars(String baseUrl, int pageNo, String selectedSortOrder, String filterUrl) {
        String url = "";
        if(TextUtils.isEmpty(baseUrl))
            return url;
        if(baseUrl.contains("?")){
            // Only the first key=value pair after "?" is read, so baseUrl is expected to carry
            // that single pair.
            String[] baseUrlSplit = baseUrl.split("\\?");
            String baseUrlDecode = baseUrlSplit[0];
            String query = baseUrlSplit[1];
            String key = null;
            String value = null;
            if(query != null) {
                String[] queryString = baseUrlSplit[1].split("=");
                key = queryString[0];
                value = queryString[1];
            }
            if(key != null && value != null){
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter(key, value).appendQueryParameter("sort", selectedSortOrder).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
                Log.d(TAG, "Url:" + url);
            } else {
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter("sort", selectedSortOrder).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
                Log.d(TAG, "Url:" + url);
            }
        } else {
            Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
            // filterUrl goes in already encoded, while sort and page go through
            // appendQueryParameter and are percent-encoded. An empty filterUrl leaves no leading
            // "&" before sort.
            uri.encodedQuery(filterUrl).appendQueryParameter("sort", selectedSortOrder).appendQueryParameter("page", pageNo + "");
            url = uri.build().toString();
            Log.d(TAG, "Url:" + url);
        }
        return url;

    }

    /**
     * Works like getNewCars without the sort parameter. Its argument order differs from
     * getPopularOrLatestBikes, which takes filterUrl before pageNo.
     */
    public static String getPopularOrLatestCars(String baseUrl, int pageNo, String filterUrl) {
        String url = "";
        if (TextUtils.isEmpty(baseUrl))
            return url;
        if (baseUrl.contains("?")){
            String[] baseUrlSplit = baseUrl.split("\\?");
            String baseUrlDecode = baseUrlSplit[0];
            String query = baseUrlSplit[1];
            String key = null;
            String value = null;
            if (query != null) {
                String[] queryString = baseUrlSplit[1].split("=");
                key = queryString[0];
                value = queryString[1];
            }
            if (key != null && value != null){
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                // As in getNewCars, filterUrl replaces the query already on baseUrl, and the pair
                // read from baseUrl is appended after it, followed by page.
                uri.encodedQuery(filterUrl).appendQueryParameter(key, value).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
            } else {
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
            }
        } else {
            Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
            uri.encodedQuery(filterUrl).appendQueryParameter("page", pageNo + "");
            url = uri.build().toString();
        }
        return url;

    }

    /**
     * Same result as getPopularOrLatestCars, but filterUrl and pageNo swap places in the argument
     * list. Because one is an int and the other a String, a call written in the cars order does
     * not compile.
     */
    public static String getPopularOrLatestBikes(String baseUrl, String filterUrl, int pageNo) {
        String url = "";
        if (TextUtils.isEmpty(baseUrl))
            return url;
        if (baseUrl.contains("?")){
            String[] baseUrlSplit = baseUrl.split("\\?");
            String baseUrlDecode = baseUrlSplit[0];
            String query = baseUrlSplit[1];
            String key = null;
            String value = null;
            if (query != null) {
                String[] queryString = baseUrlSplit[1].split("=");
                key = queryString[0];
                value = queryString[1];
            }
            if (key != null && value != null){
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter(key, value).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
            } else {
                Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter("page", pageNo + "");
                url = uri.build().toString();
            }
        } else {
            Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
            uri.encodedQuery(filterUrl).appendQueryParameter("page", pageNo + "");
            url = uri.build().toString();
        }
        return url;

    }



    /**
     * Method to get Complete URL for Used Cars Landing Screen.
     *
     * @param context   Context.
     * @param queries   String, any queries that is required for URL.
     */
    public static String getUsedCarsAndNavigationLinksUrl(Context context, String queries) {
        // queries is appended verbatim after the resource path, so it carries its own separators.
        // A null value becomes the text "null".
        return appendBaseUrl(context, context.getString(R.string.used_car_url) + queries);
    }

    /**
     * Method to get the landing url for a comparison result
     *
     * @param context   Context
     * @param vehicleType String, Vehicle Type
     */
    public static String getCompareCarsLandingListUrl(Context context, String vehicleType){
        String url = null;
        // This switches on a String, so a null vehicleType throws NullPointerException. Any value
        // other than "compare_cars" or "compare_bikes" returns null, and matching is
        // case-sensitive.
        switch (vehicleType){
            case "compare_cars":
                url = appendBaseUrl(context, context.getString(R.string.compare_cars_landing_url));
                break;

            case "compare_bikes":
                url = appendBaseUrl(context, context.getString(R.string.compare_bikes_landing_url));
                break;
        }
        return url;
    }

    /**
     * Method to get the brand and model url for a comparison result
     *
     * @param context   Context
     * @param vehicleType String, Vehicle Type
     */
    public static String getCompareCarsDropDownModelUrl(Context context, String queries, String vehicleType){
        String url = null;
        // The same two keys choose the car or bike path. queries is appended verbatim after the
        // resource path, and a null value becomes the text "null".
        switch (vehicleType){
            case "compare_cars":
                url = appendBaseUrl(context, context.getString(R.string.compare_cars_getModel_url) + queries);
                break;
            case "compare_bikes":
                url = appendBaseUrl(context, context.getString(R.string.compare_bikes_getModel_url) + queries);
                break;
        }
        return url;
    }

    /**
     * Method to get the variant url for a comparison result
     *
     * @param context   Context
     * @param vehicleType String, Vehicle Type
     */
    public static String getCompareCarsDropDownVariantUrl(Context context, String queries, String vehicleType){
        String url = null;
        switch(vehicleType){
            case "compare_cars":
                url = appendBaseUrl(context, context.getString(R.string.compare_cars_getVariant_url) + queries);
                break;

            case "compare_bikes":
                url = appendBaseUrl(context, context.getString(R.string.compare_bikes_getVariant_url) + queries);
                break;
        }
        return url;
    }

    /**
     * Method to get the add car url for a comparison result
     *
     * @param context   Context
     * @param vehicleType String, Vehicle Type
     */
    public static String getAddCarUrl(Context context, String queries, String vehicleType){
        String url = null;
        // Same keys as the other comparison methods. The bike case is last, so it ends the switch
        // without a break.
        switch (vehicleType){
            case "compare_cars":
                url = appendBaseUrl(context, context.getString(R.string.add_car_url) + queries);
                break;
            case "compare_bikes":
                url = appendBaseUrl(context, context.getString(R.string.add_bike_url) + queries);
        }
        return url;
    }

    /**
     * Method to get the result url for a comparison result
     *
     * @param context   Context
     * @param vehicleType String, Vehicle Type
     */
    public static String getCompareResultUrl(Context context, String queries, String vehicleType){
        String url = null;
        switch (vehicleType){
            case "compare_cars":
                url = appendBaseUrl(context, context.getString(R.string.compare_car_result_url) + queries);
                break;
            case "compare_bikes":
                url = appendBaseUrl(context, context.getString(R.string.compare_bike_result_url) + queries);
        }
        return url;
    }

    /**
     * Method to get the options to be shown at a partuculat index of the Recommended Vehicles journey.
     *
     * @param context   Context
     */
    public static String getRecommendedVehiclesOptions(Context context){
        return appendBaseUrl(context, context.getString(R.string.get_options_for_recommended_vehicles));
    }

    /**
     * Method to get FAQs for My Preference's Quiz start Screen.
     *
     * @param context   Context
     */
    public static String getFAQUrl(Context context){
        return appendBaseUrl(context, context.getString(R.string.faq_url_bike));
    }

    /**
     * Method to get the complete url to fetch city.
     *
     * @param endPoint          String
     * @param context           Context
     */
    public static String getUrlToFetchCityLists(Context context, String endPoint){
        // endPoint is used as the whole relative path under the base prefix, so it must begin with
        // "/".
        return appendBaseUrl(context, endPoint);
    }

    /**
     * Method to get the complete url to get city based on pincode.
     *
     * @param queries           String
     * @param context           Context
     */
    public static String getCityBasedOnPincode(Context context, String queries){
        // queries is appended verbatim after the resource path. Any separator between them comes
        // from the resource text or from queries itself.
        return appendBaseUrl(context, context.getString(R.string.get_city_based_on_pincode) + queries);
    }

    /**
     * Method to get Complete URL for Checking App Update.
     *
     * @param context           Context.
     * @param androidVersion    String
     */
    public static String getUpdateCheckUrl(Context context, String androidVersion) {
        // String.format inserts androidVersion without encoding. For example, "5.2" gives the
        // check-for-updates path with android_version=5.2 under the base prefix.
        return appendBaseUrl(context, String.format(APP_UPDATE_CHECK_URL, androidVersion));
    }

    /**
     * Method to get the complete url to get preferences for Recommended Vehicles.
     *
     * @param context           Context
     */
    public static String getRecommendedVehiclesPreferences(Context context){
        return appendBaseUrl(context, context.getString(R.string.get_preference_url));
    }

    /**
     * Method to get the complete url to get results for Recommended Vehicles.
     *
     * @param context           Context
     */
    public static String getRecommendedVehiclesResults(Context context){
        return appendBaseUrl(context, context.getString(R.string.recommended_vehicles_result));
    }

    /**
     * Method to get the complete url for filter data of new and used cars and bikes.
     *
     * @param context   Context
     * @param type      String
     */
    public static String getNewCarFilterData(Context context, String type) {
        String url = null;
        // The keys mix upper-case "CAR" and "BIKE" with lower-case "buy_used_cars" and
        // "buy_used_bikes", and matching is exact. Any other value returns null, and null throws
        // NullPointerException.
        switch (type) {
            case "CAR" :
                url = appendBaseUrl(context, context.getString(R.string.new_car_filter_data_url));
                break;
            case "BIKE" :
                url = appendBaseUrl(context, context.getString(R.string.new_bike_filter_data_url));
                break;
            case "buy_used_cars" :
                url = appendBaseUrl(context, context.getString(R.string.buy_used_car_filter_url));
                break;
            case "buy_used_bikes" :
                url = appendBaseUrl(context, context.getString(R.string.buy_used_bike_filter_url));
                break;
        }
        return url;
    }

    /**
     * Method to get the complete url for prefilters for new cars and bikes.
     *
     * @param context   Context
     * @param type      String
     */
    public static String getPopularOrLatestFilter(Context context, String type){
        String url = null;
        // Only "CAR" and "BIKE" are handled. Any other value returns null.
        switch(type){
            case "CAR":
                url = appendBaseUrl(context, context.getString(R.string.popular_latest_car_filter_url));
                break;
            case "BIKE":
                url = appendBaseUrl(context, context.getString(R.string.popular_latest_bike_filter_url));
                break;
        }
        return url;

    }

    /**
     * Method to get complete upcoming vehicle months url by appended queries and apply filters.
     *
     * @param baseUpcomingUrlToBeFormatted  String.
     */
    public static String getUpcomingVehicleMonths(String baseUpcomingUrlToBeFormatted) {
        String url = "";
        if (TextUtils.isEmpty(baseUpcomingUrlToBeFormatted))
            return url;
        else {
            // Parses and rebuilds the string without adding parameters, so it comes back in the
            // form Uri produces. Null or empty input returns "".
            Uri.Builder uri = Uri.parse(baseUpcomingUrlToBeFormatted).buildUpon();
            url = uri.build().toString();
        }
        return url;

    }

    /**
     * Method to get Complete URL for Upcoming Cars.
     *
     * @param context       Context.
     * @param queries       String, any queries that is must in URL.
     */
    public static String getUpcomingCars(Context context, String queries) {
        // queries is appended verbatim, and a null value becomes the text "null".
        return appendBaseUrl(context, context.getString(R.string.upcoming_car) + queries);
    }

    /**
     * Method to get Complete URL for Upcoming Bikes.
     *
     * @param context       Context.
     * @param queries       String, any queries that is must in URL.
     */
    public static String getUpcomingBikes(Context context, String queries) {
        return appendBaseUrl(context, context.getString(R.string.upcoming_bikes) + queries);
    }

    /**
     * Method to get Complete URL for Sell Make Model.
     *
     * @param context       Context.
     */
    public static String getSellMakeModel(Context context) {
        return appendBaseUrl(context, context.getString(R.string.sell_load_make_model));
    }

    /**
     * Method to get Complete URL for Sell Variant.
     *
     * @param context       Context.
     */
    public static String getSellVariant(Context context) {
        return appendBaseUrl(context, context.getString(R.string.sell_load_variant));
    }

    /**
     * Method to get Complete URL for Sell Default Items.
     *
     * @param context       Context.
     */
    public static String getSellDefaultItem(Context context) {
        return appendBaseUrl(context, context.getString(R.string.sell_bike_default));
    }

    /**
     * Method to get Complete URL with android version.
     */
    public static String getUrlWithAndroidVersion(String baseUrlToBeFormatted,String appVersion) {
        String url = Uri.parse(baseUrlToBeFormatted).buildUpon().appendQueryParameter("android_version", appVersion).build().toString();
        return url;

    }

    /**
     * Method to get Complete URL with android version and current page number for pagination.
     */
    public static String getUrlWithVersionAndPagination(String selectedSortOrder, String filterUrl, String baseUrlToBeFormatted, String appVersion, int currentPageNo, String key, String value) {
        // In the result, parameters come in this order: filterUrl, then key=value when both are
        // non-null, android_version, sort when selectedSortOrder is non-null, and page. Any query
        // already on baseUrlToBeFormatted is replaced by filterUrl. For filter "fuel=petrol", key
        // "city", value "pune", version "5.2", no sort and page 3, the query becomes
        // "fuel=petrol&city=pune&android_version=5.2&page=3". A null or empty base returns "".
        String url = "";
        if(TextUtils.isEmpty(baseUrlToBeFormatted))
            return url;
        if(key != null && value != null){
            if(selectedSortOrder != null) {
                Uri.Builder uri = Uri.parse(baseUrlToBeFormatted).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter(key, value).appendQueryParameter("android_version", appVersion).appendQueryParameter("sort", selectedSortOrder).appendQueryParameter("page", currentPageNo + "");
                url = uri.build().toString();
            }else{
                Uri.Builder uri = Uri.parse(baseUrlToBeFormatted).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter(key, value).appendQueryParameter("android_version", appVersion).appendQueryParameter("page", currentPageNo + "");
                url = uri.build().toString();
            }
        } else {
            if(selectedSortOrder != null) {
                Uri.Builder uri = Uri.parse(baseUrlToBeFormatted).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter("android_version", appVersion).appendQueryParameter("sort", selectedSortOrder).appendQueryParameter("page", currentPageNo + "");
                url = uri.build().toString();
            }else{
                Uri.Builder uri = Uri.parse(baseUrlToBeFormatted).buildUpon();
                uri.encodedQuery(filterUrl).appendQueryParameter("android_version", appVersion).appendQueryParameter("page", currentPageNo + "");
                url = uri.build().toString();
            }
        }
        return url;

    }

    public static String getNewCarsFilteredUrl(Application application, String urlNewCar) {
        return "";
    }

    /**
     * Method to get the complete url for Make Model Enquiry
     *
     * @param currentUrl        String
     * @param selectedMonth     String
     * @param selectedYear      String
     */
    public static String getSellMakeModelUrlParameter(String currentUrl, String selectedMonth, String selectedYear, String vehicleType, String vehicleId) {
        Uri.Builder uri = null;
        // model_id is added only for a non-empty vehicleId. month, year and vehicle_type are
        // always appended, after any query already on currentUrl, with their values
        // percent-encoded.
        if(!TextUtils.isEmpty(vehicleId)){
            uri = Uri.parse(currentUrl).buildUpon();
            uri.appendQueryParameter("month", selectedMonth)
                    .appendQueryParameter("year", selectedYear)
                    .appendQueryParameter("vehicle_type", vehicleType)
                    .appendQueryParameter("model_id", vehicleId);
        } else {
            uri = Uri.parse(currentUrl).buildUpon();
            uri.appendQueryParameter("month", selectedMonth)
                    .appendQueryParameter("year", selectedYear)
                    .appendQueryParameter("vehicle_type", vehicleType);
        }
        return uri.build().toString();
    }

    /**
     * Method to get the complete url for a search keys
     * @param query        String
     * @param androidVersion    String
     */
    public static String getSearchKeysUrl(String query, String androidVersion) {
        // String.format puts query into q= exactly as given, with no encoding. Callers must pass a
        // value that is already usable inside a URL. Only android_version is encoded afterwards.
        return getUrlWithAndroidVersion(String.format(SEARCH_KEYS_URL, query), androidVersion);
    }

    /**
     * Method to get the complete url for a search result
     * @param query        String
     * @param androidVersion    String
     */
    public static String getSearchResultUrl(String query, String androidVersion) {
    // Same layout as getSearchKeysUrl, against the search result endpoint.
    return getUrlWithAndroidVersion(String.format(SEARCH_RESULT_URL, query), androidVersion);
    }

    /**
     * Method to get Complete URL for showing Navigation Door Web Views.
     *  @param context   Context.
     * @param  navigationWebViewName String, name of the navigation drawer web view.
     */
    public static String getNavigationWebViewUrl(Context context, String navigationWebViewName) {
        // The name is lowercased using the device's default locale before being appended. A null
        // name throws NullPointerException.
        return appendBaseUrl(context, context.getString(R.string.navigation_webview) + navigationWebViewName.toLowerCase());
    }

    /**
     * Method to get complete url to subscribe push notification
     *
     * @param context           Context
     */
    public static String getSubscribePush(Context context){
        return appendBaseUrl(context, context.getString(R.string.subscribe_push));
    }
}

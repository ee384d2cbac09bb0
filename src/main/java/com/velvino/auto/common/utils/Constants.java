/*
 * Collects the app's shared string keys, request parameter names, date patterns, numeric codes and
 * small enums as named constants. Top-level fields mix snake-case keys, absolute web addresses and
 * bracketed form parameter names, while nested interfaces group related keys by purpose. Many
 * values repeat another field's text, and some pairs differ only by a separator, a plural or
 * letter case, so matching depends on the exact field chosen. DateUtils reads
 * DateConstants.SERVER_DATE_FORMAT to parse dates from the server.
 */
package com.velvino.auto.common.utils;

public class Constants {

    /**
     * BUY_NEW_CAR holds the plural "buy_new_cars", the same text as Widgets.BUY_NEW_CARS.
     * BUY_USED_CAR is singular, so it does not equal Widgets.BUY_USED_CARS.
     */
    public static final String BUY_NEW_CAR = "buy_new_cars";
    public static final String BUY_USED_CAR = "buy_used_car";
    public static final String COMPARE_CARS = "compare_cars";
    public static final String HELP_ME_CHOOSE = "help_me_choose";

    public static final String BUY_NEW_BIKE = "buy_new_bikes";
    public static final String COMPARE_BIKES = "compare_bikes";
    /**
     * These fields hold absolute web addresses rather than keys, unlike the underscore-separated
     * tokens around them.
     */
    public static final String COST_TO_OWN = "https://motors.example/research/cost-to-own";
    public static final String CAR_LOAN = "https://motors.example/research/monthly-payments";
    public static final String BIKE_LOAN = "https://motors.example/research/bike-emi-calculator";
    public static final String FIND_DEALER_BIKE = "https://motors.example/bike-dealers";
    public static final String SHOP_BIKES_URL = "https://motors.example/shop/bikes";
    public static final String SELL_CAR_URL = "https://motors.example/used/sell-cars";
    public static final String SELL_BIKE_URL = "https://motors.example/used/sell-bikes";

    /**
     * USED_CAR has no separator, while USED_BIKE uses an underscore and a plural. The two are not
     * built by one rule and must be used exactly as written.
     */
    public static final String USED_CAR = "usedcar";
    public static final String USED_BIKE = "used_bikes";

    public static final String FAVOURITE = "favourite";
    public static final String MY_PREFERENCE_FRAGMENT = "my_preference";
    public static final String PREFERENCE = "preference";
    public static final String RECOMMENDED = "recommended";
    public static final String SORT_ICON_STATUS = "sort_icon_status";
    public static final String BUTTON_STATUS = "btn_status";
    public static final String CONTENT = "content";

    public static final String MORE_LINKS = "more_links";
    public static final String POST_QUESTION_LINK = "post_question_link";
    public static final String NAVIGATION_LINK_TYPE = "navigation_link_type";

    public static final String PERSONALISED = "personalised";
    /**
     * IS_NOTIFICATION_ENABLED_NIGHT and the _CARS and _BIKES fields near the end append a suffix
     * to this same stem. Each is a separate key, and none of them changes when this one does.
     */
    public static final String IS_NOTIFICATION_ENABLED = "is_notication_enabled";

    public static final String IS_NOTIFICATION_ENABLED_NIGHT = "is_notication_enabled_night";

    public static final String KEY_NOTIFICATION = "notification";
    /**
     * NOTIFICATION_KEY_TITLE and NOTIFICATION_KEY_BODY hold the plain words "title" and "body", so
     * NOTIFICATION_KEY_TITLE equals TITLE and BundleKeys.TITLE.
     */
    public static final String NOTIFICATION_KEY_TITLE = "title";
    public static final String NOTIFICATION_KEY_BODY = "body";

    public static final String CAR_TYPE = "car_type";

    public static final String FCM_TOKEN = "fcm_token";
    public static final String DEVICE_ID = "device_id";

    public static final String BUTTON_CLICK_LISTENER = "btn_click_listener";

    public static final String ADD_CAR_FRAGMENT = "add_car_fragment";

    public static final String IS_FROM_SEARCH = "is_from_search";
    public static final String EXTRA_LOCATION_DATA = "location_data";
    public static final String SEARCH_DETAIL = "search_detail";
    public static final String TOOLBAR_STATUS = "toolbar_status";
    public static final String RECEIVER = "receiver";
    public static final String CLASS = "class";
    public static final String FEATURE = "feature";
    public static final String FUEL = "fuel";
    public static final String PRICE = "price";
    public static final String CONTACT_FILL = "contact_fill";
    public static final String BIKE_TYPE = "bike_type";
    public static final String DAILY_TRAVEL = "daily_travel";
    public static final String FEATURE_LIST = "feature_list";
    public static final String FUEL_LIST = "fuel_list";
    public static final String LOCATION = "location";
    public static final String OPTIONS_LIST = "options_list";
    public static final String PREFERENCE_LIST = "preference_list";
    public static final String CLASS_LIST = "class_list";
    public static final String START_OVER = "start_over";
    public static final String SORT_OPTIONS = "sort_options";
    public static final String DESCRIPTION = "description";
    public static final String DETAIL_SCREEN_TYPE = "detail_screen_type";
    public static final String COMPARE_RESULT = "compare_result";

    public static final String REMOVE = "remove";
    public static final String ADD = "add";

    /**
     * TYPE is "type", the same text as BundleKeys.RANGETYPE, so either constant matches a key
     * written with the other.
     */
    public static final String TYPE = "type";

    public static final String VEHICLE_TYPE = "vehicle_type";

    public static final String TITLE = "title";
    public static final String TEXT = "text";
    /**
     * The top-level URL is "url", while BundleKeys.URL is "webview_url". The qualifier decides
     * which key is written or read.
     */
    public static final String URL = "url";

    public static final String IS_FROM_HOME = "is_from_home";

    /**
     * Keys compare case-sensitively, and this value mixes upper and lower case. It must be matched
     * as written, not lower-cased.
     */
    public static final String IS_FROM_DEEPLINKING = "is_From_Deeplinking";
    public static final String WEB_URL = "web_url";

    public static final String RECOMMENDED_CARS = "recommend_cars";
    public static final String UPCOMING_CARS = "upcoming_cars";
    public static final String UPCOMING_BIKES = "upcoming_bikes";
    public static final String OTHER_CARS = "other_cars";
    public static final String RECOMMENDED_BIKES = "recommend_bikes";
    public static final String POPULAR_CARS = "popular_cars";
    public static final String POPULAR_BIKES = "popular_bikes";
    public static final String LATEST_CARS = "latest_cars";
    public static final String LATEST_BIKES = "latest_bikes";
    public static final String TOP_RECOMMANDATIONS = "top_recommendations";
    public static final String TOP_CARS = "top_cars";
    /**
     * NEW_BIKE and NEW_CAR use hyphens. FavouriteItemType.NEW_BIKE and NEW_CAR use underscores,
     * and DetailScreenType.NEW_CAR is the plural "new-cars", so none of these compare equal.
     */
    public static final String NEW_BIKE = "new-bike";
    public static final String NEW_CAR = "new-car";
    public static final String VEHICLE_NAME = "vehicle_name";
    public static final String VEHICLE_DETAILS = "vehicle_details";
    public static final String STEPS_TO_SELL_CAR_DATA = "steps_to_sell_car_data";

    /**
     * SELL_MODEL_NAME and the filter names down to FUEL_FILTER are not final. An assignment
     * anywhere changes the value for every later reader. The final fields from LOCATION_FILTER
     * onward cannot change.
     */
    public static String SELL_MODEL_NAME = "model_name";

    /**
     * This is a format pattern: String.format(FILTER, "fuel") gives "filter[fuel][]". The literal
     * empty brackets stay in the result after the slot is filled.
     */
    public static String FILTER = "filter[%s][]";
    /**
     * FILTER_MIN and FILTER_MAX hold the same text as MIN_PRICE_FILTER and MAX_PRICE_FILTER below,
     * so either pair names the same parameter.
     */
    public static String FILTER_MAX = "filter[max_price]";
    public static String FILTER_MIN = "filter[min_price]";

    public static String FILTER_MANUFACTURER = "filter[manufacturer][]";
    public static String FILTER_MODEL = "filter[model][]";
    public static String FILTER_MILEAGE = "filter[mileage][]";
    /**
     * Range bounds follow the shape filter[min_x] and filter[max_x], with no trailing empty
     * brackets, unlike FILTER and FILTER_MANUFACTURER.
     */
    public static String MILEAGE_MIN_FILTER = "filter[min_mileage]";
    public static String MILEAGE_MAX_FILTER = "filter[max_mileage]";
    public static String ODOMETER_MAX_FILTER = "filter[max_odometer]";
    public static String ODOMETER_MIN_FILTER = "filter[min_odometer]";
    public static String YEAR_MAX_FILTER = "filter[max_year]";
    public static String YEAR_MIN_FILTER = "filter[min_year]";
    /**
     * String.format(PERFORMANCE_FILTER, "engine") gives "filter[engine]". FEATURE_FILTER,
     * CLASS_FILTER and FUEL_FILTER put the argument in a second bracket instead, so "diesel"
     * passed to FUEL_FILTER gives "filter[fuel][diesel]".
     */
    public static String PERFORMANCE_FILTER = "filter[%s]";
    public static String FEATURE_FILTER = "filter[feature][%s]";
    public static String CLASS_FILTER = "filter[class][%s]";
    public static String FUEL_FILTER = "filter[fuel][%s]";
    public static final String LOCATION_FILTER = "filter[city]";
    public static final String PINCODE_FILTER = "filter[id_pincode]";
    public static final String PINCODE_TEXT = "filter[pincode_text]";
    public static final String DAILY_TRAVEL_FILTER = "filter[daily_travel]";
    public static final String MIN_PRICE_FILTER = "filter[min_price]";
    public static final String MAX_PRICE_FILTER = "filter[max_price]";

    /**
     * Each field in these nested interfaces is implicitly public, static and final. Every
     * literal-initialised String here is a compile-time constant, so code that uses one embeds its
     * text and must be recompiled after the value changes.
     */
    public interface BundleKeys {

        /**
         * TITLE, TEXT, VEHICLE_TYPE and MOBILE_NUMBER repeat the top-level values of the same
         * names, and RANGETYPE equals TYPE. Two of these cannot be told apart when used as keys in
         * the same container.
         */
        String SCREEN_TYPE = "screen_type";
        String WEBVIEW_DATA = "webViewData";
        String IS_FROM_MORE_FRAGMENT = "isFromMoreFragment";
        String TITLE = "title";
        String CATEGORY = "category";
        String MANUFACTURE_DATA = "manufacturer";
        String MODEL = "model";
        String URL = "webview_url";
        String ACTIONBAR_TITLE = "actionbar_title";
        String ARGS = "arguments";
        String VEHICLE_TYPE = "vehicle_type";
        String IMAGE_PATH = "image_path";
        String KEY_FROM_HOME_SCREEN = "isFromHomeScreen";
        String NEW_VEHICLE = "newVehicle";
        String USED_VEHICLE = "usedVehicle";
        String STORY_ID = "story_id";
        String MENU_POSITION = "menu_position";
        String KEY = "key";
        String TEXT = "text";
        String EXTRA_FRAGMENT_TYPE = "fragment_type";
        String IS_GOOGLE_SEARCH_INDEXING = "is_google_search";
        String RANGETYPE = "type";
        String VALUE = "value";
        String DEEPLINK_GOOGLE_SEARCH_CATEGORY = "news_category";
        String DEEPLINK_GOOGLE_SEARCH_TYPE = "search_type";
        String DEEPLINK_GOOGLE_SEARCH_ID = "search_id";
        String RANGE_DATA = "rangeData";
        String VARIANT_ONE = "variant_one";
        String VARIANT_TWO = "variant_two";
        String VARIANT_VALUES = "variant_values";
        String NOTIFICATION_ITEM = "notification_item";
        String SELECTED_ITEM = "selected_item";
        String MOBILE_NUMBER = "mobile_number";
        String OTP_RE_VERIFY = "otp_re_verify";
        String IS_LOGO_ICON_TO_BE_SHOWN = "logo_icon_to_be_shown";
        String NAVIGATION_TYPE = "navigation_type";
        String COMPARE_TYPE = "compare_type";
        String ITEM_POSITION = "item_position";
        String SHOULD_HANDLE_TOOLBAR = "shouldHandleToolbar";
        String FORMATTED_FILTER_DATA = "filter_data";
        String IS_TOOLBAR_REQUIRED = "isToolbarRequired";
        String IMAGE_POSITION = "image_position";
        /**
         * ISSELECTED and ISSELECTEDCHECKBOXPOSITION hold camel-case text with an "m" prefix,
         * unlike the snake-case keys around them, so they must be matched exactly.
         */
        String ISSELECTED = "mIsSelected";
        String ISSELECTEDCHECKBOXPOSITION = "mSelectedCheckBoxPosition";
        String SELECTED_ITEM_ID = "selected_item_id";
        String FROM_BUY_NEW_VEHICLE = "fromBuyNewVehicle";
        String FROM_USED_VEHICLE = "fromUsedVehicle";
        String LATEST_VIDEO = "latestVideos";
        String FEATUREDNEWS_ITEM = "featuredNesItem";
        String IS_FROM_NOTIFICATION = "is_from_notification";
        String NOTIFICATION_SHARE_LINK = "share_link";
        String DATA = "data";
        String NOTIFICATION_MSG = "notificationMessage";
    }

    public interface HeaderKeys {
        String USER_NAME = "YOUR_HEADER_USER_NAME";
        String PASS_WORD = "YOUR_HEADER_PASSWORD";
    }

    /**
     * MenuKeys and MenuLabels hold the same nine values, so a value from one compares equal to the
     * matching field of the other.
     */
    public interface MenuKeys {
        String HOME = "home";
        String BIKE = "bike";
        String CAR = "car";
        String NEWS = "news";
        String SHOP = "shop";
        String VIDEOS = "videos";
        String PHOTOS = "photos";
        String MORE = "more";
        String REVIEW = "review";
    }

    /**
     * These are underscore, singular names for the four CarType cases. They differ from the
     * hyphenated top-level NEW_CAR and NEW_BIKE and from the top-level USED_CAR "usedcar".
     */
    public interface FavouriteItemType {
        String NEW_CAR = "new_car";
        String NEW_BIKE = "new_bike";
        String USED_CAR = "used_car";
        String USED_BIKE = "used_bike";
    }

    /**
     * Values mix separators. NEW_CAR is "new-cars" and NEW_CARS is "new_cars", differing only by
     * hyphen versus underscore. The entries from NEW_CARS_LATEST onward that contain a slash span
     * two segments.
     */
    public interface DetailScreenType {
        String NEWS = "news";
        String VIDEOS = "videos";
        String NEW_CAR = "new-cars";
        String NEW_CARS = "new_cars";
        String NEW_BIKES = "new-bikes";
        String RECOMMEND_CAR = "research";
        String COMPARE_CARS = "compare-cars";
        String COMPARE_BIKES = "compare-bikes";
        String PHOTOS = "photos";

        /**
         * LATEST, TRENDING and UPCOMING are capitalised, unlike AnalyticsKeys.LATEST, TRENDING and
         * UPCOMING, so a case-sensitive comparison between the two sets fails.
         */
        String LATEST = "Latest";
        String TRENDING = "Trending";
        String UPCOMING = "Upcoming";

        String NEWS_HOME = "news_home";
        String REVIEWS_HOME = "reviews_home";

        String REVIEWS = "reviews";

        String NEW_CARS_LATEST = "new-cars/launches";
        String NEW_CARS_UPCOMING = "upcoming-cars";
        String NEW_CARS_MODEL = "new-cars/models";
        String NEW_CARS_POPULAR = "new-cars/popular-car-models";

        String NEW_BIKES_UPCOMING = "upcoming-bikes";
        String NEW_BIKES_POPULAR = "new-bikes/popular-bike-models";
        String NEW_BIKES_LATEST = "new-bikes/launches";
    }

    /**
     * Most values are snake case, but SELL, BUY, EDITORS_PICS and the _PV names are capitalised.
     * POPULAR_TYPE and LATEST_TYPE are upper-case forms of POPULAR and LATEST, so each field's
     * exact text is what matches.
     */
    public interface AnalyticsKeys {
        String WEB_VIEW = "webview";
        String NEWS = "news";
        String REVIEWS = "reviews";
        String PICTURES = "pictures";
        String VIDEO = "video";
        String COMPARISONS = "comparisons";
        String COMPARISONS_TOGGLE = "comparisons_toggle";
        String FEATURED = "featured";
        String FEATURED_TOGGLE = "featured_toggle";
        /**
         * SEARCH_HOME_EV ends in an underscore, as do ONCLICK_FAVORITE and ONCLICK_UNFAVORITE
         * below. Text appended to any of them joins as one underscore-separated name:
         * ONCLICK_FAVORITE + "car" gives "onclick_favorite_car".
         */
        String SEARCH_HOME_EV = "Search_Home_Screen_EV_";
        String USED_CARS = "used_cars";
        String USED_BIKES = "used_bikes";
        String TOOLS_TOGGLE = "tools_toggle";
        /**
         * HP_WIDGETS_CARS and HP_WIDGETS_BIKES hold text starting "hp_tools_", not "hp_widgets_",
         * so go by the value rather than the field name.
         */
        String HP_WIDGETS = "hp_widgets";
        String HP_WIDGETS_CARS = "hp_tools_cars";
        String HP_WIDGETS_BIKES = "hp_tools_bikes";
        String CONTACT_US = "contact_us";
        String ABOUT_US = "about_us";
        String TRENDING = "trending";
        String TRENDING_TOGGLE = "trending_toggle";
        String SETTINGS = "settings";
        String PRIVACY_POLICY = "privacy_policy";
        String TERMS_OF_SERVICE = "terms_of_service";
        String FEEDBACK = "feedback";
        String NEW_BIKES = "new_bikes";
        String NEW_BIKES_FILTER = "new_bikes_filter";
        String NEW_CARS = "new_cars";
        String NEW_CARS_FILTER = "new_cars_filter";
        String SELL = "Sell";
        String SELL_CONTACT_INFORMATION = "sell_contact_information";
        String USED_CARS_SELL_THANK_YOU = "used_cars_sell_thank_you";
        String BOOK_TEST_DRIVE = "book_test_drive";
        String BUY = "Buy";
        String USED_CARS_SELL = "used_cars_sell";
        String USED_CARS_SELL_CONTACT_INFORMATION = "used_cars_sell_contact_information";
        String COMPARE_BIKES = "compare_bikes";
        String COMPARE_CARS = "compare_cars";
        String HOME_TRENDING_VIDEO = "home_trending_video";
        String NEWS_DETAIL = "news_detail";
        String REVIEWS_DETAIL = "reviews_detail";
        String VIDEO_DETAIL = "video_detail";
        String SEARCH_RESULT = "serach_result";
        String SEARCH_BUTTON = "search_button";
        String EDITORS_PICS = "Editors_Picks";
        String APP_LAUNCH = "app_launch";
        String HOME_SCREEN = "home_screen";
        String ONCLICK = "onclick";
        String POSITION = "position";
        String POPULAR = "popular";
        String LATEST = "latest";
        String FILTER = "filter";
        String ONCLICK_CARS = "onclick_cars";
        String ONCLICK_BIKES = "onclick_bikes";
        String ONCLICK_SELECT_CAR = "onclick_select_car";
        String ONCLICK_MORE = "onclick_more";
        String ONCLICK_BOOK_TES_DRIVE_BUTTON = "onclick_book_tes_drive_button";
        String ONCLICK_COMPARE_BUTTON = "onclick_compare_button";
        String ONCLICK_SORTING = "onclick_sorting";
        String ONCLICK_FILTER = "onclick_filter";
        String ONCLICK_SELECT_BIKE = "onclick_select_bike";
        String SUBMIT_BUTTON = "submit_button";
        String Item_Name = "item_name";
        String COMPARE_CHOOSE_VEHICLE_FOR = "compare_choose_vehicle_for";
        String COMPARE_CAR_CHOOSE_VEHICLE = "compare_cars_choose_vehicle";
        String COMPARE_BIKE_CHOOSE_VEHICLE = "compare_bikes_choose_vehicle";
        String UPCOMING = "upcoming";
        String NEXT = "next";
        String BOOK_TEST_DRIVE_SCREEN = "book_test_drive_screen";
        String GET_STARTED_BUTTON = "get_started_button";
        String SHARE = "share";
        String NOTIFICATION = "notifcation";
        String SHARE_BUTTON = "share_button";
        String CANCEL_BUTTON = "cancel_button";
        String LEFT_NAVIGATION = "left_navigation";
        String NAVIGATION_DRAWER_PV = "Navigation_Drawer_PV";
        String LAUNCHER_SCREEN_PV = "Launcher_Screen_PV";
        String NEWS_PV = "News_PV";
        /**
         * NAVIGATION_DRAWER_EV's text has no "_EV" ending. It differs from NAVIGATION_DRAWER_PV
         * only by the trailing "_PV".
         */
        String NAVIGATION_DRAWER_EV = "Navigation_Drawer";
        String HOME_SCREEN_MENU_TOGGLE = "home_screen_menu_toggle";
        String SEARCH_SCREEN = "search_screen";
        String WIDGET = "widget";
        String WIDGET_ONCLICK = "carousel_onclick";
        String FIND_NEW_CAR = "find_new_car";
        String EXCLUSIVE_SHOP = "exclusive_shop";
        String FIND_NEW_BIKE = "find_new_bike";
        String ASK_THE_EXPERT = "ask_the_expert";
        String ON = "on";
        String OFF = "off";
        String ON_TAP = "on_tap";
        String LIKE_FOLLOW = "like_follow";
        String NAVIGATION_BAR = "navigation_bar";
        String PREVIOUS = "previous";
        String MORE_SECTION = "more_section";
        String POPULAR_TYPE = "POPULAR";
        String LATEST_TYPE = "LATEST";
        String RECOMMENDED_CARS = "recommended_cars";
        String ONCLICK_FAVORITE = "onclick_favorite_";
        String ONCLICK_UNFAVORITE = "onclick_unfavorite_";
        String ONCLICK_POPULAR_COMPARISONS = "onclick_popular_comparisons";
        String RELATED_VIDEO_CLICK = "related_video_click";
        String ONCLICK_VIDEO_ID = "onclick_video_id";
        String ONCLICK_RELATED = "onclick_related";
        String NOTIFICATION_HUB = "notification_hub";
        String NOTIFICATION_SETTINGS = "notification_settings";
    }

    /**
     * USED_CARS, TRENDING, FEATURED, EXCLUSIVE_SHOP and COMPARISONS hold the same text as the
     * AnalyticsKeys fields of those names.
     */
    public interface SectionType {
        String USED_CARS = "used_cars";
        String TRENDING = "trending";
        String FEATURED = "featured";
        String EXCLUSIVE_SHOP = "exclusive_shop";
        String TOOLS_SERVICES = "tools_services";
        String VIDEOS = "videos";
        String LATEST_POSTS = "latest_posts";
        String COMPARISONS = "comparisons";
        String FEATURED_NEWS = "featured_news";
    }

    /**
     * The values "variant1" to "variant3" have no underscore and use digits.
     * BundleKeys.VARIANT_ONE and VARIANT_TWO are "variant_one" and "variant_two", so the two sets
     * are not interchangeable.
     */
    public interface HttpConstants {
        String VARIANT_ONE = "variant1";
        String VARIANT_TWO = "variant2";
        String VARIANT_THREE = "variant3";
    }

    /**
     * Field names and values diverge: MAKEMODEL is "manufacturer", BODYTYPE is "category",
     * BUDGETRANGE is "price" and MILEAGERANGE is "mileage". Passing FUELTYPE to
     * String.format(FILTER, ...) gives "filter[fuel][]".
     */
    public interface FilterSections {
        String FUELTYPE = "fuel";
        String TRANSMISSION = "transmission";
        String MAKEMODEL = "manufacturer";
        String MILEAGERANGE = "mileage";
        String BUDGETRANGE = "price";
        String BODYTYPE = "category";
        String SELLER = "seller";
        String YEAR = "year";
        String ENGINE_CC = "engine";
        String OWNER = "owner";
        String REGISTRATION_NUMBER = "registration_number";
        String LOCATION = "location";
        String ODOMETER = "odometer";
    }

    /**
     * These are SimpleDateFormat patterns. MMM is the abbreviated month name and MMMM the full
     * one, so month text follows the formatter's locale.
     */
    public interface DateConstants {
        String DATE_OUTPUT_FORMAT = "MMM dd, yyyy";
        /**
         * k is the hour of day from 1 to 24, and m is the minute without padding, so nine minutes
         * past midnight prints as "24:9".
         */
        String DATE_OUTPUT_FORMAT_WITH_TIME = "MMMM dd, yyyy k:m";
        /**
         * DateUtils parses with this pattern under Locale.ENGLISH, so day and month names are read
         * in English whatever the device locale. When parsing, the single-letter k, m and s still
         * accept two-digit values.
         */
        String SERVER_DATE_FORMAT = "EEE, dd MMM yyyy k:m:s z";
        String LAUNCH_DATE_OUTPUT_FORMAT = "MMM yyyy";
    }

    public interface MenuLabels {
        String HOME = "home";
        String BIKE = "bike";
        String CAR = "car";
        String NEWS = "news";
        String SHOP = "shop";
        String VIDEOS = "videos";
        String PHOTOS = "photos";
        String MORE = "more";
        String REVIEW = "review";
    }

    /**
     * BUY_NEW_CARS, COMPARE_CARS, SELL_USED_CARS and RECOMMEND_CARS hold the same text as the
     * top-level BUY_NEW_CAR, COMPARE_CARS, SELL_USED_CARS and RECOMMENDED_CARS.
     */
    public interface Widgets {
        String BUY_NEW_CARS = "buy_new_cars";
        String BUY_USED_CARS = "buy_used_cars";
        String SELL_USED_CARS = "sell_used_cars";
        String COST_TO_OWN = "cost_to_own";
        String COMPARE_CARS = "compare_cars";
        String TOOLS_AND_SERVICES = "tools_and_services";
        String TABOOLA_AD = "taboola_ad";
        String AFFILIATE = "affiliate";
        String RECOMMEND_CARS = "recommend_cars";
        String MAKE_WIDGET = "make_widget";
        String MODEL_WIDGET = "model_widget";
        String TRENDING_ARTICALS = "trending_articles";
        String USED_CAR_VALUATION = "used_car_valuation";
        String RELATED_ARTICLES = "related_articles";
        String UPCOMING_WIDGET = "upcoming_widget";

    }

    /**
     * The eight values cover every subset of the three icons LOCATION, SEARCH and SHARE: three
     * single icons, three pairs, ALL for all three and NO_ICONS for none.
     */
    public enum ToolbarIcons {
        LOCATION,
        SEARCH,
        SHARE,
        ALL,
        NO_ICONS,
        LOCATION_SEARCH,
        LOCATION_SHARE,
        SEARCH_SHARE
    }

    /**
     * The four values cross new/used with car/bike. VehicleType below keeps only the car/bike
     * split, and FavouriteItemType gives string names for the same four cases.
     */
    public enum CarType {
        NEW_CAR,
        USED_CAR,
        NEW_BIKE,
        USED_BIKE
    }

    public static final String RESULT_ADDRESS = "add_res";

    public enum VehicleType {
        CAR,
        BIKE
    }

    /**
     * The two result codes are the ints 1 and 0. RESULT_CODE and ERROR_MESSAGE below are string
     * keys, not codes.
     */
    public static final int SUCCESS_RESULT = 1;
    public static final int FAILURE_RESULT = 0;
    public static final String RESULT_CODE = "result_code";
    public static final String ERROR_MESSAGE = "error_message";
    /**
     * The SELL_* keys are plain snake-case names, while the UserInfo[...] names below wrap each
     * field in brackets.
     */
    public static final String SELL_CITY_ID = "sell_city_id";
    public static final String SELL_PINCODE_ID = "sell_pincode_id";
    public static final String SELL_LOCATION = "sell_location";
    public static final String SELL_NAME = "sell_name";
    public static final String SELL_EMAIL = "sell_email";
    public static final String SELL_VEHICLE_PRICE = "sell_vehicle_price";
    public static final String MOBILE_NUMBER = "mobile_number";

    /**
     * Every one of these six values also appears among the SELL_VEHICLE_STEP_* fields below.
     */
    public static final String USERINFO_NAME = "UserInfo[name]";
    public static final String USERINFO_EMAIL = "UserInfo[email]";
    public static final String USERINFO_PINCODE = "UserInfo[pincode]";
    public static final String USERINFO_PINCODE_ID = "UserInfo[id_pincode]";
    public static final String USERINFO_MOBILE_NUMBER = "UserInfo[mobile]";
    public static final String USERINFO_USER_AGREEMENT = "UserInfo[user_agreement]";


    /**
     * These fields are not final. They add id_city, step_number and verification_code to the
     * UserInfo names, and the rest repeat USERINFO_* values, so changing one field leaves its twin
     * unchanged.
     */
    public static String SELL_VEHICLE_STEP_NAME = "UserInfo[name]";
    public static String SELL_VEHICLE_STEP_EMAIL = "UserInfo[email]";
    public static String SELL_VEHICLE_STEP_ID_CITY = "UserInfo[id_city]";
    public static String SELL_VEHICLE_STEP_PINCODE = "UserInfo[pincode]";
    public static String SELL_VEHICLE_STEP_MOBILE = "UserInfo[mobile]";
    public static String SELL_VEHICLE_STEP_NUMBER = "UserInfo[step_number]";
    public static String SELL_VEHICLE_STEP_USER_AGREEMENT = "UserInfo[user_agreement]";
    public static String SELL_VEHICLE_STEP_ID_PINCODE = "UserInfo[id_pincode]";
    public static String SELL_VEHICLE_STEP_VERIFICATION_CODE = "UserInfo[verification_code]";


    public static final String GCM_SENDER_ID_PRODUCTION = "YOUR_GCM_SENDER_ID";
    public static final String ADDRESS = "address";


    /**
     * SELL_USED_BIKE is not final while SELL_USED_CARS is. The car value also equals
     * Widgets.SELL_USED_CARS.
     */
    public static String SELL_USED_BIKE = "sell_used_bikes";
    public static final String SELL_USED_CARS = "sell_used_cars";

    public static final int REQUEST_CALL_PHONE = 105;

    public static final int RANGE_BAR_SELECTED_COUNT = 999;

    /**
     * The two thresholds are separate fields that hold equal values, so either can be changed
     * without affecting the other.
     */
    public static final int PAGINATION_THRESHOLD = 10;
    public static final int PAGINATION_THRESHOLD_UPCOMING = 10;
    public static final String IS_NOTIFICATION_ENABLED_CARS = "is_notication_enabled_cars";
    public static final String IS_NOTIFICATION_ENABLED_BIKES = "is_notication_enabled_bikes";
    public static final int INITIAL_PAGE_COUNT = 1;
}

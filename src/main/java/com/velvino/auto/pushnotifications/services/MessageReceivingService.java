/*
 * Turns the string map of an incoming push message into a PushNotification, applies the user's car
 * and bike category preferences, and hands accepted messages to GcmUtility for display.
 * moveToService stores the built item and the calling context in static fields, and
 * sendNotification reads those fields. sendNotification therefore relies on moveToService having
 * run first, and it always sees the most recent message. The Service itself supplies only the
 * default lifecycle and refuses binding.
 */
package com.velvino.auto.pushnotifications.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.pushnotifications.Utility.GcmUtility;
import com.velvino.auto.pushnotifications.dto.PushNotification;
import com.velvino.auto.pushnotifications.dto.PushParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class MessageReceivingService extends Service {
    public static String TAG = MessageReceivingService.class.getSimpleName();
    /**
     * Shared between moveToService and sendNotification; each new message replaces the previous
     * item and context.
     */
    public static PushNotification mNotificationItem;
    public static Context mContext;

    protected static void moveToService(Map<String, String> data, Context context) {
        mContext = context;
        Utility.debug(TAG, "Data " + data);

        List<PushParams> pushParamsList;
        mNotificationItem = new PushNotification();
        mNotificationItem.type = data.get("type");
        mNotificationItem.image = data.get("image");
        mNotificationItem.url = data.get("url");
        // The param value is a JSON array that is decoded into PushParams and copied into Param
        // pairs; an empty or null result leaves param null.
        if (data.containsKey("param")) {
            Utility.debug(TAG, " param " + data.get("param"));
            String paramStr = data.get("param");
            Gson gson = new Gson();
            Type type = new TypeToken<List<PushParams>>() {
            }.getType();
            pushParamsList = gson.fromJson(paramStr, type);
            if (pushParamsList != null && pushParamsList.size() > 0) {
                List<PushNotification.Param> paramList = new ArrayList<PushNotification.Param>();
                for (PushParams params : pushParamsList) {
                    PushNotification.Param paramItem = new PushNotification.Param(params.getKey(), params.getValue());
                    paramList.add(paramItem);
                }
                mNotificationItem.param = paramList;
            }
        }
        mNotificationItem.share_link = data.get("share_link");
        Utility.debug(TAG, " is_native  containsKey " + data.containsKey("is_native"));
        // When the key is present, only a case-insensitive "true" sets is_native, so "TRUE" gives
        // true and "yes" gives false. Without the key, is_native is true exactly when at least one
        // param was decoded.
        if (data.containsKey("is_native") ) {
            if(data.get("is_native")!=null && !data.get("is_native").isEmpty() && data.get("is_native").equalsIgnoreCase("true"))
                mNotificationItem.is_native = true;
            else
                mNotificationItem.is_native = false;
        } else {
            if(mNotificationItem.param !=null && mNotificationItem.param.size()>0)
                mNotificationItem.is_native = true;
            else
                mNotificationItem.is_native = false;
        }
        mNotificationItem.notification_title = data.get("notification_title");

        mNotificationItem.notification_text = data.get("notification_text");

        mNotificationItem.notification_date = data.get("notification_date");
        mNotificationItem.subscriber_category = data.get("subscriber_category");

        if (mNotificationItem != null) {

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
            Utility.debug(TAG, " subscriber_category " + mNotificationItem.subscriber_category);
            // Messages with no category, or with the literal text "null", are dropped. "car" and
            // "bike", in any case, are shown only if their preference (default true) is on, and
            // any other category, such as "truck", is always shown.
            if (!TextUtils.isEmpty(mNotificationItem.subscriber_category) && !mNotificationItem.subscriber_category.equalsIgnoreCase("null")) {
                boolean showCarNotification = sharedPreferences.getBoolean("is_notication_enabled_cars", true);
                boolean showBikeNotification = sharedPreferences.getBoolean("is_notication_enabled_bikes", true);
                Utility.debug(TAG, " cars " + showCarNotification);
                Utility.debug(TAG, " bike " + showBikeNotification);
                if (mNotificationItem.subscriber_category.equalsIgnoreCase("car")) {
                    if (showCarNotification)
                        sendNotification();
                } else if (mNotificationItem.subscriber_category.equalsIgnoreCase("bike")) {
                    if (showBikeNotification)
                        sendNotification();
                } else
                    sendNotification();
            }
        }
    }

    /**
     * An image value that is non-empty and not the text "null" sends the item through
     * GcmUtility.getBitmapFromURL; otherwise the item goes straight to
     * GcmUtility.sendNotification.
     */
    public static void sendNotification() {
        Utility.debug(TAG, " mNotificationItem.image " + mNotificationItem.image);
        if (!TextUtils.isEmpty(mNotificationItem.image) && !String.valueOf(mNotificationItem.image).equalsIgnoreCase("null"))
            GcmUtility.getBitmapFromURL(mContext, mNotificationItem);
        else
            GcmUtility.sendNotification(mContext, mNotificationItem);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}

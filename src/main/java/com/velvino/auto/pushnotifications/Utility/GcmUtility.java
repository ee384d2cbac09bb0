/*
 * Turns a received push message into a system notification, with a picture when the message
 * carries an image URL. getBitmapFromURL starts a background download through Glide. When it
 * finishes, the main thread posts either the picture notification or, when no bitmap was obtained,
 * the plain text one built by sendNotification. The picture path builds a custom collapsed view
 * and an expanded view with image, time and an optional share button, then attaches a tap intent
 * to SplashActivity before posting. On API 26 and above both paths register and use channel 10001.
 */
package com.velvino.auto.pushnotifications.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;
import com.velvino.auto.Splash.SplashActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.pushnotifications.dto.PushNotification;
import com.velvino.auto.pushnotifications.ui.GcmTransparentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class GcmUtility implements Constants.BundleKeys {

    /**
     * 12-hour clock with an AM/PM marker in the default locale, so 2:05 in the afternoon prints as
     * 02:05 PM.
     */
    private static final String DATE_FORMAT = "hh:mm aa";

    public static void getBitmapFromURL(Context context, PushNotification notificationItem) {
        // A null or empty image ends here without posting any notification, because the text
        // fallback is only reached from the download task.
        if (TextUtils.isEmpty(notificationItem.image) || notificationItem.image == null) {
            return;
        }
        callAsyncTask(context, notificationItem);
    }

    private static void callAsyncTask(Context context, PushNotification notificationItem) {
        // A one-element array lets the anonymous task carry the bitmap from doInBackground to
        // onPostExecute, since captured locals must be effectively final.
        final Bitmap[] bitMap = new Bitmap[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // pooled threads are reused, so only prepare a looper once per thread
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // submit().get() blocks this worker thread until Glide finishes or fails. Any
                    // failure is logged and leaves bitMap[0] null, which leads to the text
                    // notification.
                    bitMap[0] = Glide.with(context)
                            .asBitmap()
                            .load(notificationItem.image)
                            .submit()
                            .get();
                } catch (ExecutionException er) {
                    Log.e("TAG", er.getMessage());
                } catch (InterruptedException e1) {
                    Log.e("TAG", e1.getMessage());
                } catch (Exception e2) {
                    Log.e("TAG", e2.getMessage());
                }
                return null;
            }

            // Runs on the main thread after doInBackground returns.
            @Override
            protected void onPostExecute(Void aVoid) {
                // With a bitmap the notification gets the picture; without one it is posted as
                // text.
                if (bitMap[0] != null) {
                    generateImageNotification(context, notificationItem, bitMap[0]);
                } else {
                    sendNotification(context, notificationItem);
                }
            }
        }.execute();
    }

    public static void generateImageNotification(Context context, PushNotification notificationItem, Bitmap bitMap) {
        int resourceID = getNotificationIcon();
        long when = System.currentTimeMillis();
        // Both ids come from the clock's last digits: a reading ending in 61234 gives request code
        // 1234 (range 0 to 9999) and notification id 234 (range 0 to 999). A later notification
        // with the same id replaces the earlier one.
        int uniqueRequestCode = (int) (System.currentTimeMillis() % 10000);
        int uniqueNotifierid = (int) (System.currentTimeMillis() % 1000);
        // When Utility.isBelowJellyBean returns true, the bitmap is dropped and the text
        // notification is posted.
        if (Utility.isBelowJellyBean()) {
            sendNotification(context, notificationItem);
        } else {
            createPictureNotificationForJBAndAbove(context, notificationItem, bitMap, resourceID, when, uniqueNotifierid, uniqueRequestCode);
        }
    }

    //Builds the notification for all android OS above jellybean
    public static void createPictureNotificationForJBAndAbove(Context context, PushNotification notificationItem, Bitmap bitMap, int resourceID, long when, int uniqueNotifierid, int uniqueRequestCode) {
        RemoteViews remoteViews;
        RemoteViews bigViews = null;
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The collapsed view shows only the logo and the message.
        remoteViews = generateCollapsedView(context, notificationItem.notification_text);
        // The notifier id string is passed as the builder's channel id. On API 26 and above,
        // setChannelId below replaces it with 10001.
        NotificationCompat.Builder builder = buildNotificationForJBAndAbove(context, notificationItem.notification_text, resourceID, when, uniqueNotifierid + "");
        // BigPictureStyle gets no picture here; the bitmap reaches the expanded notification
        // through bigContentView.
        builder.setStyle(new NotificationCompat.BigPictureStyle());
        builder.setPriority(Notification.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above a notification needs an existing channel to be shown, so the
            // channel is created here each time with high importance and vibration.
            NotificationChannel notificationChannel = new NotificationChannel("10001", context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            builder.setChannelId("10001");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification = builder.build();
        // Assigned after build, so this custom layout replaces the one the builder produced.
        notification.contentView = remoteViews;
        // With a null bitmap, only the collapsed view is set.
        if (bitMap != null) {
            bigViews = generatePictureView(context, notificationItem.notification_text, when, uniqueNotifierid, uniqueRequestCode, bitMap, notificationItem.share_link);
            notification.bigContentView = bigViews;
        }
        sendPendingIntent(context, uniqueRequestCode, uniqueNotifierid, notificationItem.notification_text, notification, notificationManager, notificationItem);
    }

    private static void sendPendingIntent(Context context, int uniqueRequestCode, int uniqueNotifierid, String notificationMessage, Notification notification, NotificationManager notificationManager, PushNotification notificationItem) {
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra("is_from_notification", true);
        resultIntent.putExtra("notification_item", notificationItem);
        resultIntent.putExtra("notificationMessage", notificationMessage);
        resultIntent.setAction("notificationMessage");
        // setFlags on the next line replaces all flags, so CLEAR_TOP does not survive. The intent
        // keeps only NEW_TASK and CLEAR_TASK.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With flag 0, a PendingIntent already held for an equal intent with the same request code
        // is reused, along with its old extras. Extras do not count in intent equality.
        notification.contentIntent = PendingIntent.getActivity(context, uniqueRequestCode, resultIntent, 0);
        notification.sound = defaultSound;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(uniqueNotifierid, notification);
    }

    private static RemoteViews generatePictureView(Context context, String notificationMessage, long when, int uniqueNotifierid, int uniqueRequestCode, Bitmap bitMap, String shareLink) {
        RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.picture_notification);
        setDataForJBAndAbove(context, notificationMessage, bigViews, when);
        bigViews.setImageViewBitmap(R.id.picture_view, bitMap);
        // The share button gets an icon and a label only for a non-blank link. Otherwise its text
        // is cleared, but the click intent is still attached below.
        if (shareLink != null && shareLink.trim().length() > 0) {
            bigViews.setTextViewCompoundDrawables(R.id.share, R.drawable.share_icn_grey, 0, 0, 0);
            bigViews.setTextViewText(R.id.share, context.getResources().getString(R.string.share));
        } else {
            bigViews.setTextViewText(R.id.share, "");
        }
        setBtnListeners(bigViews, uniqueNotifierid, notificationMessage, context, uniqueRequestCode, shareLink);
        return bigViews;
    }

    private static void setBtnListeners(RemoteViews bigViews, int uniqueNotifierid, String notificationMessage, Context context, int uniqueRequestCode, String shareLink) {
        Intent shareIntent = new Intent(context, GcmTransparentActivity.class);
        shareIntent.putExtra("notificationMessage", notificationMessage);
        shareIntent.putExtra("share_link", shareLink);
        // Uses the same request code as the content intent, but the target activity differs, so
        // the two PendingIntents stay separate.
        bigViews.setOnClickPendingIntent(R.id.share, PendingIntent.getActivity(context, uniqueRequestCode, shareIntent, 0));
        Log.e("GCM_start", uniqueRequestCode + "" + uniqueNotifierid + notificationMessage);
    }

    private static void setDataForJBAndAbove(Context context, String notificationMessage, RemoteViews bigViews, long when) {
        bigViews.setImageViewResource(R.id.image_logo, R.drawable.logo_carandbike);
        // when is the clock value taken in generateImageNotification, so the time shown matches
        // the notification's timestamp.
        bigViews.setTextViewText(R.id.current_time, new SimpleDateFormat(DATE_FORMAT).format(new Date(when)));
        bigViews.setTextViewText(R.id.title, context.getResources().getString(R.string.app_name));
        bigViews.setTextViewText(R.id.text, notificationMessage);
    }

    private static NotificationCompat.Builder buildNotificationForJBAndAbove(Context context, String notificationMessage, int resourceID, long when, String channelId) {
        // Sets only timing, icons, title and text; the caller adds the style, priority, channel
        // and tap intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setWhen(when)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_carandbike))
                .setSmallIcon(resourceID)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notificationMessage);

        return builder;
    }

    //builds the collapsed view
    private static RemoteViews generateCollapsedView(Context context, String notificationMessage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        remoteViews.setImageViewResource(R.id.image, R.drawable.logo_carandbike);
        remoteViews.setTextViewText(R.id.text, notificationMessage);
        return remoteViews;
    }

    public static void sendNotification(Context context, PushNotification notificationItem) {
        // The plain text path puts the same SplashActivity extras as the picture path, but builds
        // everything in one builder chain with the collapsed custom layout.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("is_from_notification", true);
        intent.putExtra("notification_item", notificationItem);
        intent.putExtra("notificationMessage", notificationItem.notification_text);
        intent.setAction("notificationMessage");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The cast keeps the low 32 bits of the clock. This one value serves as the request code,
        // the notification id and the builder's channel id string, until API 26 and above swaps in
        // 10001.
        int requestID = (int) System.currentTimeMillis();
        String currentTime = new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis()));
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        remoteViews.setImageViewResource(R.id.image, R.drawable.logo_carandbike);
        remoteViews.setTextViewText(R.id.text, notificationItem.notification_text);
        // This layout also shows the time, which the picture path's collapsed view leaves unset.
        remoteViews.setTextViewText(R.id.current_time, currentTime);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, requestID + "")
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_carandbike))
                .setContent(remoteViews)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notificationItem.notification_text)
                .setPriority(Notification.PRIORITY_HIGH);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("10001", context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationBuilder.setChannelId("10001");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(requestID, notificationBuilder.build());
    }

    private static int getNotificationIcon() {
        // Lollipop (API 21) and later use car_bike_push_notification as the small icon; earlier
        // versions use the logo.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.car_bike_push_notification : R.drawable.logo_carandbike;
    }
}

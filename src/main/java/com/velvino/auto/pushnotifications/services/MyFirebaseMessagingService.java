/*
 * Receives Firebase Cloud Messaging callbacks and decides whether a data message reaches
 * MessageReceivingService.moveToService. A message passes when the master preference is on and the
 * data map is non-empty. If the night preference is off, the current local time is formatted as
 * HH:mm:00, and the message is held back whenever isTimeBetweenTwoTime places that time in the
 * 22:00:00 to 06:59:00 window. Token refreshes are logged and handed to sendRegistrationToServer,
 * and scheduleJob can queue MyJobService through FirebaseJobDispatcher.
 */
package com.velvino.auto.pushnotifications.services;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvino.auto.common.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    String event_type = "";

    String title = "";

    String message = "";

    String my_bid_type = "";

    String data = "";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
            Utility.debug(TAG, "From: " + remoteMessage.getFrom());

            if (remoteMessage.getNotification() != null)
                Utility.debug(TAG, "AllNotification Body: " + remoteMessage.getNotification().getBody());

            // Check if message contains a data payload.
            if (remoteMessage.getData() != null) {

                Utility.debug(TAG, "Data Payload: " + remoteMessage.getData().toString());


                Utility.debug("MyFirebaseMsgService", "IS_NOTIFICATION_ENABLED : " + getSharedPreferences("preference", MODE_PRIVATE).getBoolean("is_notication_enabled", true));
                remoteMessage.getData().toString();
                Map<String, String> mapData = remoteMessage.getData();
                // The master switch in the private "preference" file defaults to true; when it is
                // off, or the payload map is empty, the message is ignored with no further work.
                if (getSharedPreferences("preference", MODE_PRIVATE).getBoolean("is_notication_enabled", true) && mapData != null && !mapData.isEmpty()) {
                    // Defaults to true, which means night delivery is allowed and the quiet-hours
                    // check is skipped.
                    boolean is_notication_enabled_night = getSharedPreferences("preference", MODE_PRIVATE).getBoolean("is_notication_enabled_night", true);
                    Utility.debug(" ExternalReceiver ", " night " + is_notication_enabled_night);
                    if (!is_notication_enabled_night) {
                        // Quiet hours: 22:00 to 06:59
                        Calendar now = Calendar.getInstance();
                        int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
                        int minute = now.get(Calendar.MINUTE);
                        // Two-digit padding keeps the time valid for the pattern check, for
                        // example 6:45 becomes "06:45:00"; the seconds are always "00".
                        String hours = "", minuteStr = "";
                        if (hour <= 9)
                            hours = "0" + hour;
                        else
                            hours = hour + "";
                        if (minute <= 9)
                            minuteStr = "0" + minute;
                        else
                            minuteStr = minute + "";


                        try {
                            /* Notifications disabled at night: only deliver outside quiet hours */
                            boolean ret = isTimeBetweenTwoTime("22:00:00", "06:59:00", hours + ":" + minuteStr + ":00");
                            Utility.debug(" ExternalReceiver ", " isTimeBetweenTwoTime " + ret);

                            if (!ret) {
                                MessageReceivingService.moveToService(mapData, this);
                            }
                        } catch (Exception e) {
                            // Any exception from the time check or from moveToService is printed
                            // and swallowed, so the callback returns normally.
                            e.printStackTrace();
                        }
                    } else
                        MessageReceivingService.moveToService(mapData, this);
                }
            }
    }


    /**
     * Applies the same rule as the copy in ExternalReceiver: true when the current time is at or
     * after the start and before the end, and false for any malformed argument or parse error. All
     * times are parsed onto a single base day, and a window whose end sorts before its start is
     * treated as wrapping past midnight.
     */
    public boolean isTimeBetweenTwoTime(String argStartTime, String argEndTime,
                                        String argCurrentTime) {

        Utility.debug(" ExternalReceiver ", " compareDates initialTime " + argStartTime);
        Utility.debug(" ExternalReceiver ", " compareDates finalTime " + argEndTime);
        Utility.debug(" ExternalReceiver ", " compareDates  currentTime " + argCurrentTime);
        try {
            if (argStartTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") &&
                    argEndTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") &&
                    argCurrentTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date1 = sdf.parse(argStartTime);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date1);

                Date currentTime = new SimpleDateFormat("HH:mm:ss").parse(argCurrentTime);
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(currentTime);


                Date date2 = sdf.parse(argEndTime);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(date2);

                // Range crosses midnight: move the end to the next day, and the current time
                // too when it is before the start
                if (argEndTime.compareTo(argStartTime) < 0) {
                    // For example, with start 22:00:00, end 06:59:00 and current 01:10:00, the end
                    // moves one day ahead. Because "01:10:00" sorts before the start, the current
                    // time moves too and lands inside the window.
                    calendar2.add(Calendar.DATE, 1);
                    if (argCurrentTime.compareTo(argStartTime) < 0)
                        calendar3.add(Calendar.DATE, 1);
                }


                Date actualTime = calendar3.getTime();
                // The start is inclusive and the end exclusive, so 22:00:00 counts as inside and
                // 06:59:00 does not.
                if ((actualTime.after(calendar1.getTime()) || actualTime.compareTo(calendar1.getTime()) == 0) && actualTime.before(calendar2.getTime()))
                    return true;
                else
                    return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Utility.debug(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // Builds a job that runs MyJobService under the tag "my-job-tag" and schedules it through
        // the Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Utility.debug(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }


}

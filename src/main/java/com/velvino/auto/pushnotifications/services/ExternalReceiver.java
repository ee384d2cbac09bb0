/*
 * Broadcast receiver that runs the same gate checks as the messaging service. It acts only on a
 * non-null intent with non-empty extras while the master notification preference is on. When the
 * night preference is off, it builds the current local time as HH:mm:00, tests it against the
 * 22:00:00 to 06:59:00 window with isTimeBetweenTwoTime, and logs the result. That helper parses
 * three zero-padded clock strings and handles windows that wrap past midnight.
 */
package com.velvino.auto.pushnotifications.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvino.auto.common.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExternalReceiver extends BroadcastReceiver {

    private String compareStringOne = "22:00";


    private Date dateCompareOne;
    private Date dateCompareTwo;

    private String compareStringTwo = "07:00";

    public static final String inputFormat = "HH:mm";
    private Date date;
    SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
    String TAG = "ExternalReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Utility.debug(" ExternalReceiver ", " onReceive");
        // The master switch lives in the private "preference" file and defaults to true; a null
        // intent or a switched-off preference ends the call here.
        if (intent != null && context.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("is_notication_enabled", true)) {
            /*To enable/Disable push notification*/
            Bundle extras = intent.getExtras();
            if (extras != null && !extras.isEmpty()) {
                Utility.debug(TAG, " extras " + extras.getParcelable("data"));
                boolean is_notication_enabled_night = context.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("is_notication_enabled_night", true);
                Utility.debug(" ExternalReceiver ", " night " + is_notication_enabled_night);
                // The night preference also defaults to true, so the quiet-hours check runs only
                // after the user turns it off.
                if (!is_notication_enabled_night) {
                    // Quiet hours: 22:00 to 06:59
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
                int minute = now.get(Calendar.MINUTE);
                // Pads hour and minute to two digits, for example 7 and 5 become "07" and "05", so
                // the string passes the strict HH:mm:ss pattern in isTimeBetweenTwoTime.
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
                    /* Notifications disabled at night: check whether now is within quiet hours */
                    boolean ret = isTimeBetweenTwoTime(compareStringOne + ":00", "06:59:00", hours + ":" + minuteStr + ":00");
                    Utility.debug(" ExternalReceiver ", " isTimeBetweenTwoTime " + ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                }
            }
        }
    }

    /**
     * Returns true when the current time is at or after the start and strictly before the end. Any
     * argument that fails the pattern, and any parse error, gives false.
     */
    public boolean isTimeBetweenTwoTime(String argStartTime, String argEndTime,
                                        String argCurrentTime) {

        Utility.debug(" ExternalReceiver ", " compareDates initialTime " + argStartTime);
        Utility.debug(" ExternalReceiver ", " compareDates finalTime " + argEndTime);
        Utility.debug(" ExternalReceiver ", " compareDates  currentTime " + argCurrentTime);
        try {
            // Accepts only 00:00:00 to 23:59:59 with two digits in each part; for example
            // "7:05:00" is rejected.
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

                // Range crosses midnight: move end, and current time if before start, to the next day
                if (argEndTime.compareTo(argStartTime) < 0) {
                    // Plain string comparison works here because all three strings are
                    // fixed-width. With 22:00:00 to 06:59:00, a current time of 05:30:00 sorts
                    // before the start, moves to the next day and lands inside the window, while
                    // 12:00:00 stays on the first day and falls before the start.
                    calendar2.add(Calendar.DATE, 1);
                    if (argCurrentTime.compareTo(argStartTime) < 0) {
                        calendar3.add(Calendar.DATE, 1);
                    }
                }


                Date actualTime = calendar3.getTime();
                // The end is exclusive: at 06:59:00 the shifted current time equals the end, so
                // the result is false.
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
}

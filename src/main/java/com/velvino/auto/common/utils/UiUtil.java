package com.velvino.auto.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers shared by the screens.
 */
public class UiUtil {

    /**
     * Shows a short toast. A null context shows nothing.
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

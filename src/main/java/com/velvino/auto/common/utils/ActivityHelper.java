/*
 * Builds explicit intents that open either the web-view screen or the detail screen from the given
 * context. Each method copies its arguments into extras under fixed string keys and starts the
 * activity at once. No argument is checked, so null strings are stored as given.
 */
package com.velvino.auto.common.utils;

import android.content.Context;
import android.content.Intent;

import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.ui.WebViewActivity;

public class ActivityHelper {

    /**
     * The title is put as an int extra under "actionbar_title", not as text. No
     * "isToolbarRequired" extra is added here.
     */
    public static void navigateToWebViewActivity(Context context, int actionBarTitle, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("actionbar_title", actionBarTitle);
        intent.putExtra("webview_url", url);
        context.startActivity(intent);
    }

    public static void navigateToWebViewActivityAndHideToolbar(Context context, int actionBarTitle, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("actionbar_title", actionBarTitle);
        intent.putExtra("webview_url", url);
        // Only this variant sets "isToolbarRequired", always to false; the other web-view method
        // leaves the key absent.
        intent.putExtra("isToolbarRequired", false);
        context.startActivity(intent);
    }

    public static void navigateToDetailScreenActivity(Context context, String fragmentType, String selectedItemId) {
        Intent intent = new Intent(context, DetailScreenActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("selected_item_id", selectedItemId);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument overload, plus a "title" string extra. The caller chooses whether
     * a title is sent by choosing the overload.
     */
    public static void navigateToDetailScreenActivity(Context context, String fragmentType, String selectedItemId, String title) {
        Intent intent = new Intent(context, DetailScreenActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("selected_item_id", selectedItemId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

/*
 * Callback taking a screen type and story id when a web view load is reported.
 */
package com.velvino.auto.reviews.intf;

public interface WebViewLoadListener
{
    void onWebViewLoad(String screenType, String storyId);
}

/*
 * Places a banner ad in a container and makes the hosting activity's ad area follow the load
 * result. The ad area is hidden first, so it becomes visible only if onAdLoaded fires. A failed
 * load hides it again. The unit id comes from ConfigManager's singleton. When that id is null the
 * method returns after hiding the area and adds nothing to the container. The show and hide calls
 * happen only when the context is a BaseActivity; any other context gets a banner but no
 * visibility changes.
 */
package com.velvino.auto.common.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.home.ConfigManager;

public class AdUtility {

    public static void initializeBannerAdView(final Context context, final ViewGroup adViewContainer) {
        Utility.debug("AdViewLog", " context " + context);
        // Hiding happens before the unit-id check, so a missing id still leaves the area hidden.
        if (context != null && context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.hideAdView();
        }
        if (ConfigManager.getInstance().getAdMobBannerAdUnitId() == null)
            return;

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        Log.i("AdUnitID", "" + ConfigManager.getInstance().getAdMobBannerAdUnitId());
        adView.setAdUnitId(ConfigManager.getInstance().getAdMobBannerAdUnitId());
        // The new view is appended to whatever the container already holds. Nothing is removed
        // first.
        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener's callbacks run after this method has returned. They use the captured
        // context to reach the activity.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Utility.debug("AdViewLog", "Inside onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                //Hide Ad
                Utility.debug("AdViewLog", "Inside onAdFailedToLoad");
                // A failed load undoes nothing beyond hiding the area. The AdView stays in the
                // container.
                if (context != null && context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.hideAdView();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Utility.debug("AdViewLog", "Inside onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Utility.debug("AdViewLog", "Inside onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Utility.debug("AdViewLog", "Inside onAdLoaded");
                // This is the only place the ad area is shown, so visibility depends on a
                // successful load.
                if (context != null && context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.showAdView();
                }
            }
        });
    }
}

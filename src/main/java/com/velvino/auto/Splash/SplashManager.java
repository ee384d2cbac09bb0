package com.velvino.auto.Splash;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;

/**
 * Singleton that fetches the remote config. The reply arrives through the BaseManager listeners.
 */
public class SplashManager extends BaseManager {

    private static SplashManager sInstance;

    private SplashManager() {
    }

    public static synchronized SplashManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashManager();
        }
        return sInstance;
    }

    /**
     * GETs the config address and parses the reply into ConfigResponse, whose response field holds
     * the encoded config list.
     */
    public void downloadConfigData(Application context, String tag, UiCallbacks<ConfigResponse> listener) {
        GsonRequest.GsonRequestBuilder<ConfigResponse> builder = new GsonRequest.GsonRequestBuilder<>(context,
                UrlUtils.getConfigUrl(context), Request.Method.GET, getSuccessListener(listener),
                getErrorListener(listener));
        builder.classOfT(ConfigResponse.class);

        GsonRequest<ConfigResponse> request = builder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}

package com.velvino.auto.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvino.auto.R;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.common.dto.CheckUpdateResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UiUtil;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeManager;

/**
 * The launcher. Loads the remote config into ConfigManager, runs the version check, then opens
 * HomeActivity with the action and extras it was started with (a notification's among them).
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            checkVersionUpdate();
            loadConfigData();
        } else {
            openHome();
        }
    }

    private void checkVersionUpdate() {
        HomeManager.getInstance().checkVersionUpdate(getApplication(), TAG,
                UrlUtils.getUpdateCheckUrl(this, String.valueOf(Utils.getVersionCode(this))),
                new BaseManager.UiCallbacks<CheckUpdateResponse>() {
                    @Override
                    public void onDownloadSuccess(CheckUpdateResponse data) {
                        Utility.debug(TAG, "Version check: " + data.message);
                    }

                    @Override
                    public void onDownloadFail(String message) {
                        Utility.debug(TAG, "Version check failed: " + message);
                    }
                });
    }

    private void loadConfigData() {
        SplashManager.getInstance().downloadConfigData(getApplication(), TAG, new BaseManager.UiCallbacks<ConfigResponse>() {
            @Override
            public void onDownloadSuccess(ConfigResponse config) {
                ConfigManager.getInstance().setConfig(config);
                openHome();
            }

            @Override
            public void onDownloadFail(String message) {
                UiUtil.showToast(SplashActivity.this, message != null ? message
                        : getString(R.string.problem_connecting_to_server_text));
                openHome();
            }
        });
    }

    /**
     * Opens the home screen with this intent's action and extras unchanged, and finishes.
     */
    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}

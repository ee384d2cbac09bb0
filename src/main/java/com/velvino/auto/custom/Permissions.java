/*
 * Runs ContextCompat.checkSelfPermission for three fixed permissions against the activity given at
 * construction. It only checks and never requests them.
 */
package com.velvino.auto.custom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the storage and camera permissions that photo upload needs are granted.
 */
public class Permissions {

    private final Activity mActivity;

    public Permissions(Activity activity) {
        mActivity = activity;
    }

    public boolean checkPermissionForWriteExternalStorage() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForReadExternalStorage() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForReadCamera() {
        return isGranted(Manifest.permission.CAMERA);
    }

    /**
     * Returns true only for PERMISSION_GRANTED. A denied permission returns false.
     */
    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Opens a share flow for a pushed alert and closes itself when that flow returns. On creation it
 * reads the message text and share link from the launching intent, passes both to the shared text
 * helper, and finishes as soon as any activity result arrives.
 */
package com.velvino.auto.pushnotifications.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvino.auto.common.utils.Utils;

public class GcmTransparentActivity extends AppCompatActivity
{
    private String mNotificationMsg;
    private String mShareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        extractIntents();
        launchShareForAlert();
    }

    private void launchShareForAlert()
    {
        Utils.shareTextResult(GcmTransparentActivity.this, mNotificationMsg, mShareLink);
    }

    private void extractIntents()
    {
        if (getIntent() != null)
        {
            mNotificationMsg = getIntent().getStringExtra("notificationMessage");
            mShareLink = getIntent().getStringExtra("share_link");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code ends this activity, whether the share went through or was cancelled.
        finish();
    }
}

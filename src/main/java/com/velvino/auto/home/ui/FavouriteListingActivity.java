/*
 * Hosts the favourites listing. onCreate places FavouriteListingFragmentNew, built from the
 * "screen_type" extra that getIntent stores. When state is being restored, it adds nothing, so the
 * fragment manager keeps its restored fragment instead of getting a second one. The activity has
 * no header, and back closes it at once.
 */
package com.velvino.auto.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class FavouriteListingActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            FragmentHelper.popBackStackAndReplace(getSupportFragmentManager(), getFragmentContainerId(), FavouriteListingFragmentNew.class.getSimpleName(), FavouriteListingFragmentNew.getInstance(getIntent().getStringExtra("screen_type")));
        }
    }

    public static Intent getIntent(Context context,String screenType)
    {
        Intent intent = new Intent(context, FavouriteListingActivity.class);
        intent.putExtra("screen_type",screenType);
        return intent;
    }

    @Override
    protected int getHeaderLayoutId()
    {
        return 0;
    }

    @Override
    protected void initHeaderView(View headerView)
    {

    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener)
    {

    }

    @Override
    public void onBackPressed() {
        // Calling finish closes the screen in one step instead of first popping fragments off the
        // back stack.
        finish();
    }
}

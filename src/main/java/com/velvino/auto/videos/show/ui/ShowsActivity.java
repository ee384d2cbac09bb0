/*
 * Hosts the show screens. On first creation it places a ShowFragment built from the intent's id
 * and title. When asked, it pushes a PreviousEpisodesListFragment on the back stack and opens
 * VideoDetailsActivity for a chosen video. It implements both fragments' listener interfaces,
 * which their onAttach checks require.
 */
package com.velvino.auto.videos.show.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.velvino.auto.common.ui.BaseActivity;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;

public class ShowsActivity extends BaseActivity implements ShowFragment.OnFragmentInteractionListener,
        PreviousEpisodesListFragment.OnFragmentInteractionListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragments, so adding another
        // here would place a duplicate.
        if (savedInstanceState != null) return;
        ShowFragment showFragment = new ShowFragment();
        Bundle args = new Bundle();
        // The intent extras are copied into the fragment's arguments under the same keys the
        // fragments read.
        args.putString("selected_item_id", getIntent().getStringExtra("selected_item_id"));
        args.putString("title", getIntent().getStringExtra("title"));
        showFragment.setArguments(args);
        FragmentHelper.popBackStackAndReplace(getSupportFragmentManager(), android.R.id.content, showFragment);
    }

    @Override
    public void navigateToVideoDetailsScreen(String videoId, String title) {
        Intent videoIntent = new Intent(this, VideoDetailsActivity.class);
        // The video id and the show title go to the details screen under the same keys used
        // throughout.
        videoIntent.putExtra("selected_item_id", videoId);
        videoIntent.putExtra("title", title);
        startActivity(videoIntent);
    }

    @Override
    public void navigateToPreviousEpisodesScreen(String videoId, String title) {
        PreviousEpisodesListFragment previousEpisodesListFragment = new PreviousEpisodesListFragment();
        Bundle args = new Bundle();
        // The show id arrives here as videoId and is stored under selected_item_id, which
        // PreviousEpisodesListFragment sends as the show parameter.
        args.putString("selected_item_id",videoId);
        args.putString("title", title);
        previousEpisodesListFragment.setArguments(args);
        FragmentHelper.addToBackStackAndAddContentFragmentWithFadeAnimation(getSupportFragmentManager(), android.R.id.content, previousEpisodesListFragment);
    }

    // to support back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's home arrow acts exactly like pressing back; other items fall
                // through to the base class.
                onBackPressed();
                return true;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}

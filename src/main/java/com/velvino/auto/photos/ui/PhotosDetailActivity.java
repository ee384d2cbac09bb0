/*
 * Hosts the photo gallery for the item id in the "selected_item_id" extra, with no header and an
 * empty voice-search hook.
 */
package com.velvino.auto.photos.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class PhotosDetailActivity extends BaseActivity {

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View headerView) {

    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the fragment manager restores the gallery fragment already added, so
        // adding another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String id = getIntent().getStringExtra("selected_item_id");
        // The id passes into the fragment's arguments, where it selects the gallery to download
        // and forms the share link.
        PhotosGalleryFragment photoGalleryFragment = PhotosGalleryFragment.getInstance(id);
        loadFragment(getFragmentContainerId(), photoGalleryFragment, null, 0,
                0, BaseFragment.FragmentTransactionType.ADD);
    }
}

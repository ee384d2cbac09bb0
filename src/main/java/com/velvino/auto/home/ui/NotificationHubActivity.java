/*
 * Hosts NotificationHubFragment under the common header supplied by BaseActivity, with the
 * header's share icon hidden.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class NotificationHubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set up the view that contains the
        // header; otherwise the lookup returns null and this call throws.
        findViewById(R.id.header_share_icon).setVisibility(View.GONE);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            loadFragment(getFragmentContainerId(), new NotificationHubFragment(), null, 0, 0,
                    BaseFragment.FragmentTransactionType.ADD);
        }
    }

    @Override
    protected int getHeaderLayoutId() {
        // Uses the shared header layout, and initHeaderView sets it up with the shared
        // initialiser.
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View headerView) {
        initCommonHeaderViews(headerView);
    }

    /**
     * Voice search is not wired on this screen, so the listener is dropped.
     */
    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }
}

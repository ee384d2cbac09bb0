/*
 * Hosts LikeAndFollowFragment in the base activity's fragment container, with no header layout and
 * with voice-search registration ignored.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class LikeAndFollowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment is added only on first creation; the system restores it otherwise.
        if (savedInstanceState == null) {
            // Adds the fragment with zero animation resources and no extra arguments.
            loadFragment(getFragmentContainerId(), new LikeAndFollowFragment(), null, 0, 0,
                    BaseFragment.FragmentTransactionType.ADD);
        }

    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View headerView) {

    }

    /**
     * The listener is discarded, so voice-search callbacks never reach this screen.
     */
    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }
}

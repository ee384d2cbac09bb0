/*
 * Hosts the question form fragment in the container supplied by the base activity, with no header
 * layout and no handling of a voice search listener.
 */
package com.velvino.auto.asktheexpert.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class AskTheExpertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the question form with isFromMoreFragment set to true, only on first creation;
        // the system restores it otherwise.
        if (savedInstanceState == null) {
            loadFragment(getFragmentContainerId(), AskTheExpertFragment.getInstance(true), null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
        }

    }

    /**
     * Returns 0 for the header layout id, and initHeaderView below does nothing with the root
     * view.
     */
    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View rootView) {

    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }
}

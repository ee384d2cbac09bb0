/*
 * Hosts SettingsFragment, adding it to the base activity's fragment container with no animations.
 * It supplies no custom header (layout id 0) and ignores voice search.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after re-creation the framework
        // restores the one already attached.
        if (savedInstanceState == null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            loadFragment(getFragmentContainerId(), settingsFragment, null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
        }
    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View headerLayout) {

    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }
}

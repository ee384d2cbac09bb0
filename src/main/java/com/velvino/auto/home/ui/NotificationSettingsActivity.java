/*
 * Hosts NotificationSettingsFragment, adding it to the base activity's fragment container with no
 * animations. It supplies no custom header (layout id 0) and ignores voice search.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public class NotificationSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After re-creation from saved state, the
        // framework restores the existing fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
            loadFragment(getFragmentContainerId(), notificationSettingsFragment, null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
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

package com.velvino.auto.common.ui;

import android.view.View;

import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

/**
 * Base for the screens that set their own content or fill android.R.id.content. It keeps the
 * fragment, progress and alert handling of the base BaseActivity, which the fragments built on
 * common.ui.BaseFragment need from their host, and shows no common header. The nested
 * OnListViewItemClickListener is inherited from there.
 */
public abstract class BaseActivity extends com.velvino.auto.base.BaseActivity {

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View view) {
    }

    /**
     * No voice search by default. Screens that offer it override this.
     */
    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {
    }
}

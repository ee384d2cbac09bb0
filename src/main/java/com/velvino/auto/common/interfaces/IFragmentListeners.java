package com.velvino.auto.common.interfaces;

import com.velvino.auto.base.BaseFragment;

/**
 * @description Interface which defines fragment loading transactions via fragment
 */

public interface IFragmentListeners {
    /**
     * containerViewId is the layout id the child fragment goes into.
     */
    void loadChildFragment(int containerViewId, BaseFragment baseFragment);

    void loadDetailFragment(BaseFragment baseFragment);
}

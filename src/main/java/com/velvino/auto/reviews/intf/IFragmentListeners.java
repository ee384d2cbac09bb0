/*
 * Host callbacks for showing a child fragment under an id or opening a detail fragment.
 */
package com.velvino.auto.reviews.intf;

import com.velvino.auto.base.BaseFragment;

public interface IFragmentListeners
{
    void loadChildFragment(int playerId, BaseFragment fragment);

    void loadDetailFragment(BaseFragment baseFragment);
}

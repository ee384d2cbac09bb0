/*
 * No-argument callback that signals a back-arrow click in search.
 */
package com.velvino.auto.common.interfaces;

public interface SearchBackArrowClickListener
{
    void backArrowClicked();
}

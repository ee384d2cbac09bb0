/*
 * Callback receiving a Context, an integer type and a data string for web view item clicks.
 */
package com.velvino.auto.common.interfaces;

import android.content.Context;

public interface OnWebViewItemClickListener
{
    void onWebViewItemClicked(Context mContext, int type, String data);
}

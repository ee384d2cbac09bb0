/*
 * Single-method callback that receives the View that was clicked.
 */
package com.velvino.auto.common.interfaces;

import android.view.View;

public interface OnCustomClickListener
{

    void onClicked(View view);
}

/*
 * Callback contract with separate positive and negative handlers, each receiving the Dialog.
 */
package com.velvino.auto.common.interfaces;

import android.app.Dialog;

public interface CustomDialogCallBack
{
    void positiveCallBack(Dialog dialog);

    void negativeCallBack(Dialog dialog);
}

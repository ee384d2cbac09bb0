/*
 * Argument-free callback invoked after an error pop-up has been closed.
 */
package com.velvino.auto.newvehicles.intf;

public interface ErrorPopUpClosedListener {
    public void onErrorPopUpClosed();
}

/*
 * Argument-free callback invoked when the implementer's button is clicked.
 */
package com.velvino.auto.newvehicles.intf;

public interface ButtonClickListener {
    void onButtonClicked();
}

/*
 * Argument-free callback signalling that a model checkbox has been selected.
 */
package com.velvino.auto.newvehicles.intf;

public interface OnModelCheckBoxSelectedListener {
    void onModelCheckBoxSelected();
}

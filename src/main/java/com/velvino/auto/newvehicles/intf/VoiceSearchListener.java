/*
 * Callback that delivers the filter data produced by a successful voice search.
 */
package com.velvino.auto.newvehicles.intf;

public interface VoiceSearchListener {

    public void onVoiceSearchSuccess(String filterData);
}

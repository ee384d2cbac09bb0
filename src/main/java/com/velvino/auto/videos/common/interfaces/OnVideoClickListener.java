/*
 * Callback through which a video view reports a tap by video ID.
 */
package com.velvino.auto.videos.common.interfaces;

public interface OnVideoClickListener {
    void onVideoClicked(String videoId);
}

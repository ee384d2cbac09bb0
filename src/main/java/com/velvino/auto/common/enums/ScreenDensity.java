/*
 * Lists six screen density buckets, ordered from LDPI up to XXXHDPI.
 */
package com.velvino.auto.common.enums;

public enum ScreenDensity
{
    LDPI,
    MDPI,
    HDPI,
    XHDPI,
    XXHDPI,
    XXXHDPI
}

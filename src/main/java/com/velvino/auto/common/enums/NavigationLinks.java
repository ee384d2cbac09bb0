/*
 * Enumerates four navigation link choices: popular, latest, upcoming and view-all.
 */
package com.velvino.auto.common.enums;

public enum NavigationLinks
{
    POPULAR, LATEST, UPCOMING,VIEW_ALL
}

/*
 * Describes what a screen wants in the toolbar: a title, left, right and share icon ids, and one
 * click listener for the header views.
 */
package com.velvino.auto.base;

import android.view.View;

public interface IToolbar {

	public String getToolbarTitleId();

	public int getHeaderLeftIconId();

	public int getHeaderRightIconId();

	public int getHeaderShareIconId();

	public View.OnClickListener getHeaderViewClickListener();
}

/*
 * Callback through which a screen asks its host to redraw the toolbar from an IToolbar.
 */
package com.velvino.auto.base;

public interface IToolbarInteractionListener {
	public void updateToolbar(IToolbar iToolbar, boolean isSubLocationExist);
}

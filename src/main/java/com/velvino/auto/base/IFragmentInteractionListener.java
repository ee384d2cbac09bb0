/*
 * Contract a host offers its fragments: placing fragments into a container or into a fragment's
 * own child manager with enter and exit animations and a transaction type, showing dialog
 * fragments and alerts, toggling progress, toolbar and keyboard, and setting the voice search
 * listener.
 */
package com.velvino.auto.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

public interface IFragmentInteractionListener {

	/**
	 * Takes the caller's child FragmentManager, so the fragment is placed inside that fragment's
	 * container rather than the activity's.
	 */
	void loadChildFragment(FragmentManager childFragmentManager, int containerViewId, BaseFragment baseFragment,
						   String tag, int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType transactionType);

	void loadFragment(int containerViewId, BaseFragment baseFragment,
						   String tag, int enterAnim, int exitAnim, BaseFragment.FragmentTransactionType transactionType);

	void loadDialogFragment(DialogFragment dialogFragment, String tag);

	void hideProgressDialog();

	void showProgressDialog();

	void hideToolbar(boolean isSubLocation);

	/**
	 * Either listener receives the matching button action, and isCancelable decides whether the
	 * alert can be dismissed without a button.
	 */
	void showAlert(String title, String message, String positiveAlertButtonText,
				   String negativeAlertButtonText, AlertDialogFragment.AlertPositiveActionListener alertPositiveActionListener,
				   AlertDialogFragment.AlertNegativeActionListener alertNegativeActionListener, boolean isCancelable);

	public void hideKeyboard();

	public void setVoiceSearchListener(VoiceSearchListener mVoiceSearchListener);

}

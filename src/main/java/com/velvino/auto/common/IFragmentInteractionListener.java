/*
 * Contract between fragments and their host activity: BaseFragment casts its context to it on
 * attach, and fragments call these methods to swap fragments, show dialogs and toggle the progress
 * indicator.
 */
package com.velvino.auto.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public interface IFragmentInteractionListener {

    void loadFragment(int container, BaseFragment baseFragment, String tag, int enterAnimationId, int exitAnimationId, BaseFragment.FragmentTransactionType fragmentTransactionType);

    void loadChildFragment(FragmentManager fragmentManager, int containerResourceId, BaseFragment baseFragment, String tag, int enterAnimation, int exitAnimation, BaseFragment.FragmentTransactionType fragmentTransactionType);

    void loadDialogFragment(DialogFragment dialogFragment, String tag);

    void showProgressDialog();

    void hideProgressDialog();

}

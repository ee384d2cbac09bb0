package com.velvino.auto.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvino.auto.R;

/**
 * Static wrappers around FragmentTransaction for the common add, replace and back stack patterns.
 */
public class FragmentHelper {

    /**
     * flag to disable fragment animations
     */
    public static boolean sDisableFragmentAnimations;

    /**
     * Method to clear all the Fragment back stack and replace
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void popBackStackAndReplace(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every back stack entry. The pop is
        // queued before the replace, so it runs first and the new fragment becomes the only
        // content.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(viewId, fragment)
                .commit();
    }

    /**
     * Method to clear all the Fragment back stack and replace
     *
     * @param fragmentManager
     * @param viewId
     * @param tag
     * @param fragment
     */
    public static void popBackStackAndReplace(FragmentManager fragmentManager, int viewId, String tag, Fragment fragment) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(viewId, fragment, tag)
                .commit();
    }

    /**
     * Method to clear all the Fragment back stack and replace
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void popBackStackAndReplaceAllowingStateLoss(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        // Same as popBackStackAndReplace, but it may run after onSaveInstanceState, where commit()
        // would throw IllegalStateException. The change can be lost if the activity is later
        // restored.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(viewId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Method to add  fragment onto the back stack and replace
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndReplace(FragmentManager fragmentManager, int viewId, String backStackName, Fragment fragment) {

        // The same string names the back stack entry and tags the fragment, so it can be popped by
        // name or found with findFragmentByTag.
        fragmentManager.beginTransaction()
                .addToBackStack(backStackName)
                .replace(viewId, fragment, backStackName)
                .commit();
    }

    public static void addToBackStackAndReplaceAllowStateloss(FragmentManager fragmentManager, int viewId, String backStackName, Fragment fragment) {

        // Allows committing after state is saved. The same string names the back stack entry and
        // tags the fragment.
        fragmentManager.beginTransaction()
                .addToBackStack(backStackName)
                .replace(viewId, fragment, backStackName)
                .commitAllowingStateLoss();
    }


    /**
     * Method to add  fragment onto the back stack and replace
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndReplace(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(viewId, fragment)
                .commit();
    }

    /**
     * Method to replace an existing child Fragment
     *
     * @param parentFragment
     * @param viewId
     * @param fragment
     */
    public static void replaceChildFragment(Fragment parentFragment, int viewId, Fragment fragment) {
        replaceChildFragment(parentFragment, viewId, fragment, null);
    }

    /**
     * Method to replace an existing child Fragment
     *
     * @param parentFragment
     * @param viewId
     * @param fragment
     * @param tag
     */
    public static void replaceChildFragment(Fragment parentFragment, int viewId, Fragment fragment, String tag) {
        // In these cases nothing is committed. A stack trace is printed and no exception reaches
        // the caller.
        if (fragment == null || parentFragment == null || parentFragment.getActivity() == null || parentFragment.getActivity().isFinishing()) {
            try {
                throw new Exception("Parent Fragment or Child Fragment cannot be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Uses the child manager, so viewId must belong to the parent fragment's own view.
            FragmentTransaction fragmentTransaction = parentFragment.getChildFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(viewId, fragment, tag);
            // Commits even if the parent's state is already saved, so the change may not survive a
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Method to replace fragment
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void replaceContentFragment(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        // No back stack entry is added, so Back does not bring back the replaced fragment.
        fragmentManager.beginTransaction()
                .replace(viewId, fragment)
                .commit();
    }

    /**
     * Method to replace an existing content fragment
     *
     * @param fragmentManager
     * @param viewId
     * @param tag
     * @param fragment
     */
    public static void replaceContentFragment(FragmentManager fragmentManager, int viewId, String tag, Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(viewId, fragment, tag)
                .commit();
    }

    /**
     * Method to add fragment onto the back stack and onto layout
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndAddContentFragment(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        // Add keeps the current fragment in the container beneath the new one. Back removes only
        // the added fragment.
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .add(viewId, fragment)
                .commit();
    }

    /**
     * Method to add fragment onto the back stack and onto layout
     *
     * @param fragmentManager
     * @param viewId
     * @param tag
     * @param fragment
     */
    public static void addToBackStackAndAddContentFragment(FragmentManager fragmentManager, int viewId, String tag, Fragment fragment) {
        fragmentManager.beginTransaction()
                .addToBackStack(tag)
                .add(viewId, fragment, tag)
                .commit();
    }

    /**
     * Method should be called to restore Fragment from BackStack
     *
     * @param fragmentManager
     * @param fragment
     */
    public static void resumeFragmentFromBackStack(FragmentManager fragmentManager, Fragment fragment) {
        // Pops down to the latest entry named with the fragment's fully qualified class name and
        // keeps that entry (flag 0). This only matches entries added under that exact name. If
        // none exists, nothing is popped and the false result is ignored. Runs synchronously.
        fragmentManager.popBackStackImmediate(fragment.getClass().getName(), 0);
    }

    /**
     * Method to add fragment
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addFragment(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        // Not recorded on the back stack.
        fragmentManager.beginTransaction()
                .add(viewId, fragment)
                .commit();
    }

    /**
     * Method to add fragment onto the back stack and replace with slide animation
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndReplaceWithSlideAnimation(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The order is enter, exit, popEnter, popExit. It must be set before replace, because it
        // applies only to operations added after it.
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, R.anim.pop_enter_anim, R.anim.pop_exit_anim);
        fragmentTransaction.addToBackStack(null)
                .replace(viewId, fragment)
                .commit();
    }

    /**
     * Method to add fragment onto the back stack and replace with fade animation
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndReplaceWithFadeAnimation(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.addToBackStack(null)
                .replace(viewId, fragment)
                .commit();
    }

    /**
     * Method to add fragment onto the back stack and onto layout with fade animation
     *
     * @param fragmentManager
     * @param viewId
     * @param fragment
     */
    public static void addToBackStackAndAddContentFragmentWithFadeAnimation(FragmentManager fragmentManager, int viewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // With add, nothing is removed on push, so only fade_in plays. On Back the added fragment
        // fades out.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.addToBackStack(null)
                .add(viewId, fragment)
                .commit();
    }
}

/*
 * Hosts fragments and carries out their navigation requests: BaseFragment keeps its activity as an
 * IFragmentInteractionListener, and fragments call the load methods here through it. loadFragment
 * uses the activity's support fragment manager and loadChildFragment uses a caller-given one. Both
 * pass to performFragmentTranscation, which picks one transaction helper for each
 * FragmentTransactionType. The class also wraps the base context with Calligraphy, reports
 * foreground entry and exit to Analytics, and leaves progress display to subclasses.
 */
package com.velvino.auto.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.comscore.Analytics;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements IFragmentInteractionListener {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An animation id of 0 reaches setCustomAnimations as 0, which means no animation for that
     * slot.
     */
    @Override
    public void loadFragment(int container, BaseFragment baseFragment, String tag, int enterAnimationId, int exitAnimationId, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        int enterAnimation = (enterAnimationId == 0) ? 0 : enterAnimationId;
        int exitAnimation = (exitAnimationId == 0) ? 0 : exitAnimationId;

        performFragmentTranscation(getSupportFragmentManager(), container, baseFragment, tag, enterAnimation, exitAnimation, fragmentTransactionType);
    }

    /**
     * Passing a fragment's getChildFragmentManager() nests the new fragment inside that fragment's
     * own container.
     */
    @Override
    public void loadChildFragment(FragmentManager fragmentManager, int container, BaseFragment baseFragment, String tag, int enterAnimationId, int exitAnimationId, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        int enterAnimation = (enterAnimationId == 0) ? 0 : enterAnimationId;
        int exitAnimation = (exitAnimationId == 0) ? 0 : exitAnimationId;

        performFragmentTranscation(fragmentManager, container, baseFragment, tag, enterAnimation, exitAnimation, fragmentTransactionType);
    }

    @Override
    public void loadDialogFragment(DialogFragment dialogFragment, String tag) {
        dialogFragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Paired with onPause, so each resume and pause of a subclass is reported to Analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
    }


    /**
     * Covers all six constants, and a null type throws NullPointerException. Every helper ends in
     * commit(), which throws IllegalStateException once the activity has saved its state.
     */
    private void performFragmentTranscation(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId, BaseFragment.FragmentTransactionType fragmentTransactionType) {
        switch (fragmentTransactionType) {
            case ADD:
                addFragment(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
            case REPLACE:
                replaceFragment(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
            case ADD_TO_BACK_STACK_AND_ADD:
                addToBackStackAndAdd(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
            case ADD_TO_BACK_STACK_AND_REPLACE:
                addToBackStackAndReplace(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
            case POP_BACK_STACK_AND_REPLACE:
                popBackStackAndReplace(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
            case CLEAR_BACK_STACK_AND_REPLACE:
                clearBackStackAndReplace(fragmentManager, container, baseFragment, tag, enterAnimationId, exitAnimationId);
                break;
        }
    }

    /**
     * The entry is named by tag, so Back removes this fragment. enterAnimationId plays on entry
     * and exitAnimationId only when Back pops it; the zeros mean no exit or pop-enter animation.
     */
    private void addToBackStackAndAdd(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnimationId, 0, 0, exitAnimationId)
                .add(container, baseFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Protected so subclasses can call it. Nothing goes on the back stack, so Back does not undo
     * the add.
     */
    protected void addFragment(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnimationId, exitAnimationId)
                .add(container, baseFragment, tag)
                .commit();
    }

    /**
     * Every fragment in container is removed and none is kept on the back stack, so Back cannot
     * restore them.
     */
    private void replaceFragment(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnimationId, exitAnimationId)
                .replace(container, baseFragment, tag)
                .commit();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued and runs
     * before the replace committed after it.
     */
    private void popBackStackAndReplace(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnimationId, exitAnimationId)
                .replace(container, baseFragment, tag)
                .commit();
    }

    /**
     * The entry has no name, so it cannot be popped by tag. Back restores the replaced fragment
     * and plays exitAnimationId on the one leaving.
     */
    private void addToBackStackAndReplace(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        fragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(enterAnimationId, 0, 0, exitAnimationId)
                .replace(container, baseFragment, tag)
                .commit();
    }

    private void clearBackStackAndReplace(FragmentManager fragmentManager, int container, Fragment baseFragment, String tag, int enterAnimationId, int exitAnimationId) {
        clearBackStack(fragmentManager, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnimationId, exitAnimationId)
                .replace(container, baseFragment, tag)
                .commit();
    }

    /**
     * Popping inclusively to the oldest entry's id empties the stack; for example, ids 3, 4 and 5
     * are all removed through id 3. The count check avoids calling getBackStackEntryAt(0) on an
     * empty stack.
     */
    private void clearBackStack(FragmentManager fragManager, int flags) {
        if (fragManager.getBackStackEntryCount() > 0)
            fragManager.popBackStack(fragManager.getBackStackEntryAt(0).getId(), flags);
    }

    public interface OnListViewItemClickListener {
        void onListViewItemClick(int position);
    }

    /**
     * Every context the activity uses passes through Calligraphy's wrapper, so inflated views get
     * its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Subclasses choose how progress shows; fragments reach these methods through
     * IFragmentInteractionListener.
     */
    @Override
    public abstract void showProgressDialog();

    @Override
    public abstract void hideProgressDialog();
}

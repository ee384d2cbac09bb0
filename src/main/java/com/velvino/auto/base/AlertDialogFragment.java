/*
 * Shows a simple alert whose texts travel in the fragment arguments and so survive recreation,
 * while the two click listeners live only in fields. create is the entry point; onCreateDialog
 * reads the arguments back, adds a button only where its text is non-empty, and each button
 * forwards its click to its listener when one is set.
 */
package com.velvino.auto.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.velvino.auto.R;

/**
 * Alert with a title, a message and up to two buttons. Each button reports to its listener; an
 * empty button text leaves that button out.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE_TEXT = "positive_text";
    private static final String KEY_NEGATIVE_TEXT = "negative_text";

    /**
     * The listeners are kept in fields, not in the arguments, so they are not restored when the
     * dialog is recreated.
     */
    private AlertPositiveActionListener mAlertPositiveActionListener;
    private AlertNegativeActionListener mAlertNegativeActionListener;

    /**
     * Use this, not the constructor: onCreateDialog reads getArguments without a null check. A
     * null listener is allowed and makes that button just close the dialog. For example
     * create("Delete", "Sure?", "Yes", null, l, null) gives a dialog with only a Yes button.
     */
    public static AlertDialogFragment create(String title, String message, String positiveText,
                                             String negativeText,
                                             AlertPositiveActionListener alertPositiveActionListener,
                                             AlertNegativeActionListener alertNegativeActionListener) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE_TEXT, positiveText);
        bundle.putString(KEY_NEGATIVE_TEXT, negativeText);
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.mAlertPositiveActionListener = alertPositiveActionListener;
        alertDialogFragment.mAlertNegativeActionListener = alertNegativeActionListener;
        return alertDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                .setTitle(bundle.getString(KEY_TITLE))
                .setMessage(bundle.getString(KEY_MESSAGE));
        String positiveText = bundle.getString(KEY_POSITIVE_TEXT);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the positive button out.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After recreation this field is null, so the click only closes the dialog.
                    if (mAlertPositiveActionListener != null) {
                        mAlertPositiveActionListener.onPositiveActionClicked();
                    }
                }
            });
        }
        String negativeText = bundle.getString(KEY_NEGATIVE_TEXT);
        // Same rule as for the positive button.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertNegativeActionListener != null) {
                        mAlertNegativeActionListener.onNegativeActionClicked();
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * Told when the positive button is pressed. The dialog closes itself afterwards.
     */
    public interface AlertPositiveActionListener {
        void onPositiveActionClicked();
    }

    /**
     * Told when the negative button is pressed. The dialog closes itself afterwards.
     */
    public interface AlertNegativeActionListener {
        void onNegativeActionClicked();
    }
}

/*
 * Base for modal dialogs: onCreateDialog builds a dimmed, untitled dialog from the subclass's
 * getLayoutId and then hands it to initViews for binding. Touches outside do not cancel it.
 * Pressing Back dismisses it and starts the home screen, while the key listener consumes every
 * key, so no other key reaches the dialog's default handling.
 */
package com.velvino.auto.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;

public abstract class BaseDialogFragment extends DialogFragment {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        dialog = initDialog();
        initViews(dialog);
        return dialog;
    }

    private Dialog initDialog() {
        // requestFeature must precede setContentView, so the window is configured before the
        // content is set.
        Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
        // Dims what lies behind at 0.8 on the 0 to 1 scale, and only once FLAG_DIM_BEHIND is
        // added.
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(getLayoutId());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back closes the dialog and returns to the home screen; all keys are consumed
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only the key-up of a Back press acts, so this runs once per press.
                    dismissDialog();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        return dialog;
    }

    public abstract void initViews(Dialog dialog);

    /**
     * Needs getDialog to be non-null, so call it only while the dialog exists.
     */
    public void dismissDialog() {
        this.getDialog().dismiss();
    }

    public abstract int getLayoutId();

}

package com.branoro.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows a ready-made dialog through the fragment manager, so the dialog is dismissed with its
 * activity instead of leaking the window.
 */
public class GxtDialogFragment extends DialogFragment {
    private static final String TAG = "GxtDialogFragment";
    private Dialog dialog;

    public static GxtDialogFragment newInstance(Dialog dialog) {
        GxtDialogFragment fragment = new GxtDialogFragment();
        fragment.dialog = dialog;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            // Recreated by the system without its dialog: nothing to show.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }
}

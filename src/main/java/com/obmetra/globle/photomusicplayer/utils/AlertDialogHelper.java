/*
 * Wraps AlertDialog so that an activity can show a two-button confirm dialog and get the answer
 * back through its own AlertDialogListener methods, along with an int code that tells which dialog
 * answered.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a confirm dialog whose buttons call back the activity's AlertDialogListener with the
 * caller's "from" code.
 */
public class AlertDialogHelper {

    public interface AlertDialogListener {

        void onPositiveClick(int from);

        void onNegativeClick(int from);

        /**
         * This helper never calls it, because its dialogs have no neutral button.
         */
        void onNeutralClick(int from);
    }

    private final Activity activity;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showAlertDialog(String title, String message, String positive, String negative,
                                final int from, boolean cancelable) {
        // The activity is cast when the dialog is shown, so an activity that does not implement
        // AlertDialogListener throws ClassCastException here, before any dialog appears.
        final AlertDialogListener listener = (AlertDialogListener) activity;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's from code comes back unchanged, so one activity can handle
                        // several dialogs in a single listener.
                        listener.onPositiveClick(from);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick(from);
                    }
                })
                .show();
    }
}

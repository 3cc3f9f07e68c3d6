/*
 * Static helpers that the screens call directly: a connectivity check, a one-time ads consent
 * dialog that stores the answer in FastSave and rebuilds the calling screen, and a leave
 * confirmation. Nothing is kept between calls; the FastSave keys written here are the shared state
 * that other screens read.
 */
package com.obmetra.globle.photomusicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Connectivity, ads consent and exit dialogs shared by the screens.
 */
public class WorldGlobalClass {

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network at all, which the next line treats as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Asks an EEA user for personalised or non-personalised ads, saves the choice, and recreates
     * the screen so that it loads its ads with it.
     */
    public static void DoConsentProcess(Context context, final Activity activity) {
        // One listener serves both buttons; the button code in which tells the two choices apart.
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the negative button sets non-personalised ads; the positive button stores
                // false.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", which == DialogInterface.BUTTON_NEGATIVE);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                // Recreating runs the screen's onCreate again, so it reads the new flags when it
                // loads ads.
                activity.recreate();
            }
        };
        // The dialog cannot be dismissed with back or an outside tap, so the user has to pick one
        // of the two answers.
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setMessage("We show ads to keep this app free. Do you agree to see ads relevant to you?")
                .setPositiveButton("Yes, personalised", choice)
                .setNegativeButton("No, non-personalised", choice)
                .setCancelable(false)
                .show();
    }

    /**
     * Cancel has no listener and only dismisses the dialog; only Exit finishes the given activity.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        new AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Do you want to leave?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

/*
 * Shows the locked topic dialog and opens ManagePayment when the user chooses to subscribe.
 */
package com.ralnetor.smaterrparent.utilities.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.activities.ManagePayment;

/**
 * Dialogs shared by the content screens.
 */
public class UtilPage {

    //-> a locked topic for an unpaid user; the way on is the payment page
    public static void showNotificationDialog(final Activity activity) {
        // The dialog is built and shown in one chain, so the activity must still be running;
        // showing a dialog on a finished activity can throw BadTokenException.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("This topic is locked. Subscribe to a plan to watch all topics.")
                .setPositiveButton("Subscribe", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog by themselves, so only the payment
                        // screen is started here; this activity stays below it on the back stack.
                        activity.startActivity(new Intent(activity, ManagePayment.class));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

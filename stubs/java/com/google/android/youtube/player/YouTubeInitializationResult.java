// Stand-in for the YouTube Android player API's YouTubeInitializationResult (no registry serves
// that API): the failure the player stand-in reports for an empty API key.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    INVALID_KEY;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("YouTube player: " + this).create();
    }
}

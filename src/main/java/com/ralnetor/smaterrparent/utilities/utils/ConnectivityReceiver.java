/*
 * Passes each broadcast it receives to one shared static listener, together with the current
 * connection state read through Connectivity.isConnected.
 */
package com.ralnetor.smaterrparent.utilities.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the network connection changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static and shared by every instance, so setting it replaces any earlier listener; while it
     * is null, broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(Connectivity.isConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}

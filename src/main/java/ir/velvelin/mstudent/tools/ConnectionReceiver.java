/*
 * StartApp registers this receiver for connectivity broadcasts. Each broadcast calls the static
 * listener, when one is set, with the result of isConnected(). The listener and the context are
 * both static, so there is one listener at a time, and isConnected uses the context of the last
 * receiver constructed.
 */
package ir.velvelin.mstudent.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when connectivity changes; isConnected() asks at any time.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    public interface ConnectionReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    public static ConnectionReceiverListener connectionReceiverListener;
    private static Context context;

    public ConnectionReceiver(Context context) {
        // Keeps only the application context, so the static field does not hold on to the
        // passed-in component.
        ConnectionReceiver.context = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectionReceiverListener != null) {
            connectionReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

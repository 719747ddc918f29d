/*
 * Broadcast receiver whose onReceive is empty, so each broadcast it gets is ignored.
 */
package com.vellenia.yongeer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

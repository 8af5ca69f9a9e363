// Stand-in for the Tag Manager install referrer receiver: receives and does nothing.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    /**
     * Drops the referrer, unlike the Tag Manager receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

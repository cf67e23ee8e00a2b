/*
 * Re-arms Scheduler alarms on every broadcast, then opens MainActivity unless the broadcast
 * reports a package update.
 */
package com.ixsara.kiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Scheduler.restore(context)                                   // re-arm alarms
        // From Android Q, background activity starts need overlay permission; without it the
        // launch is skipped.
        val canStart = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context)
        if (canStart && intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) {
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

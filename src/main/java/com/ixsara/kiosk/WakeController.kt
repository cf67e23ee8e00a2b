/*
 * Handles the wake alarm by recording the time, forcing the screen on, and starting MainActivity.
 */
package com.ixsara.kiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

class WakeController : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = wakeAndShow(context)

    companion object {
        fun wakeAndShow(ctx: Context) {
            Prefs.edit(ctx).putLong("last_wake_at", System.currentTimeMillis()).apply()
            ctx.getSystemService(PowerManager::class.java)!!
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "GuestTV:wake").acquire(10_000)
            // NEW_TASK is needed because a receiver's context is not an activity.
            ctx.startActivity(Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

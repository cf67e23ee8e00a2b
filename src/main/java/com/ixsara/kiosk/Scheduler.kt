/*
 * Arms one-shot wake-up alarms: a check fifteen minutes ahead and a wake at a given time. The wake
 * time is also saved, so restore can re-arm both alarms from Prefs.
 */
package com.ixsara.kiosk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object Scheduler {
    private fun arm(ctx: Context, at: Long, receiver: Class<*>, requestCode: Int) = with(ctx.getSystemService(AlarmManager::class.java)!!) {
        // A fixed request code per receiver means each call replaces that receiver's earlier alarm
        // rather than adding another.
        val alarm = PendingIntent.getBroadcast(ctx, requestCode, Intent(ctx, receiver), PendingIntent.FLAG_IMMUTABLE)
        // A time that is zero or already past cancels the alarm instead of firing it at once.
        if (at > System.currentTimeMillis()) setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm) else cancel(alarm)
    }

    fun scheduleCheck(ctx: Context) = arm(ctx, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, CheckReceiver::class.java, 1)

    fun scheduleWake(ctx: Context, at: Long) = arm(ctx, at, WakeController::class.java, 2).also { Prefs.edit(ctx).putLong("wake_at", at).apply() }

    fun restore(ctx: Context) = scheduleWake(ctx, Prefs.wakeAt(ctx)).also { scheduleCheck(ctx) }
}

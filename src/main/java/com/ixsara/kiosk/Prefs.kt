/*
 * Keeps kiosk settings in one private SharedPreferences file, with times stored as epoch
 * milliseconds.
 */
package com.ixsara.kiosk

import android.content.Context

object Prefs {
    private fun of(ctx: Context) = ctx.getSharedPreferences("guesttv", Context.MODE_PRIVATE)

    fun serverUrl(ctx: Context) = of(ctx).getString("server_url", BuildConfig.DEFAULT_SERVER_URL)!!
    fun deviceToken(ctx: Context) = of(ctx).getString("device_token", "")!!
    fun lastWakeAt(ctx: Context) = of(ctx).getLong("last_wake_at", 0)
    /**
     * Scheduler.restore passes this value on, so a stored 0 cancels the wake alarm.
     */
    fun wakeAt(ctx: Context) = of(ctx).getLong("wake_at", 0)
    fun edit(ctx: Context) = of(ctx).edit()
}

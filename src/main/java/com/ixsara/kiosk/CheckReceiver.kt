/*
 * Polls the device schedule off the main thread, arms the next wake alarm from it and wakes the TV
 * during a stay; the next poll is re-armed whatever check does.
 */
package com.ixsara.kiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import kotlin.concurrent.thread
import org.json.JSONObject

class CheckReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive past onReceive; finish is called in the finally block
        // so the broadcast is released even when check throws.
        val pending = goAsync()
        val app = context.applicationContext
        thread {
            try { check(app) } catch (e: Exception) { Log.w("GuestTV", "schedule check failed: ${e.message}") }
            finally {
                Scheduler.scheduleCheck(app)   // always re-arm the next check
                pending.finish()
            }
        }
    }

    private fun check(ctx: Context) {
        val server = Prefs.serverUrl(ctx)
        val token = Prefs.deviceToken(ctx)
        if (server.isBlank() || token.isBlank()) return      // not paired
        val conn = URL("$server/api/device/schedule").openConnection() as HttpURLConnection
        conn.connectTimeout = 10000; conn.readTimeout = 10000
        conn.setRequestProperty("Authorization", "Bearer $token")
        // A non-200 response returns before scheduleWake, leaving any previously armed wake in
        // place.
        val body = try { if (conn.responseCode != 200) return; conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
        val json = JSONObject(body)
        if (!json.optBoolean("paired")) return

        // Schedule the next wake reported by the server, or 0 if none.
        Scheduler.scheduleWake(ctx, json.optString("nextWakeAt").takeIf { it.isNotEmpty() && it != "null" }?.let { Instant.parse(it).toEpochMilli() } ?: 0L)

        // During a stay, wake now unless already woken since the stay began.
        if (json.optString("mode") == "stay") {
            // A missing or literal null stayFrom becomes 0; otherwise the ISO instant is compared
            // in epoch millis, e.g. stayFrom 1000 wakes against lastWakeAt 900 but not against
            // 1200.
            val stayFrom = json.optString("stayFrom").takeIf { it.isNotEmpty() && it != "null" }?.let { Instant.parse(it).toEpochMilli() } ?: 0L
            if (stayFrom > Prefs.lastWakeAt(ctx)) {           // not already woken for this stay
                WakeController.wakeAndShow(ctx)
            }
        }
    }
}

/*
 * Robolectric tests that drive the kiosk through broadcasts and activity launches, checking alarm
 * counts, started activities and the wake lock. The second test runs a Python stub server on a
 * local port.
 */
package com.ixsara.kiosk

import android.app.AlarmManager
import android.content.Intent
import android.widget.TextView
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class KioskTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    // Returns "alarms/starts". Counting drains the started-activity queue until it is null, so
    // each call sees only new starts.
    private fun send(intent: Intent): String {
        app.sendBroadcast(intent)
        shadowOf(app.mainLooper).idle()
        // Joins threads with default names so background work finishes before counting.
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("Thread-") }.forEach { it.join() }
        return "${alarms().size}/${generateSequence { shadowOf(app).nextStartedActivity }.count()}"
    }

    @Test fun bootUpdateAndWakeAlarm() {
        // Sets a wake time far ahead of the clock, so arm schedules it instead of cancelling it.
        Prefs.edit(app).putLong("wake_at", 4e12.toLong()).apply()
        assertEquals("2/0", send(Intent(Intent.ACTION_BOOT_COMPLETED)))
        ShadowSettings.setCanDrawOverlays(true)
        assertEquals("2/0", send(Intent(Intent.ACTION_MY_PACKAGE_REPLACED)))
        assertEquals("2/1", send(Intent(Intent.ACTION_BOOT_COMPLETED)))
        // The latest alarm is the stored wake, later than the check. Its saved intent reaches
        // WakeController, which should start one activity.
        assertEquals("2/1", send(shadowOf(alarms().maxBy { it.triggerAtTime }.operation).savedIntent))
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test fun mainScreenPairsAndTheCheckWakesOncePerStay() {
        val schedule = File("target/stay.json")
        schedule.writeText("""{"paired":true,"mode":"stay","stayFrom":"2020-01-01T00:00:00Z","nextWakeAt":"2099-01-01T07:00:00Z"}""")
        val server = ProcessBuilder("python3", "stubs/kiosk_server.py", "0", "T", schedule.path).start()
        // Reads the first line the stub prints as its port.
        val pairing = Intent(app, MainActivity::class.java).putExtra("server_url", "http://127.0.0.1:" + server.inputStream.bufferedReader().readLine())
        // Each entry pairs a token with the expected alarm count and send result. Only T yields a
        // start, and only once.
        for ((token, seen) in listOf("wrong" to "1 1/0", "" to "1 1/0", "T" to "1 2/1", "T" to "2 2/0")) {
            val screen = Robolectric.buildActivity(MainActivity::class.java, pairing.putExtra("device_token", token)).setup().get()
            assertEquals("GuestTV $seen", "${(shadowOf(screen).contentView as TextView).text} ${alarms().size} ${send(Intent(app, CheckReceiver::class.java))}")
        }
        // Equals nextWakeAt from the schedule, in epoch milliseconds.
        assertEquals(4_070_934_000_000, alarms().maxOf { it.triggerAtTime })
        server.destroy()
    }
}

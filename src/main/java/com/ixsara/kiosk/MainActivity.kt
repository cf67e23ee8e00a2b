/*
 * Shows the activity title, saves any server_url and device_token intent extras into Prefs, then
 * re-arms the wake and check alarms through Scheduler.
 */
package com.ixsara.kiosk

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
        for (key in listOf("server_url", "device_token")) intent.getStringExtra(key)?.let { Prefs.edit(this).putString(key, it).apply() }
        Scheduler.restore(this)
    }
}

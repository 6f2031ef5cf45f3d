/*
 * Shows a reconnecting message, then ends the process given in the sourcePid extra when it is a
 * different, running process of this same app. After 300 ms it hands control to a TaskDispatcher
 * with code 28 on the main looper.
 */
package com.obnevio.chesslobby

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.Gravity
import android.widget.TextView
import app.lobby.TaskDispatcher

class NetworkRestartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            TextView(this).apply {
                text = "正在重新连接牌局…"
                gravity = Gravity.CENTER
                setTextColor(Color.rgb(192, 52, 45))
                textSize = 18f
            },
        )

        // A missing extra gives -1, which matches no running process, so nothing is killed.
        val sourcePid = intent.getIntExtra("sourcePid", -1)

        val pid = Process.myPid()

        val processes = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses
        // Only kill the source process if it is still running and belongs to this app
        val sourceProcess = processes.orEmpty().firstOrNull { process ->
            process.pid == sourcePid &&
                process.uid == Process.myUid() &&
                process.processName == packageName
        }
        // Comparing against this process's own pid keeps the activity from killing itself.
        if (sourceProcess != null && sourcePid != pid) Process.killProcess(sourcePid)

        // Posted to the main looper, so the dispatcher runs on the UI thread once onCreate has
        // returned.
        Handler(Looper.getMainLooper()).postDelayed(
            TaskDispatcher(28, this),
            300L,
        )
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

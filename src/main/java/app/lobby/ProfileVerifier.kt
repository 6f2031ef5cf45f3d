package app.lobby

import android.content.Context
import android.util.Log

/**
 * Told once per start whether the baseline profile install wrote a profile that the next
 * compilation can use (AppUtils.installBaselineProfile).
 */
object ProfileVerifier {
    /** null until the install of this process has finished. */
    @JvmStatic
    @Volatile
    var profileWritten: Boolean? = null

    @JvmStatic
    fun finish(context: Context, written: Boolean) {
        profileWritten = written
        Log.d("ProfileInstaller", "profile written for ${context.packageName}: $written")
    }
}

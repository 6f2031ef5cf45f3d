package app.lobby

import android.util.Log
import java.io.Serializable

/**
 * Where the online identity service lives (the club service address AppHelper sets up), and the
 * diagnostics sink that the start-up profile install reports its result codes to.
 */
class ServerConfig : Session {
    override fun onMessage(what: Int, payload: Serializable?) {
        // Result codes only matter when reading logs; a failure code carries its exception.
        Log.d("ProfileInstaller", "result $what", payload as? Throwable)
    }

    companion object {
        /** null until AppHelper has validated the server address. */
        @JvmStatic
        val baseUrl: String?
            get() = AppHelper.clubUrl
    }
}

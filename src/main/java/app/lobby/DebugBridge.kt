package app.lobby

/**
 * The server the battle-records calls go to: the app's configured server, null while none is set.
 */
object DebugBridge {
    val baseUrl: String?
        get() = AppHelper.serverUrl
}

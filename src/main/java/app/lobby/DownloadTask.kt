package app.lobby

/**
 * Progress listener of an update download (WeChatTask 4): each byte count (a Long) the session
 * reports is handed to the main thread, where it moves the manager's byte count and redraws the dialog.
 * Reports for a released manager are dropped.
 */
class DownloadTask(
    @JvmField val manager: UpdateManager,
    @JvmField val session: DownloadSession,
    @JvmField val release: Release,
    @JvmField val kind: Int
) : Transformer2 {
    override fun transform(value: Any?): Any {
        val loaded = (value as Number).toLong()
        manager.handler.post {
            if (!manager.released) {
                manager.bytesSoFar = loaded
                manager.updateDialogViews()
            }
        }
        return UnitObject.INSTANCE
    }
}

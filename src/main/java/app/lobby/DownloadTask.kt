package app.lobby

/**
 * Progress listener of an update download (WeChatTask 4): each ProgressState the session reports
 * is handed to the main thread, where it moves the manager's byte count and redraws the dialog.
 * Reports for a released manager are dropped.
 */
class DownloadTask(
    @JvmField val manager: UpdateManager,
    @JvmField val session: DownloadSession,
    @JvmField val release: Release,
    @JvmField val kind: Int
) : Transformer2 {
    override fun transform(value: Any?): Any {
        val state = value as ProgressState
        manager.handler.post {
            if (!manager.released) {
                manager.bytesSoFar = state.loaded
                manager.updateDialogViews()
            }
        }
        return UnitObject.INSTANCE
    }
}

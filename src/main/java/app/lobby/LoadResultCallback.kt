package app.lobby

/**
 * Takes the messages a provider loaded for one reload of the panel (requestId is that reload's generation) and hands
 * them to UiTask kind 5, which drops a result of an older reload and blank or repeated ids, and keeps the scroll in range.
 */
class LoadResultCallback(@JvmField val panel: MessagePanelView, @JvmField val requestId: Int, @JvmField val kind: Int) : ArgCallback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any {
        UiTask(requestId, panel, kotlin.Result.success(argument as List<LotusMessage>)).run()
        return UnitObject.INSTANCE
    }
}

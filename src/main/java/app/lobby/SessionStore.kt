package app.lobby

/**
 * The WeChat login configuration of this build: the app id the SDK registers and the scope it
 * asks for. Login is possible only when an app id is configured.
 */
class SessionStore(
    @JvmField val appId: String = "YOUR_WECHAT_APP_ID",
    @JvmField val scope: String = "snsapi_userinfo",
) {
    fun isReady(): Boolean = appId.isNotBlank()
}

package app.lobby;

public class WechatLoginBridge {
}

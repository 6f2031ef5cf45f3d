package app.lobby;

public class WechatExchangeRequest {
}

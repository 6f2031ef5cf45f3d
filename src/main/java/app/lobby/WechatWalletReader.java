package app.lobby;

public class WechatWalletReader {
}

/*
 * Four connection states, each carrying a fixed label string in displayText.
 */
package app.lobby;

public enum NetworkState {
    CHECKING("检测中"),

    NORMAL("连接正常"),

    UNSTABLE("网络不稳"),

    RECONNECTING("正在重连");


    public final String displayText;

    private NetworkState(String str) {
        this.displayText = str;
    }
}

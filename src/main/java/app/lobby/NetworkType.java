/*
 * Network states, each carrying a fixed user-facing label string in label.
 */
package app.lobby;

public enum NetworkType {
    CHECKING("检测中"),
    WIFI("Wi-Fi"),
    CELLULAR("移动网络"),
    ETHERNET("有线网络"),
    OTHER("网络"),
    UNAVAILABLE("网络不可用");

    public final String label;

    NetworkType(String label) {
        this.label = label;
    }
}

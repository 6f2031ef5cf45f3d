/*
 * Enumerates menu sections, each paired with a fixed Chinese display label kept in label.
 */
package app.lobby;

public enum MenuSection {
    PROFILE("个人资料"),
    WALLET("鱼豆中心"),
    RECORDS("用户中心"),
    NOTICES("官方通知"),
    SUPPORT("客服中心"),
    SETTINGS("设置中心"),
    MESSAGES("消息中心"),
    AUTH("官方认证"),
    CREATE_ROOM("创建房间");

    public final String label;

    MenuSection(String label) {
        this.label = label;
    }
}

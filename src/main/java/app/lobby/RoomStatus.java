/*
 * Lobby room states, each pairing a display label with a fixed RGB color for showing it.
 */
package app.lobby;

import android.graphics.Color;

public enum RoomStatus {
    WAITING(Color.rgb(239, 139, 57), "等待中"),
    PLAYING(Color.rgb(35, 173, 73), "游戏中");

    public final String label;
    public final int color;

    RoomStatus(int color, String label) {
        this.label = label;
        this.color = color;
    }
}

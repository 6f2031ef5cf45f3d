/*
 * Runnable that acts on a CreateRoomPanel according to mode: 0 rebuilds the panel only while it is
 * still attached to a window, and any other mode creates the room.
 */
package app.lobby;

public final class ViewActionRunnable implements Runnable {
    public final int mode;
    public final CreateRoomPanel target;

    public ViewActionRunnable(CreateRoomPanel createRoomPanel, int mode) {
        this.mode = mode;
        this.target = createRoomPanel;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CreateRoomPanel panel = target;
                // Skips rebuilding a panel that has already left the window by the time this runs.
                if (panel.isAttachedToWindow()) {
                    panel.rebuild();
                }
                return;
            }
            default:
                target.createRoom();
                return;
        }
    }
}

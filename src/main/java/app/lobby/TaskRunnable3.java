package app.lobby;

/** Kind 1: the long press of the desk switch, when the finger stays down without dragging. */
public final class TaskRunnable3 implements Runnable {
    public final DeskSwitchView view;
    public final int kind;

    public TaskRunnable3(DeskSwitchView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeskSwitchView view = this.view;
        if (view.pressed && !view.draggedBeyondSlop && !view.touchLocked) view.performLongClick();
    }
}

/*
 * A deferred UI action whose kind selects the target view type and how param1 and param2 are read.
 * The two constructors store the same fields in a different argument order. Each branch casts
 * target to a different view class, so a kind paired with the wrong target throws
 * ClassCastException.
 */
package app.lobby;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.List;

/**
 * DeferredAction2：按 kind 分派的界面操作回调。
 */
public final class DeferredAction2 implements ValueProvider {
    public final KeyEvent.Callback target;
    public final int param1;
    public final Object param2;
    public final int kind;

    public DeferredAction2(KeyEvent.Callback v, int i, Object extra, int kind) {
        this.kind = kind;
        this.target = v;
        this.param1 = i;
        this.param2 = extra;
    }

    public DeferredAction2(FrameLayout v, Object extra, int i, int kind) {
        this.kind = kind;
        this.target = v;
        this.param2 = extra;
        this.param1 = i;
    }

    @Override
    public Object getValue() {
        // Kind 0 makes param1 the only hidden item and refreshes the ReportDialogView in param2.
        // Kind 1 opens the MenuSection at index param1 of the list in param2.
        switch (kind) {
        case 0: {
            ((RoomDialog) target).hiddenItems.clear();
            ((RoomDialog) target).hiddenItems.add((Integer) param1);
            ((ReportDialogView) param2).refreshSelectionState(true);
            return UnitObject.INSTANCE;
        }
        case 1: {
            ((ProfileView) target).listener.transform(new OpenPageRequest(((List<MenuSection>) param2).get((Integer) param1), null));
            return UnitObject.INSTANCE;
        }
        // The status message is cleared before the Transformer2 runs, and rebuild comes last so it
        // shows the new state.
        case 2: {
            ((CreateRoomPanel) target).statusMessage = null;
            ((Transformer2) param2).transform((Integer) param1);
            ((CreateRoomPanel) target).rebuild();
            return UnitObject.INSTANCE;
        }
        case 3: {
            // Removing the earlier runnable first means quick repeated taps leave only the latest
            // delayed navigation queued.
            if (((ClubLobbyView) target).pendingRunnable != null) {
                ((ClubLobbyView) target).removeCallbacks(((ClubLobbyView) target).pendingRunnable);
            }
            ((ClubLobbyView) target).selectTab((Integer) param1, true);
            // The TaskRunner runs param2 after the motion delay, which defaults to 310 ms under
            // the "navDelayMs" key. It is stored so the next call can cancel it.
            TaskRunner cmd = new TaskRunner((ClubLobbyView) target, (ValueProvider) param2, 22);
            ((ClubLobbyView) target).postDelayed(cmd, ((ClubLobbyView) target).motionDuration("navDelayMs", 310L));
            ((ClubLobbyView) target).pendingRunnable = cmd;
            return UnitObject.INSTANCE;
        }
        default: {
            final QuickSettingsState s = ((QuickSettingsView) target).roomState;
            // Skin param1 is written into the shared room state, the state is pushed to roomModel,
            // and then the page named by param2 is shown.
            s.skin = (Integer) param1;
            ((QuickSettingsView) target).roomModel.transform(s);
            ((QuickSettingsView) target).showPage((String) param2);
            return UnitObject.INSTANCE;
        }
        }
    }
}

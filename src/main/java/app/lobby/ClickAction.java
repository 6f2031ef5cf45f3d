/*
 * Click listener that runs a ValueProvider, either on every click or, when tied to a
 * CreateRoomPanel, only while that panel is idle and open.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class ClickAction implements View.OnClickListener {
    public final ValueProvider action;
    public final boolean enabled;
    public final PressableScaleButton owner;
    public final CreateRoomPanel view;

    /**
     * Kind 15: a club lobby chip (GameDialogs.createTextChip), which runs its action on every click;
     * there is no create-room panel to wait for.
     */
    public ClickAction(int kind, ValueProvider valueProvider) {
        this.view = null;
        this.enabled = false;
        this.owner = null;
        this.action = valueProvider;
    }

    /**
     * When z is true, the owner button's context is used to update sound settings before each
     * action, so owner must not be null in that case.
     */
    public ClickAction(CreateRoomPanel createRoomPanel, boolean z, PressableScaleButton pressableScaleButton, ValueProvider valueProvider) {
        this.view = createRoomPanel;
        this.enabled = z;
        this.owner = pressableScaleButton;
        this.action = valueProvider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateRoomPanel createRoomPanel = this.view;
        if (createRoomPanel == null) {
            this.action.getValue();
            return;
        }
        // A click is dropped without running the action while the panel is creating, waiting on a
        // pending creation, or closed.
        if (!createRoomPanel.creating && !createRoomPanel.creationPending && !createRoomPanel.closed) {
            if (this.enabled) {
                Handler handler = SoundSettings.handler;
                Context context = this.owner.getContext();
                TypefaceSupport.checkNotNullExpression(context, "getContext(...)");
                SoundSettings.update(context);
            }
            this.action.getValue();
        }
    }
}

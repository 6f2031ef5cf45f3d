/*
 * Captures a full set of dialog layout arguments. When getValue is called, it forwards them
 * unchanged to GameDialogs.renderManageDialog and returns UnitObject.INSTANCE. The task keeps no
 * other state, and every call to getValue renders again with the same captured values. This lets a
 * dialog render be handed to any code that expects a ValueProvider.
 */
package app.lobby;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * Holds every dialog layout argument so that renderManageDialog can run later with the same values.
 */
public final class DialogSetupTask implements ValueProvider {
    public final Dialog dialog;
    public final FlagState closeButton;
    public final GameDialogs layoutHelper;
    public final LinearLayout container;
    public final int width;
    public final FlagState negativeButton;
    public final Splitter footer;
    public final Splitter message;
    public final FlagState leftButton;
    public final FlagState rightButton;
    public final int margin;
    public final FlagState positiveButton;
    public final Splitter icon;
    public final Splitter title;
    public final float alpha;
    public final int padding;
    public final int gravity;

    /**
     * The constructor's parameter order differs from the field declaration order but matches
     * renderManageDialog's parameter order exactly. When adding an argument, keep the constructor,
     * the fields and the call in getValue in step.
     */
    public DialogSetupTask(LinearLayout container, Splitter title, FlagState positiveButton, FlagState negativeButton, GameDialogs layoutHelper, Splitter message, int gravity, Splitter icon, FlagState leftButton, FlagState rightButton, FlagState closeButton, int width, float alpha, Dialog dialog, int padding, int margin, Splitter footer) {
        this.container = container;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.layoutHelper = layoutHelper;
        this.message = message;
        this.gravity = gravity;
        this.icon = icon;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.closeButton = closeButton;
        this.width = width;
        this.alpha = alpha;
        this.dialog = dialog;
        this.padding = padding;
        this.margin = margin;
        this.footer = footer;
    }

    @Override
    public final Object getValue() {
        GameDialogs.renderManageDialog(this.container, this.title, this.positiveButton, this.negativeButton, this.layoutHelper, this.message, this.gravity, this.icon, this.leftButton, this.rightButton, this.closeButton, this.width, this.alpha, this.dialog, this.padding, this.margin, this.footer);
        // The return carries no data and only satisfies the ValueProvider contract once rendering
        // has run.
        return UnitObject.INSTANCE;
    }
}

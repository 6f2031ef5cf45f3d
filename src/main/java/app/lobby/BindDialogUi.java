/*
 * A thin static facade: each method passes its arguments unchanged, in the same order, to one
 * LobbyUtils helper and returns that helper's result. The dialog builder can then read in its own
 * terms while the widgets' look stays defined in one place, and the class holds no state.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The building blocks of the email-bind dialog (AssetProvider case 3), under the names its
 * builder uses. The widgets themselves are made by the dialog helpers in LobbyUtils.
 */
public final class BindDialogUi {
    /**
     * Private, so the class is used only through its static methods.
     */
    private BindDialogUi() {
    }

    public static int dp(int value, float density) {
        return LobbyUtils.dpToPx(value, density);
    }

    /** Adds view as a full-width row; bit 8 of defaultsMask makes the row wrap its content. */
    public static void addToColumn(LinearLayout column, float density, View view, int heightDp, int defaultsMask) {
        LobbyUtils.addFullWidthRow(column, density, view, heightDp, defaultsMask);
    }

    /**
     * primary is passed straight through, and LobbyUtils.createButton decides which look it
     * selects.
     */
    public static Button createButton(Context context, float density, int color, String label, boolean primary) {
        return LobbyUtils.createButton(context, density, color, label, primary);
    }

    public static ImageButton createIconButton(Context context, float density, int iconResId, String description) {
        return LobbyUtils.createIconButton(context, density, iconResId, description);
    }

    public static EditText createInput(Context context, float density, int textColor, String hint, int inputType) {
        return LobbyUtils.createInputField(context, density, textColor, hint, inputType);
    }

    /**
     * A card layout from LobbyUtils.createCardLayout serves as the row that holds an input, with
     * the colours and density passed on as given.
     */
    public static LinearLayout createInputRow(Context context, int backgroundColor, int strokeColor, float density) {
        return LobbyUtils.createCardLayout(context, backgroundColor, strokeColor, density);
    }

    public static TextView createLabel(Context context, int textColor, float density, String label, float sizeDp, boolean bold) {
        return LobbyUtils.createLabel(context, textColor, density, label, sizeDp, bold);
    }

    /**
     * Differs from createLabel by taking defaultsMask instead of a bold flag, and maps to
     * LobbyUtils.createLabelDefaultSize.
     */
    public static TextView createParagraph(Context context, int textColor, float density, String label, float sizeDp, int defaultsMask) {
        return LobbyUtils.createLabelDefaultSize(context, textColor, density, label, sizeDp, defaultsMask);
    }

    /**
     * strokeColor is a boxed Integer, so null can be passed through; what null means is left to
     * LobbyUtils.createRoundedDrawable.
     */
    public static GradientDrawable roundedBackground(float density, int fillColor, int cornerDp, Integer strokeColor,
                                                     float strokeWidthDp, int defaultsMask) {
        return LobbyUtils.createRoundedDrawable(density, fillColor, cornerDp, strokeColor, strokeWidthDp, defaultsMask);
    }

    /**
     * busy is forwarded last, after the controls and both flag states, matching
     * LobbyUtils.updateBindControls parameter for parameter.
     */
    public static void updateBindControls(FlagState busyState, EditText emailInput, EditText codeInput, Button sendCodeButton,
                                          LongValue cooldown, Button submitButton, FlagState protectedState,
                                          Button secondaryButton, ImageButton closeButton, Dialog dialog, boolean busy) {
        LobbyUtils.updateBindControls(busyState, emailInput, codeInput, sendCodeButton, cooldown, submitButton,
                protectedState, secondaryButton, closeButton, dialog, busy);
    }

    public static Typeface weightTypeface(int weight) {
        return LobbyUtils.getSansTypeface(weight);
    }
}

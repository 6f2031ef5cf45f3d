/*
 * Rewrites an EditText's amount from GameScreen state, picked by kind. Kind 0 steps down by 10,
 * kind 1 steps up by 10, and any other kind restores defaultAmountText. Each step passes the new
 * value to clampInt with bounds 0 and maxAmount before writing it back as text.
 */
package app.lobby;

import android.widget.EditText;

public final class TextUpdateTask implements ValueProvider {
    public final int kind;
    public final EditText editText;
    public final GameScreen screen;

    public TextUpdateTask(EditText editText, GameScreen gameScreen, int kind) {
        this.kind = kind;
        this.editText = editText;
        this.screen = gameScreen;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                GameScreen gameScreen = this.screen;
                // The base is amountText, not the EditText's current contents, so typing that has
                // not yet reached amountText is not used. Text that does not parse counts as 0.
                Integer parseIntOrNull = StringParsing.parseIntOrNull(gameScreen.amountText);
                int amount = parseIntOrNull != null ? parseIntOrNull.intValue() : 0;
                // For example, an amountText of "5" gives -5 before clampInt.
                this.editText.setText(String.valueOf(CommonUtils2.clampInt(amount - 10, 0, gameScreen.maxAmount)));
                break;
            case 1:
                GameScreen gameScreen2 = this.screen;
                Integer parseIntOrNull2 = StringParsing.parseIntOrNull(gameScreen2.amountText);
                int amount2 = parseIntOrNull2 != null ? parseIntOrNull2.intValue() : 0;
                this.editText.setText(String.valueOf(CommonUtils2.clampInt(amount2 + 10, 0, gameScreen2.maxAmount)));
                break;
            default:
                this.editText.setText(this.screen.defaultAmountText);
                break;
        }
        return UnitObject.INSTANCE;
    }
}

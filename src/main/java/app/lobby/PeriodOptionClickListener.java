package app.lobby;

import android.view.View;

/**
 * A row of the income menus: a Pair(key, label). Flag 1 picks the scope key, flag 0 the period;
 * either way the screen reloads for the new choice.
 */
public final class PeriodOptionClickListener implements View.OnClickListener {
    public final GameScreen screen;
    public final Pair option;
    public final int flag;

    public PeriodOptionClickListener(GameScreen screen, Pair option, int flag) {
        this.screen = screen;
        this.option = option;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        if (this.flag == 1) {
            this.screen.selectedKey = String.valueOf(this.option.first);
        } else {
            this.screen.selectedPeriod = ((Number) this.option.first).intValue();
        }
        this.screen.refreshDisplay(true);
    }
}

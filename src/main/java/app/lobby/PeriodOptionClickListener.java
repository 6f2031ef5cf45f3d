package app.lobby;

import android.view.View;

/**
 * A row of the income menus: a Pair(key, label). Flag 1 picks the ledger's period key (selectedKey) and
 * shows the income pane again for it; flag 0 picks selectedPeriod and refreshes the screen.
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
            // The income pane opens again for the chosen period (its menu closes).
            this.screen.selectedKey = String.valueOf(this.option.first);
            this.screen.showIncomeDetails();
            return;
        } else {
            this.screen.selectedPeriod = ((Number) this.option.first).intValue();
        }
        this.screen.refreshDisplay(true);
    }
}

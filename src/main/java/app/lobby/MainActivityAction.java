/*
 * ValueProvider that, each time its value is requested, calls one of three dissolve-vote methods
 * on the stored MainActivity and returns UnitObject.INSTANCE. Each call passes the stored flag and
 * true. kind 0 calls showXinhuaDissolveVote, 1 calls showRunFastDissolveVote, and any other value
 * calls showWordCardsDissolveVote.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class MainActivityAction implements ValueProvider {

    public final int kind;

    public final MainActivity activity;
    /**
     * Passed as the first argument to whichever show method kind selects.
     */
    public final boolean flag;

    public MainActivityAction(MainActivity mainActivity, boolean z, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.flag = z;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        boolean z = this.flag;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MainActivity.activeCount;
                mainActivity.showXinhuaDissolveVote(z, true);
                unitObject = UnitObject.INSTANCE;
                break;
            case 1:
                int i2 = MainActivity.activeCount;
                mainActivity.showRunFastDissolveVote(z, true);
                unitObject = UnitObject.INSTANCE;
                break;
            default:
                int i3 = MainActivity.activeCount;
                mainActivity.showWordCardsDissolveVote(z, true);
                unitObject = UnitObject.INSTANCE;
                break;
        }
        return unitObject;
    }

}

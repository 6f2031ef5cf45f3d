package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The club's battle-record overlay (战绩): the records page (BattleRecordView) fed with the club
 * lobby's providers (DispatchLambda), which read the club's replays kept on this device. Back
 * leaves an open replay or record first, then closes the overlay.
 */
public final class ClubRecordsOverlay extends FrameLayout {
    public final String clubId;
    public final boolean showClub;
    public final Object badge;
    public final boolean manager;
    public final DeckTask onClose;
    public final int kind;
    public final BattleRecordView records;

    public ClubRecordsOverlay(Context context, String clubId, boolean showClub, Object badge, boolean manager, DeckTask onClose, int kind) {
        super(context);
        this.clubId = clubId;
        this.showClub = showClub;
        this.badge = badge;
        this.manager = manager;
        this.onClose = onClose;
        this.kind = kind;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        this.records = new BattleRecordView(context, null, null, onClose);
        // The club's owner and managers may see all of its records (the providers' "all" scope).
        this.records.allowAllTab = manager;
        addView(this.records, new LayoutParams(-1, -1));
    }

    public void setRoundsProvider(Combiner provider) {
        this.records.setRoundsProvider(provider);
    }

    public void setPlayersProvider(Combiner provider) {
        // The club's player totals are asked over the club's records, the only scope ("all") this provider takes.
        this.records.setPlayersProvider((query, done) -> {
            BattleRecordsQuery asked = (BattleRecordsQuery) query;
            return provider.combine(new BattleRecordsQuery(asked.page, asked.pageSize, "all", asked.startDate, asked.endDate, asked.keyword), done);
        });
    }

    public void setRecordsProvider(Combiner provider) {
        this.records.setRecordsProvider(provider);
    }

    /** True when back was used here (a replay or an open record closed); false lets the caller close the overlay. */
    public boolean handleBack() {
        if (this.records.replayOverlay.getVisibility() == VISIBLE) {
            this.records.cancelReplayTransition();
            return true;
        }
        if (this.records.filterPlayerId != null) {
            this.records.filterPlayerId = null;
            this.records.rebuildContent();
            return true;
        }
        return false;
    }
}

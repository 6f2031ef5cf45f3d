package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The club's battle-record overlay (战绩): the records list of the club, and for one record its
 * rounds. The providers (DispatchLambda) read the replays kept on this device; back leaves the
 * rounds page first, then closes the overlay.
 */
public final class KotlinJapaneseIterationMarkFacade extends FrameLayout {
    public final String clubId;
    public final boolean showClub;
    public final Object badge;
    public final boolean manager;
    public final DeckTask onClose;
    public final int kind;
    public Combiner roundsProvider;
    public Combiner playersProvider;
    public Combiner recordsProvider;
    public String openRecordId;
    public Object page;
    public String error;
    private final LinearLayout list;

    public KotlinJapaneseIterationMarkFacade(Context context, String clubId, boolean showClub, Object badge, boolean manager, DeckTask onClose, int kind) {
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
        setBackgroundColor(Color.argb(200, 10, 30, 40));
        ScrollView scroll = new ScrollView(context);
        this.list = new LinearLayout(context);
        this.list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(this.list);
        addView(scroll, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public void setRoundsProvider(Combiner provider) {
        this.roundsProvider = provider;
    }

    public void setPlayersProvider(Combiner provider) {
        this.playersProvider = provider;
    }

    public void setRecordsProvider(Combiner provider) {
        this.recordsProvider = provider;
        load();
    }

    /** Loads the first page of the club's records (or of the open record's rounds). */
    public void load() {
        Combiner provider = this.openRecordId != null ? this.roundsProvider : this.recordsProvider;
        if (provider == null) return;
        Object query = this.openRecordId != null ? this.openRecordId : new BattleRecordsQuery(1, BattleRecordView.PAGE_SIZE, "mine", "", "", "");
        String requested = this.openRecordId;
        provider.combine(query, (Transformer2) result -> {
            post(() -> {
                if (!GameUtils.valuesEqual(requested, this.openRecordId)) return;
                this.page = result;
                render();
            });
            return UnitObject.INSTANCE;
        });
        render();
    }

    public void openRecord(String recordId) {
        this.openRecordId = recordId;
        this.page = null;
        load();
    }

    public void render() {
        this.list.removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(this.openRecordId != null ? "对局详情" : "亲友圈战绩");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18.0f);
        this.list.addView(title);
        TextView body = new TextView(getContext());
        body.setTextColor(Color.WHITE);
        body.setText(this.page == null ? "正在读取…" : String.valueOf(this.page));
        this.list.addView(body);
    }

    /** True when back was used here (the rounds page closed); false lets the caller close the overlay. */
    public boolean handleBack() {
        if (this.openRecordId != null) {
            this.openRecordId = null;
            this.page = null;
            load();
            return true;
        }
        return false;
    }
}

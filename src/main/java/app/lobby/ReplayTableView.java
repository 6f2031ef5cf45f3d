package app.lobby;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The replay player of a battle record (GameBoardState) as its rounds are stepped through: which
 * round is shown, the playback speed (0.5, 1, 2 or 4), the seat anchors gifts fly between, the
 * chat bubbles of the seats and the gifts of the round. listener closes the player.
 */
public final class ReplayTableView extends GameBoardState {
    private static final WeakHashMap<ReplayTableView, ReactionOverlay> GIFT_OVERLAYS = new WeakHashMap<>();

    public final ClubConfig roomConfig;
    public final ClubConfig gameInfo;
    public final ReplayArchiveInfo replay;
    public final Action listener;
    public int roundIndex;
    public double playbackSpeed = 1.0d;
    public boolean optionsExpanded;
    public boolean destroyed;
    public int cardCount;
    public final List pointList = new ArrayList();
    public final List playerViews = new ArrayList();
    public List giftList = new ArrayList();
    // Until this uptime the last voice line of the round is still being spoken.
    public long speechUntil;

    /** The archive being replayed and its number of rounds. */
    public static final class ReplayArchiveInfo {
        public final ReplayArchive archive;
        public final int roundCount;

        public ReplayArchiveInfo(ReplayArchive archive) {
            this.archive = archive;
            this.roundCount = archive != null && archive.rounds != null ? archive.rounds.size() : 0;
        }
    }

    public ReplayTableView(Context context, GameType gameType, ReplayArchive archive, int seatCount, Action listener) {
        super(context, gameType);
        this.roomConfig = this.clubConfig;
        this.gameInfo = this.clubConfig;
        this.replay = new ReplayArchiveInfo(archive);
        this.replaySession = archive;
        this.listener = listener;
        this.cardCount = seatCount;
        for (int i = 0; i < seatCount; i++) {
            this.pointList.add(new PointF());
        }
    }

    // The round at roundIndex, or null when the archive has none there.
    public static ReplayRound roundOf(ReplayTableView view) {
        ReplayArchive archive = view.replay.archive;
        if (archive == null || view.roundIndex < 0 || view.roundIndex >= view.replay.roundCount) {
            return null;
        }
        return (ReplayRound) archive.rounds.get(view.roundIndex);
    }

    public static ReactionOverlay giftsOf(ReplayTableView view) {
        ReactionOverlay overlay = GIFT_OVERLAYS.get(view);
        if (overlay == null) {
            overlay = new ReactionOverlay(view.getContext(), new MainActivityAction2(0, view, ReplayTableView.class, "invalidate", "invalidate()V", 0));
            GIFT_OVERLAYS.put(view, overlay);
        }
        return overlay;
    }

    public static boolean isSpeechActive(ReplayTableView view) {
        return SystemClock.uptimeMillis() < view.speechUntil;
    }

    /** Shows round index from its start; generation guards against an older request. */
    public static void loadRound(ReplayTableView view, int index, int generation) {
        if (generation != view.loadGeneration || view.destroyed) {
            return;
        }
        view.roundIndex = index;
        ReplayRound round = roundOf(view);
        view.roundLoading = false;
        view.startOffset = round != null ? round.startedAt : 0.0d;
        view.roundEnd = round != null ? round.getEndTime() : 0.0d;
        view.playbackPosition = view.startOffset;
        view.roundActive = round != null;
        view.lastTick = 0L;
        view.refreshRound();
        view.updateControls();
    }

    // One tick of playback: posted by the table's frame callback.
    public static void step(ReplayTableView view) {
        if (view.destroyed || !view.playing) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (view.lastTick != 0L) {
            view.playbackPosition = Math.min(view.roundEnd, view.playbackPosition + (now - view.lastTick) / 1000.0d * view.playbackSpeed);
        }
        view.lastTick = now;
        if (view.playbackPosition >= view.roundEnd && !isSpeechActive(view)) {
            view.playing = false;
        }
        view.refreshRound();
        view.updateControls();
    }

    public static void togglePlayback(ReplayTableView view) {
        // At the end of the round, play starts it over.
        if (!view.playing && view.playbackPosition >= view.roundEnd) {
            view.playbackPosition = view.startOffset;
        }
        view.playing = !view.playing;
        view.lastTick = 0L;
        view.updateControls();
    }

    /** Loads the round at roundIndex again from its start. */
    public final void resetAndLoad() {
        this.playing = false;
        this.loadGeneration++;
        this.roundLoading = true;
        this.giftList = new ArrayList();
        checkReportKey();
        post(new DispatchRunnable(this, this.roundIndex, this.loadGeneration));
    }

    // Reports the shown round; quiet skips the prompt when the round was already reported.
    public final void reportCurrentRound(boolean quiet) {
        if (Boolean.TRUE.equals(this.reportResult)) {
            if (!quiet) {
                AppHelper.makeToast(getContext(), "本小局已举报，处理进度请查看系统通知。", 0);
            }
            return;
        }
        this.reportPending = true;
        updateReportButton();
    }

    @Override
    public void updateControls() {
        this.speed = (float) this.playbackSpeed;
        super.updateControls();
        this.speedButton.setText("x" + (this.playbackSpeed < 1.0d ? "0.5" : String.valueOf((int) this.playbackSpeed)));
    }

    @Override
    protected void onDetachedFromWindow() {
        this.destroyed = true;
        super.onDetachedFromWindow();
    }
}

package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * The replay player of one battle record: the table, the play / seek / speed controls and the
 * settlement summary. ReplayLoadTask fills it when a round is loaded; SeekListener moves the
 * playback position; ReportResultCallback keeps the report state.
 */
public class GameBoardState extends FrameLayout {
    /** The game of the replayed record. */
    public static final class ClubConfig {
        public final GameType gameType;

        public ClubConfig(GameType gameType) {
            this.gameType = gameType;
        }
    }

    public final ClubConfig clubConfig;
    public boolean detached;
    public GameBoardView summaryView;
    public boolean summaryVisible;
    public boolean settlementPeeking;
    public boolean settlementOverlay;
    public boolean awaitingEnd;
    public int loadGeneration;
    public boolean roundLoading;
    public final ProgressBar loadingSpinner;
    public TextView loadMoreError;
    public final FrameLayout scaledLayer;
    public double playbackPosition;
    public double startOffset;
    public ArrayList pendingItems = new ArrayList();
    public ReplayPrepared pokerState;
    public ReplayArchive replaySession;
    public GameRound currentRound;
    /** Time of the last frame of the loaded round. */
    public double roundEnd;
    public boolean playing;
    public long lastTick;
    public long last;
    public boolean seeking;
    /** Set once a round is loaded and shown; seeks wait for it. */
    public boolean boardReady;
    public boolean paused;
    public boolean finished;
    /** A seek asked for before the board was ready, run by TaskDispatcher once it is. */
    public boolean seekPending;
    public final View tableView;
    public final View overlay;
    public final TextView playButton;
    public final SeekBar seekBar;
    public final TextView speedButton;
    public float speed = 1.0f;
    public boolean roundActive;
    public int reportGeneration;
    public boolean reportPending;
    public Boolean reportResult;
    public Dialog replayDialog;
    public final Runnable autoHide = () -> setControlsVisible(false);
    public final Runnable ticker = this::tick;

    public GameBoardState(Context context, GameType gameType) {
        super(context);
        this.clubConfig = new ClubConfig(gameType);
        this.scaledLayer = new FrameLayout(context);
        // A Xinhua Bomb round is replayed on a read-only bomb table: ReportResultCallback draws the
        // report dialog from it (its blur and paths) and opens it only while the table is attached.
        if (gameType == GameType.BOMB) {
            TableView table = new TableView(context, "", false, false, EmptyList.INSTANCE, 3, null, true);
            table.attached = true;
            this.tableView = table;
        } else if (gameType == GameType.RUN_FAST) {
            // A Run Fast round is replayed on the Run Fast table in its observer mode (ReplayTableView.showRunFast).
            this.tableView = new GameTableView(context, null, false, null, null, true, 30);
        } else if (gameType == GameType.WORD_CARDS) {
            // A word-card round is replayed on a read-only word-card board (ReplayTableView.showWordCards) over a table
            // in its replay mode: the board takes no taps and runs no pace of its own (paused), the replay sets each step.
            GameBoardView2 board = new GameBoardView2(context);
            board.game = new MahjongTable(null, null);
            board.game.replay = true;
            board.readOnly = true;
            board.paused = true;
            board.setOnTouchListener((v, event) -> true);
            this.tableView = board;
        } else {
            this.tableView = new View(context);
        }
        this.overlay = new FrameLayout(context);
        this.loadingSpinner = new ProgressBar(context);
        this.playButton = new TextView(context);
        this.seekBar = new SeekBar(context);
        this.speedButton = new TextView(context);
        this.seekBar.setMax(10000);
        this.playButton.setOnClickListener(v -> {
            if (!this.playing && this.roundEnd > this.startOffset && this.playbackPosition >= this.roundEnd) { this.playbackPosition = this.startOffset; this.finished = false; }
            this.playing = !this.playing; this.lastTick = 0L; updateControls();
        });
        this.speedButton.setOnClickListener(v -> { this.speed = this.speed >= 4.0f ? 1.0f : this.speed * 2.0f; updateControls(); });
        for (View view : new View[] {this.playButton, this.seekBar, this.speedButton}) view.setEnabled(false);
        this.tableView.setVisibility(INVISIBLE);
        this.overlay.setVisibility(INVISIBLE);
        this.scaledLayer.addView(this.tableView);
        this.scaledLayer.addView(this.overlay);
        this.scaledLayer.addView(this.loadingSpinner);
        addView(this.scaledLayer, new LayoutParams(-1, -1));
    }

    public static GameRound roundOf(GameBoardState board) {
        return board.currentRound;
    }

    /** Shows or hides the settlement summary as summaryVisible and the peeking state say. */
    public void applySettlementState() {
        if (this.summaryView != null) {
            this.summaryView.setVisibility(this.summaryVisible && !this.settlementPeeking ? VISIBLE : GONE);
        }
    }

    public String buildReportKey() {
        ReplayArchive archive = this.replaySession;
        return archive == null ? "" : archive.id + ":" + archive.version;
    }

    /** A new record invalidates the report state read for the previous one. */
    public void checkReportKey() {
        this.reportGeneration++;
        this.reportPending = false;
        this.reportResult = null;
        updateReportButton();
    }

    public void updateReportButton() {
        invalidate();
    }

    public void updateControls() {
        this.boardReady = this.roundActive && !this.roundLoading;
        this.paused = !this.playing;
        this.playButton.setText(this.playing ? "暂停" : "播放");
        this.speedButton.setText("x" + (int) this.speed);
        removeCallbacks(this.ticker);
        if (this.playing && this.roundActive) post(this.ticker);
        if (this.seekPending) post(new TaskDispatcher(8, this));
    }

    /** Moves the seek bar to the playback position and redraws the table. */
    public void refreshRound() {
        // A seek made while the round loads is pinned: the bar stays where it was dragged until TaskDispatcher 8 runs it.
        this.seekPending |= this.seeking && this.roundLoading;
        double end = Math.max(this.roundEnd, this.startOffset);
        double span = end - this.startOffset;
        if (!this.seeking && !this.seekPending) this.seekBar.setProgress(span <= 0 ? 0 : (int) ((this.playbackPosition - this.startOffset) * 10000 / span));
        this.tableView.invalidate();
    }

    /** Moves a loaded round to where the seek bar was dragged while it loaded (SeekListener mode 0). */
    public void runPinnedSeek() {
        this.lastTick = 0L;
        new SeekListener(this, this.seekBar, 0).onProgressChanged(this.seekBar, this.seekBar.getProgress(), true);
    }

    /** Tells accessibility the playback state; at the end of the round the play button offers 重播. */
    public void announceAndRestartButton() {
        this.finished = !this.playing && this.roundEnd > this.startOffset && this.playbackPosition >= this.roundEnd;
        if (this.finished) {
            this.playButton.setText("重播");
        }
        announceForAccessibility(this.playButton.getText());
    }

    public void setControlsVisible(boolean visible) {
        this.overlay.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void tick() {
        if (!this.playing || this.detached) return;
        long now = SystemClock.uptimeMillis();
        if (this.lastTick != 0L) this.playbackPosition += (now - this.lastTick) / 1000.0 * this.speed;
        this.lastTick = now;
        if (this.roundEnd > this.startOffset && this.playbackPosition >= this.roundEnd) {
            this.playbackPosition = this.roundEnd;
            this.playing = false;
            updateControls();
            announceAndRestartButton();
        }
        refreshRound();
        if (this.playing) postDelayed(this.ticker, 50L);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.detached = true;
        removeCallbacks(this.ticker);
        removeCallbacks(this.autoHide);
        super.onDetachedFromWindow();
    }
}

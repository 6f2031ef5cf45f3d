package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    // Draws the seats' phrase bubbles (playerViews) and the gifts (giftList) over the table (Animator3 mode 0).
    public final Animator3 chatLayer;
    // Speaks the plays' voice lines (ActionTask2 kind 2: the game's voice folder), made on the first line.
    public SoundPlayer voice;
    // Until this uptime the last voice line of the round is still being spoken.
    public long speechUntil;

    /** The record being replayed and its number of rounds; each round loads on its own. */
    public static final class ReplayArchiveInfo {
        public final BattleRecord record;
        public final int roundCount;

        public ReplayArchiveInfo(BattleRecord record) {
            this.record = record;
            this.roundCount = record.replayRoundCount;
        }
    }

    // The step shown: its number and the frame's action.
    public final TextView stepView;
    // The title over the replay (BattleRecordView.showRecordDetail): the room and the round shown.
    public final TextView titleView;

    public ReplayTableView(Context context, BattleRecord record, int roundIndex, Action listener) {
        super(context, record.game);
        this.roomConfig = this.clubConfig;
        this.gameInfo = this.clubConfig;
        this.replay = new ReplayArchiveInfo(record);
        this.roundIndex = roundIndex;
        this.listener = listener;
        this.cardCount = record.leftTeam.size() + record.rightTeam.size();
        this.chatLayer = new Animator3(context, this, 0);
        this.scaledLayer.addView(this.chatLayer, 1);
        for (int i = 0; i < this.cardCount; i++) {
            this.pointList.add(new PointF());
            if (this.tableView instanceof GameBoardView2) {
                this.playerViews.add(wordBubble((GameBoardView2) this.tableView, i));
                continue;
            }
            this.playerViews.add(new ChatBubbleOverlay(context, (PointF) this.pointList.get(i), () -> {
                this.chatLayer.invalidate();
                return UnitObject.INSTANCE;
            }));
        }
        setBackgroundColor(Color.rgb(24, 36, 52));
        this.titleView = new TextView(context);
        this.stepView = new TextView(context);
        this.stepView.setTextColor(Color.WHITE);
        addView(this.stepView, new LayoutParams(-2, -2, Gravity.CENTER));
        // A failed load shows its message here (ReplayLoadTask); tapping it loads the round again.
        this.loadMoreError = new TextView(context);
        this.loadMoreError.setTextColor(Color.WHITE);
        this.scaledLayer.addView(this.loadMoreError, new LayoutParams(-2, -2, Gravity.CENTER));
        // The replay controls: previous round, play / pause, speed, next round and close.
        this.playButton.setOnClickListener(v -> new PlayerControlTask(this, 7).getValue());
        this.speedButton.setOnClickListener(v -> new PlayerControlTask(this, 2).getValue());
        LinearLayout controls = new LinearLayout(context);
        controls.addView(control(context, "上一局", 0));
        controls.addView(this.playButton);
        controls.addView(this.speedButton);
        controls.addView(control(context, "下一局", 1));
        controls.addView(control(context, "关闭", 4));
        for (int i = 0; i < controls.getChildCount(); i++) {
            ((TextView) controls.getChildAt(i)).setTextColor(Color.WHITE);
            controls.getChildAt(i).setPadding(24, 16, 24, 16);
        }
        addView(controls, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The seek bar over the controls moves the playback position (SeekListener mode 0).
        this.seekBar.setOnSeekBarChangeListener(new SeekListener(this, this.seekBar, 0));
        LayoutParams seekParams = new LayoutParams(-1, -2, Gravity.BOTTOM);
        seekParams.bottomMargin = 120;
        addView(this.seekBar, seekParams);
        // A Xinhua Bomb round's players can be reported from its replay (reportCurrentRound).
        if (record.game == GameType.BOMB) {
            TextView report = new TextView(context);
            report.setText("举报");
            report.setTextColor(Color.WHITE);
            report.setPadding(24, 16, 24, 16);
            report.setOnClickListener(v -> reportCurrentRound(true));
            addView(report, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * A word-card seat's bubble is the board's own, drawn by its bubble layer at the seat (Animator3 mode 0 leaves them
     * to it): this seat's is the layer's own at the board's origin, the other's a seat overlay as selectItem makes it.
     */
    private static ChatBubbleOverlay wordBubble(GameBoardView2 board, int seat) {
        GiftGameController bubbles = board.bubbleView;
        if (seat == 0) return bubbles.board;
        PointF anchor = new PointF();
        ChatBubbleOverlay overlay = new ChatBubbleOverlay(board.getContext(), anchor, bubbles.callbacks);
        bubbles.boards.put(seat, new ValuePair(anchor, overlay));
        return overlay;
    }

    private TextView control(Context context, String text, int kind) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> new PlayerControlTask(this, kind).getValue());
        return view;
    }

    // The loaded round (the archive of one round that BattleRecordRepository.loadRoundReplay gives), or null.
    public static ReplayRound roundOf(ReplayTableView view) {
        ReplayArchive archive = view.replaySession;
        if (archive == null || view.roundLoading || archive.rounds.isEmpty()) {
            return null;
        }
        return (ReplayRound) archive.rounds.get(0);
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

    /**
     * Loads round index (0-based) of the record off the main thread: the round's replay from
     * BattleRecordRepository, prepared for the table; ReplayLoadTask then shows it or the error.
     * generation guards against an older request.
     */
    public static void loadRound(ReplayTableView view, int index, int generation) {
        if (generation != view.loadGeneration || view.destroyed) {
            return;
        }
        view.roundIndex = index;
        view.loadingSpinner.setVisibility(VISIBLE);
        Context context = view.getContext().getApplicationContext();
        BattleRecord record = view.replay.record;
        // The replay is shown from the seat of this game account (the wallet account owns the caches).
        String owner = GameUtils.getDefaultState().accountId;
        BattleRecordRepository.networkExecutor.execute(() -> {
            Splitter job = new Splitter();
            Object result;
            try {
                ReplayArchive source = BattleRecordRepository.INSTANCE.loadRoundReplay$app_online(context, record, owner, index + 1);
                BattleRecordRepository.INSTANCE.storeRoundResult$app_online(context, record, source, AccountWallet.ownerId);
                kotlin.Pair prepared = BattleRecordRepository.INSTANCE.getCachedRound$app_online(source);
                result = prepared != null ? prepared.getFirst() : source;
                job.pattern = prepared != null ? prepared.getSecond() : null;
            } catch (Throwable error) {
                result = CommonUtils2.toFailure(error);
            }
            view.post(new ReplayLoadTask(view, generation, result, job));
        });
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
        this.scaledLayer.removeView(this.summaryView);
        this.summaryView = null;
        if (this.voice != null) {
            this.voice.releasePlayer();
            this.voice = null;
        }
        this.titleView.setText(this.replay.record.roomCode + " 第" + (this.roundIndex + 1) + "局回放");
        checkReportKey();
        // While the round is prepared the records page shows 正在准备第 N 局回放 with 取消 over it (UiTask 1).
        FrameLayout overlay = (FrameLayout) getParent();
        if (overlay != null) post(new UiTask((FrameLayout) overlay.getParent(), overlay, this.roundIndex + 1, 1));
        post(new DispatchRunnable(this, this.roundIndex, this.loadGeneration));
    }

    /**
     * Asks the server whether the shown round was reported (ReportStatusTask); the answer goes to
     * ReportResultCallback. showErrors is a tap on 举报: an unreported round then opens the report
     * dialog for the round's players, a reported one says so.
     */
    public final void reportCurrentRound(boolean showErrors) {
        if (Boolean.TRUE.equals(this.reportResult)) {
            if (showErrors) {
                AppHelper.makeToast(getContext(), "本小局已举报，处理进度请查看系统通知。", 0).show();
            }
            return;
        }
        ReplayRound round = roundOf(this);
        if (this.reportPending || round == null || round.frames.isEmpty()) {
            return;
        }
        this.reportPending = true;
        updateReportButton();
        String room = this.replaySession.roomCode;
        BombReplayReportContext context = new BombReplayReportContext(round.sourceRound, room, new ArrayList(((ReplayFrame) round.frames.get(0)).seats));
        ReportResultCallback callback = new ReportResultCallback(this, this.reportGeneration, buildReportKey(), showErrors, context);
        AccountWallet.networkExecutor.execute(new ReportStatusTask(AccountWallet.ownerId, room, round.sourceRound, AccountWallet.accountEpoch.get(), callback));
    }

    @Override
    public void updateControls() {
        this.speed = (float) this.playbackSpeed;
        super.updateControls();
        // The replay's own ticker (TaskRunner2 kind 2, started on attach) advances the playback.
        removeCallbacks(this.ticker);
        // A loaded (or failed) round takes down the prompt, which the overlay holds after the player and its title.
        ViewGroup overlay = (ViewGroup) getParent();
        if (!this.roundLoading && overlay != null && overlay.getChildCount() > 2) overlay.removeViews(2, overlay.getChildCount() - 2);
        this.speedButton.setText("x" + (this.playbackSpeed < 1.0d ? "0.5" : String.valueOf((int) this.playbackSpeed)));
    }

    /** Shows the step at the playback position: the round, the step's number and its action. */
    @Override
    public void refreshRound() {
        ReplayRound round = roundOf(this);
        this.roundEnd = round != null ? round.getEndTime() : 0.0d;
        super.refreshRound();
        if (round != null && !round.frames.isEmpty()) {
            int index = round.indexAt(this.playbackPosition);
            ReplayFrame frame = (ReplayFrame) round.frames.get(index);
            this.stepView.setText("第" + (this.roundIndex + 1) + "局  " + (index + 1) + "/" + round.frames.size() + "  " + frame.action);
            // The bomb table shows the frame at the playback position: the poker frame built for it
            // (GameUtils.buildReplayFrames, one a frame) gives the play, its seat and its time.
            if (this.tableView instanceof TableView) {
                ReplayPokerFrame poker = this.pokerState != null ? this.pokerState.frames.get(index) : null;
                int seat = poker != null ? poker.actor : frame.playedBy != null ? frame.playedBy : 0;
                ((TableView) this.tableView).updateState(frame, this.roundIndex, seat, this.playbackPosition, this.playing,
                        this.playbackSpeed, this.pendingItems, poker);
            } else if (this.tableView instanceof GameTableView && this.pokerState != null) {
                showRunFast((GameTableView) this.tableView, frame, this.pokerState.frames.get(index));
            } else if (this.tableView instanceof GameBoardView2) {
                showWordCards((GameBoardView2) this.tableView, frame);
            }
            // The phrases still showing at this time, a bubble a seat, and the gifts sent so far, over the table.
            List pending = round.getPendingAt(this.playbackPosition);
            for (int seat = 0; seat < this.playerViews.size(); seat++) {
                ReplayChat chat = null;
                double elapsed = 0.0d;
                for (Object item : pending) {
                    if (((ReplayChat) ((ValuePair) item).first).seat == seat) {
                        chat = (ReplayChat) ((ValuePair) item).first;
                        elapsed = (Double) ((ValuePair) item).second;
                    }
                }
                ((ChatBubbleOverlay) this.playerViews.get(seat)).showMessage(chat, chat == null ? 0.0d : chat.duration - elapsed, this.playing);
            }
            this.giftList = new ArrayList();
            for (Object item : round.frames.subList(0, index + 1)) {
                ReplayChat chat = ((ReplayFrame) item).chat;
                if (chat != null && chat.text.startsWith("gift:")) {
                    this.giftList.add(new sn(chat, this.playbackPosition - ((ReplayFrame) item).time));
                }
            }
            this.chatLayer.invalidate();
            speak();
            // The settled last step shows the round's settlement (summaryView, BoolFieldSetter 0), any other step hides it.
            boolean settled = frame.finished && index == round.frames.size() - 1;
            if (settled && this.summaryView == null) {
                this.summaryView = settlementOf(frame);
                this.scaledLayer.addView(this.summaryView);
            }
            if (this.summaryView != null) {
                GameBoardView.call(this.summaryView.onSummaryPresentationChanged, settled);
            }
        }
    }

    /**
     * The voice line of the last play passed (ReplayPrepared.speech): spoken when playback reaches it, at the
     * playback speed; speechUntil holds the end of the round until it is spoken.
     */
    private void speak() {
        List speech = this.pokerState != null ? this.pokerState.speech : wordSpeech();
        int last = -1;
        while (last + 1 < speech.size() && ((ReplaySpeechEvent) speech.get(last + 1)).time <= this.playbackPosition) {
            last++;
        }
        if (this.voice == null) {
            this.voice = (SoundPlayer) new ActionTask2(getContext(), this, 2).getValue();
            this.voice.loadDurations((List) speech);
            this.voice.volume = 1.0f;
        }
        if (last > this.voice.index && this.playing) {
            double length = 0.0d;
            for (Object clip : ((ReplaySpeechEvent) speech.get(last)).clips) {
                this.voice.queue.addLast(new SoundClip((String) clip, 0.0d));
                length += this.voice.durations.getOrDefault(clip, 0.0d);
            }
            this.voice.speed = this.playbackSpeed;
            this.voice.prepareQueue();
            this.speechUntil = SystemClock.uptimeMillis() + (long) (length / this.playbackSpeed * 1000.0d);
        }
        this.voice.index = last;
    }

    /**
     * A word-card round's voice lines: the cues each step adds to its word state (ReplayRound.resolveFrames: the card
     * revealed or played, then 吃, 碰, 偎, 提 or 跑), those above the step before's cueID, as getEndTime times them.
     */
    private List wordSpeech() {
        ArrayList speech = new ArrayList();
        ReplayRound round = roundOf(this);
        int spoken = 0;
        for (Object item : round != null ? round.frames : new ArrayList()) {
            ReplayFrame frame = (ReplayFrame) item;
            ArrayList clips = new ArrayList();
            for (Object cue : frame.wordState != null ? frame.wordState.cues : new ArrayList()) {
                if (((ReplayVoiceCue) cue).id > spoken) clips.add(((ReplayVoiceCue) cue).clip);
            }
            if (!clips.isEmpty()) speech.add(new ReplaySpeechEvent(frame.time, "cue:" + frame.wordState.cueID, clips));
            spoken = frame.wordState != null ? frame.wordState.cueID : 0;
        }
        return speech;
    }

    /** The settlement board of the round's settled last step: each seat's score; 重播 plays the round again. */
    private GameBoardView settlementOf(ReplayFrame frame) {
        GameBoardView summary = new GameBoardView(getContext(), new PlayerControlTask(this, 7), null);
        summary.setVisibility(GONE);
        summary.setOnSummaryPresentationChanged$app_online(new BoolFieldSetter(this, summary, 0));
        summary.setOnTablePeekChanged$app_online(new BoolFieldSetter(this, summary, 1));
        ArrayList players = new ArrayList();
        for (Object item : frame.seats) {
            ReplaySeat seat = (ReplaySeat) item;
            players.add(new RoundSettlementPlayer(seat.name, null, seat.hand.size(), null, null, "", null, "", seat.score, null, null,
                    null, null, seat.score > 0, null, null, null, null, false, null, null, null, null, null, seat.id, 138760));
        }
        summary.updateState(new RoundSettlementData(this.clubConfig.gameType.getTitle(), this.replay.record.roomCode, this.roundIndex + 1,
                players, "本局总输赢", "", "重播", false, null, "关闭", null, false, null, null, true));
        return summary;
    }

    /**
     * A Run Fast frame on the observer table: the seats, turn clock and hosted flags through bridge, the card pictures
     * that ReplayPrepared drew through bitmapCache, the poker frame's hands and last play, and the time since that play
     * through opponentBalance. Seat 0 is the viewing player (the round is rotated to its seat).
     */
    private void showRunFast(GameTableView table, ReplayFrame frame, ReplayPokerFrame poker) {
        BridgeState bridge = new BridgeState();
        bridge.mode = frame.roomScope;
        bridge.seats = frame.seats;
        bridge.players = new ArrayList();
        for (Object seat : frame.seats) {
            bridge.players.add(new PlayerInfo(((ReplaySeat) seat).name, null));
        }
        bridge.seat = frame.turn;
        bridge.turnSecondsLeft = frame.turnRemaining;
        bridge.turnDuration = frame.turnDuration;
        bridge.playbackTime = this.playbackPosition;
        bridge.hostedFlags = frame.trustees;
        bridge.paused = !this.playing;
        bridge.headerVisible = true;
        table.bridge = bridge;
        table.bitmapCache = poker.artwork;
        table.opponentBalance = this.playbackPosition - poker.playTime;
        List hands = poker.runHands;
        List own = hands.isEmpty() ? new ArrayList() : (List) hands.get(0);
        int others = hands.size() > 1 ? ((List) hands.get(1)).size() : 0;
        Seat2 turn = frame.turn != null && frame.turn != 0 ? Seat2.OPPONENT : Seat2.HUMAN;
        RunFastMatchState state = new RunFastMatchState(PlayState.WAITING_FOR_PLAY, turn, poker.runPlay,
                false, own.size(), others, 0, null, frame.action == null ? "" : frame.action, new ArrayList());
        table.tableState = new RunFastSnapshot(this.replay.record.roomCode, this.replay.record.id + ":" + this.roundIndex, state, own, null, false, 0, null, 432);
        table.pendingRemovals.clear();
        if (poker.runPlay != null) {
            table.pendingRemovals.put(poker.actor == 0 ? Seat2.HUMAN : Seat2.OPPONENT, poker.runPlay);
        }
        table.phase = RoomState.PLAYING;
        // The header's 第N局 is the round shown, as the title above the replay reads it.
        table.currentRound = this.roundIndex + 1;
        table.lastFrameAt = 1L;
        table.invalidate();
    }

    /**
     * A word-card frame on the read-only board, whose table is in its replay mode: seat 0 (the viewing player, the
     * round is rotated to its seat) is HUMAN. The table takes each seat's hand, melds, discards and score, the card
     * shown (center), the wall (its cards where the word state knows them, which the replay mode's savedLog holds),
     * the dealer, the turn and the phase; the step's action is its status line.
     */
    private void showWordCards(GameBoardView2 board, ReplayFrame frame) {
        MahjongTable table = board.game;
        for (int i = 0; i < frame.seats.size() && i < 2; i++) {
            ReplaySeat seat = (ReplaySeat) frame.seats.get(i);
            Seat side = i == 0 ? Seat.HUMAN : Seat.ROBOT;
            table.handOf(side).clear();
            table.handOf(side).addAll(cardValues(seat.hand));
            ArrayList melds = new ArrayList();
            for (Object item : seat.melds) {
                for (MeldKind kind : MeldKind.values()) {
                    // A meld's title ends in its kind's character (臭偎 is a 偎).
                    if (((ReplayMeld) item).title.endsWith(kind.symbol)) melds.add(new Meld(kind, cardValues(((ReplayMeld) item).cards)));
                }
            }
            table.melds.put(side, melds);
            table.discards.put(side, cardValues(seat.discards));
            table.scores.put(side, seat.score);
        }
        List wall = frame.wordState != null && frame.wordState.wallCards != null ? cardValues(frame.wordState.wallCards) : null;
        table.savedLog = wall;
        table.wall.clear();
        table.wall.addAll(wall != null ? wall : java.util.Collections.nCopies(frame.wallRemaining != null ? frame.wallRemaining : 0, 0));
        table.lastDiscard = frame.center.isEmpty() ? null : ((ReplayCard) frame.center.get(0)).value;
        table.dealerSeat = frame.dealer != null && frame.dealer == 1 ? Seat.ROBOT : Seat.HUMAN;
        table.turnSeat = frame.turn == null ? null : frame.turn == 0 ? Seat.HUMAN : Seat.ROBOT;
        table.state = frame.finished ? GamePhase.FINISHED : "claiming".equalsIgnoreCase(frame.phase) ? GamePhase.CLAIMING : GamePhase.PLAYING;
        table.statusText = frame.action;
        board.invalidate();
    }

    // The card values of a frame's cards.
    private static ArrayList cardValues(List cards) {
        ArrayList values = new ArrayList();
        for (Object card : cards) {
            values.add(((ReplayCard) card).value);
        }
        return values;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new TaskRunner2(2, this));
    }

    @Override
    protected void onDetachedFromWindow() {
        this.destroyed = true;
        if (this.voice != null) {
            this.voice.releasePlayer();
        }
        GIFT_OVERLAYS.remove(this);
        super.onDetachedFromWindow();
    }
}

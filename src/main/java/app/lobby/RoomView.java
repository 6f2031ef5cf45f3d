/*
 * Builds the settlement screen for a finished round or a whole game from a MahjongTable. It
 * composes a subtitle from the settlement, then builds one player record per seat, HUMAN first and
 * then ROBOT. Each record holds card groups, scores, history and labels. All of it is packed into
 * RoundSettlementData for a GameBoardView that fills this frame. debugMode, copied from
 * game.wholeGameWon, switches every per-seat value and label between whole-game totals and
 * single-round results.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class RoomView extends FrameLayout {
    public boolean selected;
    public final ExitCallback exit;
    public final boolean debugMode;
    public final GameBoardView content;

    public RoomView(
            Context context,
            MahjongTable game,
            String roomId,
            Bitmap avatar1,
            Bitmap avatar2,
            String opponentName,
            GameTask board,
            ExitCallback exit,
            ChangeCallback matchSettings,
            List roundHistory,
            String matchOutcome,
            int language,
            int userBet,
            Integer volume,
            boolean flag,
            String nickname1,
            String nickname2,
            List avatars,
            ChangeCallback replayActive
    ) {
        super(context);
        // Only these five arguments are checked. Bitmaps, nicknames, callbacks and the avatars
        // list pass through as given and may be null.
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(opponentName, "opponentName");
        GameUtils.checkParameterNotNull(exit, "exit");
        GameUtils.checkParameterNotNull(roundHistory, "roundHistory");
        this.exit = exit;
        this.debugMode = game.wholeGameWon;
        // A clickable view consumes taps, so touches on the overlay do not reach views behind it.
        this.setClickable(true);
        this.setFocusable(true);
        // Subtitle describing how the round was settled.
        String tooltip;
        WordCardRoundResult settlement = game.settlement;
        // needsRefresh takes priority: it gets a fixed text regardless of the round result.
        // Otherwise a round with no winner gets a second fixed text, and a round with a winner
        // gets text composed from the settlement.
        if (game.needsRefresh) {
            tooltip = "\u623f\u95f4\u89e3\u6563 \u2022 \u6309\u53cc\u65b9\u7d2f\u8ba1\u80e1\u606f\u5dee\u7ed3\u7b97\uff0c\u672a\u5b8c\u6210\u7684\u5c0f\u5c40\u4e0d\u8ba1\u80e1\u606f";
        } else {
            Settlement roundResult = game.roundResult;
            Seat winner;
            if (roundResult != null) {
                winner = roundResult.winner;
            } else {
                winner = null;
            }
            if (winner == null) {
                tooltip = "\u9ec4\u5e84 \u2022 \u5e84\u5bb6\u6263 10 \u80e1\u606f\uff0c\u95f2\u5bb6\u4e0d\u6263";
            } else {
                String resultName;
                // With no settlement, a default result name, base 0 and a default pattern text are
                // used. An empty pattern list gets the same default as a missing one.
                if (settlement != null) {
                    resultName = settlement.resultName;
                } else {
                    resultName = "\u80e1\u724c";
                }
                int baseHuXi;
                if (settlement != null) {
                    baseHuXi = settlement.baseHuXi;
                } else {
                    baseHuXi = 0;
                }
                String patternsText;
                if (settlement != null) {
                    List patterns = settlement.patterns;
                    if (patterns.isEmpty()) {
                        patterns = null;
                    }
                    if (patterns != null) {
                        patternsText = Lists.joinToString(patterns, " \u2022 ", null, null, null, 62);
                    } else {
                        patternsText = "\u65e0\u540d\u5802\u52a0\u6210";
                    }
                } else {
                    patternsText = "\u65e0\u540d\u5802\u52a0\u6210";
                }
                // The pieces are joined with " • ". For example, a base of 12 with patterns [A, B]
                // ends in "12 … • A • B".
                tooltip = resultName + " \u2022 \u57fa\u7840 " + baseHuXi + " \u80e1\u606f \u2022 " + patternsText;
            }
        }
        // The order fixes the index used below: 0 for HUMAN and 1 for ROBOT in both roundHistory
        // rows and the avatars list.
        List seats = CollectionUtilsKt.listOf(new Seat[]{Seat.HUMAN, Seat.ROBOT});
        ArrayList players = new ArrayList<>(IterableUtils.sizeOf(seats));
        for (Seat seat : (Iterable<Seat>) seats) {
            LinkedHashMap melds = game.melds;
            SettlementCards decoration = null;
            // A winning-hand decoration is computed only for the seat that won a round that was
            // not dissolved. Pending actions without a seat are dropped before the rest become
            // voice cues for findHuMeldFromTiles.
            if (!game.needsRefresh) {
                Settlement boardState = game.roundResult;
                Seat winner2;
                if (boardState != null) {
                    winner2 = boardState.winner;
                } else {
                    winner2 = null;
                }
                if (winner2 == seat) {
                    List layout = game.handOf(seat);
                    List melds2 = (List) MapUtil.getValue(melds, seat);
                    ArrayList arrayList = new ArrayList<>();
                    for (VoiceCue2 cue : (Iterable<VoiceCue2>) game.pendingActions) {
                        Seat cueSeat = cue.seat;
                        ReplayVoiceCue replayCue = null;
                        if (cueSeat != null) {
                            int cueId = (int) cue.cueId;
                            int ordinal = cueSeat.ordinal();
                            String clip = cue.clip;
                            replayCue = new ReplayVoiceCue(clip, cueId, ordinal);
                        }
                        if (replayCue != null) {
                            arrayList.add(replayCue);
                        }
                    }
                    decoration = LobbyUtils.findHuMeldFromTiles(layout, melds2, arrayList, seat.ordinal());
                }
            }
            List wei;
            if (decoration != null) {
                wei = decoration.hand;
            } else {
                // Without a decoration, the hand shown is a fresh list copied from the game's hand
                // for the seat.
                wei = Lists.toList(game.handOf(seat));
            }
            Iterable lightMaterial = (Iterable) MapUtil.getValue(melds, seat);
            ArrayList weiGroups = new ArrayList<>(IterableUtils.sizeOf(lightMaterial));
            for (Meld meld : (Iterable<Meld>) lightMaterial) {
                Iterable tiles = meld.tiles;
                ArrayList darkMaterial = new ArrayList<>(IterableUtils.sizeOf(tiles));
                int i2 = 0;
                for (Object tile1 : tiles) {
                    int i3 = i2 + 1;
                    if (i2 < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    int tileId = ((Number) tile1).intValue();
                    // In WEI and TI melds, every tile after the first is face-down. A WEI meld of
                    // three tiles shows the first tile and hides the other two. Other meld kinds
                    // show all tiles.
                    boolean faceDown = i2 > 0 && CollectionUtilsKt.listOf(new MeldKind[]{MeldKind.WEI, MeldKind.TI}).contains(meld.kind);
                    darkMaterial.add(new RoundSettlementCard("word", null, null, tileId, faceDown, 22));
                    i2 = i3;
                }
                weiGroups.add(new SettlementGroup("\u724c\u7ec4", darkMaterial));
            }
            Iterable extraGroups;
            // The decoration's group becomes one extra card group. Otherwise the empty list stands
            // in, so plusAll adds nothing.
            if (decoration != null) {
                Iterable group = decoration.group;
                ArrayList groupCards = new ArrayList<>(IterableUtils.sizeOf(group));
                for (Number number : (Iterable<Number>) group) {
                    int tileId = number.intValue();
                    groupCards.add(new RoundSettlementCard("word", null, null, tileId, false, 54));
                }
                extraGroups = CommonUtils2.singletonListOf(new SettlementGroup("\u724c\u7ec4", groupCards));
            } else {
                extraGroups = null;
            }
            // Starts empty; holds the seat's per-round history in whole-game mode.
            List offset = EmptyValues.LIST;
            if (extraGroups == null) {
                extraGroups = offset;
            }
            // Group order is the seat's melds, then any decoration group, then the hand group
            // appended further down.
            ArrayList material2 = Lists.plusAll(weiGroups, extraGroups);
            // HUMAN gets a fixed self label and avatar1. ROBOT gets opponentName and avatar2.
            String opponentDisplay2 = seat == Seat.HUMAN ? "\u6211" : opponentName;
            Bitmap bitmap = seat == Seat.HUMAN ? avatar1 : avatar2;
            int pattern3 = wei.size();
            Iterable weiCompositionGroup = (Iterable) MapUtil.getValue(melds, seat);
            int winner3 = 0;
            // Table points are the sum of scoreMeld over the seat's melds. Melds scoring 3 and 6
            // give "9".
            for (Meld meld : (Iterable<Meld>) weiCompositionGroup) {
                winner3 += HandScorer.scoreMeld(meld);
            }
            String i4 = String.valueOf(winner3);
            String seq = String.valueOf(((Number) MapUtil.getValue(game.scores, seat)).intValue());
            int i6;
            // In whole-game mode the shown change is own change minus the opponent's, with a
            // missing entry counting as 0: +15 against −15 shows 30. In round mode it is the
            // seat's own change, or 0.
            if (this.debugMode) {
                Integer instance;
                int own;
                if (settlement != null && (instance = (Integer) settlement.changes.get(seat)) != null) {
                    own = instance;
                } else {
                    own = 0;
                }
                Integer matchOutcome2;
                int other;
                if (settlement != null && (matchOutcome2 = (Integer) settlement.changes.get(seat.opposite())) != null) {
                    other = matchOutcome2;
                } else {
                    other = 0;
                }
                i6 = own - other;
            } else if (settlement != null) {
                Integer inFocus = (Integer) settlement.changes.get(seat);
                if (inFocus != null) {
                    i6 = inFocus;
                } else {
                    i6 = 0;
                }
            } else {
                i6 = 0;
            }
            Integer gameRecord = i6;
            String boardState3 = this.debugMode ? "\u603b\u8f93\u8d62" : "\u672c\u5c40\u80e1\u606f";
            ArrayList record = new ArrayList<>(IterableUtils.sizeOf(wei));
            Iterator it2 = wei.iterator();
            while (it2.hasNext()) {
                int replayData = ((Number) it2.next()).intValue();
                record.add(new RoundSettlementCard("word", null, null, replayData, false, 54));
            }
            ArrayList replayState = Lists.plus(material2, new SettlementGroup("\u624b\u724c", record));
            boolean match3;
            // The highlight flag means a positive total score in whole-game mode, and being the
            // round winner otherwise.
            if (this.debugMode) {
                match3 = game.scoreOf(seat) > 0;
            } else {
                Settlement active = game.roundResult;
                match3 = (active != null ? active.winner : null) == seat;
            }
            Integer bonus2 = this.debugMode ? Integer.valueOf(game.scoreOf(seat)) : null;
            // Only in whole-game mode is offset replaced by one value per round, taken from each
            // roundHistory row at the seat's index. Rows [[10,-10],[4,-4]] give HUMAN [10,4] and
            // ROBOT [-10,-4].
            if (this.debugMode) {
                ArrayList history = new ArrayList<>(IterableUtils.sizeOf(roundHistory));
                offset = history;
                Iterator rounds = roundHistory.iterator();
                while (rounds.hasNext()) {
                    history.add(Integer.valueOf(((Number) ((List) rounds.next()).get(seat == Seat.HUMAN ? 0 : 1)).intValue()));
                }
            }
            Boolean seatAvatar = (Boolean) Lists.getOrNull(seat == Seat.HUMAN ? 0 : 1, avatars);
            boolean dealer = game.dealerSeat == seat;
            WordSettlementSummary summary;
            // The summary with score, bet, volume and flag exists only in whole-game mode.
            if (this.debugMode) {
                int score = game.scoreOf(seat);
                summary = new WordSettlementSummary(score, userBet, volume, flag);
            } else {
                summary = null;
            }
            String str = seat == Seat.HUMAN ? nickname1 : nickname2;
            RoundSettlementPlayer player = new RoundSettlementPlayer(
                    opponentDisplay2,
                    bitmap,
                    pattern3,
                    "\u624b\u724c",
                    "\u684c\u9762",
                    i4,
                    "\u7d2f\u8ba1",
                    seq,
                    gameRecord,
                    boardState3,
                    "\u5df2\u548c\u724c",
                    replayState,
                    null,
                    match3,
                    null,
                    bonus2,
                    offset,
                    seatAvatar,
                    dealer,
                    null,
                    null,
                    null,
                    null,
                    summary,
                    str,
                    15781888
            );
            players.add(player);
        }
        BackgroundTask2 bounds = new BackgroundTask2(2, board);
        BackgroundTask2 background = new BackgroundTask2(3, this);
        this.content = new GameBoardView(context, bounds, background);
        // The two change callbacks are forwarded unchanged to the board view.
        this.content.setOnTablePeekChanged$app_online(matchSettings);
        this.content.setOnSummaryPresentationChanged$app_online(replayActive);
        boolean wholeGame = this.debugMode;
        String summaryLabel = wholeGame ? "\u603b\u8f93\u8d62" : "\u672c\u5c40\u80e1\u606f";
        // A dissolved room uses the caller's matchOutcome text as the action label. Otherwise one
        // of two fixed labels is chosen by mode.
        String actionLabel = game.needsRefresh ? matchOutcome : wholeGame ? "\u518d\u6765\u4e00\u5c40" : "\u672a\u6ee1\u7ee7\u7eed";
        Iterable replayRecords = game.getReplayRecords();
        ArrayList scope;
        // Replay tile ids become face-up cards. When there are no replay records, null is passed
        // on instead of an empty list.
        if (replayRecords != null) {
            scope = new ArrayList<>(IterableUtils.sizeOf(replayRecords));
            for (Number number : (Iterable<Number>) replayRecords) {
                int tileId = number.intValue();
                scope.add(new RoundSettlementCard("word", null, null, tileId, false, 54));
            }
        } else {
            scope = null;
        }
        boolean dissolved = game.needsRefresh;
        this.content.updateState(new RoundSettlementData(
                "\u653e\u70ae\u7f5a",
                roomId,
                language,
                players,
                summaryLabel,
                tooltip,
                actionLabel,
                wholeGame,
                null,
                matchOutcome,
                scope,
                dissolved,
                null,
                null,
                false,
                28672
        ));
        GameBoardView content = this.content;
        if (content == null) {
            GameUtils.throwUninitialized("content");
            throw null;
        }
        // Both -1 values are MATCH_PARENT, so the board view fills this frame.
        this.addView(content, new FrameLayout.LayoutParams(-1, -1));
    }
}

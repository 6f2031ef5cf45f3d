/*
 * For kind 0, a result counts only while the board is attached and its generation and report key
 * still match. It then updates the report button. With showErrors set, it either confirms the
 * report with a toast or, when the round is not yet reported, opens a RoomDialog that lists the
 * current account's seats first. For kind 1, the call stops once the GameDialogs request serial
 * has moved on. Otherwise it refreshes clubs when showErrors is false, runs the missing-response
 * handler and stores the manager's current room in the holder.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One callback type serves two flows, chosen by kind. Kind 0 handles a report-status result on a
 * GameBoardState. Kind 1 runs a room request for a GameDialogs. index, source and payload mean
 * different things in each flow.
 */
public final class ReportResultCallback implements Transformer2 {
    /**
     * Typed FrameLayout so both GameBoardState and GameDialogs fit in one field; each branch casts
     * it back.
     */
    public final FrameLayout host;
    /**
     * Kind 0: the report generation when the request started. Kind 1: the request serial.
     */
    public final int index;
    /**
     * Kind 0: the replay report snapshot. Kind 1: the holder that receives the current room.
     */
    public final Object payload;
    /**
     * Kind 0: the expected report key. Kind 1: the missing-response handler.
     */
    public final Object source;
    public final int kind;
    /**
     * Kind 0: whether to give feedback and open the dialog. Kind 1: when false, clubs are
     * refreshed first.
     */
    public final boolean showErrors;

    public ReportResultCallback(GameBoardState host, int index, String expectedKey, boolean showErrors, BombReplayReportContext snapshot) {
        this.kind = 0;
        this.host = host;
        this.index = index;
        this.source = expectedKey;
        this.showErrors = showErrors;
        this.payload = snapshot;
    }

    public ReportResultCallback(int index, GameDialogs host, boolean showErrors, Transformer2 handleMissingResponse, ObjectHolder fetchedRoom) {
        this.kind = 1;
        this.index = index;
        this.host = host;
        this.showErrors = showErrors;
        this.source = handleMissingResponse;
        this.payload = fetchedRoom;
    }

    @Override
    public final Object transform(Object $this$executeTransition) {
        switch (kind) {
        case 0:
            Result it = (Result) $this$executeTransition;
            GameBoardState host = (GameBoardState) this.host;
            if (!host.detached) {
                // A result from an older generation or for another report key is dropped, and
                // reportPending stays as it was.
                if (this.index == host.reportGeneration && ((String) this.source).equals(host.buildReportKey())) {
                    GameBoardState gameBoardState = host;
                    gameBoardState.reportPending = false;
                    boolean showError = this.showErrors;
                    Object reported$iv = it.value;
                    // The Result value is either a Boolean or a failure, and exceptionOf returns
                    // the Throwable only for a failure.
                    Throwable exceptionOrNull = Result.exceptionOf(reported$iv);
                    if (exceptionOrNull == null) {
                        boolean reported = ((Boolean) reported$iv).booleanValue();
                        gameBoardState.reportResult = Boolean.valueOf(reported);
                        gameBoardState.updateReportButton();
                        // Three cases: without showErrors only the button changes; with showErrors
                        // and already reported a toast appears; with showErrors and not yet
                        // reported the report dialog is built.
                        if (!showError || reported) {
                            if (showError) {
                                Handler handler$iv$iv = WeakContextHolder.mainHandler;
                                Context ctx$iv$iv = gameBoardState.getContext();
                                GameUtils.checkNotNullExpression(ctx$iv$iv, "getContext(...)");
                                AppHelper.makeToast(ctx$iv$iv, "本小局已举报，处理进度请查看系统通知。", 0).show();
                            }
                        } else {
                            RoomDialog dialog = null;
                            BombReplayReportContext context = (BombReplayReportContext) this.payload;
                            Context ctx$iv = gameBoardState.getContext();
                            GameUtils.checkNotNullExpression(ctx$iv, "getContext(...)");
                            String accountId = AccountWallet.balanceText;
                            GameUtils.checkParameterNotNull(accountId, "publicID");
                            ArrayList players$iv$iv = context.players;
                            // One team per seat, with -1 for unknown; e.g. teams 0, 1, null, 1
                            // give [0, 1, -1, 1].
                            ArrayList teams = new ArrayList(IterableUtils.sizeOf(players$iv$iv));
                            for (ReplaySeat it$iv$iv : (ArrayList<ReplaySeat>) players$iv$iv) {
                                Integer num = it$iv$iv.team;
                                teams.add(Integer.valueOf(num != null ? num.intValue() : -1));
                            }
                            ArrayList players = players$iv$iv;
                            IntRange indices$iv = CollectionUtilsKt.indices(players);
                            ArrayList destination$iv$iv = new ArrayList();
                            Iterator it2 = indices$iv.iterator();
                            while (true) {
                                if (!((IntRangeIterator) it2).hasNext) {
                                    break;
                                }
                                Object element$iv = ((IntRangeIterator) it2).next();
                                // Collects the seats whose id equals the current account id,
                                // keeping seat order.
                                if (GameUtils.valuesEqual(((ReplaySeat) players.get(((Number) element$iv).intValue())).id, accountId)) {
                                    destination$iv$iv.add(element$iv);
                                }
                            }
                            ArrayList selfIndices = destination$iv$iv;
                            IntRange indices$iv2 = CollectionUtilsKt.indices(players);
                            ArrayList destination$iv$iv2$iv = new ArrayList();
                            Iterator it3 = indices$iv2.iterator();
                            while (true) {
                                if (!((IntRangeIterator) it3).hasNext) {
                                    break;
                                }
                                Object element$iv2$iv2 = ((IntRangeIterator) it3).next();
                                if (!GameUtils.valuesEqual(((ReplaySeat) players.get(((Number) element$iv2$iv2).intValue())).id, accountId)) {
                                    destination$iv$iv2$iv.add(element$iv2$iv2);
                                }
                            }
                            ArrayList otherIndices = destination$iv$iv2$iv;
                            // Own seats first, then the others, each in seat order; e.g. with the
                            // account in seat 2 of 4 the order is 2, 0, 1, 3. index is the display
                            // position and becomes the first BombReportPlayer argument, while
                            // seatIndex keeps the original seat for the avatar and team.
                            ArrayList $this$mapIndexed$iv$iv = Lists.plus(selfIndices, otherIndices);
                            int index = 0;
                            ArrayList destination$iv$iv3 = new ArrayList(IterableUtils.sizeOf($this$mapIndexed$iv$iv));
                            for (Object item$iv$iv : $this$mapIndexed$iv$iv) {
                                int index2 = index + 1;
                                if (index < 0) {
                                    CollectionUtilsKt.throwIndexOverflow();
                                    throw null;
                                }
                                Number seatIndex = (Number) item$iv$iv;
                                ReplaySeat seat = (ReplaySeat) players.get(seatIndex.intValue());
                                String name = seat.name;
                                Bitmap avatar = AvatarLoader.loadAvatar(ctx$iv, seat);
                                // A team label is only resolved when every seat has a known team
                                boolean allTeamsKnown = true;
                                for (Number team : (ArrayList<Number>) teams) {
                                    if (team.intValue() < 0) {
                                        allTeamsKnown = false;
                                        break;
                                    }
                                }
                                String teamLabel = null;
                                if (allTeamsKnown) {
                                    // resolveChoice gets the original seat index and every team; a
                                    // null result leaves the label null.
                                    TeamBadge resolveChoice = TypefaceCompat3.resolveChoice(seatIndex.intValue(), teams);
                                    if (resolveChoice != null) {
                                        teamLabel = resolveChoice.label;
                                    }
                                }
                                destination$iv$iv3.add(new BombReportPlayer(index, name, seat.id, avatar, teamLabel));
                                index = index2;
                            }
                            ArrayList players2 = destination$iv$iv3;
                            String str = (String) this.source;
                            View view = gameBoardState.tableView;
                            TableView tableView = view instanceof TableView ? (TableView) view : null;
                            // Without a TableView no dialog opens and replayDialog ends null.
                            if (tableView != null) {
                                ActionTask2 onDismiss = new ActionTask2(gameBoardState, str, 3);
                                String room = context.room;
                                GameUtils.checkParameterNotNull(room, "room");
                                // A dialog opens only if the table is attached, not released and
                                // has no activeAnimation; otherwise dialog stays null.
                                if (tableView.attached && !tableView.released && tableView.activeAnimation == null) {
                                    ArrayList players3 = new ArrayList(IterableUtils.sizeOf(players2));
                                    for (BombReportPlayer more$iv : (ArrayList<BombReportPlayer>) players2) {
                                        Bitmap portrait = more$iv.portrait;
                                        // Each portrait becomes an immutable ARGB_8888 copy, so
                                        // the dialog gets its own bitmaps; the copies and the
                                        // blurred capture also go to the dismiss listener.
                                        Bitmap copy = portrait != null ? portrait.copy(Bitmap.Config.ARGB_8888, false) : null;
                                        String copy2 = more$iv.name;
                                        GameUtils.checkParameterNotNull(copy2, "name");
                                        String str2 = more$iv.publicId;
                                        GameUtils.checkParameterNotNull(str2, "publicId");
                                        players3.add(new BombReportPlayer(more$iv.seat, copy2, str2, copy, more$iv.team));
                                    }
                                    int defaultValue = RoomDialog.stable;
                                    Bitmap blurredBitmap$iv = GameUtils.captureBlurredContainer(tableView);
                                    Context ctx2 = tableView.getContext();
                                    GameUtils.checkNotNullExpression(ctx2, "getContext(...)");
                                    Path path$iv = tableView.leftPath;
                                    // The table's left and clip paths are copied so the dialog has
                                    // Path objects of its own.
                                    Path leftPath = new Path(path$iv);
                                    Path path$iv2 = tableView.clipPath;
                                    Path clipPath = new Path(path$iv2);
                                    StateMapper action = new StateMapper(11);
                                    RoomDialog value = new RoomDialog(ctx2, room, context.round, players3, blurredBitmap$iv, leftPath, clipPath, action);
                                    dialog = value;
                                    // While this stays set, the check above keeps a second dialog
                                    // from opening on the table.
                                    tableView.activeAnimation = value;
                                    value.setOnDismissListener(new DismissCleanupListener2(players3, blurredBitmap$iv, tableView, value, onDismiss));
                                    value.show();
                                }
                            }
                            // Set on every not-reported path, to null when no dialog opened.
                            gameBoardState.replayDialog = dialog;
                        }
                    } else {
                        // On a failed read the status becomes unknown before the button updates.
                        gameBoardState.reportResult = null;
                        gameBoardState.updateReportButton();
                        if (showError) {
                            Handler handler$iv$iv2 = WeakContextHolder.mainHandler;
                            Context ctx$iv$iv2 = gameBoardState.getContext();
                            GameUtils.checkNotNullExpression(ctx$iv$iv2, "getContext(...)");
                            AppHelper.makeToast(ctx$iv$iv2, "举报状态读取失败，请稍后点击重试。", 0).show();
                        }
                    }
                }
            }
            return UnitObject.INSTANCE;
        default:
            int serial = this.index;
            GameDialogs lobby = (GameDialogs) this.host;
            boolean showErrors = this.showErrors;
            Transformer2 handleMissingResponse = (Transformer2) this.source;
            ObjectHolder fetchedRoom = (ObjectHolder) this.payload;
            ClubRoomManager apiClient2 = (ClubRoomManager) $this$executeTransition;
            GameUtils.checkParameterNotNull(apiClient2, "$this$executeTransition");
            // Checked again after refreshClubs, since requestSerial may move on meanwhile; a stale
            // call returns without running the handler or touching the holder.
            if (serial != lobby.requestSerial) {
                return UnitObject.INSTANCE;
            }
            if (!showErrors) {
                apiClient2.refreshClubs(false);
            }
            if (serial != lobby.requestSerial) {
                return UnitObject.INSTANCE;
            }
            handleMissingResponse.transform(apiClient2);
            // Reads currentRoom only after the handler has run.
            fetchedRoom.pattern = apiClient2.currentRoom;
            return UnitObject.INSTANCE;
        }
    }
}

/*
 * Implements one callback whose behavior is chosen by kind. Each case casts the incoming result to
 * the type it expects and reads the three captured fields with meanings of its own. The
 * constructors differ only in which argument goes into which field, so kind must match how the
 * object was built. For example, the three-string constructor always sets kind 0, the
 * CardLedgerView one sets kind 3 and the GameRoom3 one sets kind 18. Cases fall into three groups:
 * those that update views or state from a finished request's error string, those that run a
 * ClubRoomManager request and park the response in a Splitter for a later case to read, and those
 * that return a changed XinhuaBombMatchState copy. Anything thrown leaves transform unchanged
 * through rethrow.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ActionLambda implements Transformer2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the layout in first and the string in second.
     */
    public ActionLambda(FrameLayout layout, String str, Object obj, int n) {
        this.kind = n;
        this.first = layout;
        this.second = str;
        this.third = obj;
    }

    /**
     * Argument order and field order differ: object goes into second and object2 into first.
     */
    public ActionLambda(Object object, Object object2, Object object3, int n) {
        this.kind = n;
        this.second = object;
        this.first = object2;
        this.third = object3;
    }

    /**
     * Kind 0 layout: second holds the player id, first the target passed to the worker thread, and
     * third the callback that receives a Boolean.
     */
    public ActionLambda(String str, String str2, Transformer2 transformer2) {
        this.kind = 0;
        this.second = str;
        this.third = transformer2;
        this.first = str2;
    }

    public ActionLambda(CardLedgerView cardLedgerView, Splitter splitter, String string) {
        this.kind = 3;
        this.first = cardLedgerView;
        this.third = splitter;
        this.second = string;
    }

    public ActionLambda(GameRoom3 gameRoom3, String string, String string2) {
        this.kind = 18;
        this.third = gameRoom3;
        this.second = string;
        this.first = string2;
    }

    @Override
    public final Object transform(Object result) {
        try {
            switch (this.kind) {
                case 0: {
                    String playerId = (String) this.second;
                    Transformer2 callback = (Transformer2) this.third;
                    String target = (String) this.first;
                    // Case 0: the result is an Outcome, and exceptionOf yields its failure, if
                    // any. On success the snapshot is applied only when the wallet owner equals
                    // playerId and the snapshot's account id also equals playerId; otherwise the
                    // callback gets false.
                    Object value = ((Outcome) result).value;
                    Throwable error = Outcome.exceptionOf(value);
                    if (error == null) {
                        Snapshot2 snapshot = (Snapshot2) value;
                        if (GameUtils.valuesEqual(AccountWallet.ownerId, playerId) && snapshot.account.id.equals(playerId)) {
                            AccountWallet.applySnapshot(snapshot);
                            String token = AccountWallet.authToken;
                            // Without an auth token the callback gets false at once. With a token,
                            // a daemon TaskRunnable thread takes over the callback, and a daemon
                            // thread does not keep the process alive on exit.
                            if (token == null) {
                                callback.transform(Boolean.FALSE);
                            } else {
                                TaskRunnable task = new TaskRunnable(target, token, playerId, callback, snapshot, 0);
                                Thread thread = new Thread(task);
                                thread.setDaemon(true);
                                thread.start();
                            }
                        } else {
                            callback.transform(Boolean.FALSE);
                        }
                    } else {
                        // On failure a fixed message is stored in sessionKey and observers are
                        // notified before the callback gets false.
                        AccountWallet.sessionKey = "\u9c7c\u8c46\u6682\u672a\u540c\u6b65\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                        AccountWallet.notifyObservers();
                        callback.transform(Boolean.FALSE);
                    }
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    // Case 1: the result is a Long progress value, and the update work is posted
                    // to the manager's handler instead of running on the calling thread.
                    long progress = (Long) result;
                    UpdateManager manager = (UpdateManager) this.second;
                    Handler handler = manager.mainHandler;
                    UpdateDownloader downloader = (UpdateDownloader) this.first;
                    Release release = (Release) this.third;
                    handler.post(new DispatchTask3(manager, downloader, progress, release));
                    return UnitObject.INSTANCE;
                }
                case 2: {
                    String error = (String) result;
                    AllianceView view = (AllianceView) this.second;
                    // Case 2 acts only while the view is attached. On success the status becomes
                    // the empty string and the Splitter's JSON is applied, or an empty JSONObject
                    // when it is null; then the keyboard is hidden and a refresh is scheduled with
                    // delay 0. On error termsAccepted is cleared.
                    if (view.attached) {
                        view.requestInFlight = false;
                        view.statusMessage = error != null ? error : "";
                        if (error == null) {
                            JSONObject response = (JSONObject) ((Splitter) this.first).pattern;
                            view.applyState(response == null ? new JSONObject() : response);
                            view.hideKeyboard();
                            ((ProfileUpdateTask) this.third).getValue();
                            view.rebuildUi();
                            view.scheduleRefresh(0L);
                        } else {
                            view.termsAccepted = false;
                            view.rebuildUi();
                            view.refreshState();
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 3: {
                    ClubRoomManager manager = (ClubRoomManager) result;
                    CardLedgerView ledger = (CardLedgerView) this.first;
                    // Case 3: without a bearer token the profile is updated first, with the player
                    // id passed as both the first and the third argument.
                    if (!manager.hasBearerToken()) {
                        String playerId = ledger.playerID;
                        manager.updateProfile(playerId, ledger.playerName, playerId, null, false);
                    }
                    // loadTag is computed once and then reused. The club id is parsed as an int,
                    // falling back to manager.currentClubId. Example: club id "42" gives the path
                    // /clubs/42/card-ledger?, followed by the query string in second.
                    if (ledger.loadTag == null) {
                        Integer parsed = StringParsing.parseIntOrNull(ledger.club.id);
                        ledger.loadTag = parsed == null ? manager.currentClubId : parsed;
                    }
                    Integer clubId = ledger.loadTag;
                    // When neither source gives an id, the IllegalStateException reaches
                    // transform's caller through rethrow.
                    if (clubId == null) {
                        throw new IllegalStateException("\u8bf7\u5148\u521b\u5efa\u6216\u52a0\u5165\u4eb2\u53cb\u5708\uff0c\u518d\u67e5\u770b\u771f\u5b9e\u623f\u5361\u8bb0\u5f55");
                    }
                    String path = "/clubs/" + clubId + "/card-ledger";
                    JSONObject response = manager.requestPath("GET", path + "?" + (String) this.second, null);
                    ((Splitter) this.third).pattern = response;
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    String message = (String) result;
                    ClubEntryDirectory directory = (ClubEntryDirectory) this.second;
                    // Case 4: the pending flag is cleared and sortOrder is bumped whatever the
                    // outcome. On success the response, if present, is applied and the label is
                    // replaced with a fixed text; on error the label shows the message.
                    directory.hasPendingChanges = false;
                    directory.sortOrder++;
                    if (message == null) {
                        JSONObject response = (JSONObject) ((Splitter) this.first).pattern;
                        if (response != null) {
                            directory.applyResponse(response);
                        }
                        message = "\u7533\u8bf7\u5df2\u63d0\u4ea4\uff0c24\u5c0f\u65f6\u5185\u6709\u6548\uff0c\u8bf7\u7b49\u5f85\u7ba1\u7406\u5458\u5ba1\u6838";
                    }
                    directory.label = message;
                    ((CircleActions) this.third).getValue();
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    String message = (String) result;
                    ClubEntryDirectory directory = (ClubEntryDirectory) this.second;
                    directory.hasPendingChanges = false;
                    directory.sortOrder++;
                    // Case 5 works like case 4, except that success clears the label to null.
                    if (message == null) {
                        JSONObject response = (JSONObject) ((Splitter) this.first).pattern;
                        if (response != null) {
                            directory.applyResponse(response);
                        }
                        directory.label = null;
                    } else {
                        directory.label = message;
                    }
                    ((CircleActions) this.third).getValue();
                    return UnitObject.INSTANCE;
                }
                case 6: {
                    String message = (String) result;
                    ClubEntryDirectory directory = (ClubEntryDirectory) this.second;
                    directory.hasPendingChanges = false;
                    directory.sortOrder++;
                    if (message == null) {
                        JSONObject response = (JSONObject) ((Splitter) this.first).pattern;
                        if (response != null) {
                            directory.applyResponse(response);
                        }
                        directory.label = null;
                    } else {
                        directory.label = message;
                    }
                    // Case 6 works like case 5, but reports success as a Boolean to the
                    // FlagCallback instead of calling CircleActions.
                    Boolean succeeded = message == null;
                    ((FlagCallback) this.third).transform(succeeded);
                    return UnitObject.INSTANCE;
                }
                case 7: {
                    // Case 7: builds a confirmation card in the given body with a title, the text
                    // from second, and a row holding a cancel chip (StateAction kind 0) and a
                    // confirm chip that wraps the ValueProvider from third.
                    LinearLayout body = (LinearLayout) result;
                    ClubCenterView center = (ClubCenterView) this.first;
                    LinearLayout card = center.addCard(body);
                    int color = center.textColor;
                    center.addWrappedText(card, "\u786e\u8ba4\u64cd\u4f5c", 20.0F, color);
                    center.addWrappedText(card, (String) this.second, 16.0F, color);
                    LinearLayout row = center.addRow(card);
                    center.addChip(row, "\u53d6\u6d88", false, false, new StateAction(center, 0));
                    ValueProvider onConfirm = (ValueProvider) this.third;
                    center.addChip(row, "\u786e\u8ba4", true, false, new ActionTask2(center, onConfirm, 5));
                    return UnitObject.INSTANCE;
                }
                case 8: {
                    String error = (String) result;
                    ClubProfileView view = (ClubProfileView) this.second;
                    // Case 8 acts only while the view is attached. On success the new profile is
                    // stored, passed to the style-select callback, the error is cleared and the
                    // ValueProvider is notified.
                    if (view.attached) {
                        view.saving = false;
                        if (error != null) {
                            view.errorMessage = error;
                            view.setStatusText(error, true);
                        } else {
                            ClubProfileIdentity profile = view.profile = (ClubProfileIdentity) this.first;
                            view.getOnStyleSelect().transform(profile);
                            view.errorMessage = "";
                            ((ValueProvider) this.third).getValue();
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 9: {
                    boolean confirmed = (Boolean) result;
                    GameBoardView2 board = (GameBoardView2) this.first;
                    String topic = board.currentTopic;
                    String key = (String) this.second;
                    // Case 9: a tile is discarded only if the user confirmed and both the current
                    // topic and a freshly built state key still equal the key captured when the
                    // dialog opened, so a dialog for an older state cannot discard. The dialog is
                    // dismissed and the board invalidated either way, and the board is refreshed
                    // only when discardTile returns true.
                    boolean stillCurrent = GameUtils.valuesEqual(topic, key) && GameUtils.valuesEqual(board.buildStateKey(), key);
                    board.dismissDialog();
                    if (confirmed && stillCurrent && board.game.discardTile(((HandSlot) this.third).index, Seat.HUMAN)) {
                        board.refreshBoard();
                    }
                    board.invalidate();
                    return UnitObject.INSTANCE;
                }
                case 10: {
                    String roomId = (String) result;
                    MainActivity activity = (MainActivity) this.second;
                    // Case 10: matchmaking is dismissed before joining roomId with the variant
                    // held in the third Splitter.
                    activity.dismissMatchmaking(false);
                    BombVariant variant = (BombVariant) ((Splitter) this.third).pattern;
                    MainActivity.joinRoomDefault$default(activity, roomId, (GameType) this.first, true, variant, false, 16);
                    return UnitObject.INSTANCE;
                }
                case 11: {
                    Bitmap cropped = (Bitmap) result;
                    ((FlagState) this.second).value = true;
                    MainActivity activity = (MainActivity) this.first;
                    LambdaAdapter callback = (LambdaAdapter) this.third;
                    WeChatTask task = new WeChatTask(activity, cropped, callback, 14);
                    new Thread(task).start();
                    return UnitObject.INSTANCE;
                }
                case 12: {
                    List legalActions = (List) result;
                    ActionButtonsView buttons = (ActionButtonsView) this.second;
                    buttons.setActions(legalActions);
                    // Case 12: the action count is read now and passed as an int to the UiTask,
                    // which runs later through panel.post.
                    int count = legalActions.size();
                    ContentPanel panel = (ContentPanel) this.first;
                    TableView table = (TableView) this.third;
                    panel.post(new UiTask(table, count, buttons, 4));
                    return UnitObject.INSTANCE;
                }
                case 13: {
                    String error = (String) result;
                    MainActivity activity = (MainActivity) this.second;
                    GameBoardView2 screen = activity.wordCardsScreen;
                    GameBoardView2 board = (GameBoardView2) this.first;
                    // Case 13: the result is used only if the activity still shows the board this
                    // callback was created for; otherwise it is dropped. toastShown is reset
                    // before showToast.
                    if (screen == board) {
                        if (error != null) {
                            activity.toastShown = false;
                            activity.showToast(error);
                        } else {
                            JSONObject config = (JSONObject) ((Splitter) this.third).pattern;
                            if (config != null) {
                                board.applyConfig(config);
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 14: {
                    ProgressState progress = (ProgressState) result;
                    EffectTableLoader loader = (EffectTableLoader) this.first;
                    LoadingProgressView progressView = (LoadingProgressView) this.third;
                    MainActivity activity = (MainActivity) this.second;
                    // Case 14: progress updates are handed to the UI thread through runOnUiThread.
                    activity.runOnUiThread(new DispatchTask2(activity, loader, progressView, progress, 7));
                    return UnitObject.INSTANCE;
                }
                case 15: {
                    Bitmap cropped = (Bitmap) result;
                    UnitObject unit = UnitObject.INSTANCE;
                    ((Bitmap) this.second).recycle();
                    MainActivity activity = (MainActivity) this.third;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    byte[] bytes;
                    try {
                        if (!cropped.compress(Bitmap.CompressFormat.JPEG, 92, stream)) {
                            throw new IllegalStateException("\u5934\u50cf\u5904\u7406\u5931\u8d25");
                        }
                        bytes = stream.toByteArray();
                    } catch (Throwable e) {
                        GameUtils.closeWithSuppressed(stream, e);
                        throw e;
                    }
                    GameUtils.closeWithSuppressed(stream, null);
                    LobbyView lobby = (LobbyView) this.first;
                    Object outcome;
                    try {
                        // Saving the avatar and refreshing the profile panel run inside a try, so
                        // any failure becomes a failure outcome and a toast instead of
                        // propagating. The cropped bitmap is recycled on both branches.
                        lobby.avatar = lobby.avatarLoader.saveAvatar(bytes);
                        ProfileView card = lobby.profilePanel;
                        if (card != null) {
                            String description = card.loadNickname();
                            card.nicknameView.setText(description);
                            LinearLayout container = card.nicknameRow;
                            new TagPropertyAccessor(R.id.tag_state_description, CharSequence.class, 64, 30, 1).set(container, description);
                            Bitmap avatar = card.profileStore.loadAvatarBitmap();
                            card.avatarView.setImageBitmap(avatar);
                        }
                        lobby.invalidate();
                        outcome = unit;
                    } catch (Throwable e) {
                        outcome = CommonUtils2.createFailure(e);
                    }
                    Throwable error = Outcome.exceptionOf(outcome);
                    if (error == null) {
                        cropped.recycle();
                        activity.refreshAccountViews();
                        activity.showToast("\u5934\u50cf\u5df2\u66f4\u65b0");
                    } else {
                        cropped.recycle();
                        String message = error.getMessage();
                        // An exception without a message falls back to a fixed text.
                        activity.showToast(message == null ? "\u5934\u50cf\u66f4\u65b0\u5931\u8d25" : message);
                    }
                    return unit;
                }
                case 16: {
                    String error = (String) result;
                    MainActivity activity = (MainActivity) this.second;
                    LobbyView screen = activity.profileScreen;
                    LobbyView lobby = (LobbyView) this.first;
                    // Case 16: screen == lobby also holds when both are null, which is why lobby
                    // is null-checked before the error is forwarded.
                    if (screen == lobby) {
                        if (error != null) {
                            if (lobby != null) {
                                lobby.forwardMessage(error);
                            }
                        } else {
                            ClubLocalRoom room = (ClubLocalRoom) ((Splitter) this.third).pattern;
                            if (room != null) {
                                activity.leaveCreateScreen();
                                activity.applyOnlineLayout(room, false);
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 17: {
                    ClubRoomManager manager = (ClubRoomManager) result;
                    // Case 17: the state is stored in the second Splitter before requireNotNull,
                    // and the payload key derived from it goes into the third Splitter.
                    JSONObject state = manager.loadGameState(((GameRoom3) this.first).roomId);
                    ((Splitter) this.second).pattern = state;
                    GameUtils.requireNotNull(state);
                    String key = GameRoom3.payloadKey(state);
                    ((Splitter) this.third).pattern = key;
                    return UnitObject.INSTANCE;
                }
                case 18: {
                    ClubRoomManager manager = (ClubRoomManager) result;
                    String roomId = ((GameRoom3) this.third).roomId;
                    String text = (String) this.second;
                    String requestId = (String) this.first;
                    // Case 18: posts the chat text together with the requestId from first to the
                    // room's chat path.
                    ClubRoomManager.sendRequest$default(manager, "POST", StringConcat.join("/rooms/", roomId, "/chat"),
                            new JSONObject().put("text", text).put("requestId", requestId), null, 24);
                    return UnitObject.INSTANCE;
                }
                case 19: {
                    String error = (String) result;
                    GameDialogs lobby = (GameDialogs) this.second;
                    // Case 19: loadingRooms is cleared in every case, but the error toast or panel
                    // is shown only if the overlay is still the one captured in first.
                    lobby.loadingRooms = false;
                    if (lobby.overlay == (FrameLayout) this.first) {
                        if (error != null) {
                            Context context = lobby.getContext();
                            AppHelper.makeToast(context, CommonUtils2.localizeError(error), 1).show();
                        } else {
                            lobby.showPanel((LobbyEvent) this.third);
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 20: {
                    ClubRoomManager manager = (ClubRoomManager) result;
                    ClubLocalRoom room = manager.fetchRoom(((PremiumLobbyV2Room) this.second).id);
                    // Case 20: a room whose status is neither "waiting" nor "playing" throws.
                    // Otherwise its state goes into the Splitter's value field, not pattern, and
                    // its delete permission goes into the FlagState.
                    if (!CollectionUtilsKt.listOf(new String[]{"waiting", "playing"}).contains(room.status)) {
                        throw new IllegalStateException("\u623f\u95f4\u5df2\u7ed3\u675f\uff0c\u8bf7\u5173\u95ed\u540e\u5237\u65b0\u5217\u8868");
                    }
                    PremiumLobbyV2Room roomState = room.toRoomState();
                    ((Splitter) this.first).value = roomState;
                    ((FlagState) this.third).value = room.canDeleteTable;
                    return UnitObject.INSTANCE;
                }
                case 21: {
                    Object value = ((Result) result).value;
                    // Case 21: a failed lookup gives false.
                    boolean failed = value instanceof OutcomeFailure;
                    ProtectActiveGuestTask task = (ProtectActiveGuestTask) this.second;
                    if (failed) {
                        task.transform(Boolean.FALSE);
                    } else {
                        SavedGuest stored = (SavedGuest) value;
                        SavedGuest guest = (SavedGuest) this.first;
                        // A stored guest that differs from this one also gives false, so it is not
                        // overwritten. A null stored value means nothing is saved yet, and the
                        // code goes on to save.
                        if (stored != null && !stored.equals(guest)) {
                            task.transform(Boolean.FALSE);
                        } else {
                            JSONObject payload = new JSONObject().put("version", 1).put("account", guest.accountId);
                            GuestCredentials proof = guest.proof;
                            // The payload holds version 1, the account id, and the proof's id,
                            // recovery secret and creation time, encoded as UTF-8 bytes under the
                            // blockstore default bytes data key.
                            String json = payload.put("id", proof.id).put("secret", proof.recoverySecret).put("created", proof.createdAt).toString();
                            byte[] bytes = json.getBytes(Charsets.UTF_8);
                            PayloadParcel parcel = new PayloadParcel(bytes, false,
                                    "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY");
                            TelemetryClient client = (TelemetryClient) ((DataHolder) this.third).primary;
                            ApiCallBuilder builder = new ApiCallBuilder();
                            builder.features = new VersionInfo[]{GameUtils.blockstoreFeature, GameUtils.blockstoreBytesFeature};
                            builder.executor = new CardStyleTable(client, parcel, 8);
                            builder.methodKey = 1645;
                            builder.autoResolveMissingFeatures = false;
                            // The call's result goes to a RequestCallback that holds the task and
                            // the same bytes.
                            client.runApiCall(1, builder.build()).addListener(new RequestCallback(task, bytes, 3));
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 22: {
                    XinhuaBombMatchState state = (XinhuaBombMatchState) result;
                    // Case 22: moves the match to PLAYING with the seat from first placed in two
                    // positions, a message built from that seat's name plus a fixed text, and the
                    // list from third. The other arguments are passed to copy as given.
                    DealPhase phase = DealPhase.PLAYING;
                    Integer seat = (Integer) this.first;
                    int seatIndex = seat;
                    String message = CommonUtils.format(((GameRoom2) this.second).getSeatName(seatIndex), "\u5305\u5e84\uff0c\u5f00\u59cb\u51fa\u724c");
                    return XinhuaBombMatchState.copy(state, phase, null, null, null, null, null, seat, null, null, null, null, message, 0, null, null,
                            0, null, (ArrayList) this.third, seat, 0, null, null, null, null, false, false, null, false,
                            false, 0, 0, 0, null, 0, null, null, null, -919618, 63);
                }
                default: {
                    // Every kind other than 0 to 22 lands here: play starts from the room state's
                    // starting player, no seat is chosen, and the first and third lists are used.
                    XinhuaBombMatchState state = (XinhuaBombMatchState) result;
                    return XinhuaBombMatchState.copy(state, DealPhase.PLAYING, null, null, null, null, null, ((GameRoom2) this.second).state.startingPlayer, null, null, null,
                            null, "\u65e0\u4eba\u5305\u5e84\uff0c\u5f00\u59cb\u51fa\u724c", 0, null, null, 0, null,
                            (ArrayList) this.first, null, 0, (ArrayList) this.third, null, null, null, false, false, null,
                            false, false, 0, 0, 0, null, 0, null, null, null, -2492482, 63);
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw statement only ends the method for the type
            // checker.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable, checked or
        // not, propagates unchanged.
        throw (T) thrown;
    }
}

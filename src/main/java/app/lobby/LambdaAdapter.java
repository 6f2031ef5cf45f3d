/*
 * Implements many unrelated one-argument callbacks in a single Transformer2 class: the constructor
 * fixes a kind number and an owner object, and each transform call switches on kind to decide how
 * both the argument and the owner are cast and used. Branches cover UI result handling (tab
 * locking, profile saves, chat attachments, skin switching), club room requests through
 * ClubRoomManager, guest credential loading, bitmap decoding, card-game predicates and immutable
 * match-state updates. Because the casts depend on kind, pairing a kind with an owner or argument
 * of another type fails with ClassCastException when transform runs. Throwables raised inside
 * transform, checked ones included, propagate as they are through rethrow.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnevio.chesslobby.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// Shared callback; the behaviour is selected by kind
public class LambdaAdapter implements Transformer2 {
    /**
     * Selects the switch branch; any value without its own case, negatives included, runs the
     * default skin-switch branch.
     */
    public final int kind;
    /**
     * Context object whose type depends on kind, for example a view, a JSON array, a byte array or
     * a counter map.
     */
    public final Object owner;

    public LambdaAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object transform(Object o) {
        try {
            switch (this.kind) {
                case 0: {
                    Object value = ((Result) o).value;
                    // A failed result counts as locked, so an error never unlocks the all tab.
                    Boolean unlocked = value instanceof ResultFailure ? Boolean.valueOf(false) : (Boolean) value;
                    BattleRecordView reference = (BattleRecordView) this.owner;
                    // Nothing happens when the flag is unchanged, which avoids redundant rebuilds.
                    if (reference.allowAllTab != unlocked.booleanValue()) {
                        reference.allowAllTab = unlocked.booleanValue();
                        // Rebuilding is enough unless the tab was just locked while mode 1 is
                        // showing; that case jumps to tab 0 instead, so the user is not left on
                        // the locked tab.
                        if (unlocked.booleanValue() || reference.mode != 1) {
                            reference.rebuildContent();
                            return UnitObject.INSTANCE;
                        }
                        reference.selectTab(0);
                    }
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    int i = (Integer) o;
                    JSONArray jsonArray = (JSONArray) this.owner;
                    // Formats entry i as a bullet line, e.g. ["a","b"] with i = 1 gives "• b"; an
                    // out-of-range i makes getString throw.
                    return CommonUtils.concat("• ", jsonArray.getString(i));
                }
                case 2: {
                    Transformer2 callback = (Transformer2) o;
                    CoreUtils.checkParameterNotNull(callback, "callback");
                    GuestAccountManager manager = (GuestAccountManager) this.owner;
                    // Captures the manager's sequence now so the asynchronous continuations can
                    // compare it later with the then-current value.
                    long sid = manager.sequence;
                    Splitter initDataHolder = new Splitter();
                    FlagState syncing = new FlagState();
                    GuestCredentials credentials = manager.loadDeviceCredentials();
                    DataHolder storage = manager.secureStore;
                    // The secure store is only consulted when no device credentials are saved and
                    // a store exists; otherwise credentials are used directly or created.
                    if (credentials != null || storage == null) {
                        if (credentials == null) {
                            Context context = manager.appContext;
                            CoreUtils.checkNotNullExpression(context, "backupContext");
                            GuestCredentials device = GameUtils.createDeviceToken(context);
                            // A missing device token aborts the whole operation with a user-facing
                            // error instead of starting a read without credentials.
                            if (device == null) {
                                throw new InvalidInputException("暂时无法读取本机账号恢复标识，请稍后重试");
                            }
                            // Saving the new token first means the next call finds credentials and
                            // skips creation.
                            manager.saveDeviceCredentials(device);
                            credentials = device;
                        }
                        GuestAccountManager.startGuestWalletRead(manager, initDataHolder, syncing, callback, sid, credentials, null);
                    } else {
                        // The store replies asynchronously through CallbackAdapter; the handle it
                        // returns is kept in the holder so the cancellable wrapper can reach it.
                        initDataHolder.pattern = storage.requestBytes(new CallbackAdapter(manager, syncing, sid, initDataHolder, callback));
                    }
                    // The caller gets a cancellable that shares the syncing flag and holder with
                    // whichever path was started above.
                    CancellableWrapper cancellableWrapper = new CancellableWrapper(syncing, initDataHolder, 2);
                    return cancellableWrapper;
                }
                case 3: {
                    Object payload = ((Result) o).value;
                    // AccountWallet is reset only on success, but the login handler is notified in
                    // both cases.
                    if (payload instanceof ResultFailure == false) {
                        UnitObject unused = (UnitObject) payload;
                        AccountWallet.reset();
                    }
                    LoginResultHandler callback = (LoginResultHandler) this.owner;
                    callback.transform((Result) o);
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    ClubEntryItem clubDetail = (ClubEntryItem) this.owner;
                    ClubRoomManager service = (ClubRoomManager) o;
                    CoreUtils.checkParameterNotNull(service, "$this$execute");
                    String clubId = clubDetail.id;
                    CoreUtils.checkParameterNotNull(clubId, "id");
                    Iterable<ClubEntryItem> list = (Iterable<ClubEntryItem>) service.clubs;
                    ClubEntryItem clubEntry = null;
                    // Linear search by id; the first matching club wins, and no match means the
                    // user has not joined that club.
                    for (Object obj : list) {
                        if (CoreUtils.valuesEqual(((ClubEntryItem) obj).id, clubId)) {
                            clubEntry = (ClubEntryItem) obj;
                            break;
                        }
                    }
                    if (clubEntry == null) {
                        throw new IllegalStateException("请先加入该亲友圈");
                    }
                    // Club ids are strings but the endpoint needs a number, e.g. "12" becomes
                    // "/clubs/12/rooms", while a non-numeric id is rejected.
                    Integer idValue = StringParsing.parseIntOrNull(clubId);
                    if (idValue == null) {
                        throw new IllegalStateException("亲友圈 ID 无效");
                    }
                    String endpoint = CommonUtils.surround("/clubs/", idValue, "/rooms");
                    JSONObject response = ClubRoomManager.sendRequest(service, "GET", endpoint, null, null, 28);
                    JSONArray rooms = response.getJSONArray("rooms");
                    // Cached lobby data, selected club id and name are updated only after the
                    // request succeeded, so a failed request leaves the old club state in place.
                    service.sharedLobby = response.optJSONObject("sharedLobby");
                    service.currentClubId = Integer.valueOf(idValue.intValue());
                    service.clubName = clubEntry.name;
                    // Parses each room object by index 0..length-1 into a new list that fully
                    // replaces the previous rooms.
                    IntRange indices = CommonUtils2.rangeUntil(0, rooms.length());
                    List list2 = new ArrayList(IterableUtils.sizeOf(indices));
                    Iterator iterator = indices.iterator();
                    while (((IntRangeIterator) iterator).hasNext) {
                        JSONObject room = rooms.getJSONObject(((IntRangeIterator) iterator).nextInt());
                        CoreUtils.checkNotNullExpression(room, "getJSONObject(...)");
                        list2.add(service.parseRoom(room));
                    }
                    service.rooms = list2;
                    // Clearing the current room prevents a room from the previously selected club
                    // staying selected.
                    service.currentRoom = null;
                    try {
                        service.refreshOwnerApplications();
                    } catch (Throwable th) {
                        // Failures while refreshing owner applications are converted and
                        // discarded, so they never fail the room load itself.
                        CommonUtils2.toFailure(th);
                    }
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    SnapshotKey feedback = (SnapshotKey) o;
                    CoreUtils.checkParameterNotNull(feedback, "it");
                    ClubManagement clubManagement = (ClubManagement) this.owner;
                    Object currentName = clubManagement.cacheKey.accountId;
                    // Returns false only when both account and session match the current cache
                    // key. Any difference returns true.
                    boolean z = true;
                    if (CoreUtils.valuesEqual(feedback.accountId, currentName)) {
                        Object currentId = clubManagement.cacheKey.sessionId;
                        if (CoreUtils.valuesEqual(feedback.sessionId, currentId)) {
                            z = false;
                        }
                    }
                    return Boolean.valueOf(z);
                }
                case 6: {
                    String message = (String) o;
                    ((LobbyTask2) this.owner).transform(message);
                    // A null message triggers an additional API request after the task has been
                    // notified.
                    if (message == null) {
                        ClubRoomManagerCompanion companion = ClubRoomManager.Companion;
                        CommonUtils.getApiClient().enqueue(new ValueMapper(22), new ValueMapper(23));
                    }
                    return UnitObject.INSTANCE;
                }
                case 7: {
                    Object member = this.owner;
                    Object memberName = o;
                    ClubProfileIdentity profile = (ClubProfileIdentity) member;
                    ClubRoomManager service2 = (ClubRoomManager) memberName;
                    CoreUtils.checkParameterNotNull(service2, "$this$execute");
                    String id = profile.id;
                    String name = profile.name;
                    String avatarKey = profile.avatarKey;
                    CoreUtils.checkParameterNotNull(id, "id");
                    CoreUtils.checkParameterNotNull(name, "name");
                    CoreUtils.checkParameterNotNull(avatarKey, "avatarKey");
                    Object clubList = service2.clubs;
                    // An empty club list goes straight to the not-joined error; otherwise the id
                    // must be found in the list.
                    if (clubList == null || !((Collection) clubList).isEmpty()) {
                        boolean idMatch = false;
                        for (Object obj : (Iterable) clubList) {
                            if (CoreUtils.valuesEqual(((ClubEntryItem) obj).id, id)) {
                                idMatch = true;
                                break;
                            }
                        }
                        if (idMatch) {
                            // The server update happens before the local list changes, so a failed
                            // POST leaves the cached clubs untouched.
                            ClubRoomManager.sendRequest(service2, "POST", EaseKt.concat("/clubs/", id, "/profile"), new JSONObject().put("name", name).put("avatarKey", avatarKey), null, 24);
                            // map block
                            Iterable orig = (Iterable) service2.clubs;
                            // Rebuilds the club list, copying every entry unchanged except the one
                            // with the edited id.
                            int size = IterableUtils.sizeOf(orig);
                            List out = new ArrayList(size);
                            Iterator iterator_map = orig.iterator();
                            while (iterator_map.hasNext()) {
                                ClubEntryItem entry = (ClubEntryItem) iterator_map.next();
                                if (CoreUtils.valuesEqual(entry.id, id)) {
                                    String entryId = entry.id;
                                    Integer memberCount = entry.memberCount;
                                    String role = entry.role;
                                    String number = entry.number;
                                    String state = entry.state;
                                    Double balance = entry.expiresAt;
                                    CoreUtils.checkParameterNotNull(entryId, "id");
                                    CoreUtils.checkParameterNotNull(number, "number");
                                    CoreUtils.checkParameterNotNull(state, "state");
                                    // The replacement keeps id, member count, role, number, state
                                    // and the double field, and takes the new name and avatar key.
                                    entry = new ClubEntryItem(entryId, name, memberCount, avatarKey, role, number, state, balance);
                                }
                                out.add(entry);
                            }
                            service2.clubs = out;
                            // currentClubId is an Integer and is compared as text, e.g. 12 matches
                            // id "12"; only then is the displayed club name updated.
                            if (CoreUtils.valuesEqual(service2.currentClubId != null ? service2.currentClubId.toString() : null, id)) {
                                service2.clubName = name;
                                return UnitObject.INSTANCE;
                            }
                            return UnitObject.INSTANCE;
                        }
                        throw new IllegalStateException("请先加入该亲友圈");
                    }
                    throw new IllegalStateException("请先加入该亲友圈");
                }
                case 8: {
                    String displayName = (String) o;
                    ActionLambda component = (ActionLambda) this.owner;
                    component.transform(displayName);
                    return UnitObject.INSTANCE;
                }
                case 9: {
                    Object result = (Result) o;
                    ClubProfileView clubProfileView = (ClubProfileView) this.owner;
                    // A detached view ignores the result entirely, including resetting saving.
                    if (clubProfileView.attached) {
                        clubProfileView.saving = false;
                        if (result != null) {
                            Object receiptValue = ((Result) result).value;
                            String messageText = null;
                            ClubProfileView clubProfileView2 = clubProfileView;

                            // A success value is the uploaded avatar string, which is written into
                            // a copy of the profile and then saved through saveName with a tracker
                            // bound to this view.
                            Throwable throwable = Result.exceptionOf(receiptValue);
                            if (throwable == null) {
                                String avatarUrl = (String) receiptValue;
                                messageText = avatarUrl;
                                ClubProfileIdentity profile2 = clubProfileView2.profile;
                                ClubProfileIdentity newProfile = ClubProfileIdentity.copy(profile2, null, messageText, 11);
                                ActionTask tracker = new ActionTask(clubProfileView2, 5);
                                clubProfileView2.saveName(newProfile, tracker);
                            } else {
                                messageText = throwable.getMessage();
                                // Falls back to a fixed message when the exception carries none.
                                if (messageText == null) {
                                    messageText = "头像更新失败";
                                }
                                clubProfileView2.errorMessage = messageText;

                                ClubProfileView clubProfileView3 = clubProfileView2;
                                String messageText2 = messageText;

                                boolean isError = true;
                                // The error text is both kept in errorMessage and shown as error
                                // status.
                                clubProfileView3.setStatusText(messageText2, isError);
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 10: {
                    String text = (String) o;
                    CoreUtils.checkParameterNotNull(text, "key");
                    ClubRegisterView view = (ClubRegisterView) this.owner;
                    String currentInput = view.betInput;
                    // The key is applied to the current bet input text and the result replaces it.
                    String output = LobbyUtils.applyKeyInput(currentInput, text);
                    view.betInput = output;
                    // Every key press creates a new random session id before the bet info is
                    // refreshed.
                    view.sessionId = UUID.randomUUID().toString();
                    view.updateBetInfo();
                    return UnitObject.INSTANCE;
                }
                case 11: {
                    Object countObj = o;
                    // The owner map holds remaining skip counts per integer key.
                    Integer key = ((Integer) countObj).intValue();
                    LinkedHashMap map = (LinkedHashMap) this.owner;
                    Integer current = (Integer) map.get(key);
                    int count = current != null ? current.intValue() : 0;
                    // Each positive count absorbs one call and returns false; e.g. with {5=2}, key
                    // 5 yields false, false, then true from the third call onward, and unknown
                    // keys return true at once.
                    if (count > 0) {
                        int newCount = count - 1;
                        map.put(key, Integer.valueOf(newCount));
                        return Boolean.valueOf(false);
                    }
                    return Boolean.valueOf(true);
                }
                case 12: {
                    LobbyAction action = (LobbyAction) o;
                    CoreUtils.checkParameterNotNull(action, "action");
                    LobbyView lobbyView = (LobbyView) this.owner;
                    LobbyActionListener listener = lobbyView.listener;
                    // With no listener set the action is dropped; a set listener must be a
                    // MainActivity or the cast fails.
                    if (listener != null) {
                        ((MainActivity) listener).onAction(action);
                    }
                    return UnitObject.INSTANCE;
                }
                case 13: {
                    String msg = (String) o;
                    ProfileView view2 = (ProfileView) this.owner;
                    // Pending reset and animator are cleared whether or not a message arrives.
                    view2.resetPending = false;
                    view2.animator = null;

                    boolean shouldShow = msg != null;
                    // Only a non-null message is shown, and only while the view is attached to a
                    // window.
                    if (shouldShow && view2.isAttachedToWindow()) {
                        view2.showToast(msg);
                    }
                    return UnitObject.INSTANCE;
                }
                case 14: {
                    Result result = (Result) o;
                    SupportChatView chatView = (SupportChatView) this.owner;
                    // The send state is released before either outcome so the button is usable
                    // again.
                    chatView.sending = false;
                    chatView.updateSendButton();
                    // When the view is gone, a successfully read attachment file is deleted
                    // because no preview will ever own it.
                    if (!chatView.isAttachedToWindow()) {
                        Object value = result.value;
                        AttachmentInfo attachment = (AttachmentInfo) (value instanceof ResultFailure ? null : value);
                        if (attachment != null) {
                            attachment.file.delete();
                        }
                        return UnitObject.INSTANCE;
                    }
                    Object value = result.value;
                    if (value instanceof ResultFailure == false) {
                        AttachmentInfo attachment = (AttachmentInfo) value;
                        // Attachments whose MIME type starts with "video/" are previewed as video,
                        // all others as non-video.
                        boolean isVideo = StringUtils2.startsWith(attachment.mimeType, "video/", false);
                        chatView.showAttachmentPreview(attachment.file, isVideo, attachment);
                    }
                    // On failure the exception message, or a fixed fallback, is shown as a toast.
                    Throwable exception = Result.exceptionOf(value);
                    if (exception != null) {
                        String msg = exception.getMessage();
                        if (msg == null) {
                            msg = "附件读取失败";
                        }
                        chatView.showToast(msg);
                        return UnitObject.INSTANCE;
                    }
                    return UnitObject.INSTANCE;
                }
                case 15: {
                    Object sessionHolder = this.owner;
                    ClubRoomManager manager = (ClubRoomManager) o;
                    CoreUtils.checkParameterNotNull(manager, "$this$serviceAction");
                    EditText input = (EditText) sessionHolder;
                    // Reads the room number as typed and passes it to joinRoom as a string.
                    String roomNumber = input.getText().toString();
                    manager.joinRoom(roomNumber);
                    return UnitObject.INSTANCE;
                }
                case 16: {
                    Bitmap bitmap = (Bitmap) o;
                    ImageView imageView = (ImageView) this.owner;
                    // Bitmap delivery is posted to the image view's thread instead of applied in
                    // this callback.
                    imageView.post(new TaskRunner(imageView, bitmap, 24));
                    return UnitObject.INSTANCE;
                }
                case 17: {
                    Object options = o;
                    CoreUtils.checkParameterNotNull((BitmapFactory.Options) options, "options");
                    byte[] data = (byte[]) this.owner;
                    // Decodes the whole owned byte array with the caller's options, so the same
                    // options object can first be used for bounds and then for decoding.
                    return BitmapFactory.decodeByteArray(data, 0, data.length, (BitmapFactory.Options) options);
                }
                case 18: {
                    Object options = o;
                    CoreUtils.checkParameterNotNull((BitmapFactory.Options) options, "options");
                    File file = (File) this.owner;
                    // Same decoding strategy as the byte-array case, but reading from the owned
                    // file's absolute path.
                    return BitmapFactory.decodeFile(file.getAbsolutePath(), (BitmapFactory.Options) options);
                }
                case 19: {
                    Object handState = o;
                    CoreUtils.checkParameterNotNull((RunFastCard) handState, "it");
                    RunFastCard card = (RunFastCard) this.owner;
                    String targetId = card.id;

                    RunFastCard receivedCard = (RunFastCard) handState;
                    String receivedId = receivedCard.id;

                    // Predicate that matches a card whose id equals the owned card's id.
                    return Boolean.valueOf(CoreUtils.valuesEqual(receivedId, targetId));
                }
                case 20: {
                    Object additionalArg = o;
                    GiftGameController giftUi = (GiftGameController) this.owner;
                    Integer boxedIndex = (Integer) additionalArg;
                    int index = boxedIndex;
                    // Index 0 always maps to origin; other indices try the mapper first.
                    if (index != 0) {
                        Transformer2 anchorProvider = giftUi.mapper;
                        if (anchorProvider != null) {
                            // The mapper's anchor is used when present; a null anchor falls
                            // through to the cached recipient's center, then to origin.
                            PointF anchor = (PointF) anchorProvider.transform(boxedIndex);
                            if (anchor != null) {
                                return anchor;
                            }
                        }
                        SocialRecipient fallback = giftUi.cache;
                        if (fallback != null) {
                            return fallback.center;
                        }
                    }
                    return giftUi.origin;
                }
                case 21: {
                    Map.Entry entry = (Map.Entry) o;
                    CoreUtils.checkParameterNotNull(entry, "<destruct>");
                    String key = (String) entry.getKey();
                    Map.Entry entry2 = (Map.Entry) o;
                    Flight flight = (Flight) entry2.getValue();
                    // Only cards in these zones can still be flying; a missing card or any other
                    // zone makes the entry removable immediately.
                    Collection<String> flyingStates = CollectionUtilsKt.listOf("meld", "discard", "pending");
                    Tile card = (Tile) ((CardAnimator) this.owner).opponentCards.get(key);
                    if (!flyingStates.contains(card != null ? card.zone : null)) {
                        return true;
                    }
                    float arc = flight.arc;
                    // An arc above zero keeps the flight; otherwise it is kept only while
                    // localBlend is set.
                    if (!(arc <= 0.0F)) {
                        return Boolean.valueOf(false);
                    }
                    return Boolean.valueOf(!flight.localBlend);
                }
                case 22: {
                    BombCard card = (BombCard) o;
                    BombCard element = card;
                    CoreUtils.checkParameterNotNull(element, "it");
                    LinkedHashSet<String> idSet = (LinkedHashSet<String>) this.owner;

                    String cardId = card.cardId;
                    // Predicate that matches cards whose id is in the owned set.
                    return idSet.contains(cardId);
                }
                case 23: {
                    XinhuaBombMatchState prev = (XinhuaBombMatchState) o;
                    CoreUtils.checkParameterNotNull(prev, "$this$update");
                    Collection ownerCollection = (ArrayList<BombCard>) this.owner;
                    // Collects the card ids of the owned list in order and returns a copy of the
                    // previous state that holds this id list.
                    int size = IterableUtils.sizeOf(ownerCollection);
                    ArrayList mapDest = new ArrayList(size);
                    Iterator it = ((Iterable<BombCard>) ownerCollection).iterator();
                    while (it.hasNext()) {
                        Object card = it.next();
                        BombCard item = (BombCard) card;
                        String itemId = item.cardId;
                        mapDest.add(itemId);
                    }
                    List ids = Lists.toList(mapDest);
                    // The trailing integers are the copy call's own arguments and must stay
                    // aligned with the arguments passed before them.
                    return XinhuaBombMatchState.copy(prev, null, null, null, null, null, ids, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                }
                case 24: {
                    XinhuaBombMatchState state = (XinhuaBombMatchState) o;
                    CoreUtils.checkParameterNotNull(state, "$this$update");
                    FanCounter counter = (FanCounter) this.owner;
                    int fanCount = counter.value;
                    // Writes the counter's value into the copied state, and sets the boolean flag
                    // at the same time only when that value is nonzero.
                    return XinhuaBombMatchState.copy(state, null, null, null, null, null, null, fanCount, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, fanCount != 0, false, 99, 0, 0, null, 0, null, null, null, -1342177345, 63);
                }
                default: {
                    // The default branch receives the outcome of a skin switch.
                    boolean success = ((Boolean) o).booleanValue();
                    QuickSettingsView page = (QuickSettingsView) this.owner;
                    page.switchingSkin = false;
                    // The switching flag is cleared in every case, and failure is recorded so the
                    // page can show it.
                    page.switchFailed = !success;
                    // The skin callback only hears about the selected skin after a successful
                    // switch.
                    if (success) {
                        page.skinCallback.transform(page.selectedSkin);
                    }
                    // The cards page is redrawn only if it is currently displayed and the view is
                    // attached.
                    if (page.isAttachedToWindow() && CoreUtils.valuesEqual(page.currentPage, "cards")) {
                        page.showPage("cards");
                    }
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrowing keeps the original exception type; the throw makes the compiler treat
            // this as the end of the method.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, and the cast is erased at runtime,
        // so the original throwable is thrown unchanged without a throws clause.
        throw (T) thrown;
    }
}

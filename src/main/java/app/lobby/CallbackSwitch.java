/*
 * Dispatches many small completion callbacks through one Transformer2, picking the behaviour by
 * the integer kind and casting the two captured objects, owner and arg, to whatever types that
 * kind expects. Most kinds take a result (an Outcome, String, Exception, Integer or
 * ClubRoomManager receiver), update view, preference or repository state, and return
 * UnitObject.INSTANCE. Kind 9 instead returns a decoded Bitmap, and kind 0 returns a running task
 * or a CancelAction handle. Kinds 0 and 11 cooperate through EmailAuth's pending set and retry
 * map. Any kind without a case runs the ready-state message handling after the switch.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Base64;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Kinds 0 through 28 each have a case that returns; every other kind value reaches the
 * ready-message code after the switch.
 */
public final class CallbackSwitch implements Transformer2 {
    /**
     * Fixed at construction, so one instance always runs the same branch.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind; a mismatched object fails with ClassCastException at the
     * cast in that branch.
     */
    public final Object owner;
    public final Object arg;

    /**
     * Arguments arrive as (owner, arg, kind), which is not the field order.
     */
    public CallbackSwitch(Object owner, Object arg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object transform(Object v) {
        // Every branch runs inside this try so that any Throwable, checked ones included, leaves
        // through sneakyThrow unchanged.
        try {
            switch (kind) {
                // Here v is the ClubRoomManager receiver, and the payload is written under the
                // room id of the owning GameRoom3.
                case 28: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeCutWrite");
                    String targetId = ((GameRoom3) this.owner).roomId;
                    JSONObject payload = (JSONObject) this.arg;
                    GameUtils.requireNotNull(payload);
                    clubRoomManager.writeCut(targetId, payload);
                    return UnitObject.INSTANCE;
                }
                // The login dialog is built only when no account is active, and it is stored in
                // the Holder for the caller to pick up.
                case 27: {
                    ValueProvider done = (ValueProvider) v;
                    int initToken = MainActivity.classInitToken;
                    GameUtils.checkParameterNotNull(done, "done");
                    MainActivity mainActivity = (MainActivity) this.owner;
                    GuestAccountManager authRepository = mainActivity.authRepository;
                    // authRepository is read twice, and each read gets its own initialization
                    // check.
                    if (authRepository == null) {
                        GameUtils.throwUninitialized("authRepository");
                        throw null;
                    }
                    if (authRepository.activeAccount == null) {
                        GuestAccountManager repository = mainActivity.authRepository;
                        if (repository == null) {
                            GameUtils.throwUninitialized("authRepository");
                            throw null;
                        }
                        CircleCallback action = new CircleCallback(mainActivity, 22);
                        LoginView loginDialog = new LoginView(mainActivity, repository, action);
                        ((Holder) this.arg).value = loginDialog;
                    }
                    // The continuation runs in both cases, and only after the Holder has been
                    // filled, so it can already see any dialog.
                    done.getValue();
                    return UnitObject.INSTANCE;
                }
                // Clearing imageRequest lets a later request start; the waiting ImageCallback gets
                // null in place of an image.
                case 26: {
                    Exception it = (Exception) v;
                    int initToken = MainActivity.classInitToken;
                    GameUtils.checkParameterNotNull(it, "it");
                    ((MainActivity) this.owner).imageRequest = null;
                    ((ImageCallback) this.arg).deliver(null);
                    return UnitObject.INSTANCE;
                }
                // A result is applied only if its RoomSession is still the active one, so late
                // answers from an older session change nothing. A null message only clears the
                // busy flag, with no toast.
                case 25: {
                    String message = (String) v;
                    MainActivity mainActivity = (MainActivity) this.owner;
                    if (mainActivity.activeSession == (RoomSession) this.arg) {
                        mainActivity.sessionBusy = false;
                        if (message != null) {
                            Handler handler = SoundSettings.handler;
                            AppToast.makeText(mainActivity, message, 0).show();
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                // avatarRequest is cleared whether or not the profile view is still attached. The
                // view is updated only while attached.
                case 24: {
                    Exception it = (Exception) v;
                    int initToken = MainActivity.classInitToken;
                    GameUtils.checkParameterNotNull(it, "error");
                    MainActivity mainActivity = (MainActivity) this.owner;
                    mainActivity.avatarRequest = null;
                    FailureValue failure = CommonUtils2.toFailure(it);
                    Callback2 callback2 = (Callback2) this.arg;
                    // getClass() here just forces a NullPointerException if the callback is null.
                    callback2.getClass();
                    ClubProfileView clubProfileView = (ClubProfileView) callback2.target;
                    if (clubProfileView.attached) {
                        clubProfileView.saving = false;
                        Throwable error = Outcome.exceptionOf(failure);
                        if (error == null) {
                            String avatar = (String) (Object) failure;
                            clubProfileView.saveName(ClubProfileIdentity.copy(clubProfileView.profile, null, avatar, 11), new ActionTask(clubProfileView, 5));
                        } else {
                            String msg = error.getMessage();
                            // When the exception has no message, a fixed fallback text is shown
                            // instead.
                            if (msg == null) msg = "\u5934\u50cf\u66f4\u65b0\u5931\u8d25";
                            clubProfileView.errorMessage = msg;
                            clubProfileView.setStatusText(msg, true);
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                // Removes the signed-in account's name from the room directory entry that matches
                // the given game type and the code in v.
                case 23: {
                    String it = (String) v;
                    int initToken = MainActivity.classInitToken;
                    GameUtils.checkParameterNotNull(it, "code");
                    MainActivity mainActivity = (MainActivity) this.owner;
                    LobbyView2 lobbyView = mainActivity.lobbyView;
                    if (lobbyView == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    RoomStore roomDirectory = lobbyView.getRoomDirectory();
                    String accountName = mainActivity.accountName();
                    roomDirectory.removePlayer((GameType) this.arg, it, accountName);
                    return UnitObject.INSTANCE;
                }
                // v is a slider position from 0 to 100 for the channel named in arg. For example,
                // 40 stores volume 0.4 and sets muted to false, while 0 stores 0.0 and sets muted
                // to true. Master mute is always cleared.
                case 22: {
                    int it = (Integer) v;
                    SettingsView settingsView = (SettingsView) this.owner;
                    SharedPreferences.Editor apply = settingsView.prefs.edit()
                            .putFloat("volume_" + ((String) this.arg), it / 100.0f)
                            .putBoolean(CommonUtils.concat("muted_", (String) this.arg), it == 0)
                            .putBoolean("muted_master", false);
                    // A saved total of exactly 0 is raised to 0.5, so the channel change can be
                    // heard. A missing key reads as 0.5 and is left untouched.
                    if (settingsView.prefs.getFloat("volume_total", 0.5f) == 0.0f) {
                        apply.putFloat("volume_total", 0.5f);
                    }
                    // apply() commits asynchronously, and refreshVolumes then reads the edited
                    // values back from prefs.
                    apply.apply();
                    settingsView.refreshVolumes();
                    return UnitObject.INSTANCE;
                }
                // The percent becomes a scale factor, so 125 saves 1.25 and the label shows
                // "125%".
                case 21: {
                    int it = (Integer) v;
                    ((SettingsView) owner).saveCardScale(it / 100.0f);
                    ((TextView) arg).setText(it + "%");
                    return UnitObject.INSTANCE;
                }
                case 20: {
                    String it = (String) v;
                    GameUtils.checkParameterNotNull(it, "it");
                    ((Holder) owner).value = it;
                    ((SymbolTextView) arg).setText("");
                    return UnitObject.INSTANCE;
                }
                // An empty string hides the frame. The text is still forwarded to the next
                // transformer, empty or not.
                case 19: {
                    String it = (String) v;
                    GameUtils.checkParameterNotNull(it, "text");
                    FrameLayout frameLayout = (FrameLayout) owner;
                    boolean isEmpty = it.length() == 0;
                    frameLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    ((Transformer2) arg).transform(it);
                    return UnitObject.INSTANCE;
                }
                // The order matters: the query is stored first, then the list is rebuilt and
                // visibleItems is recomputed from that query, and only then is it rendered.
                case 18: {
                    String it = (String) v;
                    GameUtils.checkParameterNotNull(it, "it");
                    GameScreen gameScreen = (GameScreen) this.owner;
                    gameScreen.searchQuery = it;
                    LinearLayout linearLayout = (LinearLayout) arg;
                    gameScreen.rebuildList(linearLayout);
                    gameScreen.visibleItems = gameScreen.computeVisibleItems();
                    gameScreen.renderList(linearLayout);
                    return UnitObject.INSTANCE;
                }
                // Handles one batch avatar lookup for the user ids in arg. avatarsLoading is
                // cleared before the early returns, so a detached screen or a changed account
                // never blocks later loads.
                case 17: {
                    GameScreen gameScreen = (GameScreen) this.owner;
                    Iterable list = (List) this.arg;
                    Outcome result = (Outcome) v;
                    gameScreen.avatarsLoading = false;
                    if (!gameScreen.isAttachedToWindow()) return UnitObject.INSTANCE;
                    if (!GameUtils.valuesEqual(gameScreen.ownerAccountId, AccountWallet.ownerId)) return UnitObject.INSTANCE;
                    Object value = result.value;
                    // A failed lookup leaves response null, so no avatars are applied, but
                    // timestamps are still recorded for every requested id.
                    JSONObject response = (JSONObject) (value instanceof FailureValue ? null : value);
                    JSONObject avatars = response != null ? response.optJSONObject("avatars") : null;
                    for (String userId : (Iterable<String>) list) {
                        // failed lookups are stamped older so they are retried sooner
                        gameScreen.avatarTimestamps.put(userId, System.currentTimeMillis() - ((result.value instanceof FailureValue) ? 45000 : 0));
                        if (avatars != null) {
                            String encoded = avatars.optString(userId);
                            GameUtils.checkNotNullExpression(encoded, "optString(...)");
                            // Only the part after the ',' delimiter is decoded, which drops a
                            // header in front of the Base64 data.
                            String base64 = StringUtils.afterDelimiter(encoded, ',', "");
                            Object decodeSampledBitmap;
                            try {
                                // Flag 0 is Base64.DEFAULT.
                                byte[] decode = Base64.decode(base64, 0);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The first pass reads only the dimensions and allocates no
                                // pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
                                options.inSampleSize = 1;
                                // halve until the larger side fits in 384 px
                                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 384) {
                                    options.inSampleSize *= 2;
                                }
                                options.inJustDecodeBounds = false;
                                decodeSampledBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
                            } catch (Throwable decodeError) {
                                decodeSampledBitmap = CommonUtils2.toFailure(decodeError);
                            }
                            if (decodeSampledBitmap instanceof FailureValue) {
                                decodeSampledBitmap = null;
                            }
                            Bitmap bitmap = (Bitmap) decodeSampledBitmap;
                            LruCache avatarCache = gameScreen.avatarCache;
                            // A good decode replaces the cached bitmap. A failed decode evicts the
                            // old one, so it is not shown again.
                            Bitmap previous = (Bitmap) (bitmap != null ? avatarCache.put(userId, bitmap)
                                    : avatarCache.remove(userId));
                            Set entries = gameScreen.avatarViews.entrySet();
                            GameUtils.checkNotNullExpression(entries, "<get-entries>(...)");
                            // avatarViews maps each ImageView to the user id it shows. The entries
                            // are copied first, and every view bound to this user is updated;
                            // without a bitmap, a view falls back to the default avatar drawable.
                            Iterable entryList = Lists.copyToList(entries);
                            ArrayList matching = new ArrayList();
                            for (Object entryObject : entryList) {
                                if (GameUtils.valuesEqual(((Map.Entry) entryObject).getValue(), userId)) {
                                    matching.add(entryObject);
                                }
                            }
                            for (Map.Entry entry : (ArrayList<Map.Entry>) matching) {
                                GameUtils.requireNotNull(entry);
                                ImageView imageView = (ImageView) entry.getKey();
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    imageView.setImageResource(R.drawable.lobby_avatar);
                                }
                            }
                        }
                    }
                    // Once the map holds more than 256 entries, it is sorted with SortComparator2
                    // kind 25 and the first size − 128 entries are removed, leaving 128. For
                    // example, 300 entries lose 172.
                    if (gameScreen.avatarTimestamps.size() > 256) {
                        Iterator staleEntries = ((List) Lists.takeFirst(Lists.sortedBy(gameScreen.avatarTimestamps.entrySet(), new SortComparator2(25)), gameScreen.avatarTimestamps.size() - 128)).iterator();
                        while (staleEntries.hasNext()) {
                            gameScreen.avatarTimestamps.remove(((Map.Entry) staleEntries.next()).getKey());
                        }
                    }
                    // If more ids were queued while this batch was in flight, the loader is posted
                    // again for the next batch.
                    if (!gameScreen.pendingAvatars.isEmpty()) {
                        gameScreen.post(gameScreen.avatarLoader);
                    }
                    return UnitObject.INSTANCE;
                }
                // Results for a detached chat view are dropped. On success the file is shown, as a
                // video when the attachment type is "video". On failure a fixed toast is shown.
                case 16: {
                    Outcome result = (Outcome) v;
                    SupportChatView supportChatView = (SupportChatView) this.owner;
                    if (!supportChatView.isAttachedToWindow()) return UnitObject.INSTANCE;
                    Object value = result.value;
                    if (!(value instanceof FailureValue)) {
                        supportChatView.showAttachment((File) value, ((SupportAttachment) arg).type.equals("video"), null);
                    }
                    if (Outcome.exceptionOf(value) != null) {
                        supportChatView.showToast("\u9644\u4ef6\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    return UnitObject.INSTANCE;
                }
                // Applies a nickname save only if arg is still the profile's active input and is
                // attached; results from a replaced editor are ignored.
                case 15: {
                    Outcome result = (Outcome) v;
                    ProfileView profileView = (ProfileView) this.owner;
                    NicknameEditView nicknameEditView = profileView.activeInput;
                    NicknameEditView nicknameEditView2 = (NicknameEditView) this.arg;
                    if (nicknameEditView != nicknameEditView2 || !nicknameEditView2.isAttachedToWindow()) return UnitObject.INSTANCE;
                    nicknameEditView2.editing = false;
                    Throwable exceptionOf = Outcome.exceptionOf(result.value);
                    if (exceptionOf == null) {
                        String nickname = (String) result.value;
                        profileView.nicknameView.setText(nickname);
                        LinearLayout nicknameRow = profileView.nicknameRow;
                        Field cachedField = ReflectionCache.cachedField;
                        // Stores the new nickname as the row's state description under
                        // tag_state_description, alongside the visible text.
                        ViewPropertyAdapter viewPropertyAdapter = new ViewPropertyAdapter(R.id.tag_state_description, CharSequence.class, 64, 30, 1);
                        viewPropertyAdapter.set(nicknameRow, nickname);
                        profileView.refreshIdentity();
                        // On success, listeners receive ProfileUpdated after the identity has been
                        // refreshed.
                        profileView.listener.transform(ProfileUpdated.INSTANCE);
                    } else {
                        Handler handler = SoundSettings.handler;
                        Context context = nicknameEditView2.getContext();
                        GameUtils.checkNotNullExpression(context, "getContext(...)");
                        // On failure, the error is signalled and the input is re-enabled and
                        // refocused. The message shown falls back to fixed text when the exception
                        // has none.
                        SoundSettings.notifyError(context);
                        View view = nicknameEditView2.nameInput;
                        view.setEnabled(true);
                        String message = exceptionOf.getMessage();
                        nicknameEditView2.refresh(message != null ? message : "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        view.requestFocus();
                    }
                    return UnitObject.INSTANCE;
                }
                // Shows the account protection label only while attached and only if the lookup
                // was for the current owner id.
                case 14: {
                    String accountId = (String) this.arg;
                    Outcome result = (Outcome) v;
                    ProfileView profileView = (ProfileView) this.owner;
                    if (profileView.isAttachedToWindow()) {
                        AccountWallet accountWallet = AccountWallet.INSTANCE;
                        if (GameUtils.valuesEqual(accountId, AccountWallet.ownerId)) {
                            TextView textView = profileView.accountStatusView;
                            Object value = result.value;
                            JSONObject response = (JSONObject) (value instanceof FailureValue ? null : value);
                            // A failed lookup, or a missing or false isProtected, shows the first
                            // label; only isProtected true shows the second.
                            textView.setText((response == null || !response.optBoolean("isProtected")) ? "\u8d26\u53f7\u4fdd\u62a4" : "\u8d26\u53f7\u5df2\u4fdd\u62a4");
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 13: {
                    Outcome result = (Outcome) v;
                    EditText editText = (EditText) owner;
                    // The editor is re-enabled in every case, but the result is applied only if it
                    // is still the lobby's current name editor.
                    editText.setEnabled(true);
                    LobbyView lobbyView = (LobbyView) arg;
                    if (lobbyView.nameEditor == editText) {
                        Throwable error = Outcome.exceptionOf(result.value);
                        if (error == null) {
                            String savedName = (String) result.value;
                            lobbyView.hideNameEditor();
                            lobbyView.getRootView().invalidate();
                            SelectionListener selectionListener = lobbyView.listener;
                            // With no listener set, the editor is hidden without any notification.
                            if (selectionListener != null) {
                                ((MainActivity) selectionListener).onAction(ProfileUpdated.INSTANCE);
                            }
                        } else {
                            String message = error.getMessage();
                            editText.setError(message != null ? message : "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                // Stores the room fetched for the board's room id in the Holder's pattern field.
                case 12: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    ((Holder) this.owner).pattern = clubRoomManager.fetchRoom(((GameBoardView2) this.arg).roomId);
                    return UnitObject.INSTANCE;
                }
                // Completion step for the code request started by kind 0. The address always
                // leaves the pending set, so a new request can be made.
                case 11: {
                    Outcome result = (Outcome) v;
                    EmailAuth emailAuth = (EmailAuth) this.owner;
                    Set pending = (LinkedHashSet) emailAuth.pending;
                    String address = (String) this.arg;
                    pending.remove(address);
                    Object value = result.value;
                    if (!(value instanceof FailureValue)) {
                        EmailChallenge emailChallenge = (EmailChallenge) value;
                        Map retryAfter = (LinkedHashMap) emailAuth.retryAfter;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The retry deadline is kept in elapsedRealtime milliseconds, which
                        // wall-clock changes do not move. For example, a 60-second cooldown at
                        // elapsed 100000 gives 160000.
                        retryAfter.put(address, emailChallenge.cooldownSeconds * 1000L + elapsedRealtime);
                    }
                    return UnitObject.INSTANCE;
                }
                // On success, the pair's JSON is saved encrypted under the session key, and the
                // AccountInfo becomes the value passed on.
                case 10: {
                    EmailAuth emailAuth = (EmailAuth) this.arg;
                    Outcome result = (Outcome) v;
                    Object it = result.value;
                    if (!(it instanceof FailureValue)) {
                        try {
                            ValuePair pair = (ValuePair) it;
                            JSONObject jsonObject = (JSONObject) pair.first;
                            it = (AccountInfo) pair.second;
                            DataHolder dataHolder = (DataHolder) emailAuth.store;
                            String sessionKey = (String) emailAuth.sessionKey;
                            String json = jsonObject.toString();
                            GameUtils.checkNotNullExpression(json, "toString(...)");
                            dataHolder.encryptPref(sessionKey, json);
                        } catch (Throwable error) {
                            // If saving throws, the outcome becomes a failure, so the caller never
                            // sees success without stored data.
                            it = CommonUtils2.toFailure(error);
                        }
                    }
                    ((Transformer2) this.owner).transform(new Outcome(it));
                    return UnitObject.INSTANCE;
                }
                // Loads the asset PNG named by arg; v is only null-checked. requireNotNull turns a
                // failed decode into an exception.
                case 9: {
                    GameUtils.checkParameterNotNull((String) v, "it");
                    InputStream open = ((ChatBubbleOverlay) owner).context.getAssets().open("cream-chat/" + ((String) arg) + ".png");
                    Bitmap decodeStream;
                    try {
                        decodeStream = BitmapFactory.decodeStream(open);
                        GameUtils.requireNotNull(decodeStream);
                    } catch (Throwable error) {
                        // The stream is closed on both paths. On error, any close failure is
                        // attached to the original error, which is then rethrown.
                        GameUtils.closeWithSuppressed(open, error);
                        throw error;
                    }
                    GameUtils.closeWithSuppressed(open, null);
                    return decodeStream;
                }
                // Reconciles the selected room with the refreshed list by matching id. A changed
                // room is reselected and its detail cleared. An equal one is kept. A room no
                // longer listed sends the view back to the list screen.
                case 8: {
                    ClubRegisterView clubRegisterView = (ClubRegisterView) this.owner;
                    if (!clubRegisterView.isAttachedToWindow()) return UnitObject.INSTANCE;
                    clubRegisterView.loading = false;
                    RegisterRoom registerRoom = clubRegisterView.selectedRoom;
                    if (registerRoom != null) {
                        Iterator rooms = ((Iterable) clubRegisterView.roomSource.getValue()).iterator();
                        Object found = null;
                        while (rooms.hasNext()) {
                            Object next = rooms.next();
                            if (((RegisterRoom) next).id.equals(registerRoom.id)) {
                                found = next;
                                break;
                            }
                        }
                        RegisterRoom match = (RegisterRoom) found;
                        if (match != null) {
                            if (!match.equals(registerRoom)) {
                                clubRegisterView.select(match);
                                clubRegisterView.detail = null;
                            }
                        } else {
                            clubRegisterView.selectedRoom = null;
                            clubRegisterView.screen = "list";
                            clubRegisterView.detail = null;
                        }
                    }
                    // The status text in arg is applied before the final refresh redraws the view.
                    clubRegisterView.setStatus((String) this.arg);
                    ClubRegisterView.refresh(clubRegisterView, false, null, 0, 0, 15);
                    return UnitObject.INSTANCE;
                }
                // pending and managementInfo are reset before the provider runs, so the provider
                // can fill them.
                case 7: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeManagement");
                    ClubManagement clubManagement = (ClubManagement) this.owner;
                    clubManagement.pending = false;
                    clubManagement.managementInfo = null;
                    ((ValueProvider) this.arg).getValue();
                    JSONObject pendingJson = clubManagement.managementInfo;
                    // If the provider left JSON in managementInfo, that JSON is applied; otherwise
                    // it is fetched again.
                    if (pendingJson != null) {
                        clubManagement.applyJson(pendingJson, true);
                    } else {
                        clubManagement.applyJson(clubManagement.fetchManagement(), true);
                    }
                    // Club data is refreshed only if pending became true during these steps and
                    // this club is the receiver's current club.
                    if (clubManagement.pending) {
                        Integer activeClubId = clubRoomManager.currentClubId;
                        if (GameUtils.valuesEqual(clubManagement.clubId, activeClubId)) {
                            clubRoomManager.refreshClubs(false);
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                // Builds the member-ban card into the layout passed as v: a heading, the member
                // header, a notice, one chip per duration, an optional reason input, and cancel
                // and confirm chips.
                case 6: {
                    LinearLayout it = (LinearLayout) v;
                    GameUtils.checkParameterNotNull(it, "it");
                    ClubCenterView clubCenterView = (ClubCenterView) this.owner;
                    LinearLayout addCard = clubCenterView.addCard(it);
                    clubCenterView.addWrappedText(addCard, "\u5708\u5185\u5c01\u7981", 19.0f, clubCenterView.textColor);
                    Member member = (Member) arg;
                    clubCenterView.addMemberHeader(addCard, member);
                    clubCenterView.addWrappedText(addCard,
                            "\u7981\u6b62\u5728\u672c\u5708\u5f00\u623f\u3001\u5165\u5ea7\u3001\u5feb\u901f\u52a0\u5165\u53ca\u63a5\u53d7\u9080\u8bf7\u3002\u5df2\u5f00\u59cb\u7684\u724c\u5c40\u4e0d\u4f1a\u88ab\u5f3a\u5236\u4e2d\u65ad\u3002",
                            13.0f, clubCenterView.subTextColor);
                    LinearLayout addRow = clubCenterView.addRow(addCard);
                    Iterator durations = ((List<String>) ArrayLists.asList(new String[]{"24\u5c0f\u65f6", "7\u5929", "\u6c38\u4e45"})).iterator();
                    while (durations.hasNext()) {
                        String duration = (String) durations.next();
                        // The chip is marked selected when its duration equals the current
                        // timeLimit.
                        clubCenterView.addChip(addRow, duration, GameUtils.valuesEqual(clubCenterView.timeLimit, duration), false, new TabAction(clubCenterView, duration, 0));
                    }
                    EditText createInput = clubCenterView.createInput("\u586b\u5199\u5c01\u7981\u539f\u56e0\uff08\u9009\u586b\uff09", clubCenterView.emptyText, false);
                    // All sizes scale with the view's factor. For example, at scale 2 the padding
                    // is 28 px, the height 84 px and the margins 20 px.
                    int horizontalPadding = (int) (14.0f * clubCenterView.scale);
                    createInput.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    // Unit 0 is COMPLEX_UNIT_PX, so the scaled value is used directly in pixels.
                    createInput.setTextSize(0, clubCenterView.scale * 15.0f);
                    createInput.setBackground(clubCenterView.buildCardBackground(Color.argb(230, 255, 255, 255), 12.0f));
                    // The reason is limited to 120 characters.
                    createInput.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(120)});
                    int inputHeight = (int) (42.0f * clubCenterView.scale);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, inputHeight);
                    int margin = (int) (10.0f * clubCenterView.scale);
                    params.topMargin = margin;
                    params.bottomMargin = margin;
                    addCard.addView(createInput, params);
                    RoomPanelAction action = new RoomPanelAction(clubCenterView, 0);
                    createInput.addTextChangedListener(new SearchTextWatcher(3, action));
                    LinearLayout addRow2 = clubCenterView.addRow(addCard);
                    clubCenterView.addChip(addRow2, "\u53d6\u6d88", false, false, new StateAction(clubCenterView, 1));
                    // The confirm action captures both the input and the member, so it can read
                    // the reason when tapped.
                    clubCenterView.addChip(addRow2, "\u786e\u8ba4\u5c01\u7981", false, true, new TaskRunnable2(clubCenterView, createInput, member, 3));
                    return UnitObject.INSTANCE;
                }
                // Combines the Holder's current value with the new text in v.
                case 5: {
                    String text = (String) v;
                    Object current = ((Holder) this.arg).value;
                    SyncResultHandler callback = (SyncResultHandler) this.owner;
                    callback.combine(current, text);
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    // The application POST is issued before the directory GET, so the directory is
                    // read after the application request.
                    clubRoomManager.requestPath("POST", TextOps.concat("/club-numbers/", ((ClubEntryItem) owner).number, "/applications"), new JSONObject());
                    // Kept where the entry screen's answer (ActionLambda kind 4) reads it.
                    ((Splitter) arg).pattern = clubRoomManager.requestPath("GET", "/club-directory", null);
                    return UnitObject.INSTANCE;
                }
                // A null error means success: the flag callback receives true, and the stored
                // errorMessage becomes null.
                case 3: {
                    String error = (String) v;
                    ClubEntryDirectory directory = (ClubEntryDirectory) this.owner;
                    directory.loading = false;
                    directory.errorMessage = error;
                    Boolean succeeded = error == null;
                    ((FlagCallback) arg).transform(succeeded);
                    return UnitObject.INSTANCE;
                }
                // Creates a profile first if none exists, using the account name as both name
                // arguments, and then loads the directory into the Holder.
                case 2: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    if (!clubRoomManager.hasProfile()) {
                        ClubEntryDirectory directory = (ClubEntryDirectory) this.owner;
                        String accountName = directory.accountName;
                        clubRoomManager.updateProfile(accountName, directory.accountToken, accountName, null, false);
                    }
                    ((Holder) this.arg).value = clubRoomManager.requestPath("GET", "/club-directory", null);
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    Outcome result = (Outcome) v;
                    RoomDialog dialog = (RoomDialog) this.owner;
                    // busy is cleared and the footer re-enabled before the attach check, so a
                    // detached dialog is not left locked.
                    dialog.busy = false;
                    ReportDialogView reportDialogView = (ReportDialogView) this.arg;
                    reportDialogView.footer.setEnabled(true);
                    if (!reportDialogView.isAttachedToWindow()) return UnitObject.INSTANCE;
                    Throwable error = Outcome.exceptionOf(result.value);
                    TextView statusText = reportDialogView.statusText;
                    if (error == null) {
                        JSONObject response = (JSONObject) result.value;
                        // Only a response with "ok" set to true counts as accepted. The selection
                        // is cleared, listeners receive an empty set, and the server's message, or
                        // default text, appears in a confirm dialog.
                        if (response.optBoolean("ok")) {
                            dialog.selectedItems.clear();
                            dialog.listener.transform(EmptySet.instance);
                            String s = response.optString("message", "\u4e3e\u62a5\u5df2\u53d7\u7406");
                            GameUtils.checkNotNullExpression(s, "optString(...)");
                            reportDialogView.dirty = true;
                            statusText.setText("");
                            RoomDialog notifyCallback = reportDialogView.state;
                            reportDialogView.showConfirm("\u4e3e\u62a5\u5df2\u53d7\u7406", s, false, new DismissAction(notifyCallback, 1));
                        } else {
                            // An answer without ok true shows a retry text and keeps the
                            // selection.
                            statusText.setText("\u670d\u52a1\u5668\u672a\u786e\u8ba4\u53d7\u7406\uff0c\u8bf7\u91cd\u8bd5\u539f\u4e3e\u62a5");
                        }
                    } else {
                        statusText.setText("\u672a\u786e\u8ba4\u63d0\u4ea4\u7ed3\u679c\uff1a" + error.getMessage()
                                + "\uff1b\u53ef\u91cd\u8bd5\u539f\u4e3e\u62a5");
                    }
                    return UnitObject.INSTANCE;
                }
                // Starts an email code request. The address is lowercased with Locale.ROOT, so
                // cooldown and pending keys match in any device locale.
                case 0: {
                    Transformer2 callback2 = (Transformer2) v;
                    GameUtils.checkParameterNotNull(callback2, "callback");
                    GuestAccountManager guestAccountManager = (GuestAccountManager) this.owner;
                    EmailAuth emailAuth2 = guestAccountManager.guestApi;
                    emailAuth2.getClass();
                    String address = (String) this.arg;
                    Locale locale = Locale.ROOT;
                    GameUtils.checkNotNullExpression(locale, "ROOT");
                    String lowerCase = address.toLowerCase(locale);
                    GameUtils.checkNotNullExpression(lowerCase, "toLowerCase(...)");
                    // The check short-circuits, so the address is added to pending only after its
                    // cooldown has run out. add() returns false for an address already in flight,
                    // so duplicate requests are refused.
                    if (emailAuth2.secondsUntilRetry(lowerCase) <= 0 && ((LinkedHashSet) emailAuth2.pending).add(lowerCase)) {
                        // Completion runs kind 11 with the same lowercased address, which clears
                        // pending and records the next cooldown.
                        return emailAuth2.runInThread(new EmailAuthTask(emailAuth2, lowerCase, 1), callback2, new CallbackSwitch(emailAuth2, lowerCase, 11));
                    }
                    ((Handler) emailAuth2.handler).post(new TaskDispatcher(19, callback2));
                    return new CancelAction(0);
                }
            }
            // Default branch for ready-state messages. One fixed status string is ignored; any
            // other message resets the state.
            String message = (String) v;
            GameUtils.checkParameterNotNull(message, "message");
            if (!message.equals("\u5df2\u51c6\u5907\uff0c\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6")) {
                ReadyState readyState = (ReadyState) owner;
                readyState.reset();
                // confirmed is cleared only if the state was ready, so it must be checked before
                // ready is set to false.
                if (readyState.ready) {
                    readyState.confirmed = false;
                }
                readyState.ready = false;
                ((RoomSession) (MessageSink) arg).showMessage(message);
            }
            return UnitObject.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // check.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the asset stream's IOException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is, without wrapping.
        throw (T) thrown;
    }
}

/*
 * Runs one of fourteen small callbacks behind a single Transformer2, chosen by caseId, with target
 * and arg holding the objects that branch works on. The branches map a rectangle from one view
 * into another, report localized errors, validate and join a club room, load and cache member
 * avatars, apply quick settings to the game table, check club management rights over HTTP, and
 * build new XinhuaBombMatchState copies. The input passed to transform, and the types of target
 * and arg, must match the chosen branch, or a ClassCastException follows. Any Throwable thrown
 * inside a branch is rethrown as the same object through sneakyThrow.
 */
package app.lobby;

import android.content.Context;
import kotlin.Unit;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;

import com.obnevio.chesslobby.online.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageCache implements Transformer2 {
    /**
     * Selects the branch in transform: 0 to 12 each have their own case, and any other value runs
     * the default case.
     */
    public final int caseId;
    /**
     * Captured objects whose expected types depend on caseId, for example the anchor View for case
     * 0 or the JoinRoomRequest for case 2.
     */
    public final Object target;
    public final Object arg;

    public ImageCache(Object target, Object arg, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.arg = arg;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object input) {
        try {
            switch (this.caseId) {
                // Maps a rectangle given in the target view's coordinates into the surface view's
                // coordinates by shifting it by the anchor's screen position minus the surface's;
                // an anchor at (100, 300) and a surface at (40, 50) shift it by (60, 250).
                case 0: {
                    View view = (View) input;
                    GameUtils.checkParameterNotNull(view, "surface");
                    int[] anchorLocation = new int[2];
                    int[] surfaceLocation = new int[2];
                    ((View) this.target).getLocationOnScreen(anchorLocation);
                    view.getLocationOnScreen(surfaceLocation);
                    RectF bounds = (RectF) ((ValueProvider) this.arg).getValue();
                    // Copies the rectangle before offsetting, so the provider's RectF is not
                    // moved.
                    RectF newRectF = new RectF(bounds);
                    newRectF.offset(anchorLocation[0] - surfaceLocation[0], anchorLocation[1] - surfaceLocation[1]);
                    return newRectF;
                }
                // Passes the splitter's value and the localized message to the combiner; a null
                // message stays null and is not localized.
                case 1: {
                    String message = (String) input;
                    Combiner combiner = (Combiner) this.target;
                    Object value = ((Splitter) this.arg).value;
                    combiner.combine(value, message != null ? CommonUtils2.localizeError(message) : null);
                    return Unit.INSTANCE;
                }
                // Validates a join in three steps before calling joinRoom: a room with the
                // requested id and game must exist, it must accept the player, and the player must
                // not sit in another room. Each failure throws IllegalStateException with a
                // user-facing message, so joinRoom runs only when all three pass.
                case 2: {
                    Object match;
                    ClubRoomManager performServiceEntry = (ClubRoomManager) input;
                    GameUtils.checkParameterNotNull(performServiceEntry, "$this$performServiceEntry");
                    JoinRoomRequest request = (JoinRoomRequest) this.target;
                    Iterator roomIterator = ((Iterable) performServiceEntry.rooms).iterator();
                    while (true) {
                        if (roomIterator.hasNext()) {
                            match = roomIterator.next();
                            // Both id and game must match, so the same roomId under another game
                            // is not a match.
                            if (((ClubLocalRoom) match).roomId.equals(request.roomId) && ((ClubLocalRoom) match).game == ((MenuEntry) this.arg)) {
                                break;
                            }
                        } else {
                            match = null;
                            break;
                        }
                    }
                    ClubLocalRoom clubLocalRoom = (ClubLocalRoom) match;
                    if (clubLocalRoom == null) {
                        throw new IllegalStateException("该频道的房间已关闭，请刷新后重试");
                    }
                    List seats = clubLocalRoom.seats;
                    // A player already seated here may rejoin even when the room is full or running.
                    boolean alreadySeated = false;
                    if (!seats.isEmpty()) {
                        Iterator seatIterator = seats.iterator();
                        while (seatIterator.hasNext()) {
                            if (GameUtils.valuesEqual(((ClubSeat) seatIterator.next()).accountId, performServiceEntry.currentAccountId)) {
                                alreadySeated = true;
                                break;
                            }
                        }
                    }
                    // A player not seated here is refused when the status is anything other than
                    // waiting, or when the seats already reach capacity, e.g. 4 seats with
                    // capacity 4.
                    if (!alreadySeated && (!clubLocalRoom.status.equals("waiting") || seats.size() >= clubLocalRoom.capacity)) {
                        throw new IllegalStateException("房间已坐满或已开局，请选择其他房间");
                    }
                    Object seatedRoom = null;
                    // Finds the first room in list order that seats the current account; the
                    // labeled break leaves both loops at the first hit.
                    Iterator otherRoomIterator = ((Iterable) performServiceEntry.rooms).iterator();
                    search:
                    while (otherRoomIterator.hasNext()) {
                        Object candidate = otherRoomIterator.next();
                        List candidateSeats = ((ClubLocalRoom) candidate).seats;
                        if (!candidateSeats.isEmpty()) {
                            Iterator candidateSeatIterator = candidateSeats.iterator();
                            while (candidateSeatIterator.hasNext()) {
                                if (GameUtils.valuesEqual(((ClubSeat) candidateSeatIterator.next()).accountId, performServiceEntry.currentAccountId)) {
                                    seatedRoom = candidate;
                                    break search;
                                }
                            }
                        }
                    }
                    ClubLocalRoom clubLocalRoom2 = (ClubLocalRoom) seatedRoom;
                    if (clubLocalRoom2 != null) {
                        String requestedRoomId = request.roomId;
                        String seatedRoomId = clubLocalRoom2.roomId;
                        // Being seated in the requested room itself passes, which keeps the rejoin
                        // case above working.
                        if (!seatedRoomId.equals(requestedRoomId)) {
                            throw new IllegalStateException(StringConcat.concat("你已在房间 ", seatedRoomId, "，请先离开该房间").toString());
                        }
                    }
                    performServiceEntry.joinRoom(request.roomId);
                    return Unit.INSTANCE;
                }
                // Returns an avatar bitmap for a member id, or null. For the current user a local
                // file is tried first, then the bundled default; other members get a
                // service-loaded image or null.
                case 3: {
                    String memberId = (String) input;
                    GameUtils.checkParameterNotNull(memberId, "id");
                    ClubLobbyView clubLobbyView = ((GameDialogs) this.target).tableView;
                    ClubManagement clubManagement = (ClubManagement) this.arg;
                    String currentUserId = clubManagement.currentUserId();
                    GameUtils.checkNotNullExpression(currentUserId, "<get-currentUserID>(...)");
                    Member findMember = clubManagement.findMember(memberId);
                    // A missing member or avatar id becomes an empty string, so the value is never
                    // null below.
                    String memberAvatarId = findMember != null ? findMember.avatarId : null;
                    if (memberAvatarId == null) {
                        memberAvatarId = "";
                    }
                    File file = null;
                    if (memberId.equals(currentUserId)) {
                        GameDialogs lobbyState = clubLobbyView.lobbyState;
                        String avatarPath = lobbyState.avatarId;
                        // Without a stored avatar id, the path falls back to the secondary file of
                        // a DataHolder built for this club.
                        if (avatarPath == null) {
                            Context context = clubLobbyView.getContext();
                            GameUtils.checkNotNullExpression(context, "getContext(...)");
                            avatarPath = ((File) new DataHolder(context, lobbyState.clubId).secondary).getAbsolutePath();
                        }
                        file = new File(avatarPath);
                    }
                    if (file != null && file.isFile()) {
                        // The key includes modification time and size, so a replaced file gets a
                        // new key and is decoded again instead of being served stale.
                        String ownKey = "member-own:" + file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
                        Bitmap bitmap = (Bitmap) clubLobbyView.bitmapCache.get(ownKey);
                        if (bitmap != null) {
                            return bitmap;
                        }
                        // The first pass reads only the dimensions; the second decode uses the
                        // sample size chosen from them.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        options.inSampleSize = 1;
                        // Double the sample size while both sides stay above 192 px.
                        while (true) {
                            int outWidth = options.outWidth;
                            int sampleSize = options.inSampleSize;
                            // Example: a 1000 x 800 image passes at sizes 1, 2 and 4 (250 x 200)
                            // and stops at 8, decoding about 125 x 100. If the bounds could not be
                            // read, the dimensions are not above 192 and the loop ends at size 1.
                            if (outWidth / sampleSize <= 192 || options.outHeight / sampleSize <= 192) {
                                break;
                            }
                            options.inSampleSize *= 2;
                        }
                        options.inJustDecodeBounds = false;
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        // A failed decode is not cached and falls through to the fallbacks below.
                        if (decodeFile != null) {
                            clubLobbyView.bitmapCache.put(ownKey, decodeFile);
                            return decodeFile;
                        }
                    }
                    Bitmap avatar;
                    // The current user with no usable file gets the bundled default avatar,
                    // decoded again on each call without caching.
                    if (memberId.equals(currentUserId)) {
                        avatar = BitmapFactory.decodeResource(clubLobbyView.getResources(), R.drawable.lobby_avatar);
                    } else {
                        if (!StringUtils2.isBlank(memberAvatarId)) {
                            // The key carries ClubRoomManager.sessionCounter, so a new counter
                            // value misses the cache and the avatar is loaded again.
                            String serviceKey = "member-service:" + memberAvatarId + ":" + ClubRoomManager.sessionCounter.get();
                            Bitmap bitmap2 = (Bitmap) clubLobbyView.bitmapCache.get(serviceKey);
                            if (bitmap2 != null) {
                                return bitmap2;
                            }
                            Context context2 = clubLobbyView.getContext();
                            GameUtils.checkNotNullExpression(context2, "getContext(...)");
                            Bitmap loadAvatarBitmap = LobbyUtils.loadAvatarBitmap(context2, memberAvatarId, new AssetProvider(context2, 0));
                            if (loadAvatarBitmap != null) {
                                clubLobbyView.bitmapCache.put(serviceKey, loadAvatarBitmap);
                                return loadAvatarBitmap;
                            }
                        }
                        // For other members whose avatar id is blank or could not be loaded, the
                        // result here is null.
                        avatar = memberId.equals(currentUserId) ? BitmapFactory.decodeResource(clubLobbyView.getResources(), R.drawable.lobby_avatar) : null;
                    }
                    return avatar;
                }
                // Calls refreshClubs with false, then replaces the splitter's pattern with the
                // room list just built by registerRooms.
                case 4: {
                    ClubRoomManager execute = (ClubRoomManager) input;
                    GameUtils.checkParameterNotNull(execute, "$this$executeTransition");
                    execute.refreshClubs(false);
                    ArrayList buildClubRooms = ((GameDialogs) this.arg).registerRooms();
                    Splitter splitter = (Splitter) this.target;
                    splitter.pattern = buildClubRooms;
                    return Unit.INSTANCE;
                }
                case 5: {
                    // Delegates to GameBoardView.buildCaption for one player's settlement caption.
                    RoundSettlementPlayer roundSettlementPlayer = (RoundSettlementPlayer) input;
                    RoundSettlementData roundSettlementData = (RoundSettlementData) this.arg;
                    GameBoardView gameBoardView = (GameBoardView) this.target;
                    return GameBoardView.buildCaption(gameBoardView, roundSettlementData, roundSettlementPlayer);
                }
                // Applies quick settings: pushes the effective volume to each audio output, saves
                // all settings, swaps the table background only when the skin changed, then
                // redraws.
                case 6: {
                    QuickSettingsState settings = (QuickSettingsState) input;
                    GameUtils.checkParameterNotNull(settings, "settings");
                    GameTableView gameTableView = (GameTableView) this.target;
                    FanCounter fanCounter = (FanCounter) this.arg;
                    // Offset animation stays on only while the effective volume is above zero.
                    gameTableView.animateOffset = settings.effectiveVolume() > 0.0f;
                    float effectiveVolume = settings.effectiveVolume();
                    // The effective volume is kept in cardScale, and the players and mixer on the
                    // next lines read it from there.
                    gameTableView.cardScale = effectiveVolume;
                    gameTableView.animator2.setVolume(effectiveVolume);
                    gameTableView.voicePlayer.setVolume(gameTableView.cardScale);
                    gameTableView.audioMixer.setVolume2(gameTableView.cardScale);
                    RenderContext chatOverlay = gameTableView.chatBubbles.overlay;
                    if (chatOverlay != null) {
                        chatOverlay.updateVolume();
                    }
                    // Saves the settings with apply, which writes asynchronously, so this call
                    // does not wait on disk.
                    gameTableView.prefs.edit().putFloat("total", settings.master.level).putFloat("music", settings.music.level).putFloat("effects", settings.effects.level).putBoolean("masterMuted", settings.master.muted).putBoolean("musicMuted", settings.music.muted).putBoolean("effectsMuted", settings.effects.muted).putInt("skin_v2", settings.skin).putFloat("cardScale", settings.cardScale).apply();
                    // fanCounter holds the last applied skin, so the background bitmap is reloaded
                    // only when the skin actually changes, and the new skin is then recorded.
                    int appliedSkin = fanCounter.value;
                    int skin = settings.skin;
                    if (appliedSkin != skin) {
                        TableSkinManager tableSkinManager = TableSkinManager.INSTANCE;
                        Resources resources = gameTableView.getResources();
                        GameUtils.checkNotNullExpression(resources, "getResources(...)");
                        gameTableView.backgroundBitmap = tableSkinManager.getSkinBitmap(resources, skin);
                        fanCounter.value = skin;
                    }
                    gameTableView.invalidate();
                    return Unit.INSTANCE;
                }
                case 7: {
                    // Hands the room id, the bet label and the done callback to the quick-start
                    // listener; with no listener set, done is invoked directly so the flow still
                    // continues.
                    ExpandableRecyclerAdapter createCallback = (ExpandableRecyclerAdapter) input;
                    GameUtils.checkParameterNotNull(createCallback, "done");
                    GameTableView gameTableView = (GameTableView) this.target;
                    Callback3 listener = gameTableView.hallQuickStartListener;
                    if (listener != null) {
                        listener.apply2(((RunFastSnapshot) this.arg).roomId, gameTableView.betLabel, createCallback);
                    } else {
                        createCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    // Builds opponent info for the given seat index via
                    // GameTableView.createOpponentInfo.
                    int seatIndex = (Integer) input;
                    FastBattleCheckpointHost checkpointHost = (FastBattleCheckpointHost) this.arg;
                    return GameTableView.createOpponentInfo((GameTableView) this.target, checkpointHost, seatIndex);
                }
                case 9: {
                    // Sets the flag to whether the current account may manage the club that owns
                    // the room named by target. Only club-scoped rooms with a clubId write the
                    // flag; for any other room it keeps its value.
                    ClubRoomManager executeRequest = (ClubRoomManager) input;
                    GameUtils.checkParameterNotNull(executeRequest, "$this$execute");
                    JSONObject room = executeRequest.request("GET", "/rooms/" + ((String) this.target), null);
                    if (GameUtils.valuesEqual(room.optString("scope"), "club") && !room.isNull("clubId")) {
                        int clubId = room.getInt("clubId");
                        JSONObject clubsResponse = executeRequest.request("GET", "/clubs", null);
                        JSONArray clubs = clubsResponse.getJSONArray("clubs");
                        // Collects an (id, role) pair for each club in the response, in array
                        // order.
                        IntRange until = CommonUtils2.rangeUntil(0, clubs.length());
                        ArrayList memberships = new ArrayList(IterableUtils.sizeOf(until));
                        Iterator indexIterator = until.iterator();
                        while (((IntRangeIterator) indexIterator).hasNext) {
                            JSONObject club = clubs.getJSONObject(((IntRangeIterator) indexIterator).nextInt());
                            memberships.add(new Pair(Integer.valueOf(club.getInt("id")), club.optString("role")));
                        }
                        boolean canManage = false;
                        if (!memberships.isEmpty()) {
                            Iterator membershipIterator = memberships.iterator();
                            while (true) {
                                if (membershipIterator.hasNext()) {
                                    Pair pair = (Pair) membershipIterator.next();
                                    int membershipClubId = ((Number) pair.first).intValue();
                                    // Example: clubs {id 7, member} and {id 9, owner} with room
                                    // clubId 9 give true; a missing role reads as an empty string
                                    // from optString and never matches.
                                    if (membershipClubId == clubId && CollectionUtilsKt.listOf(new String[]{"owner", "manager"}).contains(pair.second)) {
                                        canManage = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        ((FlagState) this.arg).value = canManage;
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    ClubRoomManager executeGameAction = (ClubRoomManager) input;
                    // Requires a non-null action body, then sends it for the target table's id.
                    GameUtils.checkParameterNotNull(executeGameAction, "$this$executeGameAction");
                    String tableId = ((TableView) this.target).tableId;
                    JSONObject body = (JSONObject) this.arg;
                    GameUtils.requireNotNull(body);
                    executeGameAction.performGameAction(tableId, body);
                    return Unit.INSTANCE;
                }
                case 11: {
                    // Adds the point value of the played cards to tableScore in a copy of the
                    // match state; e.g. cards 5, 10, K and 3 add 5 + 10 + 10 + 0 = 25.
                    XinhuaBombMatchState update = (XinhuaBombMatchState) input;
                    GameUtils.checkParameterNotNull(update, "$this$update");
                    Iterator cardIterator = ((BombPlay) this.arg).cards.iterator();
                    // Point cards: 5 scores five, 10 and K score ten.
                    int points = 0;
                    while (cardIterator.hasNext()) {
                        // Uppercasing with Locale.ROOT lets a lowercase k count too and avoids
                        // locale-specific case rules.
                        String upperCase = ((BombCard) cardIterator.next()).rank.toUpperCase(Locale.ROOT);
                        GameUtils.checkNotNullExpression(upperCase, "toUpperCase(...)");
                        // Switches on the string hash first, then confirms with equals, so only
                        // exactly 5, K and 10 score.
                        int hashCode = upperCase.hashCode();
                        if (hashCode != 53) {
                            if (hashCode != 75) {
                                if (hashCode == 1567 && upperCase.equals("10")) {
                                    points += 10;
                                }
                            } else if (upperCase.equals("K")) {
                                points += 10;
                            }
                        } else if (upperCase.equals("5")) {
                            points += 5;
                        }
                    }
                    return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, update.tableScore + points, null, 0, null, null, null, -1, 62);
                }
                case 12: {
                    // Filters cardId-to-seat entries: returns false only when some card in target
                    // has that id, is a big joker, and its seat is already a key in arg; every
                    // other entry passes. E.g. a big joker from seat 2 is rejected if arg already
                    // holds 2.
                    Map.Entry entry = (Map.Entry) input;
                    GameUtils.checkParameterNotNull(entry, "<destruct>");
                    Object key = entry.getKey();
                    GameUtils.checkNotNullExpression(key, "component1(...)");
                    String cardId = (String) key;
                    Object value = entry.getValue();
                    GameUtils.checkNotNullExpression(value, "component2(...)");
                    Integer seat = (Integer) value;
                    List cards = (List) this.target;
                    if (!cards.isEmpty()) {
                        Iterator cardIterator = cards.iterator();
                        while (true) {
                            if (cardIterator.hasNext()) {
                                BombCard cardInfo = (BombCard) cardIterator.next();
                                // A card with the matching id that is not a big joker does not
                                // decide the result; the search goes on.
                                if (GameUtils.valuesEqual(cardInfo.cardId, cardId) && cardInfo.isBigJoker()) {
                                    return !((LinkedHashMap) this.arg).containsKey(seat);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    return true;
                }
                default: {
                    // Moves the match into CHOOSING_POISON, using a copy of hand 0 and the list in
                    // arg, and picks one prompt when seat 0 is the current player and a waiting
                    // prompt otherwise.
                    XinhuaBombMatchState update = (XinhuaBombMatchState) input;
                    GameUtils.checkParameterNotNull(update, "$this$update");
                    DealPhase phase = DealPhase.CHOOSING_POISON;
                    List firstHand = ListUtils.toList((Iterable) ((GameRoom2) this.target).hands.get(0));
                    int currentSeat = update.currentPlayer;
                    String prompt = currentSeat == 0 ? "轮到你选择包庄" : "等待玩家选择包庄";
                    Integer seat = currentSeat;
                    return XinhuaBombMatchState.copy(update, phase, null, null, (ArrayList) this.arg, firstHand, null, 0, null, null, null, null, prompt, 0, null, null, 0, seat, null, null, 60, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -1181722, 63);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable, checked or not, without wrapping, so callers see
            // the branch's own exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave transform without a throws clause;
     * the method never returns normally, and its RuntimeException return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

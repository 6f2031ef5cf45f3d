/*
 * Static helpers that prepare room replays. They create a replay recorder for a room, build the
 * seat list with names, identity keys, avatar assets and the local avatar image, and open the
 * on-disk replay directory. State shared across calls sits in static fields: the local player
 * name, used as recorder owner and as the seat 0 key, and a single-entry cache of the encoded
 * avatar keyed on the avatar file. Opening the store runs a one-time cleanup of old replay files,
 * guarded by a marker file, before the store is returned.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AtomicFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class RoomRecords {

    /**
     * Avatar image file for seat 0. When it is null, no avatar is encoded and seat 0 gets none.
     */
    public static File avatarFile;

    /**
     * Path, modification time and length of the file last encoded into avatarData.
     */
    public static String avatarKey = "";

    /**
     * Encoded avatar for the file described by avatarKey, or null when that file was not a regular
     * file or failed to decode.
     */
    public static String avatarData;

    /**
     * Read once at class load through CommonUtils2.stringOrDefault, with a fixed fallback.
     */
    public static String localPlayerName = CommonUtils2.stringOrDefault("preview-local-player", "未登录");

    public static String getLocalPlayerName() {
        return localPlayerName;
    }

    /**
     * Historical records use the rules string saved for the room in the club_records_rooms
     * preferences; live records, and rooms with nothing saved, get an empty string. The recorder
     * is tagged with the local player name and the game's id, and persistOnEnd goes to the
     * ReplayTask.
     */
    public static ReplayRecorder createRoomRecord(Context context, GameType game, String room, boolean historical, boolean persistOnEnd) {
        String configuredRules;
        GameUtils.checkParameterNotNull(context, "context");
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(room, "room");
        if (historical) {
            SharedPreferences preferences = context.getSharedPreferences("club_records_rooms", 0);
            configuredRules = preferences.getString(room, null);
        } else {
            configuredRules = null;
        }
        if (configuredRules == null) {
            configuredRules = "";
        }
        return new ReplayRecorder(localPlayerName, game.id, room, new ReplayTask(context, configuredRules, persistOnEnd));
    }

    public static ReplayRecorder createRoomRecord(Context context, GameType game, String room, boolean historical) {
        // Convenience overload that keeps persistOnEnd false.
        return createRoomRecord(context, game, room, historical, false);
    }

    /**
     * Builds one ReplaySeat per element of robotPlayers, in the same order, with each element
     * being that seat's card list. Seat 0 is the local player and the rest are opponents. Names
     * from playerNames win when present and not blank.
     */
    public static ArrayList buildPlayerList(Context context, ArrayList robotPlayers, List playerNames, GameType game, String room) {
        GameUtils.checkParameterNotNull(context, "context");
        GameUtils.checkParameterNotNull(playerNames, "names");
        GameUtils.checkParameterNotNull(room, "room");
        ArrayList replayPlayers = new ArrayList(IterableUtils.sizeOf(robotPlayers));
        int index = 0;
        for (Object element : robotPlayers) {
            int currentIndex = index + 1;
            // Guards against the index wrapping past Integer.MAX_VALUE on an extremely long list.
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            List cards = (List) element;
            // Without a game type no robot identity is looked up, so opponents fall back to
            // generated names and keys and get no avatar asset.
            RobotIdentity identity = game != null ? RobotProfiles.getRobotPlayer(game, room, index) : null;
            String persistedName = (String) Lists.getOrNull(index, playerNames);
            String name = persistedName != null && !StringUtils.isBlank(persistedName) ? persistedName : null;
            if (name == null) {
                // Seat 0 falls back to the saved nickname in lobby_profile, then to a fixed guest
                // name. Other seats use the robot nickname, then a fixed prefix followed by the
                // index, so seat 2 gets the prefix followed by 2.
                if (index == 0) {
                    name = context.getSharedPreferences("lobby_profile", 0)
                            .getString("nickname", "游客");
                    if (name == null) {
                        name = "游客";
                    }
                } else {
                    name = identity != null ? identity.nickname : null;
                    if (name == null) {
                        name = CommonUtils.appendInt("本地对手", index);
                    }
                }
            }
            String key;
            // Seat 0 is keyed by the local player name. Opponents use their robot identity key, or
            // else local-opponent- plus the index, such as local-opponent-3.
            if (index == 0) {
                key = localPlayerName;
            } else {
                key = identity != null ? identity.resolveIdentityKey() : null;
                if (key == null) {
                    key = CommonUtils.appendInt("local-opponent-", index);
                }
            }
            // Seat 0 uses the LobbyAvatar asset. A robot uses RobotAvatar followed by avatarIndex
            // + 1 padded to two characters, so avatarIndex 4 pads the value 5. A seat without an
            // identity gets no asset.
            String asset = index == 0
                    ? "LobbyAvatar"
                    : identity != null
                            ? CommonUtils.concat("RobotAvatar", StringUtils.padStart(2, String.valueOf(identity.avatarIndex + 1)))
                            : null;
            String avatar = null;
            if (index == 0) {
                File file = avatarFile;
                if (file != null) {
                    // The encoded avatar is cached until the file's path, time or size changes.
                    String key2 = file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
                    // Re-encoding happens only when the key differs. For example, a key like
                    // /files/a.png:1000:2048 becomes /files/a.png:1500:2048 after the file is
                    // rewritten.
                    if (!GameUtils.valuesEqual(key2, avatarKey)) {
                        String result = null;
                        // When the file is not a regular file or fails to decode, null is cached
                        // under the new key, so no retry happens until the file's path, time or
                        // size changes.
                        if (file.isFile()) {
                            Bitmap bitmap = AvatarLoader.decodeScaled(new FileStreamOpener(18, file));
                            if (bitmap != null) {
                                try {
                                    result = AvatarLoader.encodeAvatar(bitmap);
                                } finally {
                                    bitmap.recycle();
                                }
                            }
                        }
                        avatarData = result;
                        avatarKey = key2;
                    }
                    // Only seat 0 receives the avatar; every other seat passes null.
                    avatar = avatarData;
                }
            }
            replayPlayers.add(new ReplaySeat(key, name, cards, null, null, 0, asset, avatar, null, null, null, null, 16184));
            index = currentIndex;
        }
        return replayPlayers;
    }

    /**
     * The opened replay store and the directory its archives are saved in (ReplayTask's save).
     */
    public static ValuePair replayStorage(Context context) {
        TypedWrapper store = openReplayStore(context);
        return new ValuePair(store, (File) store.target);
    }

    /**
     * Returns a store wrapping BattleReplays-v1 in the app's files directory, creating the
     * directory if needed. When the .fidelity-2 marker is absent, each .json file whose name
     * parses as a UUID is read. Such a file is deleted unless the first frame of its first round
     * has fidelity 2; files with other names or extensions are left alone. Writing the marker
     * afterwards makes later calls skip the scan.
     */
    public static TypedWrapper openReplayStore(Context context) {
        GameUtils.checkParameterNotNull(context, "context");
        File file = new File(context.getFilesDir(), "BattleReplays-v1");
        TypedWrapper store = new TypedWrapper(26, file);
        synchronized (store) {
            // A directory that neither exists nor can be created fails the call with
            // IllegalStateException.
            if (!file.isDirectory() && !file.mkdirs()) {
                throw new IllegalStateException("Check failed.");
            }
            File marker = new File(file, ".fidelity-2");
            if (!marker.exists()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error. The scan is then skipped, but the marker
                // is still written.
                if (files != null) {
                    ArrayList ids = new ArrayList();
                    for (File file2 : files) {
                        GameUtils.requireNotNull(file2);
                        if (FileUtil.getExtension(file2).equals("json")) {
                            Object parsedId;
                            try {
                                parsedId = UUID.fromString(FileUtil.getNameWithoutExtension(file2));
                            } catch (Throwable th) {
                                parsedId = CommonUtils2.toFailure(th);
                            }
                            // Names that fail UUID parsing become a Failure and are excluded from
                            // the scan.
                            if (!(parsedId instanceof Failure)) {
                                ids.add(file2);
                            }
                        }
                    }
                    for (File file3 : (ArrayList<File>) ids) {
                        Object parseRoom;
                        try {
                            GameUtils.requireNotNull(file3);
                            String textContent = FileUtil.readText(file3);
                            parseRoom = CardRenderer3.parseRoom(new JSONObject(textContent));
                        } catch (Throwable th) {
                            parseRoom = CommonUtils2.toFailure(th);
                        }
                        // Unreadable or unparsable files count as null archives and are deleted
                        // like stale ones.
                        if (parseRoom instanceof Failure) {
                            parseRoom = null;
                        }
                        ReplayArchive replayArchive = (ReplayArchive) parseRoom;
                        // Only replays whose first frame already has fidelity 2 are kept.
                        if (replayArchive != null) {
                            ReplayRound round = (ReplayRound) Lists.firstOrNull(replayArchive.rounds);
                            if (round != null) {
                                ReplayFrame frame = (ReplayFrame) Lists.firstOrNull(round.frames);
                                if (frame != null) {
                                    Integer fidelity = frame.fidelity;
                                    // Fidelity 2 on the first frame keeps the file. A missing
                                    // round, frame or fidelity, or any other value such as 1,
                                    // leads to deletion.
                                    if (fidelity != null && fidelity.intValue() == 2) {
                                        continue;
                                    }
                                }
                            }
                        }
                        // AtomicFile.delete also removes its backup file. A file still present
                        // afterwards aborts with IllegalStateException before the marker is
                        // written, so the cleanup runs again on the next open.
                        new AtomicFile(file3).delete();
                        if (file3.exists()) {
                            throw new IllegalStateException("历史回放清理失败");
                        }
                    }
                }
                try {
                    FileUtil.writeText(marker, "2");
                } catch (java.io.IOException e) {
                    // A failed marker write surfaces as UncheckedIOException and leaves no marker,
                    // so the next open scans again.
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return store;
    }
}

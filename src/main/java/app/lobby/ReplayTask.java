/*
 * Callback whose mode picks one of four jobs for the value passed to transform. Mode 0 finishes
 * room creation on the main activity, and mode 1 saves a replay archive as a JSON file. Modes 2
 * and above mark a room or table ready through a room manager and store the returned room in a
 * shared holder. Each constructor fills target, payload and flag with different types, and
 * transform casts them back, so each mode only works with the constructor that matches it. Any
 * throwable, checked or not, leaves transform unwrapped.
 */
package app.lobby;

import android.content.Context;
import android.util.AtomicFile;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReplayTask implements Transformer2 {
    /**
     * Holds the activity for mode 0, a Context for mode 1 and a table view for modes 2 and above.
     * transform casts it back.
     */
    public final Object target;
    public final boolean flag;
    public final Serializable payload;
    public final int mode;

    /**
     * Used for modes 2 and above: the view supplies the room or table id, and the holder receives
     * the manager's result.
     */
    public ReplayTask(Splitter onlineResult, View view, boolean appendLog, int mode) {
        this.mode = mode;
        this.payload = onlineResult;
        this.target = view;
        this.flag = appendLog;
    }

    public ReplayTask(MainActivity activity, Splitter created, boolean openAfterCreate) {
        this.mode = 0;
        this.target = activity;
        this.payload = created;
        this.flag = openAfterCreate;
    }

    /**
     * Mode 1: the path string is stored in the saved archive, and a true flag turns on rebuilding
     * the hands from the discards.
     */
    public ReplayTask(Context context, String path, boolean importAsOriginal) {
        this.mode = 1;
        this.flag = importAsOriginal;
        this.target = context;
        this.payload = path;
    }

    @Override
    public final Object transform(Object value) {
        try {
            switch (mode) {
                case 0: {
                    // The value is an error message; null means the room was created.
                    String err = (String) value;
                    MainActivity activity = (MainActivity) this.target;
                    boolean isRemote = this.flag;
                    // Cleared before the branch so that the creating flag resets on success and on
                    // failure.
                    activity.roomCreating = false;
                    if (err != null) {
                        activity.showToast(err);
                        // On failure, the generation counter is bumped and the last refresh time
                        // is zeroed before the online room list is polled again.
                        activity.roomGeneration++;
                        activity.lastRefreshAt = 0L;
                        activity.pollRoomsOnline();
                    } else {
                        // The room is read from the holder that the creation request filled. A
                        // null room leaves the screen unchanged.
                        ClubLocalRoom room = (ClubLocalRoom) ((Splitter) this.payload).pattern;
                        if (room != null) {
                            activity.applyOnlineContent(room, isRemote);
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    ReplayArchive archive = (ReplayArchive) value;
                    GameUtils.checkParameterNotNull(archive, "archive");
                    List rounds = archive.rounds;
                    // Rounds are rebuilt only when the flag is set; otherwise the archive's rounds
                    // are saved as they are.
                    if (this.flag) {
                        ArrayList rebuiltRounds = new ArrayList<>(IterableUtils.sizeOf(rounds));
                        for (ReplayRound round : (List<ReplayRound>) rounds) {
                            // Each seat's distinct cards (hand plus discards) as seen in the first frame.
                            Iterable firstSeats = ((ReplayFrame) Lists.first(round.frames)).seats;
                            ArrayList seatTiles = new ArrayList<>(IterableUtils.sizeOf(firstSeats));
                            for (ReplaySeat seat : (Iterable<ReplaySeat>) firstSeats) {
                                ArrayList combined = Lists.combine(seat.hand, seat.discards);
                                HashSet seen = new HashSet<>();
                                ArrayList unique = new ArrayList<>();
                                for (Object element : combined) {
                                    ReplayCard card = (ReplayCard) element;
                                    // Cards are keyed by cardID, falling back to label when it is
                                    // null. Every comparison below uses the same key rule.
                                    String key = card.cardID;
                                    if (key == null) {
                                        key = card.label;
                                    }
                                    // HashSet.add returns false for a key already seen, so a card
                                    // in both hand and discards is kept once, at its first
                                    // position.
                                    if (seen.add(key)) {
                                        unique.add(element);
                                    }
                                }
                                seatTiles.add(unique);
                            }
                            if (!seatTiles.isEmpty()) {
                                for (List tiles : (ArrayList<List>) seatTiles) {
                                    // Each seat must have exactly 15 distinct cards in the first
                                    // frame, or the round is rejected. An empty seat list skips
                                    // the check.
                                    if (tiles.size() != 15) {
                                        throw new IllegalStateException(
                                                "对局过程不完整，不能补造回放");
                                    }
                                }
                            }

                            // Rebuild every frame's hands as the starting cards minus those already played.
                            Iterable frames = round.frames;
                            ArrayList rebuiltFrames = new ArrayList<>(IterableUtils.sizeOf(frames));
                            for (ReplayFrame frame : (Iterable<ReplayFrame>) frames) {
                                Iterable seats = frame.seats;
                                ArrayList rebuiltSeats = new ArrayList<>(IterableUtils.sizeOf(seats));
                                // Seats are matched to the first frame by position. Each frame
                                // must list its seats in the same order and have no more seats
                                // than the first frame, or get throws.
                                int index = 0;
                                for (Object item : seats) {
                                    int nextIndex = index + 1;
                                    if (index < 0) {
                                        CollectionUtilsKt.throwIndexOverflow();
                                    }
                                    ReplaySeat seat = (ReplaySeat) item;
                                    Iterable discards = seat.discards;
                                    ArrayList playedKeys = new ArrayList<>(IterableUtils.sizeOf(discards));
                                    for (ReplayCard card : (Iterable<ReplayCard>) discards) {
                                        String key = card.cardID;
                                        if (key == null) {
                                            key = card.label;
                                        }
                                        playedKeys.add(key);
                                    }
                                    // The set of keys this seat has discarded up to this frame.
                                    Set played = Lists.toSet(playedKeys);
                                    Iterable allTiles = (Iterable) seatTiles.get(index);
                                    // Starting cards minus played keys, kept in first-frame order:
                                    // 15 starting cards with 4 discarded leave 11.
                                    ArrayList remaining = new ArrayList<>();
                                    for (Object tile : allTiles) {
                                        ReplayCard card = (ReplayCard) tile;
                                        String key = card.cardID;
                                        if (key == null) {
                                            key = card.label;
                                        }
                                        if (!played.contains(key)) {
                                            remaining.add(tile);
                                        }
                                    }
                                    List hand = seat.hand;
                                    // A recorded non-empty hand must hold exactly the remaining
                                    // keys, compared as sets, or the rebuild stops. An empty hand
                                    // is not checked and is replaced.
                                    if (!hand.isEmpty()) {
                                        ArrayList handKeys = new ArrayList<>(IterableUtils.sizeOf(hand));
                                        for (ReplayCard card : (List<ReplayCard>) hand) {
                                            String key = card.cardID;
                                            if (key == null) {
                                                key = card.label;
                                            }
                                            handKeys.add(key);
                                        }
                                        Set handSet = Lists.toSet(handKeys);
                                        ArrayList remainingKeys = new ArrayList<>(IterableUtils.sizeOf(remaining));
                                        for (ReplayCard card : (ArrayList<ReplayCard>) remaining) {
                                            String key = card.cardID;
                                            if (key == null) {
                                                key = card.label;
                                            }
                                            remainingKeys.add(key);
                                        }
                                        if (!handSet.equals(Lists.toSet(remainingKeys))) {
                                            throw new IllegalStateException("Check failed.");
                                        }
                                    }
                                    // Copies the seat, putting in the computed remaining cards.
                                    rebuiltSeats.add(ReplaySeat.copy(seat, null,
                                            null, remaining, null, null,
                                            0, null, null,
                                            null, null, null,
                                            null, null, null, 16379));
                                    index = nextIndex;
                                }
                                rebuiltFrames.add(ReplayFrame.copy$default(frame, null, rebuiltSeats, null, 0.0,
                                        null, null, null, null, null, null, null,
                                        null, null, null, null, null, null, null, null, null, 2147483643));
                            }
                            rebuiltRounds.add(ReplayRound.copy$default(round, 0, rebuiltFrames, 7));
                        }
                        rounds = rebuiltRounds;
                    }

                    File recordsRoot = RoomRecords.avatarFile;
                    ValuePair locations = RoomRecords.replayStorage((Context) this.target);
                    // The archive is copied with the chosen rounds and the constructor's string,
                    // then validated before anything touches the disk.
                    ReplayArchive saved = ReplayArchive.copy(archive, null, rounds, (String) this.payload, 47);
                    if (!saved.isValid()) {
                        throw new IllegalStateException("回放记录不完整");
                    }

                    // The second element of the storage pair is the replay directory. It is
                    // created when missing, and a failed mkdirs throws.
                    File dir = (File) locations.second;
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IllegalStateException("Check failed.");
                    }

                    // The file name is the archive id plus .json, so saving the same id again
                    // replaces the earlier file.
                    AtomicFile atomicFile = new AtomicFile(new File(dir, saved.id.concat(".json")));
                    // AtomicFile writes to a separate file and swaps it in only at finishWrite, so
                    // readers never see a half-written replay.
                    FileOutputStream stream = atomicFile.startWrite();
                    try {
                        // Hand tiles are annotated before serialization, and the JSON is written
                        // as UTF-8 bytes.
                        String json = CardRenderer3.roomToJson(LobbyUtils.annotateHandTiles(saved)).toString();
                        GameUtils.checkNotNullExpression(json, "toString(...)");
                        byte[] bytes = json.getBytes(TextCharsets.utf8);
                        GameUtils.checkNotNullExpression(bytes, "getBytes(...)");
                        stream.write(bytes);
                        atomicFile.finishWrite(stream);
                        return UnitObject.INSTANCE;
                    } catch (Throwable writeError) {
                        // On any failure, the partial write is discarded and any earlier file
                        // stays intact; then the error is rethrown.
                        atomicFile.failWrite(stream);
                        throw writeError;
                    }
                }
                case 2: {
                    // Modes 2 and default differ only in the id source: roomId on a game table
                    // view, or tableId on a table view.
                    ClubRoomManager create = (ClubRoomManager) value;
                    GameTableView pad = (GameTableView) this.target;
                    boolean createMatch = this.flag;
                    GameUtils.checkParameterNotNull(create, "$this$execute");
                    // The ready result goes back through the shared holder; transform itself
                    // returns only the unit value.
                    ClubLocalRoom state = create.setReady(pad.roomId, createMatch);
                    ((Splitter) this.payload).pattern = state;
                    return UnitObject.INSTANCE;
                }
                default: {
                    ClubRoomManager create = (ClubRoomManager) value;
                    TableView table = (TableView) this.target;
                    boolean createMatch = this.flag;
                    GameUtils.checkParameterNotNull(create, "$this$execute");
                    ClubLocalRoom state = create.setReady(table.tableId, createMatch);
                    ((Splitter) this.payload).pattern = state;
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrown unwrapped so that callers see the original exception type.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Holds a stored game replay: its id, owner, game, room code, ordered rounds, format version and
 * optional club. copy builds a variant that keeps or replaces the id and club by bit mask and
 * always takes the new rounds. isValid checks the version, the id format, the required text fields
 * and the round numbering, and that every round seats the same players in the same order. equals,
 * hashCode and toString cover all seven fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public final class ReplayArchive {
    public final String id;
    public final String ownerId;
    public final String game;
    public final String roomCode;
    public final List rounds;
    public final int version;
    public final String clubId;

    /**
     * Only owner, game and room code are null-checked here, so id, rounds and club may arrive
     * null; copy, however, rejects a null id or rounds.
     */
    public ReplayArchive(String id, String ownerID, String game, String roomCode, List rounds, int version, String clubID) {
        GameUtils.checkParameterNotNull(ownerID, "ownerID");
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(roomCode, "roomCode");
        this.id = id;
        this.ownerId = ownerID;
        this.game = game;
        this.roomCode = roomCode;
        this.rounds = rounds;
        this.version = version;
        this.clubId = clubID;
    }

    /**
     * Bit 1 of mask keeps the original id and bit 64 keeps the original club; otherwise the
     * arguments win. Mask 65 keeps both and replaces only the rounds, while mask 0 takes the id,
     * rounds and club passed in.
     */
    public static ReplayArchive copy(ReplayArchive replayArchive, String id, List rounds, String clubId, int mask) {
        String newId = (mask & 1) != 0 ? replayArchive.id : id;
        String ownerId = replayArchive.ownerId;
        String game = replayArchive.game;
        String roomCode = replayArchive.roomCode;
        int version = replayArchive.version;
        if ((mask & 64) != 0) {
            clubId = replayArchive.clubId;
        }
        replayArchive.getClass();
        GameUtils.checkParameterNotNull(newId, "id");
        GameUtils.checkParameterNotNull(ownerId, "ownerID");
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(roomCode, "roomCode");
        GameUtils.checkParameterNotNull(rounds, "rounds");
        return new ReplayArchive(newId, ownerId, game, roomCode, rounds, version, clubId);
    }

    /**
     * Checks stop at the first failure, so a wrong version returns false before the id is ever
     * parsed.
     */
    public final boolean isValid() {
        String id = this.id;
        if (this.version != 1) {
            return false;
        }
        Object matches;
        try {
            // The id must parse as a UUID, and its reprinted canonical form is compared with the
            // original through StringUtils2.sameText. A parse error is caught and turned into a
            // failure value instead of escaping.
            matches = StringUtils2.sameText(UUID.fromString(id).toString(), id);
        } catch (Throwable th) {
            matches = CommonUtils2.toFailure(th);
        }
        // A failed UUID parse counts as an invalid id
        if (matches instanceof mr) {
            matches = Boolean.FALSE;
        }
        // A blank owner or room code, or an empty round list, makes the archive invalid.
        if (!((Boolean) matches) || StringUtils.isBlank(this.ownerId) || StringUtils.isBlank(this.roomCode) || this.rounds.isEmpty()) {
            return false;
        }
        List list = this.rounds;
        IterableWrapper indexed = Lists.withIndex(list);
        if ((Object) indexed instanceof Collection && ((Collection) (Object) indexed).isEmpty()) {
            return true;
        }
        // withIndex's own iterator gives IndexedValue items; this walk reads them as Of pairs.
        IndexedIterator iterator = new IndexedIterator(list.iterator());
        while (iterator.source.hasNext()) {
            Of next = (Of) iterator.next();
            int index = next.a;
            ReplayRound round = (ReplayRound) next.b;
            // Rounds must be numbered 1, 2, 3 in list order, so the round at index 2 needs number
            // 3, and each round must also pass its own check.
            if (round.number != index + 1 || !round.isValid()) {
                return false;
            }
            // Every round must start with the same seats as the first round
            Iterable<ReplaySeat> iterable = ((ReplayFrame) Lists.first(round.frames)).seats;
            ArrayList<Object> arrayList = new ArrayList<>(IterableUtils.sizeOf(iterable));
            for (ReplaySeat replaySeat : iterable) {
                arrayList.add(replaySeat.id);
            }
            // The reference seat ids come from the first frame of the first round and are rebuilt
            // on each pass, so the first round always matches itself.
            Iterable<ReplaySeat> iterable2 = ((ReplayFrame) Lists.first(((ReplayRound) Lists.first(list)).frames)).seats;
            ArrayList<Object> arrayList2 = new ArrayList<>(IterableUtils.sizeOf(iterable2));
            for (ReplaySeat replaySeat2 : iterable2) {
                arrayList2.add(replaySeat2.id);
            }
            // ArrayList.equals compares ids position by position, so the same players in a
            // different seat order fail.
            if (!arrayList.equals(arrayList2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplayArchive)) {
            return false;
        }
        ReplayArchive replayArchive = (ReplayArchive) obj;
        // Fields are compared null-aware through GameUtils.valuesEqual, except the int version.
        String otherId = replayArchive.id;
        if (!GameUtils.valuesEqual(this.id, otherId)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.ownerId, replayArchive.ownerId)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.game, replayArchive.game)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.roomCode, replayArchive.roomCode)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.rounds, replayArchive.rounds)) {
            return false;
        }
        if (this.version != replayArchive.version) {
            return false;
        }
        return GameUtils.valuesEqual(this.clubId, replayArchive.clubId);
    }

    @Override
    public final int hashCode() {
        // Folds id, owner, game, room code, rounds and version in that order with multiplier
        // argument 31, then adds the club hash; a null id or club contributes 0.
        int h = CommonUtils.hashInt(this.version, HashMixer.mixObject(CommonUtils.hashString(this.roomCode, CommonUtils.hashString(this.game, CommonUtils.hashString(this.ownerId, (this.id == null ? 0 : this.id.hashCode()) * 31, 31), 31), 31), 31, this.rounds), 31);
        String clubId = this.clubId;
        return h + (clubId == null ? 0 : clubId.hashCode());
    }

    @Override
    public final String toString() {
        return CommonUtils.appendAndBuild(new StringBuilder("ReplayArchive(id=").append(this.id).append(", ownerID=").append(this.ownerId)
                .append(", game=").append(this.game).append(", roomCode=").append(this.roomCode).append(", rounds=").append(this.rounds)
                .append(", version=").append(this.version).append(", clubID="), this.clubId, ")");
    }
}

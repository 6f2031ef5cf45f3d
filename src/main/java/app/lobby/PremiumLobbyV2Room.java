/*
 * Value holder with final fields describing one lobby room: its id, game, seat capacity, players,
 * play status, round counters and away seats. withPlayers copies a room with a new player list,
 * and isStarted and isReady derive its status. equals, hashCode and toString all cover the same
 * eight fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PremiumLobbyV2Room {
    public final int capacity;
    public final int currentRound;
    public final MenuEntry game;
    public final String id;
    public final boolean isPlaying;
    public final List players;
    public final int totalRounds;
    /**
     * May be null; hashCode counts a null set as 0 and equals compares it through valuesEqual.
     */
    public final Set awaySeats;

    public PremiumLobbyV2Room(String id, MenuEntry gameType, int capacity, List players, boolean isPlaying, int totalRounds, int currentRound, Set awaySeats) {
        this.id = id;
        this.game = gameType;
        this.capacity = capacity;
        this.players = players;
        this.isPlaying = isPlaying;
        this.totalRounds = totalRounds;
        this.currentRound = currentRound;
        this.awaySeats = awaySeats;
    }

    /**
     * Only the player list changes. Every other field, including the awaySeats reference, is
     * carried over, and id and game are null-checked before copying.
     */
    public static PremiumLobbyV2Room withPlayers(PremiumLobbyV2Room room, ArrayList players) {
        String id = room.id;
        GameUtils.checkParameterNotNull(id, "id");
        MenuEntry gameType = room.game;
        GameUtils.checkParameterNotNull(gameType, "game");
        return new PremiumLobbyV2Room(id, gameType, room.capacity, players, room.isPlaying, room.totalRounds, room.currentRound, room.awaySeats);
    }

    /** A room has started once it is playing or a round has been played. */
    public final boolean isStarted() {
        return this.isPlaying || this.currentRound > 0;
    }

    // True when the room is playing and at least `capacity` seats hold a non-blank player id.
    public final boolean isReady() {
        // For example, a playing room with capacity 4 and player ids a, b, blank, c counts 3 and
        // is not ready; one more non-blank id makes it ready.
        boolean ready = false;
        if (isPlaying) {
            List list = this.players;
            int count;
            if (list != null && list.isEmpty()) {
                count = 0;
            } else {
                Iterator iterator = list.iterator();
                count = 0;
                while (iterator.hasNext()) {
                    // The ++count < 0 test trips only on int overflow, after more than
                    // Integer.MAX_VALUE matching entries.
                    if (!StringUtils2.isBlank(((PremiumLobbyPlayer) iterator.next()).id) && ++count < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // A count above capacity still counts as ready, and a capacity of 0 or less is ready
            // as soon as the room is playing.
            if (count >= this.capacity) {
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal without any checks. Otherwise every field must match, with
        // game compared by identity.
        if (this != obj) {
            if (!(obj instanceof PremiumLobbyV2Room)) {
                return false;
            }
            PremiumLobbyV2Room other = (PremiumLobbyV2Room) obj;
            String otherId = other.id;
            if (!GameUtils.valuesEqual(this.id, otherId)) {
                return false;
            }
            if (this.game != other.game) {
                return false;
            }
            if (this.capacity != other.capacity) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.players, other.players)) {
                return false;
            }

            if (this.isPlaying != other.isPlaying) {
                return false;
            }
            if (this.totalRounds != other.totalRounds ) {
                return false;
            }

            if ( this.currentRound != other.currentRound) {
                return false;
            }
            if (!(GameUtils.valuesEqual(this.awaySeats, other.awaySeats))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id and game are dereferenced directly, so both must be non-null here. The remaining
        // fields are folded in with multiplier 31, and awaySeats adds its hash, or 0 when null, at
        // the end.
        int hash = this.id.hashCode() * 31;
        MenuEntry gameType = this.game;
        int combined = StringUtils.mixBoolean(StringUtils.mixObject(StringUtils.mix(this.capacity, (gameType.hashCode() + hash) * 31, 31), 31, this.players), 31, this.isPlaying);
        Set awaySeats = this.awaySeats;
        return StringUtils.mix(this.currentRound, StringUtils.mix(this.totalRounds, combined, 31), 31) + (awaySeats == null ? 0 : awaySeats.hashCode());
    }

    @Override
    public final String toString() {
        return "PremiumLobbyV2Room(id=" + this.id + ", game=" + this.game + ", capacity=" + this.capacity + ", players=" + this.players + ", isPlaying=" + this.isPlaying + ", totalRounds=" + this.totalRounds + ", currentRound=" + this.currentRound + ", awaySeats=" + this.awaySeats + ")";
    }
}

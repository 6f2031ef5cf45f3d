/*
 * Immutable snapshot of one club room that turns its seat list into the two lobby view models and
 * supports value equality. The constructor stores every argument as given. withMatchingPlayers
 * rebuilds the room with one field swapped. toRoomState and toSeatInfos each sort the seats with
 * their own comparator variant and map them in that order. equals, hashCode and toString cover all
 * nineteen fields, so two rooms built from equal data compare equal and hash alike.
 */
package app.lobby;

import com.obnevio.chesslobby.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ClubLocalRoom {
    public final String roomId;
    public final MenuEntry game;
    public final int capacity;
    public final List<ClubSeat> seats;
    public final String status;
    public final String creatorId;
    public final int totalRounds;
    public final int deckCount;
    public final boolean dissolveRequested;
    public final String scope;
    public final String level;

    public final List<ClubMatchingPlayer> matchingPlayers;
    public final boolean forceDissolved;
    public final String dissolutionReason;
    public final int currentRound;
    public final int displayRateTenths;
    public final boolean timeoutTrusteeship;
    public final boolean canDeleteTable;
    public final Set<Integer> awaySeats;

    public ClubLocalRoom(String roomId, MenuEntry game, int capacity, List<ClubSeat> seats, String status, String creatorId, int totalRounds, int deckCount, boolean dissolveRequested, String scope, String level, List<ClubMatchingPlayer> matchingPlayers, boolean forceDissolved, String dissolutionReason, int currentRound, int displayRateTenths, boolean timeoutTrusteeship, boolean canDeleteTable, Set<Integer> awaySeats) {
        // creatorId is the only argument checked here; the lists and the set are kept by
        // reference, so changing them later also changes this room's equals and hashCode results.
        GameUtils.checkParameterNotNull(creatorId, "creatorId");
        this.roomId = roomId;
        this.game = game;
        this.capacity = capacity;
        this.seats = seats;
        this.status = status;
        this.creatorId = creatorId;
        this.totalRounds = totalRounds;
        this.deckCount = deckCount;
        this.dissolveRequested = dissolveRequested;
        this.scope = scope;
        this.level = level;

        this.matchingPlayers = matchingPlayers;
        this.forceDissolved = forceDissolved;
        this.dissolutionReason = dissolutionReason;
        this.currentRound = currentRound;
        this.displayRateTenths = displayRateTenths;
        this.timeoutTrusteeship = timeoutTrusteeship;
        this.canDeleteTable = canDeleteTable;
        this.awaySeats = awaySeats;
    }

    /** The same room with its matching players replaced (the lobby lists them for waiting bomb rooms). */
    public final ClubLocalRoom withMatchingPlayers(List<ClubMatchingPlayer> players) {
        // Only the matching-player list is replaced; every other field, including the seats list
        // and the awaySeats set, is shared with this room.
        return new ClubLocalRoom(roomId, game, capacity, seats, status, creatorId, totalRounds, deckCount, dissolveRequested, scope, level, players, forceDissolved, dissolutionReason, currentRound, displayRateTenths, timeoutTrusteeship, canDeleteTable, awaySeats);
    }

    /**
     * Builds the lobby room model: the seats in sorted order become players with a fixed person
     * icon, and the status string and round counters become the playing flag and the displayed
     * round.
     */
    public final PremiumLobbyV2Room toRoomState() {
        // The player order in the result follows this sort, not the order of the seats list.
        Iterable<ClubSeat> sortedSeats = CollectionUtils.sortedWith(seats, new SortComparator2(5));
        ArrayList<PremiumLobbyPlayer> players2 = new ArrayList<>(IterableUtils.sizeOf(sortedSeats));
        for (ClubSeat seat : sortedSeats) {
            players2.add(new PremiumLobbyPlayer(seat.accountId, seat.name, R.drawable.ic_person_circle, null, seat.avatarId, seat.seat, 8));
        }
        // Only the exact, case-sensitive status "playing" marks the room as playing; any other
        // value, including "Playing", leaves it false.
        boolean i = status.equals("playing");

        // Word-card rooms only floor the round at 0, so currentRound 7 with totalRounds 5 shows 7
        // and -1 shows 0. Other games pass lower bound 0 and upper bound max(totalRounds, 0) to
        // clampInt, so a negative totalRounds gives an upper bound of 0.
        int displayedRound = MenuEntry.WORD_CARDS.equals(game) ? Math.max(currentRound, 0) : CommonUtils2.clampInt(currentRound, 0, Math.max(this.totalRounds, 0));
        return new PremiumLobbyV2Room(roomId, game, capacity, players2, i, this.totalRounds, displayedRound, awaySeats);
    }

    public final String getRoomId() {
        return roomId;
    }

    /**
     * Uses comparator variant 6 rather than the 5 used by toRoomState, so the seat order here can
     * differ from the lobby model's order.
     */
    public final ArrayList<ClubPlayerSnapshot> toSeatInfos() {
        Iterable<ClubSeat> sortedSeats = CollectionUtils.sortedWith(seats, new SortComparator2(6));
        ArrayList<ClubPlayerSnapshot> playerInfos = new ArrayList<>(IterableUtils.sizeOf(sortedSeats));
        for (ClubSeat seat : sortedSeats) {
            int seatIndex = seat.seat;
            String playerName = seat.name;
            String avatarUrl = seat.avatarId;
            String id = seat.accountId;
            playerInfos.add(new ClubPlayerSnapshot(id, seatIndex, playerName, avatarUrl));
        }
        return playerInfos;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClubLocalRoom)) {
            return false;
        }
        ClubLocalRoom other = (ClubLocalRoom) obj;
        // Fields are compared in declaration order, and the method returns false at the first one
        // that differs.
        if (!GameUtils.valuesEqual(roomId, other.roomId)) {
            return false;
        }
        // game is compared by reference, not with equals.
        if (game != other.game) {
            return false;
        }
        if (capacity != other.capacity) {
            return false;
        }
        if (!GameUtils.valuesEqual(seats, other.seats)) {
            return false;
        }
        if (!GameUtils.valuesEqual(status, other.status)) {
            return false;
        }
        if (!GameUtils.valuesEqual(creatorId, other.creatorId)) {
            return false;
        }
        if (totalRounds != other.totalRounds) {
            return false;
        }
        if (deckCount != other.deckCount) {
            return false;
        }
        if (dissolveRequested != other.dissolveRequested) {
            return false;
        }
        if (!GameUtils.valuesEqual(scope, other.scope)) {
            return false;
        }
        if (!GameUtils.valuesEqual(level, other.level)) {
            return false;
        }
        if (!GameUtils.valuesEqual(matchingPlayers, other.matchingPlayers)) {
            return false;
        }
        if (forceDissolved != other.forceDissolved) {
            return false;
        }
        if (!GameUtils.valuesEqual(dissolutionReason, other.dissolutionReason)) {
            return false;
        }
        if (currentRound != other.currentRound) {
            return false;
        }
        if (displayRateTenths != other.displayRateTenths) {
            return false;
        }
        if (timeoutTrusteeship != other.timeoutTrusteeship) {
            return false;
        }
        if (canDeleteTable != other.canDeleteTable) {
            return false;
        }
        if (!GameUtils.valuesEqual(awaySeats, other.awaySeats)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step folds one field into the running value with multiplier 31, in the same field
        // order that equals uses; roomId and game are hashed directly, without a null check.
        int result = roomId.hashCode() * 31;
        int result2 = (game.hashCode() + result) * 31;
        int result3 = StringUtils.mixObjectHash(StringUtils.mixIntHash(capacity, result2, 31), 31, seats);
        int result4 = StringUtils.mixStringHash(status, result3, 31);
        int result5 = StringUtils.mixStringHash(creatorId, result4, 31);
        int result6 = StringUtils.mixIntHash(totalRounds, result5, 31);
        int result7 = StringUtils.mixBooleanHash(StringUtils.mixIntHash(deckCount, result6, 31), 31, dissolveRequested);
        int result8 = StringUtils.mixStringHash(scope, result7, 31);
        int result9 = StringUtils.mixBooleanHash(StringUtils.mixObjectHash(StringUtils.mixStringHash(level, result8, 31), 31, matchingPlayers), 31, forceDissolved);
        int result10 = StringUtils.mixStringHash(dissolutionReason, result9, 31);
        int result11 = StringUtils.mixIntHash(currentRound, result10, 31);
        int result12 = StringUtils.mixBooleanHash(StringUtils.mixBooleanHash(StringUtils.mixIntHash(displayRateTenths, result11, 31), 31, timeoutTrusteeship), 31, canDeleteTable);
        Set<Integer> awaySeats = this.awaySeats;
        // A null awaySeats adds 0, so a room with null away seats and one whose away-seat set
        // hashes to 0 end with the same hash.
        return result12 + (awaySeats == null ? 0 : awaySeats.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ClubLocalRoom(id=");
        // Every field is printed with its own name, except roomId, which is labelled "id".
        sb.append(roomId).append(", game=").append(game).append(", capacity=").append(capacity).append(", seats=").append(seats).append(", status=").append(status).append(", creatorId=").append(creatorId).append(", totalRounds=").append(totalRounds).append(", deckCount=").append(deckCount).append(", dissolveRequested=").append(dissolveRequested).append(", scope=").append(scope).append(", level=").append(level).append(", matchingPlayers=").append(matchingPlayers).append(", forceDissolved=").append(forceDissolved).append(", dissolutionReason=").append(dissolutionReason).append(", currentRound=").append(currentRound).append(", displayRateTenths=").append(displayRateTenths).append(", timeoutTrusteeship=").append(timeoutTrusteeship).append(", canDeleteTable=").append(canDeleteTable).append(", awaySeats=").append(awaySeats).append(")");
        return sb.toString();
    }
}

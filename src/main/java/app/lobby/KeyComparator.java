/*
 * Orders elements in one of thirty branches chosen by kind, covering messages, members, rooms,
 * cards, buttons and similar records. Most branches first call a primary comparator held in source
 * and fall back to a secondary key, such as an id, code, suit or int value, only when that
 * comparator reports a tie. Because source can itself be a KeyComparator, instances nest into
 * multi-level sort chains. A few branches instead rank elements against state held in source, such
 * as a target key, the last opponent or a room's skin. Elements are cast to the type each branch
 * expects, so a mismatched element type fails with ClassCastException.
 */
package app.lobby;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class KeyComparator implements Comparator {
    /**
     * Picks the compare branch. Kind 29 and every higher value use the default suit tie-break.
     */
    public final int kind;
    /**
     * Holds either the primary comparator or the state that a ranking reads; its type depends on
     * kind.
     */
    public final Object source;

    public KeyComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        Comparable comparable = null;
        int rightRank = 0;
        Object source = this.source;
        switch (this.kind) {
            case 0:
                int iCompare = ((SortComparator2) source).compare(left, right);
                // A tie in the primary order is broken by message id.
                return iCompare == 0 ? GameUtils.compareNullable(((LotusMessage) left).id, ((LotusMessage) right).id) : iCompare;
            case 1:
                long leftKey = ((Number) ((Pair) left).first).longValue();
                LongValue longValue = (LongValue) source;
                // A pair whose first value equals the target gets rank 0 and any other pair gets
                // 1, so matching pairs come first. With target 5, (5, a) sorts before (3, b), and
                // two non-matching pairs compare equal.
                int leftRank = leftKey == longValue.value ? 0 : 1;
                if (((Number) ((Pair) right).first).longValue() != longValue.value) {
                    rightRank = 1;
                }
                return GameUtils.compareNullable(leftRank, rightRank);
            case 2:
                int iCompare2 = ((Comparator) source).compare(left, right);
                return iCompare2 == 0 ? GameUtils.compareNullable(((RoomSummary) left).roomId, ((RoomSummary) right).roomId) : iCompare2;
            case 3:
                int leftIndex = ((Number) left).intValue();
                List list = (List) source;
                // Both ints are indexes resolved through the list. An index without a badge yields
                // a null label, which compareNullable then compares against the other label.
                TeamBadge leftBadge = TypefaceCompat3.resolveChoice(leftIndex, list);
                String leftLabel = leftBadge != null ? leftBadge.label : null;
                TeamBadge rightBadge = TypefaceCompat3.resolveChoice(((Number) right).intValue(), list);
                if (rightBadge != null) {
                    comparable = rightBadge.label;
                }
                return GameUtils.compareNullable(leftLabel, comparable);
            case 4:
                // Nested chain: the inner KeyComparator decides first, and only equal elements
                // fall back to their int values in ascending order.
                int iCompare3 = ((KeyComparator) source).compare(left, right);
                return iCompare3 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Number) left).intValue()), Integer.valueOf(((Number) right).intValue())) : iCompare3;
            case 5:
                int iCompare4 = ((SortComparator2) source).compare(left, right);
                if (iCompare4 != 0) {
                    return iCompare4;
                }
                String leftRole = ((Member) left).role;
                // Role order within a primary tie is owner 0, manager 1 and any other role 2, so
                // owners lead and all other roles share last place.
                Integer leftRoleOrder = leftRole.equals("owner") ? 0 : leftRole.equals("manager") ? 1 : 2;
                String rightRole = ((Member) right).role;
                return GameUtils.compareNullable(leftRoleOrder, rightRole.equals("owner") ? 0 : rightRole.equals("manager") ? 1 : 2);
            case 6:
                int iCompare5 = ((KeyComparator) source).compare(left, right);
                return iCompare5 == 0 ? GameUtils.compareNullable(((Member) left).id, ((Member) right).id) : iCompare5;
            case 7:
                int iCompare6 = ((SortComparator2) source).compare(left, right);
                return iCompare6 == 0 ? GameUtils.compareNullable(((ClubQuickTarget) left).id, ((ClubQuickTarget) right).id) : iCompare6;
            case 8:
                int iCompare7 = ((SortComparator2) source).compare(left, right);
                return iCompare7 == 0 ? GameUtils.compareNullable(((ClubRunFastQuickStartCandidate) left).id, ((ClubRunFastQuickStartCandidate) right).id) : iCompare7;
            case 9:
                int iCompare8 = ((SortComparator2) source).compare(left, right);
                if (iCompare8 != 0) {
                    return iCompare8;
                }
                int rightValue = ((Number) right).intValue();
                ArrayList arrayList = HandScorer.allTiles;
                // The arguments are swapped, so hundreds buckets sort in descending order. For 305
                // against 210 this computes compare(2, 3), which is negative, so 305 comes first;
                // 210 and 250 tie in bucket 2.
                return GameUtils.compareNullable(rightValue / 100, ((Number) left).intValue() / 100);
            case 10:
                int iCompare9 = ((SortComparator2) source).compare(left, right);
                return iCompare9 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Number) left).intValue()), Integer.valueOf(((Number) right).intValue())) : iCompare9;
            case 11:
                int iCompare10 = ((SortComparator2) source).compare(left, right);
                return iCompare10 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Number) left).intValue()), Integer.valueOf(((Number) right).intValue())) : iCompare10;
            case 12:
                int iCompare11 = ((SortComparator2) source).compare(left, right);
                return iCompare11 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Number) left).intValue()), Integer.valueOf(((Number) right).intValue())) : iCompare11;
            case 13:
                int iCompare12 = ((SortComparator2) source).compare(left, right);
                return iCompare12 == 0 ? GameUtils.compareNullable(Integer.valueOf(((RunFastCard) left).suit.ordinal()), Integer.valueOf(((RunFastCard) right).suit.ordinal())) : iCompare12;
            case 14:
                int iCompare13 = ((SortComparator2) source).compare(left, right);
                // Each element is a list, and the value of its last Rank breaks the tie.
                return iCompare13 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Rank) Lists.last((List) left)).value), Integer.valueOf(((Rank) Lists.last((List) right)).value)) : iCompare13;
            case 15:
                int iCompare14 = ((SortComparator) source).compare(left, right);
                if (iCompare14 != 0) {
                    return iCompare14;
                }
                // A tie is broken by joining each list's card ids, mapped through cardIdMapper,
                // with commas and comparing the two resulting strings.
                String label = Lists.joinToString((List) left, ",", null, null, CardMapper.cardIdMapper, 30);
                String label2 = Lists.joinToString((List) right, ",", null, null, CardMapper.cardIdMapper, 30);
                return GameUtils.compareNullable(label, label2);
            case 16:
                int iCompare15 = ((SortComparator2) source).compare(left, right);
                return iCompare15 == 0 ? GameUtils.compareNullable(((LobbyRoom) left).code, ((LobbyRoom) right).code) : iCompare15;
            case 17:
                int iCompare16 = ((SortComparator2) source).compare(left, right);
                if (iCompare16 != 0) {
                    return iCompare16;
                }
                // waiting rooms order by free slots, all others sort last
                LobbyRoom lobbyRoom = (LobbyRoom) left;
                RoomStatus roomStatus = lobbyRoom.status;
                RoomStatus roomStatus2 = RoomStatus.WAITING;
                // For example, a waiting room with 1 free slot comes before one with 3, and any
                // two rooms that are not waiting compare equal here.
                Integer leftSlots = roomStatus == roomStatus2 ? Integer.valueOf(lobbyRoom.availableSlots()) : Integer.valueOf(Integer.MAX_VALUE);
                LobbyRoom lobbyRoom2 = (LobbyRoom) right;
                return GameUtils.compareNullable(leftSlots, lobbyRoom2.status == roomStatus2 ? Integer.valueOf(lobbyRoom2.availableSlots()) : Integer.valueOf(Integer.MAX_VALUE));
            case 18:
                int iCompare17 = ((KeyComparator) source).compare(left, right);
                // Chained tie-break on room code after an inner KeyComparator.
                return iCompare17 == 0 ? GameUtils.compareNullable(((LobbyRoom) left).code, ((LobbyRoom) right).code) : iCompare17;
            case 19:
                int iCompare18 = ((SortComparator2) source).compare(left, right);
                return iCompare18 == 0 ? GameUtils.compareNullable(((BattleRecordsPlayerSummary) left).player.id, ((BattleRecordsPlayerSummary) right).player.id) : iCompare18;
            case 20:
                int iCompare19 = ((SortComparator2) source).compare(left, right);
                // The arguments are swapped, so on a primary tie rooms with more available slots
                // come first.
                return iCompare19 == 0 ? GameUtils.compareNullable(Integer.valueOf(((LobbyRoom) right).availableSlots()), Integer.valueOf(((LobbyRoom) left).availableSlots())) : iCompare19;
            case 21:
                MaterialButton materialButton = (MaterialButton) left;
                MaterialButton materialButton2 = (MaterialButton) right;
                // Boolean ordering puts false before true. Buttons whose o is false come first,
                // then unpressed buttons before pressed ones, and only then the order given by
                // indexOfChild.
                int iCompareTo = Boolean.valueOf(materialButton.o).compareTo(Boolean.valueOf(materialButton2.o));
                if (iCompareTo != 0) {
                    return iCompareTo;
                }
                int iCompareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                if (iCompareTo2 != 0) {
                    return iCompareTo2;
                }
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) source;
                return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
            case 22:
                String leftId = ((Opponent) left).id;
                MatchmakingTicket matchmakingTicket = (MatchmakingTicket) source;
                Opponent opponent = matchmakingTicket.lastState;
                // The mismatch rank is 0 when the id equals the last opponent's id and 1
                // otherwise, so the last opponent sorts to the front. When lastState is null, each
                // id is compared with null.
                int leftMismatch = !GameUtils.valuesEqual(leftId, opponent != null ? opponent.id : null) ? 1 : 0;
                String rightId = ((Opponent) right).id;
                Opponent opponent2 = matchmakingTicket.lastState;
                if (opponent2 != null) {
                    comparable = opponent2.id;
                }
                return GameUtils.compareNullable(leftMismatch, !GameUtils.valuesEqual(rightId, comparable) ? 1 : 0);
            case 23:
                int iCompare20 = ((KeyComparator) source).compare(left, right);
                if (iCompare20 == 0) {
                    Long leftParsed = StringParsing.parseLongOrNull(((PremiumLobbyV2Room) left).id);
                    // An id for which parseLongOrNull returns null maps to Long.MAX_VALUE and
                    // sorts after every numeric id; two such ids tie.
                    Long leftNumericId = Long.valueOf(leftParsed == null ? Long.MAX_VALUE : leftParsed.longValue());
                    Long rightParsed = StringParsing.parseLongOrNull(((PremiumLobbyV2Room) right).id);
                    iCompare20 = GameUtils.compareNullable(leftNumericId, Long.valueOf(rightParsed == null ? Long.MAX_VALUE : rightParsed.longValue()));
                }
                return iCompare20;
            case 24:
                int iCompare21 = ((KeyComparator) source).compare(left, right);
                return iCompare21 == 0 ? GameUtils.compareNullable(((PremiumLobbyV2Room) left).id, ((PremiumLobbyV2Room) right).id) : iCompare21;
            case 25:
                int iCompare22 = ((CardSortComparator) source).compare(left, right);
                // The arguments are swapped, so on a tie rooms with more players come first.
                return iCompare22 == 0 ? GameUtils.compareNullable(Integer.valueOf(((PremiumLobbyV2Room) right).players.size()), Integer.valueOf(((PremiumLobbyV2Room) left).players.size())) : iCompare22;
            case 26:
                // rooms without a positive skin value sort last
                ClubLobbyView clubLobbyView = (ClubLobbyView) source;
                Integer leftSkin = clubLobbyView.getRoomSkin(((PremiumLobbyV2Room) left).id);
                if (leftSkin.intValue() <= 0) {
                    leftSkin = null;
                }
                // For example, with skins 3 and 0, the 3 stays and the 0 becomes MAX_VALUE, so the
                // first room sorts ahead.
                Integer leftOrder = Integer.valueOf(leftSkin != null ? leftSkin.intValue() : Integer.MAX_VALUE);
                Integer rightSkin = clubLobbyView.getRoomSkin(((PremiumLobbyV2Room) right).id);
                return GameUtils.compareNullable(leftOrder, Integer.valueOf(rightSkin.intValue() > 0 ? rightSkin.intValue() : Integer.MAX_VALUE));
            case 27:
                int iCompare23 = ((CardSortComparator) source).compare(left, right);
                return iCompare23 == 0 ? GameUtils.compareNullable(Integer.valueOf(((Number) left).intValue()), Integer.valueOf(((Number) right).intValue())) : iCompare23;
            case 28:
                int iCompare24 = ((CardSortComparator) source).compare(left, right);
                return iCompare24 == 0 ? GameUtils.compareNullable(Integer.valueOf(((RunFastCard) left).suit.ordinal()), Integer.valueOf(((RunFastCard) right).suit.ordinal())) : iCompare24;
            default:
                // Reached for kind 29 and any higher kind; it behaves the same as kind 28.
                int iCompare25 = ((CardSortComparator) source).compare(left, right);
                return iCompare25 == 0 ? GameUtils.compareNullable(Integer.valueOf(((RunFastCard) left).suit.ordinal()), Integer.valueOf(((RunFastCard) right).suit.ordinal())) : iCompare25;
        }
    }
}

/*
 * A single Comparator whose kind field selects one of many orderings: files, exit records, seats,
 * members, rooms, cards, views and scroll states. Most kinds pull one key from each argument and
 * delegate to GameUtils.compareNullable. Kinds that pass the second argument's key first produce
 * the reverse of that order. Several kinds first map objects to small integer buckets. Kinds 12
 * and 19 compute their result directly. Elements must be of the type the kind casts to, or a
 * ClassCastException is thrown.
 */
package app.lobby;

import android.app.ApplicationExitInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class SortComparator2 implements Comparator {

    /**
     * The kind is fixed at construction. Any value outside 0 to 28 falls to the default branch.
     */
    public final int kind;

    public SortComparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object other) {
        switch (this.kind) {
            case 0:
                // The arguments are swapped, so files order by modification time in reverse of the
                // direct comparison used for names in kind 3.
                return GameUtils.compareNullable(((File) other).lastModified(), ((File) obj).lastModified());
            case 1:
                return GameUtils.compareNullable(((LotusMessage) obj).order, ((LotusMessage) other).order);
            case 2:
                // ApplicationExitInfo exists only from API 30, so this kind is usable only there.
                return GameUtils.compareNullable(((ApplicationExitInfo) obj).getTimestamp(), ((ApplicationExitInfo) other).getTimestamp());
            case 3:
                return GameUtils.compareNullable(((File) obj).getName(), ((File) other).getName());
            case 4:
                // The arguments are swapped, giving reverse timestamp order.
                return GameUtils.compareNullable(((TimedEntry) other).timestamp, ((TimedEntry) obj).timestamp);
            case 5:
                return GameUtils.compareNullable(((ClubSeat) obj).seat, ((ClubSeat) other).seat);
            case 6:
                return GameUtils.compareNullable(((ClubSeat) obj).seat, ((ClubSeat) other).seat);
            case 7:
                // Comparing !online maps online members to false. Under Boolean's natural
                // false-before-true order, online members come first.
                return GameUtils.compareNullable(Boolean.valueOf(!((Member) obj).online), Boolean.valueOf(!((Member) other).online));
            case 8:
                // The arguments are swapped, so larger counts come first under a natural ascending
                // compareNullable.
                return GameUtils.compareNullable(((ClubQuickTarget) other).count, ((ClubQuickTarget) obj).count);
            case 9:
                return GameUtils.compareNullable(((ClubRunFastQuickStartCandidate) other).count, ((ClubRunFastQuickStartCandidate) obj).count);
            case 10:
                return GameUtils.compareNullable(((RegisterRoom) obj).id, ((RegisterRoom) other).id);
            case 11:
                return GameUtils.compareNullable(((RegisterRoom) obj).id, ((RegisterRoom) other).id);
            case 12:
                View view = (View) obj;
                View view2 = (View) other;
                Field elevationField = ReflectionCache.elevationField;
                float elevation1 = ElevationUtils.getElevation(view);
                float elevation2 = ElevationUtils.getElevation(view2);

                // Higher elevation sorts first, and equal elevations tie.
                if (elevation1 > elevation2) {
                    return -1;
                }
                else if (elevation1 < elevation2) {
                    return 1;
                }
                else {
                    return 0;
                }
            case 13:
                Number numberValue = (Number) obj;
                // Only the value modulo 100 counts. 205 and 1203 give 5 and 3, so 1203 sorts
                // first. Negative values keep their sign: -105 gives -5, which sorts before 3.
                int intValue1 = numberValue.intValue() % 100;
                return GameUtils.compareNullable(intValue1, ((Number) other).intValue() % 100);
            case 14:
                Number numberValue2 = (Number) obj;
                int intValue2 = numberValue2.intValue() % 100;
                // Same last-two-digits rule as kind 13.
                return GameUtils.compareNullable(intValue2, ((Number) other).intValue() % 100);
            case 15:
                return GameUtils.compareNullable(((Deck) obj).depth, ((Deck) other).depth);
            case 16:
                return GameUtils.compareNullable(((GroupEntry) obj).bounds.left, ((GroupEntry) other).bounds.left);
            case 17:
                Number numValue1 = (Number) obj;
                int intValue3 = numValue1.intValue() % 100;
                // Same last-two-digits rule as kind 13.
                return GameUtils.compareNullable(intValue3, ((Number) other).intValue() % 100);
            case 18:
                Number num3 = (Number) obj;
                int intValue4 = num3.intValue() % 100;
                // Same last-two-digits rule as kind 13.
                return GameUtils.compareNullable(intValue4, ((Number) other).intValue() % 100);
            case 19:
                RecyclerScrollState recyclerScrollState = (RecyclerScrollState) obj;
                RecyclerScrollState recyclerScrollState2 = (RecyclerScrollState) other;
                // States without a RecyclerView go last, and attached ones precede detached ones.
                // Among the rest, a larger start comes first, and equal starts order by smaller
                // end. For example, starts 5 and 2 give 2 - 5 = -3, so the start-5 state precedes.
                return (recyclerScrollState.recyclerView == null) != (recyclerScrollState2.recyclerView == null) ?
                    (recyclerScrollState.recyclerView == null ? 1 : -1) :
                    recyclerScrollState.attached != recyclerScrollState2.attached ?
                        (recyclerScrollState.attached ? -1 : 1) :
                        (recyclerScrollState.start - recyclerScrollState2.start == 0 ? recyclerScrollState.end - recyclerScrollState2.end : recyclerScrollState2.start - recyclerScrollState.start);
            case 20:
                RunFastCard card1 = (RunFastCard) obj;
                RunFastCard card2 = (RunFastCard) other;
                // Cards compare by rank value only, so cards of equal rank tie.
                return GameUtils.compareNullable(card1.rank.value, card2.rank.value);
            case 21:
                return GameUtils.compareNullable(((List) obj).size(), ((List) other).size());
            case 22:
                return GameUtils.compareNullable(((Rank) obj).value, ((Rank) other).value);
            case 23:
                return GameUtils.compareNullable(((List) obj).size(), ((List) other).size());
            case 24:
                return GameUtils.compareNullable(((Rank) obj).value, ((Rank) other).value);
            case 25:
                Map.Entry entry1 = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) other;
                // Both entries must hold Long values.
                return GameUtils.compareNullable((Long) entry1.getValue(), (Long) entry2.getValue());
            case 26:
                LobbyRoom room1 = (LobbyRoom) obj;
                LobbyRoom room2 = (LobbyRoom) other;
                // HALF_YUAN rooms fall in bucket 0 and every other level in bucket 1, so that
                // level leads.
                int i1 = room1.level == RoomLevel.HALF_YUAN ? 0 : 1;
                int i2 = room2.level == RoomLevel.HALF_YUAN ? 0 : 1;
                return GameUtils.compareNullable(i1, i2);
            case 27:
                LobbyRoom room3 = (LobbyRoom) obj;
                // Bucket 0 is waiting and joinable, bucket 1 is waiting but not joinable, and
                // bucket 2 is any other status.
                int i3 = (room3.status == RoomStatus.WAITING && room3.isJoinable()) ? 0 : (room3.status == RoomStatus.WAITING) ? 1 : 2;

                LobbyRoom room4 = (LobbyRoom) other;
                int i4 = (room4.status == RoomStatus.WAITING && room4.isJoinable()) ? 0 : (room4.status == RoomStatus.WAITING) ? 1 : 2;

                return GameUtils.compareNullable(i3, i4);
            case 28:
                // The arguments are swapped, so larger net scores come first under a natural
                // ascending compareNullable.
                return GameUtils.compareNullable(((BattleRecordsPlayerSummary) other).netScore, ((BattleRecordsPlayerSummary) obj).netScore);
            default:
                LobbyRoom room5 = (LobbyRoom) obj;
                // Waiting rooms with at least one player fall in bucket 0, and all other rooms in
                // bucket 1.
                int i5 = (room5.status == RoomStatus.WAITING && !room5.players.isEmpty()) ? 0 : 1;

                LobbyRoom room6 = (LobbyRoom) other;
                int i6 = (room6.status == RoomStatus.WAITING && !room6.players.isEmpty()) ? 0 : 1;

                return GameUtils.compareNullable(i5, i6);
        }
    }
}

/*
 * Orders many unrelated object types, with the constructor's mode choosing which cast and which
 * key each compare call uses. Most modes compare one field through GameUtils.compareNullable. Some
 * swap the arguments to get a descending order. A few derive the key first, such as a room status
 * rank, a parsed key prefix or an average. Each mode casts both arguments to its own type, so
 * sorting a list of the wrong type throws ClassCastException.
 */
package app.lobby;

import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class CardSortComparator implements Comparator {
    /**
     * Fixed per instance. Values not listed in the switch, including negatives, fall through to
     * the club player seat comparison at the end.
     */
    public final int mode;

    public CardSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                // Bomb score entries, in seat order.
                return GameUtils.compareNullable(((BombScoreEntry)left).player, ((BombScoreEntry)right).player);
            case 1:
                // Rooms rank ready 0, full 1, partly filled 2 and empty 3, so an ascending sort
                // lists ready rooms first and empty ones last. For example, a room that is not
                // ready with 3 of 4 seats taken ranks 2.
                PremiumLobbyV2Room leftRoom = (PremiumLobbyV2Room)left;
                PremiumLobbyV2Room rightRoom = (PremiumLobbyV2Room) right;
                int leftStatus = 0;
                if (!leftRoom.isReady()) {
                    leftStatus = leftRoom.players.size() >= leftRoom.capacity ? 1 : (leftRoom.players.isEmpty() ^ true ? 2 : 3);
                }

                Integer leftOrder = leftStatus;
                int rightStatus = 0;
                if (!rightRoom.isReady()) {
                    int playerCount = rightRoom.players.size();
                    rightStatus = playerCount >= rightRoom.capacity ? 1 : (rightRoom.players.isEmpty() ^ true ? 2 : 3);
                }

                Integer rightOrder = rightStatus;
                return GameUtils.compareNullable(leftOrder, rightOrder);
            case 2:
                return GameUtils.compareNullable(((PremiumLobbyPlayer)left).seat, ((PremiumLobbyPlayer) right).seat);
            case 3:
                SolverVariable leftVariable = (SolverVariable)left;
                SolverVariable rightVariable = (SolverVariable) right;
                // Ascending by id, returning the raw difference rather than -1, 0 or 1.
                return leftVariable.id - rightVariable.id;
            case 4:
                ReplayChat leftChat = (ReplayChat)((ValuePair)left).first;
                ReplayChat rightChat = (ReplayChat)((ValuePair) right).first;
                return GameUtils.compareNullable(leftChat.seat, rightChat.seat);
            case 5:
                // Right comes before left, so archives sort by their first round's start time,
                // newest first.
                return GameUtils.compareNullable(
                    ((ReplayRound) Lists.first(((ReplayArchive) right).rounds)).startedAt,
                    ((ReplayRound) Lists.first(((ReplayArchive) left).rounds)).startedAt
                );
            case 6:
                int leftAvatar = ((Number)left).intValue();
                // The key is a hash of a string built from the avatar number, so the order follows
                // the hashes, not the numeric size of the avatars.
                return GameUtils.compareNullable(
                    RobotProfiles.hashString("robot-avatar-" + leftAvatar),
                    RobotProfiles.hashString("robot-avatar-" + ((Number) right).intValue())
                );
            case 7:
            case 9:
            case 14:
                return GameUtils.compareNullable(((RunFastCard)left).rank.value, ((RunFastCard) right).rank.value);
            case 8:
                return GameUtils.compareNullable(((OpeningPose)((ValuePair)left).second).depth, ((OpeningPose)((ValuePair) right).second).depth);
            case 10:
                return GameUtils.compareNullable(((SortableItem)left).value, ((SortableItem) right).value);
            case 11:
                return GameUtils.compareNullable(((Option)left).mask, ((Option) right).mask);
            case 12:
            case 13:
                return GameUtils.compareNullable(((List)((Pair)left).first).size(), ((List)((Pair) right).first).size());
            case 15:
                // Views sort top to bottom by their current top edge, so the result depends on
                // layout having run.
                return ((View)left).getTop() - ((View) right).getTop();
            case 16:
                String leftKey = ((Tile)left).key;
                String rightKey = ((Tile)right).key;
                // The key is the integer before ':', or the whole key when there is no ':'. For
                // example, "12:3" sorts as 12 and "7" as 7. A non-numeric prefix makes parseInt
                // throw NumberFormatException.
                return GameUtils.compareNullable(Integer.parseInt(StringUtils.substringBefore(leftKey, ':', leftKey)), Integer.parseInt(StringUtils.substringBefore(rightKey, ':', rightKey)));
            case 17:
                Iterable leftMeasures = (List) left;
                ArrayList leftValues = new ArrayList<>(IterableUtils.sizeOf(leftMeasures));
                for (Measure measure : (Iterable<Measure>) leftMeasures) {
                    leftValues.add(Float.valueOf(measure.value));
                }

                // Each list is reduced to the average of its measures' values, and the lists then
                // sort by that average.
                Double leftAverage = Lists.average(leftValues);
                Iterable rightMeasures = (List) right;
                ArrayList rightValues = new ArrayList<>(IterableUtils.sizeOf(rightMeasures));
                for (Measure measure : (Iterable<Measure>) rightMeasures) {
                    rightValues.add(Float.valueOf(measure.value));
                }

                return GameUtils.compareNullable(leftAverage, Lists.average(rightValues));
            case 18:
            case 19:
            case 20:
                // Arguments are swapped, so pairs with larger first values come first.
                return GameUtils.compareNullable((Integer) ((ValuePair) right).first, (Integer) ((ValuePair)left).first);
            case 21:
                // Also swapped: higher order values come first.
                return GameUtils.compareNullable(((BombCard) right).order, ((BombCard)left).order);
            case 22:
                Integer leftHasStars;
                // Plays whose bomb is a BombStars rank 1 and all others rank 0, so star bombs sort
                // after the rest.
                if (((BombPlay)left).bomb instanceof BombStars) {
                    leftHasStars = 1;
                } else {
                    leftHasStars = 0;
                }

                Integer rightHasStars;
                if (((BombPlay) right).bomb instanceof BombStars) {
                    rightHasStars = 1;
                } else {
                    rightHasStars = 0;
                }

                return GameUtils.compareNullable(leftHasStars, rightHasStars);
            case 23:
                return GameUtils.compareNullable(((BombPlay)left).score, ((BombPlay) right).score);
            case 24:
                return GameUtils.compareNullable(((BombPlay)left).cards.size(), ((BombPlay) right).cards.size());
            case 25:
                // Swapped again: plays with the higher bombRank come first.
                return GameUtils.compareNullable(((BombPlay) right).bombRank(), ((BombPlay)left).bombRank());
            case 26:
                // Map entries sort by the size of their list value, largest first. For example,
                // sizes 2, 5, 3 sort as 5, 3, 2.
                int rightSize = ((List)((Map.Entry) right).getValue()).size();
                int leftSize = ((List)((Map.Entry)left).getValue()).size();
                return GameUtils.compareNullable(rightSize, leftSize);
            case 27:
                return GameUtils.compareNullable(((BombCard)left).isBigJoker(), ((BombCard) right).isBigJoker());
            case 28:
                return GameUtils.compareNullable(((BombCard)left).rank, ((BombCard) right).rank);
        }
        return GameUtils.compareNullable(((ClubPlayerSnapshot)left).seat, ((ClubPlayerSnapshot) right).seat);
    }
}

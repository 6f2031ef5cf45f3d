/*
 * A single comparator class whose kind, fixed at construction, selects one of many orderings for
 * run-fast play patterns, cards, bomb plays, bomb cards, map entries, or indexes into a float
 * array. Most kinds first ask the comparator held in arg and compare one further property only on
 * a tie. Placing one OrderComparator as another's arg therefore builds a multi-level sort key.
 * Every final comparison goes through GameUtils.compareNullable, and the arguments are cast
 * without checks, so the element type must match the chosen kind.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.lobby.sn;

public final class OrderComparator implements Comparator {
    /**
     * Branch selector read on every compare call. Any value outside 0 to 27 falls to the default
     * branch, which breaks ties between bomb cards by card id.
     */
    public final int kind;

    /**
     * The primary comparator for most kinds, a float array for kind 3, or a GameRoom2 for kind 15.
     * Its type must suit the kind, or compare throws ClassCastException.
     */
    public final Object arg;

    public OrderComparator(int i, Object obj) {
        this.kind = i;
        this.arg = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int compareNullable;
        int iCompareNullable;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 run the same steps: the MultiComparator decides first, and equal
                // pairs fall back to the ascending main rank of the pattern held in each sn's b.
                int iCompare = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare != 0) {
                    return iCompare;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((RunFastPlayPattern) ((sn) obj).b).mainRank.value), Integer.valueOf(((RunFastPlayPattern) ((sn) obj2).b).mainRank.value));
                return compareNullable;
            case 1:
                int iCompare2 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare2 != 0) {
                    return iCompare2;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((RunFastPlayPattern) ((sn) obj).b).mainRank.value), Integer.valueOf(((RunFastPlayPattern) ((sn) obj2).b).mainRank.value));
                return compareNullable;
            case 2:
                int iCompare3 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare3 != 0) {
                    return iCompare3;
                }
                // On a tie, cards are ordered by the enum position of their suit, ascending.
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((RunFastCard) obj).suit.ordinal()), Integer.valueOf(((RunFastCard) obj2).suit.ordinal()));
                return compareNullable;
            case 3:
                // Elements are numbers used as indexes into the array, so the order follows each
                // index's float. For example, with the array {0.5, 0.2}, index 1 sorts before
                // index 0. An index outside the array throws.
                float[] fArr = (float[]) this.arg;
                return GameUtils.compareNullable(Float.valueOf(fArr[((Number) obj).intValue()]), Float.valueOf(fArr[((Number) obj2).intValue()]));
            case 4:
                int iCompare4 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare4 != 0) {
                    return iCompare4;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).rank), Integer.valueOf(((BombPlay) obj2).rank));
                return compareNullable;
            case 5:
                int iCompare5 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare5 != 0) {
                    return iCompare5;
                }
                // The arguments are swapped here, so on a tie the play with more cards comes
                // first.
                iCompareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj2).cards.size()), Integer.valueOf(((BombPlay) obj).cards.size()));
                return iCompareNullable;
            case 6:
                int iCompare6 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare6 != 0) {
                    return iCompare6;
                }
                // Under Boolean's natural order false precedes true, so on a tie non-special plays
                // come before special ones.
                compareNullable = GameUtils.compareNullable(Boolean.valueOf(((BombPlay) obj).isSpecial()), Boolean.valueOf(((BombPlay) obj2).isSpecial()));
                return compareNullable;
            case 7:
                int iCompare7 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare7 != 0) {
                    return iCompare7;
                }
                BombValue playValue = ((BombPlay) obj).value;
                // A play whose value is not BombStars counts as zero stars. Kind 17 repeats this
                // rule.
                BombStars bombStars = playValue instanceof BombStars ? (BombStars) playValue : null;
                Integer numValueOf = bombStars != null ? Integer.valueOf(bombStars.stars) : Integer.valueOf(0);
                BombValue playValue2 = ((BombPlay) obj2).value;
                BombStars bombStarsOther = playValue2 instanceof BombStars ? (BombStars) playValue2 : null;
                iCompareNullable = GameUtils.compareNullable(numValueOf, bombStarsOther != null ? Integer.valueOf(bombStarsOther.stars) : Integer.valueOf(0));
                return iCompareNullable;
            case 8:
                int iCompare8 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare8 != 0) {
                    return iCompare8;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).rank), Integer.valueOf(((BombPlay) obj2).rank));
                return compareNullable;
            case 9:
                int iCompare9 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare9 != 0) {
                    return iCompare9;
                }
                // Unlike kind 5, the count is compared unswapped here, so on a tie the play with
                // fewer cards comes first. Kind 19 does the same.
                iCompareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).cards.size()), Integer.valueOf(((BombPlay) obj2).cards.size()));
                return iCompareNullable;
            case 10:
                int iCompare10 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare10 != 0) {
                    return iCompare10;
                }
                // Each play's card ids are sorted and joined with "|", so two plays holding the
                // same cards compare equal whatever their card order. The joined strings are the
                // last tie-break. Kind 20 repeats this.
                List list = ((BombPlay) obj).cards;
                ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(list));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(((BombCard) it.next()).cardId);
                }
                String joinedIds = Lists.joinToString(Lists.sorted(arrayList), "|", null, null, null, 62);
                List list2 = ((BombPlay) obj2).cards;
                ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(list2));
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((BombCard) it2.next()).cardId);
                }
                iCompareNullable = GameUtils.compareNullable(joinedIds, Lists.joinToString(Lists.sorted(arrayList2), "|", null, null, null, 62));
                return iCompareNullable;
            case 11:
                int iCompare11 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare11 != 0) {
                    return iCompare11;
                }
                // On a tie, the suit of each play's first card decides. A play with no cards, or
                // whose first card has a null suit, uses an empty string instead.
                BombCard bombCard = (BombCard) Lists.firstOrNull(((BombPlay) obj).cards);
                String str;
                String str2 = "";
                String str3;
                if (bombCard == null || (str = bombCard.suit) == null) {
                    str = "";
                }
                BombCard bombCard2 = (BombCard) Lists.firstOrNull(((BombPlay) obj2).cards);
                if (bombCard2 != null && (str3 = bombCard2.suit) != null) {
                    str2 = str3;
                }
                iCompareNullable = GameUtils.compareNullable(str, str2);
                return iCompareNullable;
            case 12:
                int iCompare12 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare12 != 0) {
                    return iCompare12;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).rank), Integer.valueOf(((BombPlay) obj2).rank));
                return compareNullable;
            case 13:
                int iCompare13 = ((ScoreComparator) this.arg).compare(obj, obj2);
                if (iCompare13 != 0) {
                    return iCompare13;
                }
                // This branch casts each value straight to BombStars, so both plays must carry
                // star values. Kinds 7 and 17 instead treat any other value as zero stars.
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombStars) ((BombPlay) obj).value).stars), Integer.valueOf(((BombStars) ((BombPlay) obj2).value).stars));
                return compareNullable;
            case 14:
                int iCompare14 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare14 != 0) {
                    return iCompare14;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).rank), Integer.valueOf(((BombPlay) obj2).rank));
                return compareNullable;
            case 15:
                // Plays with a card already in the view cache sort first.
                GameRoom2 gameRoom2 = (GameRoom2) this.arg;
                // The flag becomes 0 when at least one card id is a key in cachedViews and stays 1
                // otherwise, including for an empty card list. The ascending compare of the two
                // flags then decides the order.
                List list3 = ((BombPlay) obj).cards;
                int i = 1;
                if (list3 == null || !list3.isEmpty()) {
                    Iterator it3 = list3.iterator();
                    while (it3.hasNext()) {
                        if (gameRoom2.cachedViews.containsKey(((BombCard) it3.next()).cardId)) {
                            i = 0;
                            break;
                        }
                    }
                }
                List list4 = ((BombPlay) obj2).cards;
                int i2 = 1;
                if (list4 == null || !list4.isEmpty()) {
                    Iterator it4 = list4.iterator();
                    while (it4.hasNext()) {
                        if (gameRoom2.cachedViews.containsKey(((BombCard) it4.next()).cardId)) {
                            i2 = 0;
                            break;
                        }
                    }
                }
                iCompareNullable = GameUtils.compareNullable(Integer.valueOf(i), Integer.valueOf(i2));
                return iCompareNullable;
            case 16:
                int iCompare15 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare15 != 0) {
                    return iCompare15;
                }
                compareNullable = GameUtils.compareNullable(Boolean.valueOf(((BombPlay) obj).isSpecial()), Boolean.valueOf(((BombPlay) obj2).isSpecial()));
                return compareNullable;
            case 17:
                int iCompare16 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare16 != 0) {
                    return iCompare16;
                }
                BombValue playValue3 = ((BombPlay) obj).value;
                BombStars bombStars2 = playValue3 instanceof BombStars ? (BombStars) playValue3 : null;
                Integer numValueOf2 = bombStars2 != null ? Integer.valueOf(bombStars2.stars) : Integer.valueOf(0);
                BombValue playValue4 = ((BombPlay) obj2).value;
                BombStars bombStarsOther2 = playValue4 instanceof BombStars ? (BombStars) playValue4 : null;
                iCompareNullable = GameUtils.compareNullable(numValueOf2, bombStarsOther2 != null ? Integer.valueOf(bombStarsOther2.stars) : Integer.valueOf(0));
                return iCompareNullable;
            case 18:
                int iCompare17 = ((MultiComparator) this.arg).compare(obj, obj2);
                if (iCompare17 != 0) {
                    return iCompare17;
                }
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).rank), Integer.valueOf(((BombPlay) obj2).rank));
                return compareNullable;
            case 19:
                int iCompare18 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare18 != 0) {
                    return iCompare18;
                }
                iCompareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj).cards.size()), Integer.valueOf(((BombPlay) obj2).cards.size()));
                return iCompareNullable;
            case 20:
                int iCompare19 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare19 != 0) {
                    return iCompare19;
                }
                List list5 = ((BombPlay) obj).cards;
                ArrayList arrayList3 = new ArrayList(IterableUtils.sizeOf(list5));
                Iterator it5 = list5.iterator();
                while (it5.hasNext()) {
                    arrayList3.add(((BombCard) it5.next()).cardId);
                }
                String joinedIds2 = Lists.joinToString(Lists.sorted(arrayList3), "|", null, null, null, 62);
                List list6 = ((BombPlay) obj2).cards;
                ArrayList arrayList4 = new ArrayList(IterableUtils.sizeOf(list6));
                Iterator it6 = list6.iterator();
                while (it6.hasNext()) {
                    arrayList4.add(((BombCard) it6.next()).cardId);
                }
                iCompareNullable = GameUtils.compareNullable(joinedIds2, Lists.joinToString(Lists.sorted(arrayList4), "|", null, null, null, 62));
                return iCompareNullable;
            case 21:
                int iCompare20 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare20 != 0) {
                    return iCompare20;
                }
                // The arguments are swapped, so on a tie the play with more cards sorts first.
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj2).cards.size()), Integer.valueOf(((BombPlay) obj).cards.size()));
                return compareNullable;
            case 22:
                int iCompare21 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare21 != 0) {
                    return iCompare21;
                }
                // The arguments are swapped, so on a tie the higher rank sorts first.
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombPlay) obj2).rank), Integer.valueOf(((BombPlay) obj).rank));
                return compareNullable;
            case 23:
                int iCompare22 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare22 != 0) {
                    return iCompare22;
                }
                // Elements are map entries with comparable keys. The swapped arguments put equal
                // pairs in descending key order.
                return GameUtils.compareNullable((Comparable) ((Map.Entry) obj2).getKey(), (Comparable) ((Map.Entry) obj).getKey());
            case 24:
                int iCompare23 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare23 != 0) {
                    return iCompare23;
                }
                // On a tie, bomb cards fall back to their order field, ascending.
                compareNullable = GameUtils.compareNullable(Integer.valueOf(((BombCard) obj).order), Integer.valueOf(((BombCard) obj2).order));
                return compareNullable;
            case 25:
                int iCompare24 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare24 != 0) {
                    return iCompare24;
                }
                compareNullable = GameUtils.compareNullable(((BombCard) obj).suit, ((BombCard) obj2).suit);
                return compareNullable;
            case 26:
                int iCompare25 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare25 != 0) {
                    return iCompare25;
                }
                // After the chained comparator, card id is the final tie-break. The default branch
                // does the same.
                compareNullable = GameUtils.compareNullable(((BombCard) obj).cardId, ((BombCard) obj2).cardId);
                return compareNullable;
            case 27:
                int iCompare26 = ((CardSortComparator) this.arg).compare(obj, obj2);
                if (iCompare26 != 0) {
                    return iCompare26;
                }
                compareNullable = GameUtils.compareNullable(((BombCard) obj).suit, ((BombCard) obj2).suit);
                return compareNullable;
            default:
                int iCompare27 = ((OrderComparator) this.arg).compare(obj, obj2);
                if (iCompare27 != 0) {
                    return iCompare27;
                }
                compareNullable = GameUtils.compareNullable(((BombCard) obj).cardId, ((BombCard) obj2).cardId);
                return compareNullable;
        }
    }
}

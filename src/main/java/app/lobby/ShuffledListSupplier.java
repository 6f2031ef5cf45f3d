/*
 * Kind 0 supplies the portrait views of a GameBoardView2; any other kind supplies a deal order.
 * With a current player set, a fixed 41-entry opening is taken out of the full list from
 * HandScorer.enumerateAllHands and appended after the remaining entries. Without a current player,
 * the full list is shuffled: randomly in normal use, or reproducibly in debuggable builds in the
 * listed QA rooms.
 */
package app.lobby;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShuffledListSupplier implements ValueProvider {
    public final int kind;
    public final GameBoardView2 boardView;
    public final Context context;

    public ShuffledListSupplier(GameBoardView2 gameBoardView2, Context context, int i) {
        this.kind = i;
        this.boardView = gameBoardView2;
        this.context = context;
    }

    @Override // app.lobby.ValueProvider
    public final Object getValue() {
        ArrayList arrayList;
        int i = this.kind;
        GameBoardView2 gameBoardView2 = this.boardView;
        Context context = this.context;
        switch (i) {
            case 0:
                return GameBoardView2.createPortraitViews(gameBoardView2, context);
            default:
                if (gameBoardView2.currentPlayer != null) {
                    ArrayList arrayList2 = new ArrayList();
                    // The inner loop adds three copies of each value from 201 to 206, giving 18
                    // entries; adding 107 and 108 makes 20.
                    Iterator it = new IntSpan(201, 206, 1).iterator();
                    while (((IntRangeIterator) it).hasNext) {
                        int iNextInt = ((IntRangeIterator) it).nextInt();
                        ArrayList arrayList3 = new ArrayList(3);
                        for (int i3 = 0; i3 < 3; i3 = CommonUtils.addAndSum(iNextInt, arrayList3, i3, 1)) {
                        }
                        CollectionUtils.addAllTo(arrayList3, arrayList2);
                    }
                    ArrayList arrayListT12 = Lists.plus(arrayList2, CollectionUtilsKt.listOf((Object[]) new Integer[]{107, 108}));
                    // 101 to 110 followed by 201 to 210 also gives 20 entries, which matches the
                    // 20 rounds of interleaving below.
                    ArrayList listD2 = Lists.plus(Lists.toList(new IntSpan(101, 110, 1)), Lists.toList(new IntSpan(201, 210, 1)));
                    ArrayList arrayList4 = HandScorer.allTiles;
                    ArrayList arrayListE2 = Lists.toMutableList(HandScorer.enumerateAllHands());
                    Seat seat = Seat.HUMAN;
                    // For the HUMAN seat the 101/201 list leads each pair, so the opening
                    // alternates 101, 201, 102, ...; for the other seat the repeated 201..206 list
                    // leads.
                    Iterable<List> iterableListOf = gameBoardView2.currentPlayer == seat ? CollectionUtilsKt.listOf((Object[]) new List[]{listD2, arrayListT12}) : CollectionUtilsKt.listOf((Object[]) new List[]{arrayListT12, listD2});
                    ArrayList arrayList5 = new ArrayList();
                    // Twenty rounds each take one entry from both lists, giving 40 entries; the
                    // appended 109 makes 41.
                    Iterator it2 = CommonUtils2.rangeUntil(0, 20).iterator();
                    while (((IntRangeIterator) it2).hasNext) {
                        int iNextInt2 = ((IntRangeIterator) it2).nextInt();
                        ArrayList arrayList6 = new ArrayList(IterableUtils.sizeOf(iterableListOf));
                        Iterator it3 = iterableListOf.iterator();
                        while (it3.hasNext()) {
                            arrayList6.add(Integer.valueOf(((Number) ((List) it3.next()).get(iNextInt2)).intValue()));
                        }
                        CollectionUtils.addAllTo(arrayList6, arrayList5);
                    }
                    ArrayList arrayListU1 = Lists.plusElement(arrayList5, 109);
                    Iterator it4 = arrayListU1.iterator();
                    while (it4.hasNext()) {
                        // Each opening value must be removable from the full list, once per use; a
                        // value missing or used too often throws "Check failed.".
                        if (!arrayListE2.remove(Integer.valueOf(((Number) it4.next()).intValue()))) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                    // The remaining entries come first and the opening, wrapped in a ListWrapper,
                    // comes last.
                    arrayList = Lists.plus(arrayListE2, new ListWrapper(arrayListU1));
                } else {
                    ArrayList arrayList7 = HandScorer.allTiles;
                    arrayList = Lists.toMutableList(HandScorer.enumerateAllHands());
                    // Bit 2 of ApplicationInfo.flags is the platform's debuggable flag; a normal
                    // build or any other room takes Collections.shuffle.
                    if ((context.getApplicationInfo().flags & 2) == 0 || !SetOps.setOf(new String[]{"FPF-QA-CHI", "FPF-QA-SETTLEMENT", "FPF-QA-TING", "FPF-QA-GUIDE"}).contains(gameBoardView2.roomId)) {
                        Collections.shuffle(arrayList);
                    } else {
                        // Debuggable build in a QA room: reproducible shuffle from a fixed seed.
                        int iLastIndex = CollectionUtilsKt.lastIndex(arrayList);
                        long j = 2;
                        while (iLastIndex > 0) {
                            // First step: 2 * 1664525 + 1013904223 = 1017233273, which fits in 32
                            // bits. For a 10-entry list, 1017233273 % 10 = 3, so index 9 is
                            // swapped with index 3.
                            j = ((j * 1664525) + 1013904223) & 4294967295L;
                            int i4 = (int) (j % (iLastIndex + 1));
                            int iIntValue = ((Number) arrayList.get(iLastIndex)).intValue();
                            arrayList.set(iLastIndex, arrayList.get(i4));
                            arrayList.set(i4, Integer.valueOf(iIntValue));
                            iLastIndex--;
                        }
                    }
                }
                return arrayList;
        }
    }
}

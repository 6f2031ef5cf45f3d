/*
 * Orders BombCard objects by the top edge of each card's rect in the table's cutRects map; when
 * flagged is set, cut cards are pushed lower.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.Comparator;
import java.util.Map;

public final class TopComparator implements Comparator {
    public final boolean flagged;
    public final TableView board;

    public TopComparator(boolean flagged, TableView tableView) {
        this.flagged = flagged;
        this.board = tableView;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj1, Object obj2) {
        BombCard bombCard = (BombCard) obj1;
        boolean flagged = this.flagged;
        TableView tableView = this.board;
        // When flagged, a card listed in cutCards gets 29*29 = 841 added to its top; for example,
        // a cut card at top 10 compares as 851 against an uncut card's 500.
        float offset = (flagged && tableView.cutCards.contains(bombCard.cardId)) ? 29.0f * 29.0f : 0.0f;
        Map map = (Map) tableView.cutRects;
        Float firstTop = Float.valueOf(offset + ((RectF) MapUtil.get(map, bombCard.cardId)).top);
        BombCard bombCard2 = (BombCard) obj2;
        float secondOffset = (flagged && tableView.cutCards.contains(bombCard2.cardId)) ? 29.0f * 29.0f : 0.0f;
        // Each card needs an entry in cutRects, because the top of the rect that is looked up is
        // read directly.
        return Checks.compareNullable(firstTop, Float.valueOf(((RectF) MapUtil.get((Map) tableView.cutRects, bombCard2.cardId)).top + secondOffset));
    }
}

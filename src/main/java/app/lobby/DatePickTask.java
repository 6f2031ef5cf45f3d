/*
 * Runs one of three actions on a BattleRecordView when getValue is called: kind picks the action
 * and index is its argument. The first constructor always sets kind 0, and the second takes kind
 * as its last argument.
 */
package app.lobby;

import java.time.LocalDate;
import java.time.YearMonth;

public final class DatePickTask implements ValueProvider {

    // Selects which action getValue performs.
    public final int kind;

    public final int index;

    public final BattleRecordView recordView;

    public DatePickTask(int index, BattleRecordView battleRecordView) {
        this.kind = 0;
        this.index = index;
        this.recordView = battleRecordView;
    }

    public DatePickTask(BattleRecordView battleRecordView, int i, int i2) {
        this.kind = i2;
        this.recordView = battleRecordView;
        this.index = i;
    }

    @Override
    public final Object getValue() {
        int i = this.kind;
        int i2 = this.index;
        BattleRecordView battleRecordView = this.recordView;
        switch (i) {
            case 0:
                // Index picks a preset range. Its start and end become the selection, and the
                // picker opens on the start's month with awaitingEnd reset.
                DateRange dateRangePlaceholder = CardRenderer3.dateRangeFor(i2);
                LocalDate localDate = dateRangePlaceholder.start;
                battleRecordView.selectStart = localDate;
                battleRecordView.selectEnd = dateRangePlaceholder.end;
                battleRecordView.displayMonth = YearMonth.from(localDate);
                battleRecordView.awaitingEnd = false;
                battleRecordView.showDatePicker();
                return UnitObject.INSTANCE;
            case 1:
                // Index 1 selects totals and clears the search id and its input field. Any other
                // index only sets totalsSelected to false.
                boolean z = i2 == 1;
                if (z) {
                    battleRecordView.searchId = "";
                    battleRecordView.searchInput.setText("");
                }
                battleRecordView.totalsSelected = z;
                // Resetting page to 0 makes the reload start from the first page.
                battleRecordView.page = 0;
                battleRecordView.hideSearchInput();
                battleRecordView.loadRecords(false);
                return UnitObject.INSTANCE;
            default:
                battleRecordView.selectTab(i2);
                return UnitObject.INSTANCE;
        }
    }
}

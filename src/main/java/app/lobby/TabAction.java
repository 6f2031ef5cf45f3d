package app.lobby;

/**
 * A text choice of the club centre. Kind 0 is a chip of the ban panel: it picks the ban duration shown
 * on the chip ("24小时", "7天", "永久") and rebuilds, so the chip shows selected. Kind 1 is a section tab
 * ("成员", "申请"): the record panel and the open member card are dropped, and the centre is rebuilt to
 * show the tab's rows.
 */
public final class TabAction implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final ClubCenterView view;
    public final String tab;
    public final int kind;

    public TabAction(ClubCenterView view, String tab, int kind) {
        this.view = view;
        this.tab = tab;
        this.kind = kind;
    }

    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        ClubCenterView view = this.view;
        if (kind == 0) {
            view.timeLimit = tab;
            view.rebuild();
            return UnitObject.INSTANCE;
        }
        view.selectedTab = tab;
        view.recordPanel = null;
        view.selectedMember = null;
        view.rebuild();
        return UnitObject.INSTANCE;
    }
}

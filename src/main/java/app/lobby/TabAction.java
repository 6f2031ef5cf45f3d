package app.lobby;

/**
 * The club centre's section tabs ("成员", "申请"). Kind 1 switches to the tab: the record panel and
 * the open member card are dropped, and the centre is rebuilt to show the tab's rows.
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
        view.selectedTab = tab;
        view.recordPanel = null;
        view.selectedMember = null;
        view.rebuild();
        return UnitObject.INSTANCE;
    }
}

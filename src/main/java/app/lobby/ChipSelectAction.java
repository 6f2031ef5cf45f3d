package app.lobby;

/**
 * A chip of the club centre's ban panel. Kind 0 picks the ban duration shown on the chip
 * ("24小时", "7天", "永久") and rebuilds, so the chip shows selected.
 */
public final class ChipSelectAction implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final ClubCenterView view;
    public final String value;
    public final int kind;

    public ChipSelectAction(ClubCenterView view, String value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        view.timeLimit = value;
        view.rebuild();
        return UnitObject.INSTANCE;
    }
}

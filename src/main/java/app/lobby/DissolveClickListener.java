package app.lobby;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two switch actions, chosen by kind. Kind 0 (ClubCenterView, run in the background by
 * applyChange): opens or closes the club for play, posting the "operating" management action.
 * Kind 1 (ClubProfileView, a click): picks the classic (false) or cloud (true) table style.
 */
public final class DissolveClickListener implements ValueProvider, Function0<Unit> {
    public final Object owner;
    public final boolean flag;
    public final int kind;

    public DissolveClickListener(Object owner, boolean flag, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (this.kind == 0) {
            ClubCenterView view = (ClubCenterView) this.owner;
            // No target; the body carries "operating": flag.
            ClubManagement.sendAction(view.store, "operating", null, new JsonFlagAction(this.flag, 0), 2);
        } else {
            // The style handler is the view's onEditAction (GameDialogs passes it first); onStyleSelect takes the saved profile.
            ((ClubProfileView) this.owner).getOnEditAction().transform(this.flag);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getValue() {
        invoke();
        return UnitObject.INSTANCE;
    }
}

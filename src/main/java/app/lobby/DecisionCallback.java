/*
 * Carries out one step of deciding a club join request, chosen by mode. Mode 1, and any value
 * outside 0 to 2, asks the host to apply a change with an approve or reject message. It hands
 * along a follow-up callback of mode 2 or 0 respectively. Those follow-up modes call
 * store.reviewApplication with true or false for the request id. invoke always returns Unit.
 */
package app.lobby;

public final class DecisionCallback implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final ClubCenterView host;
    public final JoinRequest request;

    public DecisionCallback(ClubCenterView clubCenterView, JoinRequest joinRequest, int mode) {
        this.mode = mode;
        this.host = clubCenterView;
        this.request = joinRequest;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        int mode = this.mode;
        JoinRequest request = this.request;
        UnitObject unitObject = UnitObject.INSTANCE;
        ClubCenterView clubCenterView = this.host;
        switch (mode) {
            case 0:
                clubCenterView.store.reviewApplication(request.id, false);
                break;
            case 1:
                clubCenterView.applyChange("已通过入圈申请", new DecisionCallback(clubCenterView, request, 2));
                break;
            case 2:
                clubCenterView.store.reviewApplication(request.id, true);
                break;
            default:
                clubCenterView.applyChange("已拒绝入圈申请", new DecisionCallback(clubCenterView, request, 0));
                break;
        }
        return unitObject;
    }
}

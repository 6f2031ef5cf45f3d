/*
 * Member actions on a GameScreen chosen by kind: open a member as the new parent, submit a rating,
 * select through selectMember, or select in place. Opening and selecting in place copy the
 * member's rate into ratingText and its revision into expectedRevision, and a later submit sends
 * that revision back. Checked JSON errors are rethrown unchecked.
 */
package app.lobby;

import android.view.View;

import org.json.JSONObject;

public final class RateMemberTask implements ValueProvider {
    public final int kind;
    public final GameScreen ratingController;
    public final Member2 member;

    public RateMemberTask(GameScreen gameScreen, Member2 member, int i) {
        this.kind = i;
        this.ratingController = gameScreen;
        this.member = member;
    }

    @Override
    public final Object getValue() {
        try {
            switch (this.kind) {
                case 0:
                     {
                        GameScreen controller = this.ratingController;
                        View scrollView = controller.scrollView;
                        // The current location, with scroll Y or 0 when there is no scroll view,
                        // is saved to history before any field changes, so it records the previous
                        // view.
                        controller.history.add(new TeamLocation(controller.parentId, controller.query, controller.filter, controller.selectedId, scrollView != null ? scrollView.getScrollY() : 0));
                        controller.pushState();
                        Member2 target = this.member;
                        controller.parentId = target.memberId;
                        // The new level starts in mode 0 with an empty query and selection and the
                        // fixed default filter.
                        controller.mode = 0;
                        controller.query = "";
                        controller.filter = "全部";
                        controller.selectedId = "";
                        controller.ratingText = String.valueOf(target.rate);
                        controller.expectedRevision = target.revision;
                        controller.refresh(false);
                        break;
                     }
                case 1:
                     {
                        GameScreen controller = this.ratingController;
                        // Text that does not parse as an integer sends nothing.
                        Integer ratingInt = StringParsing.parseIntOrNull(controller.ratingText);
                        if (ratingInt != null) {
                            int intValue = ratingInt;
                            Member2 target = this.member;
                            // Sends only if the member is editable, nothing is busy or pending,
                            // the value lies in [0, maxRate] and it differs from the current rate.
                            // With maxRate 10 and rate 5, text 7 is sent, but 5 and 12 are not.
                            if (controller.canEditMember(target) && !controller.busy && controller.pendingRequest == null
                                    && intValue >= 0 && intValue <= controller.maxRate && intValue != target.rate) {
                                controller.pushState();
                                // The request carries memberId, the new rate and the
                                // expectedRevision captured when the member was opened or
                                // selected.
                                JSONObject request = GameScreen.newRequest("rate").put("memberId", target.memberId).put("rate", intValue).put("expectedRevision", controller.expectedRevision);
                                GameUtils.checkNotNullExpression(request, "put(...)");
                                controller.sendRequest(request);
                            }
                        }
                        break;
                     }
                case 2:
                     {
                        Member2 target = this.member;
                        this.ratingController.selectMember(true, target);
                        break;
                     }
                default:
                     {
                        Member2 target = this.member;
                        GameScreen controller = this.ratingController;
                        // Selecting in place keeps parent, query and filter, clears pendingQuery,
                        // and ends the loading state after the refresh.
                        controller.selectedId = target.memberId;
                        controller.ratingText = String.valueOf(target.rate);
                        controller.expectedRevision = target.revision;
                        controller.pendingQuery = "";
                        controller.refresh(false);
                        controller.setLoading(false);
                        break;
                     }
            }
            return UnitObject.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets a checked exception pass through unchanged, though getValue
        // declares none.
        throw (T) thrown;
    }
}

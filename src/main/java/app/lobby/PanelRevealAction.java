/*
 * Deferred action run through getValue. Depending on the busy flag of the shared GameDialogs
 * state, it either snaps a swipe deck back or commits a game-mode selection.
 */
package app.lobby;

// 角色：面板展开动作（显示功能面板）
public final class PanelRevealAction implements ValueProvider {

    public final GameDialogs state;
    public final SwipeDeckLayout view;
    public final int value;
    public final ClubLobbyView panel;
    public final int position;

    public PanelRevealAction(GameDialogs clubLobbyView2, SwipeDeckLayout swipeDeckLayout, int i, ClubLobbyView clubLobbyView, int i2) {
        this.state = clubLobbyView2;
        this.view = swipeDeckLayout;
        this.value = i;
        this.panel = clubLobbyView;
        this.position = i2;
    }


    @Override
    public final Object getValue() {
        boolean zBusy = this.state.busy;
        SwipeDeckLayout swipeDeckLayout = this.view;
        // While busy, the deck animates back to translation 0 over 220 ms and nothing is selected.
        // Otherwise the settled index is stored before the panel selects the mode at position.
        if (zBusy) {
            swipeDeckLayout.animateTranslation(0.0f, 220L, new ClearAction(swipeDeckLayout, 2));
        } else {
            swipeDeckLayout.settledIndex = this.value;
            this.panel.selectGameMode(this.position);
        }
        return UnitObject.INSTANCE;
    }

}

/*
 * Maps a fixed action id to one lobby interaction on its ClubLobbyView owner each time getValue
 * runs. Ids 1, 3, 4, 5, 7 and 8, and every id not listed, open a panel by passing a singleton
 * event to the owner's host. Id 0 pages the lobby forward, id 6 resets it to the home page, and
 * only id 2 returns a bitmap rather than UnitObject.INSTANCE.
 */
package app.lobby;

import com.obnevio.chesslobby.online.R;

/** 大厅界面各交互动作的处理。 */
public final class HomeNavigationAction implements ValueProvider {
    public final int actionId;
    public final ClubLobbyView owner;

    public HomeNavigationAction(int actionId, ClubLobbyView owner) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final Object getValue() {
        switch (this.actionId) {
            case 0:
                ClubLobbyView clubLobbyView = this.owner;
                if (!clubLobbyView.animating) {
                    // Wraps to the first page after the last: with pageCount 3 and pageIndex 2 the
                    // target is (2 + 1) % 3 = 0. The step is skipped while an animation runs, and
                    // a pageCount of 0 would throw ArithmeticException.
                    clubLobbyView.goToPage((clubLobbyView.pageIndex + 1) % clubLobbyView.pageCount, false);
                }
                return UnitObject.INSTANCE;
            case 1:
                this.owner.host.showPanel(ShowRulesEvent.INSTANCE);
                return UnitObject.INSTANCE;
            case 2:
                return this.owner.loadDrawableBitmap(R.drawable.lobby_avatar);
            case 3:
                this.owner.host.showPanel(ShowShopEvent.INSTANCE);
                return UnitObject.INSTANCE;
            case 4:
                this.owner.host.showPanel(ShowProfileEvent.INSTANCE);
                return UnitObject.INSTANCE;
            case 5:
                this.owner.host.showPanel(ShowRankEvent.INSTANCE);
                return UnitObject.INSTANCE;
            case 6:
                ClubLobbyView clubLobbyView2 = this.owner;
                // The flag and page index change before the three calls below, so any of them that
                // reads the owner's state finds the home page.
                clubLobbyView2.atHome = true;
                clubLobbyView2.pageIndex = 0;
                clubLobbyView2.host.showPanel(new SelectGameAction(MenuEntry.HOME));
                clubLobbyView2.updateTabs(true);
                clubLobbyView2.refreshRooms(true);
                return UnitObject.INSTANCE;
            case 7:
                this.owner.host.showPanel(ShowFriendsEvent.INSTANCE);
                return UnitObject.INSTANCE;
            case 8:
                this.owner.host.showPanel(ShowSettingsEvent.INSTANCE);
                return UnitObject.INSTANCE;
            default:
                this.owner.host.showPanel(ShowDefaultEvent.INSTANCE);
                return UnitObject.INSTANCE;
        }
    }
}

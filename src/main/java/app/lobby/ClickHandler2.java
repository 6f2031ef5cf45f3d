/*
 * Click listener whose action on a ClubCenterView is chosen by an integer kind: closing, switching
 * between two tabs, clearing an overlay or clearing the member selection. Each branch updates the
 * owner's fields first and only then calls rebuild or the close provider.
 */
package app.lobby;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final ClubCenterView owner;

    public ClickHandler2(ClubCenterView clubCenterView, int i) {
        this.kind = i;
        this.owner = clubCenterView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Kinds 0, 1 and 4 behave alike: input is dismissed before the onClose provider is
                // invoked, and its result is discarded.
                ClubCenterView clubCenterView = this.owner;
                clubCenterView.dismissInput();
                clubCenterView.onClose.getValue();
                break;
            case 1:
                ClubCenterView clubCenterView2 = this.owner;
                clubCenterView2.dismissInput();
                clubCenterView2.onClose.getValue();
                break;
            case 2:
                ClubCenterView clubCenterView3 = this.owner;
                clubCenterView3.selectedTab = "\u8bb0\u5f55";
                // The tab and a new record panel are both set before rebuild runs.
                clubCenterView3.recordPanel = new RoomPanelAction(clubCenterView3, 1);
                clubCenterView3.rebuild();
                break;
            case 3:
                ClubCenterView clubCenterView4 = this.owner;
                // Leaving the record tab also drops its panel and any pending toast text.
                clubCenterView4.recordPanel = null;
                clubCenterView4.pendingToast = "";
                clubCenterView4.selectedTab = "\u6210\u5458";
                clubCenterView4.rebuild();
                break;
            case 4:
                ClubCenterView clubCenterView5 = this.owner;
                clubCenterView5.dismissInput();
                clubCenterView5.onClose.getValue();
                break;
            case 5:
                this.owner.clearOverlay();
                break;
            case 6:
                this.owner.clearOverlay();
                break;
            default:
                // Any kind outside 0 to 6 clears the selected member and rebuilds.
                ClubCenterView clubCenterView6 = this.owner;
                clubCenterView6.selectedMember = null;
                clubCenterView6.rebuild();
                break;
        }
    }
}

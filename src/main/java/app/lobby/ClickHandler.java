/*
 * One click listener class serves many buttons of a GameScreen. The action code fixed at
 * construction decides what a click does: dismiss the popup, hide or close the screen, commit a
 * pending action or show the default, run the controller, or make the screen visible.
 */
package app.lobby;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final GameScreen panel;

    public ClickHandler(GameScreen gameScreen, int i) {
        this.action = i;
        this.panel = gameScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Case 0 dismisses the popup first, so the controller runs with the popup already
            // gone.
            case 0:
                GameScreen gameScreen = this.panel;
                gameScreen.dismissPopup();
                gameScreen.controller.run();
                break;
            // Case 1 commits the pending action when one is set. When pendingAction is null it
            // shows the default state instead.
            case 1:
                GameScreen gameScreen2 = this.panel;
                if (gameScreen2.pendingAction != null) {
                    gameScreen2.commitPending();
                    break;
                } else {
                    gameScreen2.showDefault();
                    break;
                }
            case 2:
                this.panel.dismissPopup();
                break;
            // Cases 3, 4 and 7 behave the same: dismiss the popup, then hide the screen. Cases 5
            // and 6 both close it, and cases 2, 8 and 9 only dismiss the popup.
            case 3:
                GameScreen gameScreen3 = this.panel;
                gameScreen3.dismissPopup();
                gameScreen3.setVisible(false);
                break;
            case 4:
                GameScreen gameScreen4 = this.panel;
                gameScreen4.dismissPopup();
                gameScreen4.setVisible(false);
                break;
            case 5:
                this.panel.close();
                break;
            case 6:
                this.panel.close();
                break;
            case 7:
                GameScreen gameScreen5 = this.panel;
                gameScreen5.dismissPopup();
                gameScreen5.setVisible(false);
                break;
            case 8:
                this.panel.dismissPopup();
                break;
            case 9:
                this.panel.dismissPopup();
                break;
            // Any code outside 0 to 9 makes the screen visible again.
            default:
                this.panel.setVisible(true);
                break;
        }
    }
}

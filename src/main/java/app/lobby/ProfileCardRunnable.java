package app.lobby;

/**
 * Posted to the profile card on every wallet change (BackgroundTask2 kind 9): the card is
 * refreshed from the wallet, or closed when the wallet now belongs to another account.
 */
public final class ProfileCardRunnable implements Runnable {
    public final ProfileCard card;

    public ProfileCardRunnable(ProfileCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        ProfileCard card = this.card;
        // A change arriving after the dialog is dismissed does nothing.
        if (card.loaded) {
            return;
        }
        if (!GameUtils.valuesEqual(card.sessionKey, AccountWallet.ownerId)) {
            card.onCloseListener.getValue();
            return;
        }
        card.refresh();
    }
}

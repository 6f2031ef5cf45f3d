package app.lobby;

import org.json.JSONObject;

/**
 * One record fetch of the profile card's polling loop (DeferredTask2 kind 5), run on the card's
 * executor. The result, or null when the fetch failed, goes back to the main thread as
 * UiTask2 kind 0, which clears the card's refreshing flag and applies it.
 */
public final class ProfileRefreshTask implements Runnable {
    /** The polling loop that started this fetch. */
    public final Runnable loop;
    public final ProfileCard card;

    public ProfileRefreshTask(Runnable loop, ProfileCard card) {
        this.loop = loop;
        this.card = card;
    }

    @Override
    public final void run() {
        JSONObject stats = null;
        try {
            // No room id: the account's record over all rooms. A result up to 5 s old is reused,
            // the loop's own period.
            stats = RatingCache.INSTANCE.fetchRating(5000L, null, this.card.game);
        } catch (InterruptedException e) {
            // shutdownNow on dismiss: the card is gone, nothing to report.
            Thread.currentThread().interrupt();
            return;
        } catch (Exception e) {
            stats = null;
        }
        this.card.post(new UiTask2(this.card, stats, 0));
    }
}

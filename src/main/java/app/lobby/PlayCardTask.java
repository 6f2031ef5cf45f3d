/*
 * Runs a deferred turn action for a RemoteGameSession, either a play carrying card codes or a
 * pass. It first clears the session's pendingTimeout. It then acts only if the session's
 * lastAction still equals expectedId, so a task superseded by a newer action does nothing. Any
 * exception, checked JSON errors included, is rethrown unchecked through sneakyThrow.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayCardTask implements Runnable
{
    public final RemoteGameSession target;
    public final int expectedId;
    public final boolean play;
    public final List cards;

    public PlayCardTask(final RemoteGameSession target, final int expectedId, final boolean play, final List cards) {
        this.target = target;
        this.expectedId = expectedId;
        this.play = play;
        this.cards = cards;
    }

    @Override
    public void run() {
        try {
            final RemoteGameSession target = this.target;
            // This is cleared before the id check, so even a stale task empties the timeout slot.
            target.pendingTimeout = null;
            if (target.lastAction != this.expectedId) {
                return;
            }
            if (this.play) {
                final GameRoom3 connection = target.connection;
                if (connection != null) {
                    // Sends {"cards": [...]} with one code per card, in list order. With no
                    // connection, nothing is sent and no error is raised.
                    final JSONObject object = new JSONObject();
                    final ArrayList cardCodes = new ArrayList<>(IterableUtils.sizeOf(this.cards));
                    for (final Card card : (Iterable<Card>) this.cards) {
                        cardCodes.add(card.code);
                    }
                    final JSONObject put = object.put("cards", new JSONArray(cardCodes));
                    GameUtils.checkNotNullExpression(put, "put(...)");
                    connection.sendAction("play", put);
                }
            }
            else {
                final GameRoom3 connection2 = target.connection;
                if (connection2 != null) {
                    GameRoom3.sendEmpty(connection2, "pass");
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

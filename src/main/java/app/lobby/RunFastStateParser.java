package app.lobby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an online run-fast game state (the room's game read) as the own seat sees it, into the
 * snapshot the run-fast table renders: the own seat is HUMAN, the other seat OPPONENT.
 * Fields read, seats being indexes of the two-seat arrays:
 * seed; hands (card ids per seat, the other seat's hand where the server shows it: at the deal and at the end) and
 * handCounts; hiddenCount; currentSeat; firstPlayPending; finished; previousPlay {seat, cards};
 * suggestedCards; trustees (booleans per seat); turnSeconds; bombScoreDelta; lastActionText;
 * events [{id, seat, kind, cards, remaining}]; result {winnerSeat, score, bombCount, scoreDelta,
 * spring}. Card ids are the local deck's ("suit symbol-rank label", as GameRoom deals them).
 */
public final class RunFastStateParser {
    private static Map<String, RunFastCard> cards;

    private RunFastStateParser() {
    }

    /** Every card of the run-fast deck by its id, built once. */
    private static synchronized Map<String, RunFastCard> cards() {
        if (cards == null) {
            Map<String, RunFastCard> byId = new HashMap<>();
            Iterator rankIterator = Rank.ALL.iterator();
            while (rankIterator.hasNext()) {
                Rank rank = (Rank) rankIterator.next();
                Iterator suitIterator = CardFace.ALL.iterator();
                while (suitIterator.hasNext()) {
                    CardFace suit = (CardFace) suitIterator.next();
                    String id = suit.symbol + "-" + rank.label.toLowerCase(Locale.ROOT);
                    byId.put(id, new RunFastCard(id, suit, rank));
                }
            }
            cards = byId;
        }
        return cards;
    }

    /** The cards of the given ids; an unknown id is left out. */
    private static List cardsOf(JSONArray ids) throws JSONException {
        ArrayList list = new ArrayList();
        if (ids != null) {
            Map<String, RunFastCard> deck = cards();
            for (int i = 0; i < ids.length(); i++) {
                RunFastCard card = deck.get(ids.getString(i));
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    private static List idsOf(JSONArray ids) throws JSONException {
        ArrayList list = new ArrayList();
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                list.add(ids.getString(i));
            }
        }
        return list;
    }

    private static JSONArray seatArray(JSONArray perSeat, int seat) {
        return perSeat == null ? null : perSeat.optJSONArray(seat);
    }

    public static RunFastSnapshot parse(String roomId, JSONObject json) throws JSONException {
        int ownSeat = json.getInt("ownSeat");
        int otherSeat = 1 - ownSeat;
        JSONArray hands = json.optJSONArray("hands");
        JSONArray counts = json.optJSONArray("handCounts");
        List ownHand = cardsOf(seatArray(hands, ownSeat));
        int ownCount = counts != null ? counts.optInt(ownSeat, ownHand.size()) : ownHand.size();
        JSONArray otherIds = seatArray(hands, otherSeat);
        int otherCount = counts != null ? counts.optInt(otherSeat, 0) : otherIds != null ? otherIds.length() : 0;
        boolean firstPlayPending = json.optBoolean("firstPlayPending");
        boolean finished = json.optBoolean("finished");
        Seat2 current = json.optInt("currentSeat", ownSeat) == ownSeat ? Seat2.HUMAN : Seat2.OPPONENT;
        TypedWrapper rules = new TypedWrapper(15);

        JSONObject previous = json.optJSONObject("previousPlay");
        RunFastPlayPattern previousPlay = null;
        if (previous != null) {
            List played = cardsOf(previous.optJSONArray("cards"));
            previousPlay = played.isEmpty() ? null : rules.classify(played, new RunFastPlayContext(played.size(), false));
        }

        ArrayList events = new ArrayList();
        JSONArray rawEvents = json.optJSONArray("events");
        if (rawEvents != null) {
            for (int i = 0; i < rawEvents.length(); i++) {
                JSONObject event = rawEvents.getJSONObject(i);
                List played = cardsOf(event.optJSONArray("cards"));
                RunFastPlayPattern play = played.isEmpty() ? null
                        : rules.classify(played, new RunFastPlayContext(played.size(), false));
                Seat2 player = event.optInt("seat") == ownSeat ? Seat2.HUMAN : Seat2.OPPONENT;
                events.add(new RunFastPublicAction(event.optLong("id", i), player, event.optString("kind"), play,
                        event.optInt("remaining")));
            }
        }

        RoundResult result = null;
        JSONObject rawResult = json.optJSONObject("result");
        if (rawResult != null) {
            Seat2 winner = rawResult.optInt("winnerSeat") == ownSeat ? Seat2.HUMAN : Seat2.OPPONENT;
            result = new RoundResult(winner, winner.opposite(), ownCount, otherCount, rawResult.optInt("score"),
                    rawResult.optInt("bombCount"), rawResult.optInt("scoreDelta"), rawResult.optBoolean("spring"));
        }

        RunFastMatchState state = new RunFastMatchState(finished ? PlayState.FINISHED : PlayState.WAITING_FOR_PLAY,
                current, previousPlay, firstPlayPending, ownCount, otherCount, json.optInt("hiddenCount"), result,
                json.optString("lastActionText"), events);
        JSONArray trustees = json.optJSONArray("trustees");
        return new RunFastSnapshot(
                roomId,
                json.optString("seed", roomId),
                state,
                ownHand,
                idsOf(json.optJSONArray("suggestedCards")),
                trustees != null && trustees.optBoolean(ownSeat),
                json.optInt("turnSeconds", 15),
                json.optInt("bombScoreDelta"),
                finished || otherIds != null && otherIds.length() > 0 ? cardsOf(otherIds) : null,
                events.isEmpty() ? null : (RunFastPublicAction) events.get(events.size() - 1),
                trustees != null && trustees.optBoolean(otherSeat));
    }
}

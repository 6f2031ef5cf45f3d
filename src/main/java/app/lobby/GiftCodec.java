/*
 * Encodes and decodes gift messages of the form "gift:<seat>:<word>", where the word must be one
 * of the entries in giftWords and its index becomes the gift type. parseGift checks the table
 * size, the seats and the timestamp, then rebases the receiving and sending seats onto the anchor
 * seat before building the event. formatGift goes the other way, turning a word index back into
 * message text.
 */
package app.lobby;

import java.util.List;

public abstract class GiftCodec {

    public static final List giftWords = CollectionUtilsKt.listOf(new String[] {"cheers", "flowers", "bomb", "egg"});

    // Parses "gift:<seat>:<word>"; seats are returned relative to anchorSeat.
    public static EventTwo parseGift(String text, int mySeat, int anchorSeat, int eventsSize, double createTimeSec) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Accepts only tables of 2 to 4 seats, with both seats inside the table and a finite
        // creation time; anything else returns null.
        if (2 <= eventsSize && eventsSize < 5 && anchorSeat >= 0 && anchorSeat < eventsSize && mySeat >= 0 && mySeat < eventsSize && !Double.isInfinite(createTimeSec) && !Double.isNaN(createTimeSec)) {
            List parts = StringUtils.split(text, new char[] {':'});
            String seatText = (String) Lists.getOrNull(1, parts);
            if (seatText != null) {
                Integer parsedSeat = StringParsing.parseIntOrNull(seatText);
                if (parsedSeat != null) {
                    int senderSeat = parsedSeat.intValue();
                    Object word = Lists.getOrNull(2, parts);
                    int wordIndex = giftWords.indexOf(word);
                    // Rejects messages with extra fields, with a prefix other than "gift", with a
                    // sender outside the table, with the local seat as sender, or with an unknown
                    // word.
                    if (parts.size() == 3 && Intrinsics.areEqual(parts.get(0), "gift") && senderSeat >= 0 && senderSeat < eventsSize
                            && senderSeat != mySeat && wordIndex >= 0) {
                        // Seats are rebased by adding eventsSize before the modulo so the left
                        // operand stays non-negative; e.g. 4 seats, mySeat 1, anchor 3 gives
                        // (1-3+4)%4 = 2. Seconds become milliseconds, with the fraction truncated
                        // by the long cast.
                        return new EventTwo((mySeat - anchorSeat + eventsSize) % eventsSize, (senderSeat - anchorSeat + eventsSize) % eventsSize, wordIndex, (long) (CommonUtils2.nonNegative(createTimeSec) * 1000));
                    }
                }
            }
        }
        return null;
    }

    public static String formatGift(int senderSeat, int wordIdx) {
        // An index outside giftWords gives null instead of throwing.
        String word = (String) Lists.getOrNull(wordIdx, giftWords);
        if (word == null) {
            return null;
        }
        return "gift:" + senderSeat + ":" + word;
    }
}

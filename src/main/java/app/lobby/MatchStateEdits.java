package app.lobby;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-field edits of a XinhuaBombMatchState through its copy: a set bit in mask / mask2 keeps
 * the field of the old state, a clear bit takes the value passed.
 */
final class MatchStateEdits {
    static final int KEEP_ALL = -1;
    static final int KEEP_ALL2 = 63;

    private MatchStateEdits() {
    }

    static XinhuaBombMatchState withCurrentPlayer(XinhuaBombMatchState s, int seat) {
        return XinhuaBombMatchState.copy(s, null, null, null, null, null, null, seat, null, null, null, null, null, 0, null, null, 0, null,
                null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null,
                KEEP_ALL & ~0x40, KEEP_ALL2);
    }

    static XinhuaBombMatchState withScoreEntries(XinhuaBombMatchState s, List entries, Integer recipient) {
        return XinhuaBombMatchState.copy(s, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null,
                null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, recipient, 0, entries, null, null,
                KEEP_ALL, KEEP_ALL2 & ~(2 | 8));
    }

    static XinhuaBombMatchState withMessage(XinhuaBombMatchState s, String text) {
        return XinhuaBombMatchState.copy(s, null, null, null, null, null, null, 0, null, null, null, null, text, 0, null, null, 0, null,
                null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null,
                KEEP_ALL & ~0x800, KEEP_ALL2);
    }

    /** The play on the table: previous and displayed play, who made it, the announcement and the card counts. */
    static XinhuaBombMatchState withPlay(XinhuaBombMatchState s, BombPlay play, Integer player, String text, ArrayList counts) {
        int mask = KEEP_ALL & ~(0x80 | 0x100 | 0x200 | 0x800 | 0x8000000);
        if (counts != null) mask &= ~0x8;
        return XinhuaBombMatchState.copy(s, null, null, null, counts, null, null, 0, play, play, player, null, text, 0, null, null, 0, null,
                null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null,
                mask, KEEP_ALL2);
    }
}

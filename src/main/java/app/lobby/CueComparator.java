package app.lobby;

import java.util.Comparator;

/**
 * Orders the deal sound cues of the Run Fast table by start time, so the table can play them by
 * walking the list. The kind is the comparator's slot in the table's sorts and is not read.
 */
public final class CueComparator implements Comparator {
    public final int kind;

    public CueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Float.compare(((DealSoundCue) first).time, ((DealSoundCue) second).time);
    }
}

package app.lobby;

import android.content.ClipData;

/**
 * The parts of a received content payload that the receive-content handlers read: its clip,
 * where it came from (source) and its flags.
 */
public interface ContentInfoProvider {
    int getFlags();

    ClipData getClip();

    int getSource();
}

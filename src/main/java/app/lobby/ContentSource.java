/*
 * Exposes a content payload's flags, clip data, source and platform ContentInfo.
 */
package app.lobby;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentSource {
    int getFlags2();

    ClipData getClip2();

    int getSource2();

    ContentInfo getContentInfo();
}

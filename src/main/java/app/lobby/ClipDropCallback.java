/*
 * Gathers the parts of a received content item through the LobbyCallback2 setters, then
 * getController wraps a fixed Content made from them in a ValueWrapper. Each setter only stores
 * its argument, so a later call replaces an earlier one, and a field never set stays null or 0.
 */
package app.lobby;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builder of received content below API 31, where android.view.ContentInfo does not exist: it
 * keeps the clip, its source (3 = drag and drop), flags, link and extras, and builds a plain
 * ContentSource from them.
 */
public final class ClipDropCallback implements LobbyCallback2 {
    /**
     * The callers assign this and source directly, because no callback method here sets them.
     */
    public ClipData clipData;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public final void onStateChanged(Bundle state) {
        this.extras = state;
    }

    @Override
    public final void onUriOpened(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public final void onTabSelected(int flags) {
        this.flags = flags;
    }

    @Override
    public final ValueWrapper getController() {
        // Each call builds a new Content from the current fields. Setter calls made afterwards do
        // not change which values a Content already returned holds.
        return new ValueWrapper(new Content(this.clipData, this.source, this.flags, this.linkUri, this.extras));
    }

    /** The received content itself. */
    public static final class Content implements ContentSource {
        public final ClipData clip;
        public final int source;
        public final int flags;
        public final Uri linkUri;
        public final Bundle extras;

        public Content(ClipData clip, int source, int flags, Uri linkUri, Bundle extras) {
            this.clip = clip;
            this.source = source;
            this.flags = flags;
            this.linkUri = linkUri;
            this.extras = extras;
        }

        @Override
        public final int getFlags2() {
            return this.flags;
        }

        @Override
        public final ClipData getClip2() {
            return this.clip;
        }

        @Override
        public final int getSource2() {
            return this.source;
        }

        /** None below API 31. */
        @Override
        public final ContentInfo getContentInfo() {
            return null;
        }

        @Override
        public final String toString() {
            // This reads the clip's description, so the clip must be non-null here. The link and
            // extras appear only as markers of presence, never as their values.
            return "ContentInfoCompat{clip=" + this.clip.getDescription() + ", source=" + this.source + ", flags=" + this.flags
                    + (this.linkUri == null ? "" : ", hasLinkUri") + (this.extras == null ? "" : ", hasExtras") + "}";
        }
    }
}

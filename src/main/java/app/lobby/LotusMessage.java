/*
 * Immutable message record with value-based equality. All twelve fields are set once in the full
 * constructor, and toString, hashCode and equals each cover every field. The seven-argument
 * constructor delegates to the full one and fills the image and announcement fields with defaults.
 */
package app.lobby;

public final class LotusMessage {
    public final String id;
    public final String title;
    public final String summary;
    public final String time;
    public final boolean system;
    public final String body;
    public final String imageURL;
    public final String fallbackAsset;
    public final MessageImageStyle imageStyle;
    public final boolean showInAnnouncement;
    public final String announcementText;
    public final int order;

    public LotusMessage(String id, String title, String summary, String time, boolean system, String body, String imageURL, String fallbackAsset, MessageImageStyle imageStyle, boolean showInAnnouncement, String announcementText, int order) {
        // Only body, imageURL, imageStyle and announcementText are checked here. id, title,
        // summary, time and fallbackAsset are stored without a check.
        GameUtils.checkParameterNotNull(body, "body");
        GameUtils.checkParameterNotNull(imageURL, "imageURL");
        GameUtils.checkParameterNotNull(imageStyle, "imageStyle");
        GameUtils.checkParameterNotNull(announcementText, "announcementText");
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.time = time;
        this.system = system;
        this.body = body;
        this.imageURL = imageURL;
        this.fallbackAsset = fallbackAsset;
        this.imageStyle = imageStyle;
        this.showInAnnouncement = showInAnnouncement;
        this.announcementText = announcementText;
        this.order = order;
    }

    /**
     * Defaults: an empty image URL, a fallback asset derived from the id through
     * LobbyUtils.noticeKeyForId, shown in the announcement, empty announcement text, and order 0.
     */
    public LotusMessage(String id, String title, String summary, String time, boolean system, String body, MessageImageStyle imageStyle) {
        this(id, title, summary, time, system, body, "", LobbyUtils.noticeKeyForId(id), imageStyle, true, "", 0);
    }

    public String toString() {
        return "LotusMessage(id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ", time=" + this.time + ", system=" + this.system + ", body=" + this.body + ", imageURL=" + this.imageURL + ", fallbackAsset=" + this.fallbackAsset + ", imageStyle=" + this.imageStyle + ", showInAnnouncement=" + this.showInAnnouncement + ", announcementText=" + this.announcementText + ", order=" + this.order + ')';
    }

    public int hashCode() {
        // Folds every field in turn with multiplier 31, starting from 0. Only fallbackAsset is
        // null-guarded, so a null id, title, summary or time makes this call throw
        // NullPointerException.
        return (((((((((((((((((((((((0 * 31) + this.id.hashCode()) * 31) + this.title.hashCode()) * 31) + this.summary.hashCode()) * 31) + this.time.hashCode()) * 31) + Boolean.hashCode(this.system)) * 31) + this.body.hashCode()) * 31) + this.imageURL.hashCode()) * 31) + (this.fallbackAsset == null ? 0 : this.fallbackAsset.hashCode())) * 31) + this.imageStyle.hashCode()) * 31) + Boolean.hashCode(this.showInAnnouncement)) * 31) + this.announcementText.hashCode()) * 31) + Integer.hashCode(this.order);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LotusMessage)) {
            return false;
        }
        LotusMessage lotusMessage = (LotusMessage) other;
        // Compares the same twelve fields that hashCode folds. Objects go through
        // GameUtils.valuesEqual, while the two booleans and order use !=, so messages that are
        // equal here hash equally.
        if (!GameUtils.valuesEqual(this.id, lotusMessage.id) || !GameUtils.valuesEqual(this.title, lotusMessage.title) || !GameUtils.valuesEqual(this.summary, lotusMessage.summary) || !GameUtils.valuesEqual(this.time, lotusMessage.time) || this.system != lotusMessage.system || !GameUtils.valuesEqual(this.body, lotusMessage.body) || !GameUtils.valuesEqual(this.imageURL, lotusMessage.imageURL) || !GameUtils.valuesEqual(this.fallbackAsset, lotusMessage.fallbackAsset) || !GameUtils.valuesEqual(this.imageStyle, lotusMessage.imageStyle) || this.showInAnnouncement != lotusMessage.showInAnnouncement || !GameUtils.valuesEqual(this.announcementText, lotusMessage.announcementText) || this.order != lotusMessage.order) {
            return false;
        }
        return true;
    }
}

/*
 * Immutable value holding one published content set. It carries a version number, a message list,
 * a message-centre layout, a lobby layout and an optional club advertisement. It has value-based
 * equals, hashCode and toString.
 */
package app.lobby;

import java.util.List;

public final class PublishedAppContent {
    public final long version;
    public final List messages;
    public final MessageCenterLayout messageCenter;
    public final LobbyContentLayout lobby;
    public final String clubAdvertisement;

    /**
     * The default is version 0 with an empty message list and a default message-centre layout. It
     * also has a lobby layout built with fixed label texts and numbers, and no advertisement.
     */
    public PublishedAppContent() {
        this(0L, EmptyLists.EMPTY, new MessageCenterLayout(), new LobbyContentLayout("官方认证平台", "查看详情", 0.0f, 0.0f, 620.0f, 7.0f), null);
    }

    public PublishedAppContent(long version, List messages, MessageCenterLayout messageCenter, LobbyContentLayout lobby, String clubAdvertisement) {
        // Only clubAdvertisement may be null; the three other references are checked before any
        // field is set.
        GameUtils.checkParameterNotNull(messages, "messages");
        GameUtils.checkParameterNotNull(messageCenter, "messageCenter");
        GameUtils.checkParameterNotNull(lobby, "lobby");
        this.version = version;
        this.messages = messages;
        this.messageCenter = messageCenter;
        this.lobby = lobby;
        this.clubAdvertisement = clubAdvertisement;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PublishedAppContent)) {
            return false;
        }
        PublishedAppContent publishedAppContent = (PublishedAppContent) other;
        long otherVersion = publishedAppContent.version;
        // All five fields must match. The nullable advertisement is compared through valuesEqual,
        // as are the other reference fields.
        return this.version == otherVersion && GameUtils.valuesEqual(this.messages, publishedAppContent.messages) && GameUtils.valuesEqual(this.messageCenter, publishedAppContent.messageCenter) && GameUtils.valuesEqual(this.lobby, publishedAppContent.lobby) && GameUtils.valuesEqual(this.clubAdvertisement, publishedAppContent.clubAdvertisement);
    }

    @Override
    public final int hashCode() {
        // This follows the usual 31-multiplier chain. The version's hash times 31 goes to mixHash
        // with the messages. The message-centre, lobby and advertisement hashes are then folded
        // in, with 0 standing for a null advertisement.
        int messagesHash = CommonUtils.mixHash(Long.hashCode(this.version) * 31, 31, this.messages);
        int hash = ((((messagesHash + this.messageCenter.hashCode()) * 31) + this.lobby.hashCode()) * 31) + (this.clubAdvertisement == null ? 0 : this.clubAdvertisement.hashCode());
        return hash;
    }

    @Override
    public final String toString() {
        return "PublishedAppContent(version=" + this.version + ", messages=" + this.messages + ", messageCenter=" + this.messageCenter + ", lobby=" + this.lobby
                + ", clubAdvertisement=" + this.clubAdvertisement + ")";
    }
}

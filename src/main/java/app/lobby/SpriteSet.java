package app.lobby;

/**
 * The table gifts, in the order of GiftCodec.giftWords and of the gift sprite sheet: the id is
 * the word sent in "gift:<seat>:<word>", frameCount the length of the impact animation at speed 1.
 */
public enum SpriteSet {
    CHEERS("cheers", 1000),
    FLOWERS("flowers", 1000),
    BOMB("bomb", 1000),
    EGG("egg", 1000);

    public static final EnumList entries = new EnumList(values());
    public final String id;
    public final int frameCount;

    SpriteSet(String id, int frameCount) {
        this.id = id;
        this.frameCount = frameCount;
    }
}

package app.lobby;

/** The gift GiftCodec.parseGift reads out of a "gift:<seat>:<word>" chat line. */
public final class EventTwo extends GiftEvent {
    public EventTwo(int sender, int target, int index, long age) {
        super(sender, target, index, age);
    }
}

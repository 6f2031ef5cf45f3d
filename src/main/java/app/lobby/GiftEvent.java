package app.lobby;

/**
 * A gift seen in the table chat: the seat that sent it and the seat it was sent to (both relative
 * to this player's seat), the gift word's index in GiftCodec.giftWords, and its age in ms.
 */
public class GiftEvent {
    public final int sender;
    public final int target;
    public final int index;
    public final long age;

    public GiftEvent(int sender, int target, int index, long age) {
        this.sender = sender;
        this.target = target;
        this.index = index;
        this.age = age;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GiftEvent)) return false;
        GiftEvent that = (GiftEvent) other;
        return sender == that.sender && target == that.target && index == that.index && age == that.age;
    }

    @Override
    public int hashCode() {
        return ((sender * 31 + target) * 31 + index) * 31 + Long.hashCode(age);
    }

    @Override
    public String toString() {
        return "GiftEvent(sender=" + sender + ", target=" + target + ", index=" + index + ", age=" + age + ")";
    }
}

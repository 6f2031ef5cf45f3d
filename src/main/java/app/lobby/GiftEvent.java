package app.lobby;

/**
 * A gift seen in the table chat: the seat that sent it and the seat it was sent to (both relative
 * to this player's seat), the gift word's index in GiftCodec.giftWords, and its age in ms. It is
 * the Event2 the replay draws (Animator3); age is ageMs under the name the table reads.
 */
public class GiftEvent extends Event2 {
    public final long age;

    public GiftEvent(int sender, int target, int index, long age) {
        super(sender, target, index, age);
        this.age = age;
    }
}

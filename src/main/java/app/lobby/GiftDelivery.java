/*
 * Value object describing one gift in flight from a sender to a Recipient, with its SpriteSet and
 * the mutable timing fields startedAt, lane and speed, which start at 0, 0 and 1.0. duration
 * scales the gift's frame count by speed, and equals, hashCode and toString all cover the same
 * seven fields.
 */
package app.lobby;

/**
 * One gift animation in flight. The fields startedAt, lane and speed are mutable and also take part
 * in equals and hashCode. Changing them while the object sits in a hash-based collection makes it
 * unfindable there.
 */
public final class GiftDelivery {
   public final Recipient recipient;
   public final SpriteSet gift;
   public final boolean reduced;
   public long startedAt;
   public final int senderPlayer;
   public int lane;
   public float speed;

   public GiftDelivery(Recipient recipient, SpriteSet gift, boolean reduced, int senderPlayer, int mask) {
      GameUtils.checkParameterNotNull(recipient, "recipient");
      GameUtils.checkParameterNotNull(gift, "gift");
      // Bit 16 of mask forces the sender to 0 whatever senderPlayer was passed: with mask 16 and
      // senderPlayer 3 the field holds 0, with mask 0 it holds 3.
      int sender = (mask & 16) != 0 ? 0 : senderPlayer;
      this.recipient = recipient;
      this.gift = gift;
      this.reduced = reduced;
      this.startedAt = 0L;
      this.senderPlayer = sender;
      this.lane = 0;
      this.speed = 1.0F;
   }

   /** The flight before the impact, in ms; RenderContext and TimeoutChecker time the impact after it. */
   public static final long TRAVEL_MS = 600L;

   /**
    * Returns the shared TRAVEL_MS constant, whatever the gift or speed.
    */
   public final long getTravelDistance() {
      return TRAVEL_MS;
   }

   /**
    * Truncates toward zero after scaling: 10 frames at speed 1.5 give 15, at speed 0.25 give 2
    * (from 2.5).
    */
   public final long duration() {
      return (long)(this.gift.frameCount * this.speed);
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof GiftDelivery)) {
         return false;
      } else {
         GiftDelivery other = (GiftDelivery)o;
         Recipient otherRecipient = other.recipient;
         if (!GameUtils.valuesEqual(this.recipient, otherRecipient)) {
            return false;
         } else if (this.gift != other.gift) {
            return false;
         } else if (this.reduced != other.reduced) {
            return false;
         } else if (this.startedAt != other.startedAt) {
            return false;
         } else if (this.senderPlayer != other.senderPlayer) {
            return false;
         } else if (this.lane != other.lane) {
            return false;
         } else {
            // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, in line with
            // Float.hashCode below.
            return Float.compare(this.speed, other.speed) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the seven fields in the order equals checks them, with 31 as the multiplier between
      // steps.
      int hash = this.recipient.hashCode() * 31;
      hash = CommonUtils.hashBoolean((this.gift.hashCode() + hash) * 31, 31, this.reduced);
      hash = (Long.hashCode(this.startedAt) + hash) * 31;
      hash = CommonUtils.hashInt(this.senderPlayer, hash, 31);
      hash = CommonUtils.hashInt(this.lane, hash, 31);
      return Float.hashCode(this.speed) + hash;
   }

   @Override
   public final String toString() {
      long started = this.startedAt;
      int lane = this.lane;
      float speed = this.speed;
      return "Delivery(recipient=" + this.recipient + ", gift=" + this.gift + ", reduced=" + this.reduced + ", started=" + started + ", senderPlayer=" + this.senderPlayer + ", lane=" + lane + ", speed=" + speed + ")";
   }
}

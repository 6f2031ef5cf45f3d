/*
 * An account snapshot holding fish, card, access, installation and nickname strings plus a
 * lifetime count. equals and hashCode compare all nine fields by value, and copy$default builds a
 * copy that changes only fish and nickname.
 */
package app.lobby;

public final class Snapshot2 extends AccountSnapshot {
   public final AccountRecord account;
   public final String cards;
   public final String frozenFish;
   public final String fish;
   public final String access;
   public final String installation;
   public final String totalFish;
   public final int lifetime;
   public final String nickname;

   /**
    * The parameter order differs from the field order, so callers pass fish before cards and
    * nickname before frozenFish.
    */
   public Snapshot2(AccountRecord account, String fish, String cards, String access, int lifetime, String installation, String nickname, String frozenFish, String totalFish) {
      super(account);
      this.account = account;
      this.fish = fish;
      this.cards = cards;
      this.access = access;
      this.lifetime = lifetime;
      this.installation = installation;
      this.nickname = nickname;
      this.frozenFish = frozenFish;
      this.totalFish = totalFish;
   }

   // Bit 2 of the mask keeps the current fish, bit 0x40 the current nickname.
   public static Snapshot2 copy$default(Snapshot2 source, String fish, String nickname, int mask) {
      AccountRecord account = source.account;
      // Example: mask 2 keeps the source fish and takes the passed nickname; mask 0x42 gives a
      // copy equal to the source.
      String newFish = (mask & 2) != 0 ? source.fish : fish;
      String cards = source.cards;
      String access = source.access;
      int lifetime = source.lifetime;
      String installation = source.installation;
      String newNickname = (mask & 0x40) != 0 ? source.nickname : nickname;
      String frozenFish = source.frozenFish;
      String totalFish = source.totalFish;
      // Whatever fish ends up chosen is checked as a required non-null value, so a mask without
      // bit 2 needs a non-null fish argument.
      GameUtils.checkParameterNotNull(newFish, "fish");
      return new Snapshot2(account, newFish, cards, access, lifetime, installation, newNickname, frozenFish, totalFish);
   }

   @Override
   public final boolean equals(Object other) {
      // Fields are compared in declaration order and the check stops at the first difference;
      // lifetime is compared with != and the rest through valuesEqual.
      if (this == other) {
         return true;
      } else if (!(other instanceof Snapshot2)) {
         return false;
      } else {
         Snapshot2 snapshot = (Snapshot2) other;
         if (!GameUtils.valuesEqual(this.account, snapshot.account)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.fish, snapshot.fish)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.cards, snapshot.cards)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.access, snapshot.access)) {
            return false;
         } else if (this.lifetime != snapshot.lifetime) {
            return false;
         } else if (!GameUtils.valuesEqual(this.installation, snapshot.installation)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.nickname, snapshot.nickname)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.frozenFish, snapshot.frozenFish)) {
            return false;
         } else {
            return GameUtils.valuesEqual(this.totalFish, snapshot.totalFish);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash follows the same field order as equals, multiplying by 31 at each step. access
      // and nickname are hashed inline with null giving 0, and totalFish is added last without a
      // further multiply.
      int result = this.account.hashCode() * 31;
      int withFish = CommonUtils.hashString(this.fish, result, 31);
      int withCards = CommonUtils.hashString(this.cards, withFish, 31);
      String access = this.access;
      int withAccess = (withCards + (access == null ? 0 : access.hashCode())) * 31;
      int withLifetime = CommonUtils.hashInt(this.lifetime, withAccess, 31);
      int withInstallation = CommonUtils.hashString(this.installation, withLifetime, 31);
      String nickname = this.nickname;
      int withNickname = (withInstallation + (nickname != null ? nickname.hashCode() : 0)) * 31;
      int withFrozenFish = CommonUtils.hashString(this.frozenFish, withNickname, 31);
      return this.totalFish.hashCode() + withFrozenFish;
   }

   @Override
   public final String toString() {
      // The printed name is "Snapshot", and every field appears in the same order as in equals.
      return CommonUtils.appendAndBuild(new StringBuilder("Snapshot(account=").append(this.account).append(", fish=").append(this.fish)
            .append(", cards=").append(this.cards).append(", access=").append(this.access).append(", lifetime=")
            .append(this.lifetime).append(", installation=").append(this.installation).append(", nickname=")
            .append(this.nickname).append(", frozenFish=").append(this.frozenFish).append(", totalFish="), this.totalFish, ")");
   }
}

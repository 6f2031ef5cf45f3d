/*
 * Immutable account record holding an id, phone, username, password salt and hash, and a creation
 * time. Records built from the same six values compare equal and hash alike, and toString lists
 * every field by name.
 */
package app.lobby;

public final class AccountRecord {
   public final String id;
   public final String passwordHash;
   public final String passwordSalt;
   public final String phone;
   public final long createdAt;
   public final String username;

   /**
    * Only username is rejected when null; the other arguments are stored exactly as passed.
    */
   public AccountRecord(String id, String phone, String username, String passwordSalt, String passwordHash, long createdAt) {
      super();
      GameUtils.checkParameterNotNull(username, "username");
      this.id = id;
      this.phone = phone;
      this.username = username;
      this.passwordSalt = passwordSalt;
      this.passwordHash = passwordHash;
      this.createdAt = createdAt;
   }

   @Override
   public final boolean equals(Object other) {
      // A record compared with itself skips every field check and reaches the final return true.
      if (this != other) {
         if (!(other instanceof AccountRecord)) {
            return false;
         }

         AccountRecord record = (AccountRecord)other;
         if (!GameUtils.valuesEqual(this.id, record.id) || !GameUtils.valuesEqual(this.phone, record.phone) || !GameUtils.valuesEqual(this.username, record.username) || !GameUtils.valuesEqual(this.passwordSalt, record.passwordSalt) || !GameUtils.valuesEqual(this.passwordHash, record.passwordHash)) {
            return false;
         }

         // createdAt is a primitive long, so it is compared with != rather than through
         // valuesEqual.
         if (this.createdAt != record.createdAt) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // The hash starts from id's hash times 31, folds in phone, username, salt and hash in that
      // order through accumulateHash with multiplier 31, and adds Long.hashCode(createdAt) last.
      return Long.hashCode(this.createdAt) + CommonUtils.accumulateHash(this.passwordHash, CommonUtils.accumulateHash(this.passwordSalt, CommonUtils.accumulateHash(this.username, CommonUtils.accumulateHash(this.phone, this.id.hashCode() * 31, 31), 31), 31), 31);
   }

   @Override
   public final String toString() {
      return "AccountRecord(id="
         + this.id
         + ", phone="
         + this.phone
         + ", username="
         + this.username
         + ", passwordSalt="
         + this.passwordSalt
         + ", passwordHash="
         + this.passwordHash
         + ", createdAt="
         + this.createdAt
         + ")";
   }
}

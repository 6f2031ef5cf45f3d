/*
 * Immutable value bundling a source and a playback archive, an optional prepared replay, a style
 * number, an access object and a timestamp, with field-by-field equality and hashing.
 */
package app.lobby;

public final class PreparedPlayback {
   public final ReplayArchive source;
   public final ReplayArchive playback;
   public final ReplayPrepared poker;
   public final int style;
   public final ProtectionAccess access;
   public final long at;

   public PreparedPlayback(ReplayArchive source, ReplayArchive playback, ReplayPrepared poker, int style, ProtectionAccess access, long at) {
      super();
      // Only source is null-checked; the rest are stored as passed.
      GameUtils.checkParameterNotNull(source, "source");
      this.source = source;
      this.playback = playback;
      this.poker = poker;
      this.style = style;
      this.access = access;
      this.at = at;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof PreparedPlayback)) {
            return false;
         }

         PreparedPlayback prepared = (PreparedPlayback)other;
         // Fields are compared in declaration order, returning false at the first mismatch; style
         // and at are primitives compared directly.
         if (!GameUtils.valuesEqual(this.source, prepared.source)) {
            return false;
         }

         if (!GameUtils.valuesEqual(this.playback, prepared.playback)) {
            return false;
         }

         if (!GameUtils.valuesEqual(this.poker, prepared.poker)) {
            return false;
         }

         if (this.style != prepared.style) {
            return false;
         }

         if (!GameUtils.valuesEqual(this.access, prepared.access)) {
            return false;
         }

         if (this.at != prepared.at) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Each reference field's hash is added to the running total, which is then multiplied by 31.
      // poker contributes 0 when null, style is folded in by hashInt, and Long.hashCode(at) is
      // added last with no final multiply.
      int hash = this.source.hashCode() * 31;
      hash = (this.playback.hashCode() + hash) * 31;
      ReplayPrepared poker = this.poker;
      hash = (hash + (poker == null ? 0 : poker.hashCode())) * 31;
      hash = CommonUtils.hashInt(this.style, hash, 31);
      hash = (this.access.hashCode() + hash) * 31;
      return Long.hashCode(this.at) + hash;
   }

   @Override
   public final String toString() {
      return "PreparedPlayback(source=" + this.source + ", playback=" + this.playback + ", poker=" + this.poker + ", style=" + this.style + ", access=" + this.access + ", at=" + this.at + ")";
   }
}

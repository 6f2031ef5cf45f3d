/*
 * One Transformer2 that serves two kinds of callback, chosen by which constructor set mode. Mode 0
 * takes a Result and posts a ResultDispatchTask to the owning GuestAccountManager's main handler.
 * That task carries the flag state, timestamp, splitter and next transformer. Mode 1 turns a
 * Result into a Boolean and hands it to a SettingCallback. The fields are typed Object so both
 * shapes can share them, and transform casts them back according to mode.
 */
package app.lobby;

import java.io.Serializable;

import org.json.JSONObject;

public final class CallbackAdapter implements Transformer2 {
   public final Object source;
   public final Object owner;
   public final Object next;
   public final long timestamp;
   public final int mode;
   public final Serializable extra;

   public CallbackAdapter(GuestAccountManager owner, FlagState source, long timestamp, Splitter extra, Transformer2 next) {
      // Mode 0 selects the handler-posting branch in transform, which casts these fields back to
      // the constructor's parameter types.
      this.mode = 0;
      this.owner = owner;
      this.source = source;
      this.timestamp = timestamp;
      this.extra = extra;
      this.next = next;
   }

   public CallbackAdapter(SettingCallback owner, long timestamp, ClubRoomManager source, String extra, String next) {
      this.mode = 1;
      this.owner = owner;
      this.timestamp = timestamp;
      this.source = source;
      this.extra = extra;
      this.next = next;
   }

   @Override
   public final Object transform(Object o) {
      // Every mode other than 0 falls into the default branch, so mode 1 uses the session check
      // below.
      switch (this.mode) {
         case 0: {
            final Result result = (Result) o;
            ((GuestAccountManager) this.owner).mainHandler.post(new ResultDispatchTask(
                    (GuestAccountManager) this.owner, (FlagState) this.source, this.timestamp, result, (Splitter) this.extra, (Transformer2) this.next));
            return UnitObject.INSTANCE;
         }
         default: {
            final Result result2 = (Result) o;
            // When isSameSession rejects the timestamp, room and the two strings, the callback
            // gets false without the result being read.
            if (AppUtils2.isSameSession(this.timestamp, (ClubRoomManager) this.source, (String) this.extra, (String) this.next)) {
               final Object value = result2.value;
               // A failed result counts as a missing object, so it yields false.
               if (value instanceof ResultFailure) {
                  o = null;
               }
               else {
                  o = value;
               }
               final JSONObject jsonObject = (JSONObject) o;
               // Only a JSON object with canManage set to true gives true, and a missing key
               // defaults to false; for example {"canManage":true} gives TRUE and {} gives FALSE.
               if (jsonObject != null && jsonObject.optBoolean("canManage", false)) {
                  o = Boolean.TRUE;
               }
               else {
                  o = Boolean.FALSE;
               }
            }
            else {
               o = Boolean.FALSE;
            }
            ((SettingCallback) this.owner).transform((Boolean) o);
            return UnitObject.INSTANCE;
         }
      }
   }
}

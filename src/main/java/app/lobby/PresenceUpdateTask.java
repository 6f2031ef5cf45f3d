/*
 * Sends one app-presence report for a client to the server, and skips it when a newer session or
 * presence update has superseded this task.
 */
package app.lobby;

import org.json.JSONObject;

public final class PresenceUpdateTask implements Runnable {
   public final ClubRoomManager owner;
   public final long generation;
   public final long sequence;
   public final String clientId;
   public final boolean foreground;

   public PresenceUpdateTask(ClubRoomManager owner, long generation, long sequence, String clientId, boolean foreground) {
      super();
      this.owner = owner;
      this.generation = generation;
      this.sequence = sequence;
      this.clientId = clientId;
      this.foreground = foreground;
   }

   public final void run() {
      ClubRoomManager manager = this.owner;
      long generation = this.generation;
      long sequence = this.sequence;
      String clientId = this.clientId;
      boolean foreground = this.foreground;
      // requestEpoch holds this task's generation while the request runs and is removed in
      // finally, even when sending throws.
      manager.requestEpoch.set(generation);

      try {
         // Generation and sequence must both still be current, so a task queued before a newer
         // update sends nothing. Errors are dropped silently.
         if (generation == manager.sessionEpoch && sequence == manager.presenceSequence) {
            ClubRoomManager.sendRequest(manager, "POST", "/me/app-presence", (new JSONObject()).put("clientId", clientId).put("sequence", sequence).put("foreground", foreground), null, 8);
         }
      } catch (Exception ignored) {
      } finally {
         manager.requestEpoch.remove();
      }

   }
}

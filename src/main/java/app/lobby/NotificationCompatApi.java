/*
 * Static pass-throughs to Notification builder setters for custom content views, generated replies
 * and remote input history. Each one returns whatever the platform setter returns, which is the
 * same builder, so calls can be chained.
 */
package app.lobby;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationCompatApi {
   /**
    * This is the only method that works on an action builder; the others take a notification
    * builder.
    */
   public static Notification.Action.Builder setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
      return builder.setAllowGeneratedReplies(allow);
   }

   public static Notification.Builder setCustomBigContentView(Notification.Builder builder, RemoteViews views) {
      return builder.setCustomBigContentView(views);
   }

   public static Notification.Builder setCustomContentView(Notification.Builder builder, RemoteViews views) {
      return builder.setCustomContentView(views);
   }

   public static Notification.Builder setCustomHeadsUpContentView(Notification.Builder builder, RemoteViews views) {
      return builder.setCustomHeadsUpContentView(views);
   }

   public static Notification.Builder setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
      return builder.setRemoteInputHistory(history);
   }
}

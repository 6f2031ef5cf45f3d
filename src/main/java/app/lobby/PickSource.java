/*
 * Two constants distinguishing an avatar pick from a support-media pick.
 */
package app.lobby;

public enum PickSource {
   PICK_AVATAR,
   PICK_SUPPORT_MEDIA;
}

/*
 * Five named navigation destinations; the enum carries no other data.
 */
package app.lobby;

public enum NavTarget {
   TAB,
   REPLAY,
   BACK,
   DETAIL,
   DATE;
}

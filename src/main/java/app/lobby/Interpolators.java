/*
 * Holds one shared MainThreadExecutor, created once when the class loads.
 */
package app.lobby;

public abstract class Interpolators {
  public static final MainThreadExecutor DEFAULT_HOLDER = new MainThreadExecutor();
}

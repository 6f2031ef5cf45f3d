/*
 * Abstract ModeBase subclass whose only added member is the constant DEFAULT_MODE, zero.
 */
package app.lobby;

public abstract class ModeConstants extends ModeBase {
    public static final int DEFAULT_MODE = 0;
}

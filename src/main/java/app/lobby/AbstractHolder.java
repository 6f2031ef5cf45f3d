package app.lobby;

/** Root of the helper-holder hierarchy (BaseHolder, BaseHolder2, BaseSupport); it holds no state itself. */
public abstract class AbstractHolder {
}

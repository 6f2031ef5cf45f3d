package app.lobby;

/** Holds the worker thread of a running WeChat exchange, so cancelling can reach it. */
public final class ThreadHolder {
    public volatile Thread thread;
}

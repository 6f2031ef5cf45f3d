package app.lobby;

/**
 * A feature registration: its payload (the feature list, or the remote call to run), whether a
 * missing feature is resolved automatically, and the registration it wraps.
 */
public final class RegistrationInfo {
    public final Object payload;
    public final boolean autoResolve;
    public final Object wrapped;
    /** The method key telemetry reports for the call. */
    public int methodKey;

    public RegistrationInfo(Object payload, boolean autoResolve, Object wrapped) {
        this.payload = payload;
        this.autoResolve = autoResolve;
        this.wrapped = wrapped;
    }
}

package app.lobby;

/**
 * Describes an API call before it runs: the features it needs, whether missing ones are
 * resolved automatically, the method key telemetry reports, and the call itself (remoteCall,
 * or executor for a call object that takes the client and the result sink).
 */
public final class ApiCallBuilder {
    public VersionInfo[] features;
    public boolean autoResolveMissingFeatures = true;
    public int methodKey;
    public RemoteCallConsumer remoteCall;
    public CardStyleTable executor;

    /** The registration the client runs: features and flags outside, the call inside. */
    public RegistrationInfo build() {
        RemoteCallConsumer call = remoteCall;
        if (call == null) {
            if (executor == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            final CardStyleTable target = executor;
            call = (client, completer) -> target.accept(client, completer);
        }
        RegistrationInfo inner = new RegistrationInfo(call, false, null);
        RegistrationInfo registration = new RegistrationInfo(features, autoResolveMissingFeatures, inner);
        registration.methodKey = methodKey;
        return registration;
    }
}

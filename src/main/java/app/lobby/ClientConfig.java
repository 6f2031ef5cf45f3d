package app.lobby;

/** Settings of the telemetry client: the API name its data is logged under. */
public final class ClientConfig {
    public final String apiName;

    public ClientConfig(String apiName) {
        this.apiName = apiName;
    }
}

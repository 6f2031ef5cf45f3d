package app.lobby;

/** The options an API client is built with; here only a version number. */
public final class ApiVersion {
    public final int version;

    public ApiVersion(int version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ApiVersion && ((ApiVersion) other).version == version;
    }

    @Override
    public int hashCode() {
        return version;
    }
}

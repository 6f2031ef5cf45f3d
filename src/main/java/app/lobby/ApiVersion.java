package app.lobby;

/** The client builder of an API (AppUtils holds the builder hooks); here only a version number. */
public final class ApiVersion extends AppUtils {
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

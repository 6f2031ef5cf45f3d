package app.lobby;

/**
 * Markers read before writing a parcel; reading one makes sure the parcel helpers are loaded.
 */
public final class ParcelHelper {
    public static final int marker = 0;
    public static final int initMarker = 0;

    private ParcelHelper() {
    }
}

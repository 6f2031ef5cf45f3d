/*
 * Holds a client's failure-reporting settings and writes them to a Parcel as numbered fields 2 to
 * 6, wrapped in one outer header that writeToParcel opens and closes. The CREATOR's adapter reads
 * them back. Booleans go out as 1 or 0.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a client reports failed calls: whether reporting is on, how many attempts it allows, and
 * which status codes are left out or kept.
 */
public final class RetryConfig extends BaseParcelable {
    public static final Parcelable.Creator<RetryConfig> CREATOR = new CreatorAdapter(26);

    public final boolean enabled;
    public final boolean allowTimestamps;
    public final int[] includedCodes;
    public final int maxAttempts;
    public final int[] excludedCodes;

    public RetryConfig(boolean enabled, boolean allowTimestamps, int[] includedCodes, int maxAttempts, int[] excludedCodes) {
        this.enabled = enabled;
        this.allowTimestamps = allowTimestamps;
        this.includedCodes = includedCodes;
        this.maxAttempts = maxAttempts;
        this.excludedCodes = excludedCodes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Every field write must sit between this start and the finishParcelHeader call that
        // receives its returned value.
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        // Each int field is written as a pair of its field id and 4, followed by the value itself.
        CommonUtils2.writeIntPair(parcel, 2, 4);
        parcel.writeInt(enabled ? 1 : 0);
        CommonUtils2.writeIntPair(parcel, 3, 4);
        parcel.writeInt(allowTimestamps ? 1 : 0);
        writeInts(parcel, 4, includedCodes);
        CommonUtils2.writeIntPair(parcel, 5, 4);
        parcel.writeInt(maxAttempts);
        writeInts(parcel, 6, excludedCodes);
        CommonUtils2.finishParcelHeader(parcel, header);
    }

    private static void writeInts(Parcel parcel, int id, int[] values) {
        // A null array writes nothing, not even its id, so fields 4 and 6 may be missing from the
        // parcel.
        if (values == null) {
            return;
        }
        int start = CommonUtils2.startParcelHeader(parcel, id);
        parcel.writeIntArray(values);
        CommonUtils2.finishParcelHeader(parcel, start);
    }
}

/*
 * Carries one API call's telemetry across a Parcel as nine numbered fields. writeToParcel wraps
 * the fields in a header that is started before and finished after the writes. CREATOR reads them
 * back by number through CreatorAdapter.Fields, so the numbers 1 to 9 used on both sides must stay
 * matched to the same fields.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telemetry of one API call: its method key, result and connection codes, start and end times,
 * calling module and entry point, service id and latency.
 */
public final class StatusMessage extends BaseParcelable {
    public static final Parcelable.Creator<StatusMessage> CREATOR = new Parcelable.Creator<StatusMessage>() {
        @Override
        public StatusMessage createFromParcel(Parcel parcel) {
            CreatorAdapter.Fields f = new CreatorAdapter.Fields(parcel);
            // Each getter takes a field number and the value to use when that field is absent.
            // latencyMillis falls back to -1 where every other number falls back to 0, and the
            // argument order must follow the constructor's parameter order.
            StatusMessage message = new StatusMessage(f.getInt(1, 0), f.getInt(2, 0), f.getInt(3, 0), f.getLong(4, 0L),
                    f.getLong(5, 0L), f.getString(6), f.getString(7), f.getInt(8, 0), f.getInt(9, -1));
            // finish runs only after every field has been read and before the message is handed
            // back.
            f.finish();
            return message;
        }

        @Override
        public StatusMessage[] newArray(int size) {
            return new StatusMessage[size];
        }
    };

    public final int methodKey;
    public final int resultStatusCode;
    public final int connectionResultStatusCode;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final String callingModuleId;
    public final String callingEntryPoint;
    public final int serviceId;
    public final int latencyMillis;

    public StatusMessage(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis,
            long endTimeMillis, String callingModuleId, String callingEntryPoint, int serviceId, int latencyMillis) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The handle returned here is passed to finishParcelHeader at the end, so every field
        // write must sit between these two calls.
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        // Each int field is introduced by its number and 4, and each long field by its number and
        // 8, matching the width of the value written right after. The two string fields use
        // writeStringField instead.
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(methodKey);
        CommonUtils2.writeIntPair(parcel, 2, 4);
        parcel.writeInt(resultStatusCode);
        CommonUtils2.writeIntPair(parcel, 3, 4);
        parcel.writeInt(connectionResultStatusCode);
        CommonUtils2.writeIntPair(parcel, 4, 8);
        parcel.writeLong(startTimeMillis);
        CommonUtils2.writeIntPair(parcel, 5, 8);
        parcel.writeLong(endTimeMillis);
        CommonUtils2.writeStringField(parcel, 6, callingModuleId);
        CommonUtils2.writeStringField(parcel, 7, callingEntryPoint);
        CommonUtils2.writeIntPair(parcel, 8, 4);
        parcel.writeInt(serviceId);
        CommonUtils2.writeIntPair(parcel, 9, 4);
        parcel.writeInt(latencyMillis);
        CommonUtils2.finishParcelHeader(parcel, header);
    }
}

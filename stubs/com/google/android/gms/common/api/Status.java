// Stand-in for com.google.android.gms.common.api.Status (Play services is not on these machines):
// the callers read its short field names a (code), b (message), c (resolution), d (connection
// result) and build it with the four-argument constructor.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.lobby.BaseParcelable;
import app.lobby.CommonUtils2;
import app.lobby.ConnectionResult;
import app.lobby.CreatorAdapter;

public final class Status extends BaseParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new CreatorAdapter(24);
    /** The status a call gets when Play services is missing on the device. */
    public static final Status SERVICE_MISSING = new Status(1, "Play services is not available on this device");

    public final int a;
    /** The status code under its full name (the same as a). */
    public final int statusCode;
    public final String b;
    public final PendingIntent c;
    public final ConnectionResult d;

    public Status(int code, String message, PendingIntent resolution, ConnectionResult connectionResult) {
        this.a = code;
        this.statusCode = code;
        this.b = message;
        this.c = resolution;
        this.d = connectionResult;
    }

    public Status(int code, String message) {
        this(code, message, null, null);
    }

    public Status(int code) {
        this(code, null, null, null);
    }

    public int getStatusCode() {
        return a;
    }

    public String getStatusMessage() {
        return b;
    }

    public PendingIntent getResolution() {
        return c;
    }

    public boolean isSuccess() {
        return a <= 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(a);
        CommonUtils2.writeStringField(parcel, 2, b);
        CommonUtils2.writeParcelable(parcel, 3, c, flags);
        CommonUtils2.writeParcelable(parcel, 4, d, flags);
        CommonUtils2.writeIntPair(parcel, 1000, 4);
        parcel.writeInt(1);
        CommonUtils2.finishParcelHeader(parcel, header);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + a + ", message=" + b + "}";
    }
}

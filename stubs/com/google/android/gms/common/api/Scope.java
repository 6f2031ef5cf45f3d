// Stand-in for com.google.android.gms.common.api.Scope (Play services is not on these machines):
// the callers build it with the version code and the scope name.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.lobby.BaseParcelable;
import app.lobby.CommonUtils2;
import app.lobby.CreatorAdapter;

/**
 * The scope name gives the scope's equality, hash and text; unlike Play services, this stub does
 * not reject an empty or null name.
 */
public final class Scope extends BaseParcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new CreatorAdapter(27);

    public final int versionCode;
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    public Scope(String scopeUri) {
        this(1, scopeUri);
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scopeUri.equals(((Scope) other).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(versionCode);
        CommonUtils2.writeStringField(parcel, 2, scopeUri);
        CommonUtils2.finishParcelHeader(parcel, header);
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}

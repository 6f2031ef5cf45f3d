// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Play services is not on
// these machines): a signed-in account as a sign-in request carries it; with no Play services
// there is never one, so only its id, email and parcel form are kept.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import app.lobby.BaseParcelable;
import app.lobby.CommonUtils2;
import app.lobby.CreatorAdapter;

public final class GoogleSignInAccount extends BaseParcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new CreatorAdapter(28);

    public final String id;
    public final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(3);
        CommonUtils2.writeStringField(parcel, 2, id);
        CommonUtils2.writeStringField(parcel, 4, email);
        CommonUtils2.finishParcelHeader(parcel, header);
    }
}

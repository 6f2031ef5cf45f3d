/*
 * Immutable parcelable reply holding a version code, an optional account-accessor binder, a
 * ConnectionResult and two flags. writeToParcel serializes them as numbered fields 1 to 5 inside a
 * header that wraps the whole object, and CREATOR, a CreatorAdapter built with 12, rebuilds it.
 * equals compares the connection result and then the accessor interfaces resolved from both
 * binders, ignoring versionCode and both flags.
 */
package app.lobby;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResponse extends BaseParcelable {
    public static final Parcelable.Creator<AccountResponse> CREATOR = new CreatorAdapter(12);

    public final int versionCode;

    /**
     * May be null; a null binder is left out of the parcel and compares as a null accessor in
     * equals.
     */
    public final IBinder accessorBinder;
    public final ConnectionResult connectionResult;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public AccountResponse(int versionCode, IBinder iBinder, ConnectionResult connectionResult, boolean firstFlag, boolean secondFlag) {
        this.versionCode = versionCode;
        this.accessorBinder = iBinder;
        this.connectionResult = connectionResult;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountResponse)) {
            return false;
        }
        AccountResponse accountResponse = (AccountResponse) obj;
        if (!this.connectionResult.equals(accountResponse.connectionResult)) {
            return false;
        }
        BrokerInterface otherAccessor = null;
        IBinder binder = this.accessorBinder;
        BrokerInterface ownAccessor;
        if (binder == null) {
            ownAccessor = null;
        } else {
            // A binder from the same process yields its local BrokerInterface implementation; any
            // other binder is wrapped in a new BrokerProxy.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            ownAccessor = local instanceof BrokerInterface ? (BrokerInterface) local : new BrokerProxy(binder);
        }
        IBinder otherBinder = accountResponse.accessorBinder;
        if (otherBinder != null) {
            IInterface local = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            otherAccessor = local instanceof BrokerInterface ? (BrokerInterface) local : new BrokerProxy(otherBinder);
        }
        return LobbyUtils.objectsEqual(ownAccessor, otherAccessor);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // startParcelHeader returns the header's start position, which finishParcelHeader takes at
        // the end to close the header around all five fields.
        int headerStart = CommonUtils2.startParcelHeader(parcel, 20293);
        // writeIntPair(parcel, 1, 4) goes just before the int for field 1; fields 4 and 5 repeat
        // the same pattern, with the flags written as 1 or 0.
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        IBinder binder = this.accessorBinder;
        if (binder != null) {
            // Field 2 is bracketed with its own start and finish, like the outer header; it is
            // skipped entirely when the binder is null.
            int binderStart = CommonUtils2.startParcelHeader(parcel, 2);
            parcel.writeStrongBinder(binder);
            CommonUtils2.finishParcelHeader(parcel, binderStart);
        }
        CommonUtils2.writeParcelable(parcel, 3, this.connectionResult, i);
        CommonUtils2.writeIntPair(parcel, 4, 4);
        parcel.writeInt(this.firstFlag ? 1 : 0);
        CommonUtils2.writeIntPair(parcel, 5, 4);
        parcel.writeInt(this.secondFlag ? 1 : 0);
        CommonUtils2.finishParcelHeader(parcel, headerStart);
    }
}

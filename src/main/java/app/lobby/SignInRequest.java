/*
 * Parcelable sign-in request that carries an api version, an account, a session type and a Google
 * sign-in account. writeToParcel writes them as fields numbered 1 to 4 inside a header that is
 * opened and closed by helper calls.
 */
package app.lobby;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInRequest extends BaseParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new CreatorAdapter(11);
    public final int apiVersion;
    public final Account account;
    public final int sessionType;
    public final GoogleSignInAccount signInAccount;

    public SignInRequest(int i, Account account, int i2, GoogleSignInAccount googleSignInAccount) {
        this.apiVersion = i;
        this.account = account;
        this.sessionType = i2;
        this.signInAccount = googleSignInAccount;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int startParcelHeader = CommonUtils2.startParcelHeader(parcel, 20293);
        // Field 1 is written as a helper call with id 1 and length 4, followed by the raw int.
        // Field 3 repeats this pattern for the session type.
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(this.apiVersion);
        CommonUtils2.writeParcelable(parcel, 2, this.account, i);
        CommonUtils2.writeIntPair(parcel, 3, 4);
        parcel.writeInt(this.sessionType);
        CommonUtils2.writeParcelable(parcel, 4, this.signInAccount, i);
        // This call takes the start position returned when the header was opened, so the two calls
        // must enclose all the field writes.
        CommonUtils2.finishParcelHeader(parcel, startParcelHeader);
    }
}

/*
 * Serves a 25-byte certificate as a binder object and compares such objects. The constructor
 * caches the array hash of its input, and that hash is used as hashCode, as the first test in
 * equals and as the reply to transaction code 2. Transaction code 1 replies with the subclass's
 * getCertificateBytes wrapped in a BinderWrapper.
 */
package app.lobby;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends GameServiceStub implements ClubService {
    public final int certHash;

    public CertificateData(byte[] bArr) {
        super(2, "com.google.android.gms.common.internal.ICertData");
        // Any length other than 25 throws IllegalArgumentException, so no instance exists with a
        // hash of other-sized input.
        if (bArr.length != 25) {
            throw new IllegalArgumentException();
        }
        // The hash comes from the constructor array, while equals compares whatever
        // getCertificateBytes returns, so the two must hold the same content for hashCode and
        // equals to agree.
        this.certHash = Arrays.hashCode(bArr);
    }

    /**
     * Every Java platform must support ISO-8859-1, so the AssertionError covers a case that cannot
     * occur; each char maps to one byte.
     */
    public static byte[] getLatin1Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public final boolean equals(Object other) {
        if (other != null && (other instanceof ClubService)) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ClubService service = (ClubService) other;
                // Comparing the cached hashes first rejects most mismatches without fetching and
                // comparing both byte arrays.
                if (((CertificateData) service).certHash != this.certHash) {
                    return false;
                }
                // Any RemoteException raised while reading the other side is logged and counted as
                // not equal.
                byte[] otherBytes = ((CertificateData) service).getCertificateBytes();
                byte[] unwrapped = new BinderWrapper(otherBytes).wrapped;
                return Arrays.equals(getCertificateBytes(), unwrapped);
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                return false;
            }
        }
        return false;
    }

    public abstract byte[] getCertificateBytes();

    /**
     * Returning false for a code other than 1 or 2 leaves the transaction unhandled; both handled
     * codes write the no-exception header before their payload.
     */
    @Override // app.lobby.GameServiceStub
    public final boolean handleOther(int code, Parcel _data, Parcel _reply) {
        if (code == 1) {
            byte[] certificateBytes = getCertificateBytes();
            BinderWrapper wrapper = new BinderWrapper(certificateBytes);
            _reply.writeNoException();
            int marker = ParcelHelper.initMarker;
            _reply.writeStrongBinder(wrapper);
            return true;
        }
        if (code != 2) {
            return false;
        }
        _reply.writeNoException();
        _reply.writeInt(this.certHash);
        return true;
    }

    public final int hashCode() {
        return this.certHash;
    }
}

package app.lobby;

import android.os.Parcel;

/** A signing certificate the signature check compares a package's signature with. */
public abstract class CertData extends CertificateData {
    public CertData(byte[] prefix) {
        super(prefix);
    }

    /** A certificate binder answers its two calls (bytes, hash) in handleOther; nothing else. */
    @Override
    public boolean handleRequest(Parcel data, int code) {
        return false;
    }
}

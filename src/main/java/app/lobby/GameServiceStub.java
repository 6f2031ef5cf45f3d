/*
 * Binder base class whose incoming transactions are routed by descriptorKind, fixed at
 * construction. Kind 0, set by the no-argument constructor, decodes codes 3, 4, 6, 7, 8 and 9 from
 * the Parcel and writes an empty success reply. Of those codes, only 8 acts, posting a
 * DeferredTask2 to the ClientState's handler. Kind 1 passes the call to the abstract
 * handleRequest; any other kind goes to handleOther, which returns false unless overridden.
 */
package app.lobby;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class GameServiceStub extends Binder implements IInterface {
    public final int descriptorKind;

    public GameServiceStub() {
        super();
        this.descriptorKind = 0;
    }

    /**
     * attachInterface registers this object under descriptor, so an in-process queryLocalInterface
     * returns it without marshalling; both switch branches do the same.
     */
    public GameServiceStub(int indexType, String descriptor) {
        super();
        this.descriptorKind = indexType;
        switch (indexType) {
            case 2:
                this.attachInterface(this, descriptor);
                return;
            default:
                this.attachInterface(this, descriptor);
        }
    }

    /**
     * Throws BadParcelableException, naming the unread byte count, when any data remains past the
     * read position.
     */
    public static void checkFullyConsumed(Parcel parcel) {
        int kind = Constants.DEFAULT_KIND;
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException(CommonUtils.concat("Parcel data not fully consumed, unread size: ", dataAvail));
        }
    }

    /**
     * Fallback for kinds other than 0 and 1; returning false reports the code as unhandled.
     */
    public boolean handleOther(int code, Parcel data, Parcel reply) {
        return false;
    }

    /**
     * Receives only kind-1 transactions, after the token check for ordinary codes. No reply Parcel
     * is passed, so an implementation cannot write results.
     */
    public abstract boolean handleRequest(Parcel data, int code);

    @Override
    public final IBinder asBinder() {
        int kind = this.descriptorKind;
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int indexType = this.descriptorKind;
        switch (indexType) {
            case 0: {
                // Codes above 0xFFFFFF (LAST_CALL_TRANSACTION) are system transactions such as
                // ping or interface queries, and are left to Binder. Ordinary codes must carry
                // this interface's token, or enforceInterface throws SecurityException.
                if (code > 16777215) {
                    boolean handled = super.onTransact(code, data, reply, flags);
                    if (handled) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }

                // A system code that Binder did not handle reaches this switch unchecked, but none
                // equals 3 to 9, so it falls to default and returns false.
                switch (code) {
                    case 3: {
                        ErrorEvent errorEvent = (ErrorEvent) ParcelUtils.readParcelable(data, ErrorEvent.CREATOR);
                        IntentResult intentResult = (IntentResult) ParcelUtils.readParcelable(data, IntentResult.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        break;
                    }
                    case 4: {
                        Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        break;
                    }
                    case 6: {
                        Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        break;
                    }
                    case 7: {
                        Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                        GoogleSignInAccount account = (GoogleSignInAccount) ParcelUtils.readParcelable(data,
                                GoogleSignInAccount.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        break;
                    }
                    case 8: {
                        ParcelableTriple triple = (ParcelableTriple) ParcelUtils.readParcelable(data, ParcelableTriple.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        // Code 8 assumes this stub is a ClientState. The work is posted to its
                        // handler so it runs on that handler's thread rather than the binder
                        // thread.
                        final ClientState clientState = (ClientState) this;
                        DeferredTask2 task2 = new DeferredTask2(clientState, triple, 10);
                        clientState.handler.post(task2);
                        break;
                    }
                    case 9: {
                        StringListParcelable stringListParcelable = (StringListParcelable) ParcelUtils.readParcelable(data, StringListParcelable.CREATOR);
                        ParcelUtils.ensureFullyConsumed(data);
                        break;
                    }
                    default:
                        return false;
                }
                // Each handled kind-0 code returns an empty reply with a no-exception header for
                // the caller to read.
                reply.writeNoException();
                return true;
            }
            case 1: {
                boolean handled = false;
                if (code > 16777215) {
                    handled = super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                return handled ? true : this.handleRequest(data, code);
            }
            default:
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                return this.handleOther(code, data, reply);
        }
    }
}

/*
 * Rebuilds Play services objects from a Parcel, chosen by kind. createFromParcel first has Fields
 * index every field of the object by id. The kind's case then reads the fields it needs by id in
 * any order, with a default for each absent one, and finish leaves the parcel just past the
 * object. A nested object is read at the same parcel position by a new CreatorAdapter of another
 * kind or by a platform creator. newArray gives typed arrays for kinds 18 and 24 and Parcelable
 * arrays otherwise.
 */
package app.lobby;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/**
 * One Parcelable.Creator for the Play services parcels, picked by kind. Each parcel is a header
 * (id 20293 and a length) and then fields, each a header of field id and length and the value,
 * as CommonUtils2 writes them; fields a parcel lacks keep their defaults.
 */
@SuppressWarnings("unchecked")
public final class CreatorAdapter<T> implements Parcelable.Creator<T> {
    /**
     * Selects both the case in createFromParcel and the array type in newArray; a kind with no
     * case throws when read.
     */
    public final int kind;

    public CreatorAdapter(int kind) {
        this.kind = kind;
    }

    /** Writes a request parcelable in its own parcel form. */
    public static void writeToParcel(Parcelable value, Parcel parcel, int flags) {
        value.writeToParcel(parcel, flags);
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        // Fields reads the object header and walks past every field, so the parcel must be
        // positioned at that header.
        Fields f = new Fields(parcel);
        Object result;
        switch (kind) {
            case 5:
                // The invocation entries are left unread: nothing here reads them back.
                result = new ParcelableIntList(f.getInt(1, 0), new ArrayList());
                break;
            case 6:
                result = new IntentResult(f.getInt(1, 0), f.getInt(2, 0), f.getParcelable(3, Intent.CREATOR));
                break;
            case 8:
                result = new StringListParcelable(f.getString(2), f.getStringList(1));
                break;
            case 9:
                // Field 2 is read with kind 25, which builds a ConnectionOutcome, so the cast
                // holds; a missing field gives null.
                result = new ParcelableTriple(f.getInt(1, 0), (ConnectionOutcome) f.getParcelable(2, new CreatorAdapter(25)),
                        (AccountResponse) f.getParcelable(3, AccountResponse.CREATOR));
                break;
            case 11:
                result = new SignInRequest(f.getInt(1, 0), f.getParcelable(2, Account.CREATOR), f.getInt(3, 0),
                        f.getParcelable(4, GoogleSignInAccount.CREATOR));
                break;
            case 12:
                // Field 3 is read with kind 29, which builds a ConnectionResult. Fields 4 and 5
                // are ints where any nonzero value means true.
                result = new AccountResponse(f.getInt(1, 0), f.getBinder(2), (ConnectionResult) f.getParcelable(3, new CreatorAdapter(29)),
                        f.getInt(4, 0) != 0, f.getInt(5, 0) != 0);
                break;
            case 14:
                result = new ParcelableBytes(f.getString(2), f.getBytes(1));
                break;
            case 15:
                result = new ParcelableState(f.getInt(1, 0), f.getInt(2, 0) != 0, f.getInt(3, 0) != 0, f.getInt(4, 0), f.getInt(5, 0));
                break;
            case 18:
                // An absent field gives -1 here rather than 0, for both the int and the long.
                result = new VersionInfo(f.getInt(2, -1), f.getLong(3, -1L), f.getString(1));
                break;
            case 19:
                result = new KeysRequest(f.getStringList(1), f.getInt(2, 0) != 0);
                break;
            case 21:
                result = new PayloadParcel(f.getBytes(1), f.getInt(2, 0) != 0, f.getString(3));
                break;
            case 22: {
                SavedState state = new SavedState();
                state.extras = f.getBundle(1);
                // The empty array fixes the element type, so the result is a real VersionInfo[]; a
                // missing field leaves entries null.
                state.entries = f.getArray(2, VersionInfo.CREATOR, new VersionInfo[0]);
                state.version = f.getInt(3, 0);
                state.metadata = f.getParcelable(4, RetryConfig.CREATOR);
                result = state;
                break;
            }
            case 23:
                // Field 1 is not read. ConnectionStatus.writeToParcel puts a constant 1 there, and
                // finish skips past it.
                result = new ConnectionStatus(f.getInt(2, 0), f.getParcelable(3, PendingIntent.CREATOR), f.getString(4));
                break;
            case 24:
                result = new Status(f.getInt(1, 0), f.getString(2), f.getParcelable(3, PendingIntent.CREATOR),
                        (ConnectionResult) f.getParcelable(4, new CreatorAdapter(29)));
                break;
            case 25:
                result = new ConnectionOutcome(f.getInt(2, 0), f.getParcelable(3, PendingIntent.CREATOR), f.getString(4));
                break;
            case 26:
                result = new RetryConfig(f.getInt(2, 0) != 0, f.getInt(3, 0) != 0, f.getInts(4), f.getInt(5, 0), f.getInts(6));
                break;
            case 27:
                // Unlike the other kinds, an absent field 1 defaults to 1.
                result = new Scope(f.getInt(1, 1), f.getString(2));
                break;
            case 28:
                result = new GoogleSignInAccount(f.getString(2), f.getString(4));
                break;
            case 29:
                result = new ConnectionResult(f.getInt(2, 0), f.getParcelable(3, PendingIntent.CREATOR), f.getString(4));
                break;
            default:
                throw new IllegalStateException("Unknown parcel kind " + kind);
        }
        // Moves to the object's end so the next read starts after it, even when fields such as
        // field 2 of kind 5 were never read.
        f.finish();
        return (T) result;
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            case 18:
                return (T[]) new VersionInfo[size];
            case 24:
                return (T[]) new Status[size];
            default:
                // Kinds without their own array type get a Parcelable[] cast to T[].
                return (T[]) new Parcelable[size];
        }
    }

    /** The field positions of one parcel, read from its header. */
    public static final class Fields {
        private final Parcel parcel;
        private final int end;
        private final SparseArray<int[]> positions = new SparseArray<>();

        public Fields(Parcel parcel) {
            this.parcel = parcel;
            int header = parcel.readInt();
            int size = readSize(parcel, header);
            int start = parcel.dataPosition();
            // Only the low 16 bits are checked. The size was read first, so start already points
            // past any separate size int.
            if ((header & 0xffff) != 20293) {
                throw new IllegalArgumentException("Expected object header, got 0x" + Integer.toHexString(header));
            }
            this.end = start + size;
            // Records each field's start and size and jumps over it; a field id seen twice keeps
            // its last position.
            while (parcel.dataPosition() < end) {
                int fieldHeader = parcel.readInt();
                int fieldSize = readSize(parcel, fieldHeader);
                int fieldStart = parcel.dataPosition();
                positions.put(fieldHeader & 0xffff, new int[]{fieldStart, fieldSize});
                parcel.setDataPosition(fieldStart + fieldSize);
            }
        }

        private static int readSize(Parcel parcel, int header) {
            // The high 16 bits hold the size unless they are all ones, in which case the size
            // follows as its own int. Header 0x00080002 gives field 2 with size 8, while
            // 0xffff0002 reads the next int as the size.
            return (header & 0xffff0000) == 0xffff0000 ? parcel.readInt() : (header >>> 16) & 0xffff;
        }

        private boolean seek(int id) {
            int[] at = positions.get(id);
            if (at == null) {
                return false;
            }
            // Only the start is set. The getter must read the same type the field was written as,
            // because the size is not checked against it.
            parcel.setDataPosition(at[0]);
            return true;
        }

        public void finish() {
            parcel.setDataPosition(end);
        }

        public int getInt(int id, int otherwise) {
            return seek(id) ? parcel.readInt() : otherwise;
        }

        public long getLong(int id, long otherwise) {
            return seek(id) ? parcel.readLong() : otherwise;
        }

        public String getString(int id) {
            return seek(id) ? parcel.readString() : null;
        }

        public byte[] getBytes(int id) {
            return seek(id) ? parcel.createByteArray() : null;
        }

        public int[] getInts(int id) {
            return seek(id) ? parcel.createIntArray() : null;
        }

        public ArrayList<String> getStringList(int id) {
            return seek(id) ? parcel.createStringArrayList() : null;
        }

        public Bundle getBundle(int id) {
            // Uses this class's loader to resolve any parcelable classes inside the bundle.
            return seek(id) ? parcel.readBundle(getClass().getClassLoader()) : null;
        }

        public IBinder getBinder(int id) {
            return seek(id) ? parcel.readStrongBinder() : null;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParcelable(int id, Parcelable.Creator<?> creator) {
            // The creator reads from the field start of the same parcel; a CreatorAdapter creator
            // indexes its own nested header there.
            return seek(id) ? (T) creator.createFromParcel(parcel) : null;
        }

        /** An array written as a count and then, per element, a 0 for null or a length and fields. */
        @SuppressWarnings("unchecked")
        public <T> T[] getArray(int id, Parcelable.Creator<?> creator, T[] empty) {
            if (!seek(id)) {
                return null;
            }
            int count = parcel.readInt();
            T[] items = java.util.Arrays.copyOf(empty, count);
            for (int i = 0; i < count; i++) {
                // A zero length marks a null element, which stays null in the array.
                int length = parcel.readInt();
                if (length != 0) {
                    int start = parcel.dataPosition();
                    items[i] = (T) creator.createFromParcel(parcel);
                    // Skipping by the stated length keeps the next element aligned even if the
                    // creator read fewer bytes.
                    parcel.setDataPosition(start + length);
                }
            }
            return items;
        }
    }
}

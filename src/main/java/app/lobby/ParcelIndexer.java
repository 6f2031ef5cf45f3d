/*
 * Indexes a Parcel laid out as fields, each opened by an int length and an int key. writeMarker
 * opens a field with a zero-length placeholder and back-patches the previous field's length when
 * the next field starts. seekToKey walks forward by reading each header and jumping by its length.
 * createSubReader spawns a nested reader over the same parcel and the same three caches, with a
 * deeper indent.
 */
package app.lobby;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelIndexer extends ParcelSerializer {
    public final Parcel parcel;
    public int position;
    public final String indent;
    public final int start;
    public final int end;
    public final SparseIntArray markers = new SparseIntArray();
    public int currentMarker = -1;
    public int currentKey = -1;

    public ParcelIndexer(Parcel parcel) {
        // A top-level reader spans from the parcel's current position to the end of its data.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap2(), new ArrayMap2(), new ArrayMap2());
    }

    public ParcelIndexer(Parcel parcel, int position, int end, String indent, ArrayMap2 readCache, ArrayMap2 writeCache, ArrayMap2 classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.position = position;
        this.start = position;
        this.end = end;
        this.indent = indent;
    }

    @Override
    public final ParcelIndexer createSubReader() {
        Parcel parcel = this.parcel;
        int pos = parcel.dataPosition();
        int i = this.position;
        // After a seek, position is the start of the next field, so the sub-reader ends where the
        // current field ends. If no header has been read yet, it is bounded by this reader's end
        // instead.
        if (i == this.start) {
            i = this.end;
        }
        return new ParcelIndexer(parcel, pos, i, CommonUtils.joinInto(new StringBuilder(), this.indent, "  "), this.readCache, this.writeCache, this.classCache);
    }

    // Walks the length-prefixed fields until the requested id is reached.
    @Override
    public final boolean seekToKey(int key) {
        while (this.position < this.end) {
            if (this.currentKey == key) {
                return true;
            }
            String cmp1 = String.valueOf(this.currentKey);
            String cmp2 = String.valueOf(key);
            // Keys are compared as decimal strings, so the walk stops once the current key sorts
            // after the requested one; for example, "9" sorts after "10".
            if (cmp1.compareTo(cmp2) > 0) {
                return false;
            }
            int pos = this.position;
            int len;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(pos);
            len = parcel.readInt();
            this.currentKey = parcel.readInt();
            // The length counts from the start of the header, so adding it lands on the next
            // field's header.
            this.position += len;
        }
        return this.currentKey == key;
    }

    @Override
    public final void writeMarker(int marker) {
        int i;
        if (this.currentMarker >= 0) {
            int i2 = this.markers.get(this.currentMarker);
            i = this.parcel.dataPosition();
            this.parcel.setDataPosition(i2);
            // The stored length is the distance from the previous field's header start to the
            // current position, so it includes the 8-byte header that seekToKey skips over.
            this.parcel.writeInt(i - i2);
            this.parcel.setDataPosition(i);
        }
        this.currentMarker = marker;
        this.markers.put(marker, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(marker);
    }
}

/*
 * Reads one entry of an offset-encoded binary metadata buffer. getAccessor finds entry number
 * offset inside a list vector of the primary table and points a per-thread accessor at it; the
 * other methods read fields of that entry through the accessor. Every instance on a thread shares
 * that accessor, and each getAccessor call moves it. A returned accessor is therefore valid only
 * until the next getAccessor call on the same thread, which is why codepointAt and codepointCount
 * fetch it again on every call.
 */
package app.lobby;

import java.nio.ByteBuffer;

public final class CodepointTable {
    /**
     * One accessor per thread, created on first use and reused by all instances, so reads allocate
     * nothing and threads never share a position.
     */
    public static final ThreadLocal localAccessor = new ThreadLocal<>();
    public volatile int cache = 0;
    public final EffectsHelper buffer;
    /**
     * Index of this entry within the list vector read by getAccessor.
     */
    public final int offset;

    public CodepointTable(EffectsHelper buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public final int codepointAt(int i) {
        ViewTagIterator accessor = getAccessor();
        int fieldOffset = accessor.readShort(16);
        // A zero field offset means the field is absent from this entry, and the method answers 0.
        if (fieldOffset != 0) {
            ByteBuffer backing = (ByteBuffer) accessor.backing;
            int vectorField = fieldOffset + accessor.position;
            // Vector elements start 4 bytes past the vector's length word and are 4 bytes wide.
            // With the vector at position p, element i=2 is read at p + 4 + 8. i must be below
            // codepointCount().
            return backing.getInt((i * 4) + (backing.getInt(vectorField) + vectorField + 4));
        }
        return 0;
    }

    public final int codepointCount() {
        ViewTagIterator accessor = getAccessor();
        int fieldOffset = accessor.readShort(16);
        if (fieldOffset != 0) {
            int vectorField = fieldOffset + accessor.position;
            // The field holds a relative offset; adding it to the field's own position gives the
            // vector, whose first int is its element count.
            int vectorPos = ((ByteBuffer) accessor.backing).getInt(vectorField) + vectorField;
            return ((ByteBuffer) accessor.backing).getInt(vectorPos);
        }
        return 0;
    }

    /** Positions the thread-local accessor at this entry of the metadata list. */
    public final LobbyPanel getAccessor() {
        ThreadLocal threadLocal = localAccessor;
        LobbyPanel accessor = (LobbyPanel) threadLocal.get();
        if (accessor == null) {
            accessor = new LobbyPanel();
            threadLocal.set(accessor);
        }
        ViewTagIterator table = (MetadataTable) buffer.primary;
        // Slot 6 of the primary table holds the offset to the list vector.
        int fieldOffset = table.readShort(6);
        if (fieldOffset != 0) {
            int vectorField = fieldOffset + table.position;
            int vectorStart = ((ByteBuffer) table.backing).getInt(vectorField) + vectorField + 4;
            // Each list element is a 4-byte relative offset, so entry n sits n * 4 bytes after the
            // start of the vector data.
            int entryField = this.offset * 4 + vectorStart;
            int tablePos = ((ByteBuffer) table.backing).getInt(entryField) + entryField;
            ByteBuffer byteBuffer = (ByteBuffer) table.backing;
            accessor.backing = byteBuffer;
            if (byteBuffer != null) {
                accessor.position = tablePos;
                // The entry's first int is a signed distance back to its vtable; the vtable's
                // first short is stored in modCount.
                int vtablePos = accessor.lastReturned = tablePos - byteBuffer.getInt(tablePos);
                accessor.modCount = ((ByteBuffer) accessor.backing).getShort(vtablePos);
            } else {
                accessor.position = 0;
                accessor.lastReturned = 0;
                accessor.modCount = 0;
            }
        }
        return accessor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        ViewTagIterator viewTagIterator = getAccessor();
        int fieldOffset = viewTagIterator.readShort(4);
        int id = 0;
        if (fieldOffset != 0) {
            // The id is stored inline, so the int at the field position is the value itself, not
            // an offset.
            id = ((ByteBuffer) viewTagIterator.backing).getInt(fieldOffset + viewTagIterator.position);
        }
        sb.append(Integer.toHexString(id));
        sb.append(", codepoints:");
        int codepointCount = codepointCount();
        // Each codepointAt call positions the shared accessor on this same entry again, so the
        // loop stays on this entry.
        for (int i = 0; i < codepointCount; i++) {
            sb.append(Integer.toHexString(codepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}

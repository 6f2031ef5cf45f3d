package app.lobby;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the emoji metadata list ('Emji' entry of the font's 'meta' table) in a font file buffer. */
public final class MetadataListReader {
    private static final int META_TAG = 0x6D657461;   // "meta"
    private static final int EMOJI_TAG = 0x456D6A69;  // "Emji"

    private MetadataListReader() {
    }

    public static MetadataTable read(ByteBuffer font) throws IOException {
        ByteBuffer bb = font.duplicate();
        bb.order(ByteOrder.BIG_ENDIAN);
        // OpenType header: sfnt version, table count, then 6 bytes of search fields.
        bb.position(4);
        int tableCount = bb.getShort() & 0xFFFF;
        bb.position(12);
        long metaOffset = -1;
        for (int i = 0; i < tableCount; i++) {
            int tag = bb.getInt();
            bb.getInt();
            long offset = bb.getInt() & 0xFFFFFFFFL;
            bb.getInt();
            if (tag == META_TAG) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new IOException("Cannot read metadata.");
        }
        // meta header: version, flags, reserved, then the data map count.
        bb.position((int) (metaOffset + 12));
        long mapCount = bb.getInt() & 0xFFFFFFFFL;
        for (long i = 0; i < mapCount; i++) {
            int tag = bb.getInt();
            long dataOffset = bb.getInt() & 0xFFFFFFFFL;
            bb.getInt();
            if (tag == EMOJI_TAG) {
                int start = (int) (metaOffset + dataOffset);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // FlatBuffer root table: position, then its vtable start and size.
                MetadataTable table = new MetadataTable();
                table.backing = bb;
                table.position = bb.getInt(start) + start;
                table.lastReturned = table.position - bb.getInt(table.position);
                table.modCount = bb.getShort(table.lastReturned);
                return table;
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}

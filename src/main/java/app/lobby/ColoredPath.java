package app.lobby;

import android.graphics.Path;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Either one coloured layer of vector art, built from polygons written as "x,y x,y ..." lists, or
 * a protobuf-encoded record whose fields parse hands to a visitor one by one.
 */
public final class ColoredPath {
    public final int color;
    /** The layer's polygons as one path (null for a record). */
    public final Object path;
    /** The encoded record (null for a layer). */
    public final byte[] data;

    public ColoredPath(int color, String... polygons) {
        this.color = color;
        this.data = null;
        Path built = new Path();
        for (String polygon : polygons) {
            String[] points = polygon.trim().split("\\s+");
            for (int i = 0; i < points.length; i++) {
                String[] xy = points[i].split(",");
                float x = Float.parseFloat(xy[0]);
                float y = Float.parseFloat(xy[1]);
                if (i == 0) {
                    built.moveTo(x, y);
                } else {
                    built.lineTo(x, y);
                }
            }
            built.close();
        }
        this.path = built;
    }

    public ColoredPath(byte[] data) {
        this.color = 0;
        this.path = null;
        this.data = data;
    }

    /**
     * Walks the record's fields in order. A Consumer4 gets (field number, wire type, the bytes of
     * a length-delimited field or null, the number of a numeric field or 0); a PcInfoVisitor gets
     * the field number and the number, or the bytes read as UTF-8 text.
     */
    public final void parse(Object visitor) throws IOException {
        byte[] bytes = this.data;
        int[] position = {0};
        while (position[0] < bytes.length) {
            long key = readVarint(bytes, position);
            int field = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            byte[] payload = null;
            long number = 0L;
            switch (wireType) {
                case 0:
                    number = readVarint(bytes, position);
                    break;
                case 1:
                    number = readFixed(bytes, position, 8);
                    break;
                case 2: {
                    int length = (int) readVarint(bytes, position);
                    if (length < 0 || position[0] + length > bytes.length) {
                        throw new IOException("Truncated field " + field);
                    }
                    payload = new byte[length];
                    System.arraycopy(bytes, position[0], payload, 0, length);
                    position[0] += length;
                    break;
                }
                case 5:
                    number = readFixed(bytes, position, 4);
                    break;
                default:
                    throw new IOException("Unsupported wire type " + wireType);
            }
            if (visitor instanceof Consumer4) {
                ((Consumer4) visitor).accept(Integer.valueOf(field), Integer.valueOf(wireType), payload, Long.valueOf(number));
            } else {
                ((PcInfoVisitor) visitor).visit(field, payload != null ? new String(payload, StandardCharsets.UTF_8) : Long.valueOf(number));
            }
        }
    }

    private static long readVarint(byte[] bytes, int[] position) throws IOException {
        long result = 0L;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new IOException("Truncated varint");
            }
            byte b = bytes[position[0]++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("Malformed varint");
    }

    private static long readFixed(byte[] bytes, int[] position, int size) throws IOException {
        if (position[0] + size > bytes.length) {
            throw new IOException("Truncated fixed field");
        }
        long result = 0L;
        for (int i = 0; i < size; i++) {
            result |= (long) (bytes[position[0]++] & 0xFF) << (8 * i);
        }
        return result;
    }
}

/*
 * Reads and writes a 24-byte binary header holding a version, a count, a timestamp and a size, in
 * that order, using big-endian DataInput and DataOutput encoding. readFrom and writeTo follow the
 * constructor's argument order, so a header written by writeTo reads back equal. Equality and
 * hashing cover all four fields.
 */
package app.lobby;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Fixed-size header record (two ints, two longs) read from and written to a file.
 */
public final class FileHeader {
    public final int count;
    public final long timestamp;
    public final int version;
    public final long size;

    public FileHeader(int version, int count, long timestamp, long size) {
        this.version = version;
        this.count = count;
        this.timestamp = timestamp;
        this.size = size;
    }

    public static FileHeader readFrom(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Java evaluates arguments left to right, so the two ints become version and then
            // count, and the two longs timestamp and then size; a file shorter than 24 bytes makes
            // a read throw EOFException, and bytes after the first 24 are ignored.
            return new FileHeader(in.readInt(), in.readInt(), in.readLong(), in.readLong());
        }
    }

    public final void writeTo(File file) throws IOException {
        file.delete();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(this.version);
            out.writeInt(this.count);
            out.writeLong(this.timestamp);
            out.writeLong(this.size);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !(other instanceof FileHeader)) return false;
        FileHeader that = (FileHeader) other;
        return this.count == that.count
                && this.timestamp == that.timestamp
                && this.version == that.version
                && this.size == that.size;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(count, timestamp, version, size);
    }
}

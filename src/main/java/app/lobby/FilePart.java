/*
 * Value type for a file with two long bounds, first and last; equality and hashing cover all three
 * fields.
 */
package app.lobby;

import java.io.File;

public final class FilePart {
    public final File file;
    public final long first;
    public final long last;

    public FilePart(File file, long first, long last) {
        this.file = file;
        this.first = first;
        this.last = last;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FilePart)) return false;
        FilePart that = (FilePart) other;
        if (!GameUtils.valuesEqual(this.file, that.file)) return false;
        if (this.first != that.first) return false;
        return this.last == that.last;
    }

    @Override
    public int hashCode() {
        // This is the usual chain with multiplier 31. With first = 0 and last = 0, Long.hashCode
        // gives 0 for both, so the result is 961 times the file's hash.
        int result = file.hashCode();
        result = 31 * result + Long.hashCode(first);
        result = 31 * result + Long.hashCode(last);
        return result;
    }

    @Override
    public String toString() {
        return "Part(file=" + file + ", first=" + first + ", last=" + last + ")";
    }
}

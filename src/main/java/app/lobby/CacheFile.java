/*
 * A CopyException subtype that passes its two files and string straight up.
 */
package app.lobby;

import java.io.File;

public final class CacheFile extends CopyException {
    public CacheFile(File file, File file2, String str) {
        super(file, file2, str);
    }
}

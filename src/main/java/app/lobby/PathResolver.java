/*
 * Resolves a content Uri path of the form "/rootName/rest" to a file under the root registered in
 * roots. The file is canonicalized and rejected if it lands outside that root.
 */
package app.lobby;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class PathResolver {

    public final HashMap roots = new HashMap();
    public final String sortOrder;

    public PathResolver(String uri) {
        this.sortOrder = uri;
    }

    public static final boolean isChildPath(String child, String parent) {
        String partA = FileProvider.a(child);
        String partB = FileProvider.a(parent);
        // Containment works on whole path segments. "/data/ab" is not a child of "/data/a", but
        // "/data/a" and "/data/a/x" both are.
        return partA.equals(partB) || partA.startsWith(partB + "/");
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // A path with no second slash gives -1 here, and the substring call then throws.
        int slashIdx = encodedPath.indexOf('/', 1);
        String rootKey = Uri.decode(encodedPath.substring(1, slashIdx));
        String decodedRest = Uri.decode(encodedPath.substring(slashIdx + 1));

        File root = (File) this.roots.get(rootKey);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }

        File fullFile = new File(root, decodedRest);
        try {
            // Canonicalizing first resolves ".." segments and symlinks, so the containment check
            // below sees the real location.
            fullFile = fullFile.getCanonicalFile();
        } catch (IOException exception) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + fullFile);
        }
        if (!isChildPath(fullFile.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return fullFile;
    }
}

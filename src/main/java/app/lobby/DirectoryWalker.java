/*
 * Walks one directory level: each nextFile call returns the next direct child, then the directory
 * itself, then null, listing the children lazily on the first call.
 */
package app.lobby;

import java.io.File;

public final class DirectoryWalker extends FileBackedBase {

    public final FileTreeIterator2 owner;
    public File[] children;
    public int childIndex;
    public boolean listingFailed;
    public boolean rootReached;

    public DirectoryWalker(FileTreeIterator2 file2, File rootDir) {
        super(rootDir);
        this.owner = file2;
        GameUtils.checkParameterNotNull(rootDir, "rootDir");
    }

    @Override
    public final File nextFile() {
        boolean z = this.listingFailed;
        File file = this.root;
        FileTreeIterator2 walker = this.owner;
        // Listing runs once; a null result from listFiles (not a directory, or an I/O error) sets
        // listingFailed so it is not retried and the walk moves straight to the directory itself.
        if (!z && this.children == null) {
            walker.root.getClass();
            File[] listFiles = file.listFiles();
            this.children = listFiles;
            if (listFiles == null) {
                walker.root.getClass();
                this.listingFailed = true;
            }
        }
        File[] fileArr = this.children;
        // Example: with children a and b, calls return a, b, then the root, then null on every
        // later call.
        if (fileArr != null && this.childIndex < fileArr.length) {
            GameUtils.requireNotNull(fileArr);
            File[] fileArr2 = this.children;
            int i = this.childIndex;
            this.childIndex = i + 1;
            return fileArr2[i];
        } else if (!this.rootReached) {
            // The directory itself is returned after its children
            this.rootReached = true;
            return file;
        } else {
            walker.root.getClass();
            return null;
        }
    }
}

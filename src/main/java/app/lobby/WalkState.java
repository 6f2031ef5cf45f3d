package app.lobby;

import java.io.File;

/** One level of a file walk: the file or directory it started from and the next file it gives. */
public abstract class WalkState {
    public final File root;

    public WalkState(File root) {
        this.root = root;
    }

    /** The next file of this level, or null when it has none left. */
    public abstract File nextFile();
}

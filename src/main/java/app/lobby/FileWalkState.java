package app.lobby;

import java.io.File;

/** A directory level of the app's file walks; the subclasses choose the visiting order. */
public abstract class FileWalkState extends DirectoryState {
    public FileWalkState(File rootDir) {
        super(rootDir);
    }
}

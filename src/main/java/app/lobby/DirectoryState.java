package app.lobby;

import java.io.File;

/** A walk level over a directory: the directory itself and its children. */
public abstract class DirectoryState extends WalkState {
    public DirectoryState(File rootDir) {
        super(rootDir);
    }
}

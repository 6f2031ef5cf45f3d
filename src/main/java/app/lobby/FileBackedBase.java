/*
 * Abstract FileWalkState that only hands its File to the superclass.
 */
package app.lobby;

import java.io.File;

public abstract class FileBackedBase extends FileWalkState {
    public FileBackedBase(File file) {
        super(file);
    }
}

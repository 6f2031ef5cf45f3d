package app.lobby;

import java.io.File;

/** The walk level of a start that is a plain file: it gives that file once. */
public final class SingleFileState extends WalkState {
    public boolean visited;

    public SingleFileState(File rootFile) {
        super(rootFile);
    }

    @Override
    public final File nextFile() {
        if (this.visited) {
            return null;
        }
        this.visited = true;
        return this.root;
    }
}

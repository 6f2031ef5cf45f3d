/*
 * Lazily walks a file tree depth-first from the start of its TraversalIterable, keeping one walk
 * node per open directory on a stack. A directory start is walked, a plain file start yields just
 * that file, and any other start ends iteration at once. computeNext sets state 1 with nextValue
 * when it finds an item, and state 2 when the stack empties.
 */
package app.lobby;

import java.io.File;
import java.util.ArrayDeque;

public final class FileTreeIterator2 extends StateIterator {
    public final TraversalIterable root;
    public final ArrayDeque stack;

    public FileTreeIterator2(TraversalIterable traversalIterable) {
        this.root = traversalIterable;
        ArrayDeque arrayDeque = new ArrayDeque();
        this.stack = arrayDeque;
        if (((File) traversalIterable.start).isDirectory()) {
            WalkState node = createNode((File) traversalIterable.start);
            arrayDeque.push(node);
        } else {
            if (((File) traversalIterable.start).isFile()) {
                File file = (File) traversalIterable.start;
                GameUtils.checkParameterNotNull(file, "rootFile");
                SingleFileState single = new SingleFileState(file);
                arrayDeque.push(single);
            } else {
                this.state = 2;
            }
        }
    }

    @Override
    public final void computeNext() {
        File file;
        while (true) {
            ArrayDeque arrayDeque = this.stack;
            WalkState top = (WalkState) arrayDeque.peek();
            if (top == null) {
                file = null;
                break;
            }
            file = top.nextFile();
            if (file == null) {
                arrayDeque.pop();
            } else {
                // A directory is yielded only when its own node reports it as root; any other
                // directory gets a node pushed and is reported later by that node.
                if (file.equals(top.root) || !file.isDirectory()) {
                    break;
                }
                // When the depth limit is reached, the directory is yielded without being entered.
                if (arrayDeque.size() >= Integer.MAX_VALUE) {
                    break;
                }
                arrayDeque.push(createNode(file));
            }
        }
        if (file != null) {
            this.nextValue = file;
            this.state = 1;
            return;
        }
        this.state = 2;
    }

    public final DirectoryState createNode(File file) {
        SlideDirection slideDirection = (SlideDirection) root.mode;
        DirectoryState node;
        int ordinal = slideDirection.ordinal();
        // Ordinal 0 builds a FileTreeIterator node and ordinal 1 a DirectoryWalker; any other mode
        // throws.
        if (ordinal != 0) {
            if (ordinal == 1) {
                node = new DirectoryWalker(this, file);
            } else {
                throw new ComboException();
            }
        } else {
            node = new FileTreeIterator(this, file);
        }
        return node;
    }
}

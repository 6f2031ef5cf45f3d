/*
 * Walks one directory level for its enclosing walk. The children are listed lazily on the second
 * call and cached in children, and childIndex serves as the read cursor.
 */
package app.lobby;

import java.io.File;

public final class FileTreeIterator extends FileBackedBase {
   public File[] children;
   public int childIndex;
   public boolean rootVisited;
   public final FileTreeIterator2 walk;

   public FileTreeIterator(FileTreeIterator2 walk, File rootDir) {
      super(rootDir);
      GameUtils.checkParameterNotNull(rootDir, "rootDir");
      this.walk = walk;
   }

   // Returns the root directory first, then each of its children, then null.
   @Override
   public final File nextFile() {
      File result;
      if(this.rootVisited) {
         File[] files = this.children;
         if(files != null && this.childIndex >= files.length) {
            result = null;
         } else {
            if(this.children == null) {
               // listFiles gives null for a root it cannot list. That ends the walk at once, and
               // because children stays null, a later call tries the listing again.
               File[] listed = this.root.listFiles();
               this.children = listed;
               if(listed == null) {
                  result = null;
                  return result;
               }
            }

            File[] current = this.children;
            // An empty listing returns null without advancing. Otherwise children[childIndex] is
            // returned and the index is incremented, so with three children, calls two to four
            // return them and the fifth call hits the length check above.
            if(current == null || current.length != 0) {
               current = this.children;
               GameUtils.requireNotNull(current);
               result = current[this.childIndex++];
            } else {
               result = null;
            }
         }
      } else {
         this.rootVisited = true;
         result = this.root;
      }

      return result;
   }
}

/*
 * An IOException whose message is the source file, then " -> dest" when a destination is given and
 * ": message" when text is given, for example "a.txt -> b.txt: exists".
 */
package app.lobby;

import java.io.File;
import java.io.IOException;

public class CopyException extends IOException {
   private static String buildMessage(File source, File dest, String message) {
      StringBuilder buf = new StringBuilder(source.toString());
      if (dest != null) {
         buf.append(" -> " + dest);
      }

      if (message != null) {
         buf.append(": ".concat(message));
      }

      String result = buf.toString();
      GameUtils.checkNotNullExpression(result, "toString(...)");
      return result;
   }

   public CopyException(File source, File dest, String message) {
      super(buildMessage(source, dest, message));
   }
}

/*
 * Callback taking three objects and a number that may throw IOException.
 */
package app.lobby;

import java.io.IOException;

public interface Consumer4 {
   void accept(Object first, Object second, Object third, Number fourth) throws IOException;
}

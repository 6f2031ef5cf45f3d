/*
 * Abstract base with no fields or behaviour beyond its constructor.
 */
package app.lobby;

public abstract class BaseModel {
   public BaseModel() {
      super();
   }
}

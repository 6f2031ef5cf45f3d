/*
 * Abstract ViewBase subtype that declares no members of its own.
 */
package app.lobby;

public abstract class BaseModel2 extends ViewBase {}

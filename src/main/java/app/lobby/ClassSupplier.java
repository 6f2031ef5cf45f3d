/*
 * Declares one accessor that hands back a Class object for its implementer.
 */
package app.lobby;

public interface ClassSupplier {
    Class<?> getTargetClass();
}

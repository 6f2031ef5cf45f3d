/*
 * Marker16 subtype that adds a single no-argument dismiss operation.
 */
package app.lobby;

public interface Dismissible extends Marker16 {

    void dismiss();
}

/*
 * Three-valued enum whose constants carry no fields or logic.
 */
package app.lobby;

public enum PermissionResult {
    ALLOWED,
    INSUFFICIENT,
    UNAVAILABLE;

    PermissionResult() {
    }


}

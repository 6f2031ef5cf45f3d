/*
 * Adds a type parameter S to TrackingBase and declares nothing else.
 */
package app.lobby;

public final class GenericTracking<S> extends TrackingBase {

}

/*
 * Declares no members, so it serves only as a type tag.
 */
package app.lobby;

public interface ClubEventSink {}

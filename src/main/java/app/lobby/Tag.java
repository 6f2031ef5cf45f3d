/*
 * Marker interface with no members; implementers gain only the Tag type.
 */
package app.lobby;

public interface Tag {
}

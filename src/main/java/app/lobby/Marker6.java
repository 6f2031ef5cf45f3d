/*
 * A marker interface that adds no members to PromptAction.
 */
package app.lobby;

public interface Marker6 extends PromptAction {}

/*
 * Empty abstract extension of Checks with no fields or methods.
 */
package app.lobby;

public abstract class PlainIntrinsicsBase extends Checks {}

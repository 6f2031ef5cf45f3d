package app.lobby;

/**
 * The base XinhuaBombMatchStateCompat extends. Nothing in the code calls a member through either
 * class, so it declares none.
 */
public abstract class CompatBase {
}

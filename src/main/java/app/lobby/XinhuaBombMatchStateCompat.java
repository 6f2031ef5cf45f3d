package app.lobby;

/**
 * Declares no members. Everything it offers comes from Compat.
 */
public final class XinhuaBombMatchStateCompat extends Compat {
}

/*
 * An empty final subclass of CompatBase with no members of its own.
 */
package app.lobby;

public final class XinhuaBombMatchStateCompat extends CompatBase {
}

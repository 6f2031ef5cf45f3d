/*
 * Holds the platform attribute ids for name and tag, in that order, for styled-attribute lookups.
 */
package app.lobby;

public abstract class ResourceAttrs {
    public static final int[] attrs = new int[]{android.R.attr.name, android.R.attr.tag};
}

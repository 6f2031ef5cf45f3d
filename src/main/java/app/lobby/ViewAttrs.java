/*
 * Holds two constant int arrays as shared static data; the class defines no behavior.
 */
package app.lobby;

public abstract class ViewAttrs {
    public static final int[] themeAttrs = new int[]{2130903623, 2130903991};
    public static final int[] layoutAttrs = new int[]{16842931, 2130903635, 2130903636, 2130903637, 2130903682, 2130903691, 2130903692};


}

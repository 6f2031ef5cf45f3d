/*
 * Holds a fixed table of attribute resource IDs for use as a style attribute array.
 */
package app.lobby;

public abstract class ThemeAttrs2 {

    public static final int[] attributeIds = {
        16842948, 16842987,
        16842993, 2130903484,
        2130903485, 2130903486,
        2130903487, 2130903488,
        2130903634, 2130903912,
        2130903967, 2130903973
    };
}

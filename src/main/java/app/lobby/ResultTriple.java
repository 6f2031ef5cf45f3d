/*
 * Immutable holder that pairs a MenuPopupWindow and a MenuBuilder with an int index, all set once
 * in the constructor.
 */
package app.lobby;

public final class ResultTriple {
    public final MenuPopupWindow key;
    public final MenuBuilder info;
    public final int index;

    public ResultTriple(MenuPopupWindow key, MenuBuilder info, int index) {
        this.key = key;
        this.info = info;
        this.index = index;
    }
}

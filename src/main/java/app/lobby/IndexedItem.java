/*
 * Pairs a CarouselState item with an integer index in one immutable holder.
 */
package app.lobby;

public final class IndexedItem {

    public final int index;
    public final CarouselState item;

    public IndexedItem(CarouselState item, int index) {
        this.index = index;
        this.item = item;
    }

}

/*
 * Holds a character sequence with start and limit bounds and a transform, and creates a new
 * CharIterator over these stored fields each time it is iterated.
 */
package app.lobby;

import java.util.Iterator;

public final class CharSequenceSplitter implements TileIterable {
    public final CharSequence input;
    public final int start;
    public final int limit;
    public final RenderedLambda transform;

    public CharSequenceSplitter(CharSequence input, int start, int limit, Callback transform) {
        GameUtils.checkParameterNotNull(input, "input");
        this.input = input;
        this.start = start;
        this.limit = limit;
        // The callback is cast to RenderedLambda here, so a callback of another type fails at
        // construction.
        this.transform = (RenderedLambda) transform;
    }

    @Override
    public final Iterator iterator() {
        return new CharIterator(this);
    }
}

/*
 * Links a list of Transformer steps into a chain in which each step is handed a continuation. A
 * kind 1 step fetches the Transformer at index and calls transform with a kind 0 ChainStep that
 * carries the same index, activity, session and callback. When that kind 0 step's getValue runs,
 * it calls MainActivity.playFrameSequence with index + 1. The chain therefore only advances when a
 * Transformer invokes the continuation it was given.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.List;

public final class ChainStep implements ValueProvider
{
    public final int kind;
    public final List items;
    public final int index;
    public final MainActivity activity;
    public final LoadingProgressView session;
    public final Splitter callback;

    /**
     * Builds a kind 1 step. The two constructors differ only in parameter order, so swapping the
     * arguments selects the other kind.
     */
    public ChainStep(final List items, final int index, final MainActivity activity, final LoadingProgressView session, final Splitter callback) {
        this.kind = 1;
        this.items = items;
        this.index = index;
        this.activity = activity;
        this.session = session;
        this.callback = callback;
    }

    public ChainStep(final int index, final MainActivity activity, final List items, final LoadingProgressView session, final Splitter callback) {
        this.kind = 0;
        this.index = index;
        this.activity = activity;
        this.items = items;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public Object getValue() {
        switch (this.kind) {
            // Any kind other than 0 lands here, including 1.
            default: {
                final List items2 = this.items;
                final int j = this.index;
                final Transformer step = (Transformer)items2.get(j);
                final MainActivity activity2 = this.activity;
                final LoadingProgressView loadingProgressView = this.session;
                final Splitter splitter = this.callback;
                step.transform(new ChainStep(j, activity2, items2, loadingProgressView, splitter));
                final Object o = UnitObject.INSTANCE;
                return o;
            }
            case 0: {
                final Object unit = UnitObject.INSTANCE;
                MainActivity.playFrameSequence(this.index + 1, this.activity, this.items, this.session, this.callback);
                return unit;
            }
        }
    }
}

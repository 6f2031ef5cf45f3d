package app.lobby;

/** One chain of a virtual layout: apply connects its widgets for the given index. */
public interface ChainListener {
    void apply(int index, boolean rtl, boolean last);
}

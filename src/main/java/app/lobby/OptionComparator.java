package app.lobby;

/** Maps a Run Fast play option to the key its duplicates are recognised by: its pattern and its cards. */
public final class OptionComparator implements Transformer2 {
    public final int kind;

    public OptionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        return value;
    }
}

package app.lobby;

/** A variable of the qi system; d is its strength (0 for a slack that may take any value). */
public final class Bu {
    public final int id;
    public int d;
    public float value;

    public Bu(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "b" + id;
    }
}

package app.lobby;

/**
 * An immutable pair of values; equal when both parts are equal. It is a Pair, the type the tables read
 * their (seat, avatar) lists under (TableView.loadBitmaps).
 */
public final class Tuple extends Pair<Object, Object> {

    public Tuple(Object first, Object second) {
        super(first, second);
    }
}

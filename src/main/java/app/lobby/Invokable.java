package app.lobby;

/** A continuation step run with the previous step's value. */
public interface Invokable {
    Object invoke(Object value);
}

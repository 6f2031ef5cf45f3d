package app.lobby;

/** A function of one value; it is a Transformer2 under the name its implementers declare. */
public interface Function extends Transformer2 {
}

package app.lobby;

/**
 * A stepped int sequence such as a list's indices or a closed tile range.
 */
public class IntStepSequence extends IntInterval {
    public IntStepSequence(int start, int end, int step) {
        super(start, end, step);
    }
}

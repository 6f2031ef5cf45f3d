package app.lobby;

public class SequenceUtil {
}

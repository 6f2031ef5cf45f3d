package app.lobby;

public class TableAnimator {
}

package app.lobby;

public class BonusUpdater {
}

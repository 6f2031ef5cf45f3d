package app.lobby;

public class BackToListAction {
}

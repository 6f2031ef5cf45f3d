package app.lobby;

public class ManageRenderer {
}

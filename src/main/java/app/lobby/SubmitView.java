package app.lobby;

public class SubmitView {
}

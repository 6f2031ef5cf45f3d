package app.lobby;

public class FormLayoutState {
}

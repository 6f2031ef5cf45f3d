package app.lobby;

public class NameInputView {
}

package app.lobby;

public class CompactInputView {
}

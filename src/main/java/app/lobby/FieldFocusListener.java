package app.lobby;

public class FieldFocusListener {
}

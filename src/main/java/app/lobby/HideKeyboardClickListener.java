package app.lobby;

public class HideKeyboardClickListener {
}

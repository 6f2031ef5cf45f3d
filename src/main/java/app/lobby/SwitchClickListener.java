package app.lobby;

public class SwitchClickListener {
}

package app.lobby;

public class DropdownToggle {
}

package app.lobby;

public class DropdownMenuEndIconDelegate {
}

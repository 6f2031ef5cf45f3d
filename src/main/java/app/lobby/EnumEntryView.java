package app.lobby;

public class EnumEntryView {
}

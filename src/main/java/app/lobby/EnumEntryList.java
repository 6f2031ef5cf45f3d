package app.lobby;

public class EnumEntryList {
}

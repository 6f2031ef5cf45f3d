package app.lobby;

public class EntryList {
}

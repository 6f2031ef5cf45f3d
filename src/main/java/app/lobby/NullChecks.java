package app.lobby;

public class NullChecks {
}

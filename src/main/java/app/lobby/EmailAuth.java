package app.lobby;

public class EmailAuth {
}

package app.lobby;

public class CharSequences {
}

package app.lobby;

public class EmojiProvider {
}

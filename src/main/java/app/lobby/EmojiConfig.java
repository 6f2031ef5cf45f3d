package app.lobby;

public class EmojiConfig {
}

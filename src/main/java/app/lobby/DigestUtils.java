package app.lobby;

public class DigestUtils {
}

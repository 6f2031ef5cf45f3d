package app.lobby;

public class ImageUtils {
}

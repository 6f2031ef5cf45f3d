package app.lobby;

public class ImageLoaders {
}

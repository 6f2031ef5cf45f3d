package app.lobby;

public class TextureRenderKeys {
}

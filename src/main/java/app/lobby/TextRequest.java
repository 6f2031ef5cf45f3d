package app.lobby;

public class TextRequest {
}

package app.lobby;

public class ResponseHolder {
}

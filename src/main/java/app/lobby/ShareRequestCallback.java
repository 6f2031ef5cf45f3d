package app.lobby;

public class ShareRequestCallback {
}

package app.lobby;

public class UploadCallback {
}

package app.lobby;

public class Uploader {
}

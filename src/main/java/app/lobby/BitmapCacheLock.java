package app.lobby;

public class BitmapCacheLock {
}

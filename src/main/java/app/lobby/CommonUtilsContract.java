package app.lobby;

public interface CommonUtilsContract {
}

package app.lobby;

public interface TableHost {
}

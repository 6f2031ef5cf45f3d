package app.lobby;

public interface AnimationHost {
}

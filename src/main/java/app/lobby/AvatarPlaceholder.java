package app.lobby;

public class AvatarPlaceholder {
}

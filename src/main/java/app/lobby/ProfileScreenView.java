package app.lobby;

public class ProfileScreenView {
}

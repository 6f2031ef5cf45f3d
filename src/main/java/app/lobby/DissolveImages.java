package app.lobby;

public class DissolveImages {
}

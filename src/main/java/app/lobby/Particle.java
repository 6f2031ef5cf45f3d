package app.lobby;

public class Particle {
}

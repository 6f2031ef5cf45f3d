package app.lobby;

public class AwaySeat {
}

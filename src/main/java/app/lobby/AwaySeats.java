package app.lobby;

public class AwaySeats {
}

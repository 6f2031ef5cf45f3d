package app.lobby;

public class GiftEvent {
}

package app.lobby;

public class ShowShopEvent {
}

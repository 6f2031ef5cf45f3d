package app.lobby;

public class GiftView {
}

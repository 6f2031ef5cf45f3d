package app.lobby;

public class TradeRequest {
}

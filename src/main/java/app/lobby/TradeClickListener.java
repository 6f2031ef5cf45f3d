package app.lobby;

public class TradeClickListener {
}

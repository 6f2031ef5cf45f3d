package app.lobby;

public class AmountTextWatcher {
}

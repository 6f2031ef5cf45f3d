package app.lobby;

public class AsyncResultView {
}

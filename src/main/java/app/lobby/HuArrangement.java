package app.lobby;

public class HuArrangement {
}

package app.lobby;

public class UnitValue {
}

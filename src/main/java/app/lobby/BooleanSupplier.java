package app.lobby;

public class BooleanSupplier {
}

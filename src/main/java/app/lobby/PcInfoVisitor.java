package app.lobby;

public class PcInfoVisitor {
}

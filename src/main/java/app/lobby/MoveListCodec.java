package app.lobby;

public class MoveListCodec {
}

package app.lobby;

/**
 * Worker half of "join by room number" in the club lobby: the code reader joins the typed room
 * (POST /rooms/{id}/join). A newer request (another serial) makes the answer stale; JoinResultHandler
 * drops it.
 */
public final class JoinByCodeTask implements Transformer2 {
    public final int serial;
    public final GameDialogs host;
    public final LambdaAdapter codeReader;

    public JoinByCodeTask(int serial, GameDialogs host, LambdaAdapter codeReader) {
        this.serial = serial;
        this.host = host;
        this.codeReader = codeReader;
    }

    @Override
    public Object transform(Object manager) {
        if (this.serial != this.host.requestSerial) return UnitObject.INSTANCE;
        return this.codeReader.transform(manager);
    }
}

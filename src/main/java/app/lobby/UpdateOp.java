package app.lobby;

/**
 * One pending change of a list LobbyUi (type 1) keeps for its reorderer: the command (ADD 1,
 * REMOVE 2, UPDATE 4, MOVE 8), where it starts, how many items it covers (the target position for
 * a MOVE) and an optional payload. Instances are pooled in LobbyUi's ObjectPool and reused.
 */
public final class UpdateOp {
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    public static final int UPDATE = 4;
    public static final int MOVE = 8;

    public int cmd;
    public int positionStart;
    public int itemCount;
    public Object payload;

    public UpdateOp(int cmd, int positionStart, int itemCount, Object payload) {
        this.cmd = cmd;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
        this.payload = payload;
    }

    @Override
    public final String toString() {
        return Integer.toHexString(System.identityHashCode(this)) + "[" + this.cmd + ",s:" + this.positionStart
                + "c:" + this.itemCount + ",p:" + this.payload + "]";
    }
}

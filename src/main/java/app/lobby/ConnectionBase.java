/*
 * Abstract service stub that also serves as a BrokerInterface; NONE is zero.
 */
package app.lobby;

public abstract class ConnectionBase extends GameServiceStub implements BrokerInterface {

    public static final int NONE;

    static {
        NONE = 0;
    }
}

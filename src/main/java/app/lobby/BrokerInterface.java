/*
 * Marker binder interface that adds no methods to IInterface.
 */
package app.lobby;

import android.os.IInterface;

public interface BrokerInterface extends IInterface {
}

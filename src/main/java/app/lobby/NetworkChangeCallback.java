/*
 * Turns system connectivity callbacks into RunnableDispatcher tasks posted to the monitor's
 * handler, so the monitor reacts on that handler's thread instead of the callback thread. Each
 * event has its own code: 0 for changed capabilities, 1 for an available network, 2 for a lost
 * one.
 */
package app.lobby;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkStateMonitor monitor;

    public NetworkChangeCallback(NetworkStateMonitor networkStateMonitor) {
        this.monitor = networkStateMonitor;
    }

    @Override
    public final void onAvailable(Network network) {
        // The network is only null-checked; each posted task carries just the monitor and the
        // code, not the network.
        GameUtils.checkParameterNotNull(network, "network");
        NetworkStateMonitor stateMonitor = this.monitor;
        stateMonitor.handler.post(new RunnableDispatcher(stateMonitor, 1));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        GameUtils.checkParameterNotNull(network, "network");
        GameUtils.checkParameterNotNull(networkCapabilities, "capabilities");
        NetworkStateMonitor stateMonitor = this.monitor;
        stateMonitor.handler.post(new RunnableDispatcher(stateMonitor, 0));
    }

    @Override
    public final void onLost(Network network) {
        GameUtils.checkParameterNotNull(network, "network");
        NetworkStateMonitor stateMonitor = this.monitor;
        stateMonitor.handler.post(new RunnableDispatcher(stateMonitor, 2));
    }
}

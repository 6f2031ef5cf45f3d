package app.lobby;

import android.content.ServiceConnection;

/**
 * Base class for Android service connection callbacks.
 */
public abstract class AbstractServiceConnection implements ConnectionCallback, ServiceConnection {}

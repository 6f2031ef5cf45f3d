package app.lobby;

import java.io.Serializable;

/**
 * Told the outcome of a profile install step: a result code (install success, IO or parse error,
 * skip-file results ...) and, for failures, the throwable.
 */
public interface InstallResultListener {
    void onResultReceived(int code, Serializable data);
}

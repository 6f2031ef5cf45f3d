/*
 * Exception that keeps a Play services Status and builds its message from that status's a and b
 * fields, joined by ": ", with an empty suffix when b is null.
 */
package app.lobby;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.a + ": " + (status.b == null ? "" : status.b));
        this.status = status;
    }
}

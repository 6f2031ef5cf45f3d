/*
 * Exception type for a Google Play services Status, handled entirely by StatusException.
 */
package app.lobby;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends StatusException {
    public ApiStatusException(Status status) {
        super(status);
    }
}

/*
 * Abstract WidgetState base that StateContainer extends; it declares no fields of its own.
 */
package app.lobby;

import java.util.LinkedHashSet;

public abstract class TrackingBase extends WidgetState {
    public TrackingBase() {
        new LinkedHashSet<>();
    }
}

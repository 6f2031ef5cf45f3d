/*
 * Maps a LifecycleState by ordinal: 1, 2 and 3 give ON_CREATE, ON_START and ON_RESUME, and any
 * other ordinal gives null. Reordering the state constants therefore changes the result.
 */
package app.lobby;

public final class LifecycleEventMapper {

    public static LifecycleEvent fromState(LifecycleState state) {
        GameUtils.checkParameterNotNull(state, "state");
        switch (state.ordinal()) {
            case 1:
                return LifecycleEvent.ON_CREATE;
            case 2:
                return LifecycleEvent.ON_START;
            case 3:
                return LifecycleEvent.ON_RESUME;
            default:
                return null;
        }
    }
}

package app.lobby;

/** Provides a {@link ViewState2} snapshot. */
public interface SnapshotProvider extends LifecycleProvider {
    /**
     * Implementations are also LifecycleProviders, since this interface extends it.
     */
    ViewState2 snapshot();
}

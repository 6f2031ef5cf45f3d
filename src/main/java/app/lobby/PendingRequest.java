/*
 * Immutable holder pairing a FeatureRegistrationCall with a slot number and an ApiClient stored as
 * its listener; it has no behaviour beyond keeping these values.
 */
package app.lobby;

public final class PendingRequest {
    public final FeatureRegistrationCall source;
    public final int slot;
    public final ApiClient listener;

    public PendingRequest(FeatureRegistrationCall featureRegistrationCall, int slot, ApiClient apiClient) {
        this.source = featureRegistrationCall;
        this.slot = slot;
        this.listener = apiClient;
    }
}

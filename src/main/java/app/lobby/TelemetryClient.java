/*
 * Defines two API descriptors, each with a name, version and helper, and the constructor passes
 * every argument straight to ApiClient.
 */
package app.lobby;

import android.content.Context;

public final class TelemetryClient extends ApiClient {
   public static final DataHolder telemetryApi = new DataHolder("ClientTelemetry.API", new ApiVersion(2), new AppHelper());
   public static final DataHolder blockstoreApi = new DataHolder("Blockstore.API", new ApiVersion(3), new AppHelper());

   public TelemetryClient(Context context, DataHolder api, SharedDefaults options, MainScheduler callbacks) {
      super(context, api, options, callbacks);
   }
}

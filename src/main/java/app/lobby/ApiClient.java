package app.lobby;

import android.content.Context;

/**
 * A client of a Play services API (the base of TelemetryClient) and of the app's account API (the
 * base of AccountApi). A Play services client is bound to one API descriptor; Play services is not
 * part of this build, so every call it runs fails with MissingDependencyException naming the
 * first feature the call needs, and the callers take their fallback path.
 */
public class ApiClient {
    public final Context context;
    /** The API descriptor: its name, version and builder. */
    public final DataHolder api;
    public final SharedDefaults options;
    public final MainScheduler callbacks;

    public ApiClient() {
        this(null, null, null, null);
    }

    public ApiClient(Context context, DataHolder api, SharedDefaults options, MainScheduler callbacks) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.api = api;
        this.options = options;
        this.callbacks = callbacks;
    }

    /** Runs a read (method 0) or write call; the task completes with the outcome. */
    public TaskResult runApiCall(int method, RegistrationInfo call) {
        TaskCompleter completer = new TaskCompleter();
        VersionInfo[] features = call.payload instanceof VersionInfo[] ? (VersionInfo[]) call.payload : null;
        VersionInfo missing = features != null && features.length > 0 ? features[0] : null;
        completer.setException(new MissingDependencyException(missing));
        return completer.task;
    }
}

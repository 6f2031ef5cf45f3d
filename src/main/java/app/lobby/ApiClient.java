package app.lobby;

import android.content.Context;
import android.os.Looper;

/**
 * A client of a Play services API (the base of TelemetryClient) and of the app's account API (the
 * base of AccountApi). A Play services client is bound to one API descriptor; its calls run on the
 * service client (ClientInfo), which binds Play services and gets the API's service at the first
 * call.
 */
public class ApiClient {
    public final Context context;
    /** The API descriptor: its name, version and builder. */
    public final DataHolder api;
    public final SharedDefaults options;
    public final MainScheduler callbacks;
    /** The service client the calls run on, made at the first call. */
    public ClientInfo client;

    public ApiClient() {
        this(null, null, null, null);
    }

    public ApiClient(Context context, DataHolder api, SharedDefaults options, MainScheduler callbacks) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.api = api;
        this.options = options;
        this.callbacks = callbacks;
    }

    /**
     * Runs a read (method 0) or write call once the service client is connected; the task completes
     * with the outcome, or with the connection's failure.
     */
    public TaskResult runApiCall(int method, RegistrationInfo call) {
        TaskCompleter completer = new TaskCompleter();
        if (client == null) {
            client = new ClientInfo(new ClientManager(context, Looper.getMainLooper()), new CacheKey(api, options, null));
        }
        client.execute(new FeatureRegistrationCall(method, call, completer, CardRenderer3.DEFAULT));
        return completer.task;
    }
}

/*
 * Listener for the two stages of reading saved auth bytes from Block Store. Kind 0 handles the
 * main read. Unless the shared flag is already set, a success pulls the bytes stored under the
 * default Block Store key from the result map. A MissingDependencyException, or a StatusException
 * with code 40002, is retried through a legacy API call whose listener is a kind-1 instance; any
 * other failure is reported. Each path then ends in DataHolder.finishAuthRequest with the same
 * flag, holder and callback.
 */
package app.lobby;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskCompleteCallback implements EventListener {
    public final int kind;
    public final AtomicBoolean flag;
    public final DataHolder callbackTarget;
    public final Transformer2 fallback;

    public TaskCompleteCallback(AtomicBoolean atomicBoolean, DataHolder dataHolder, Transformer2 callback, int i) {
        this.kind = i;
        this.flag = atomicBoolean;
        this.callbackTarget = dataHolder;
        this.fallback = callback;
    }

    @Override
    public final void onEvent(TaskResult taskResult) {
        switch (this.kind) {
            case 0:
                GameUtils.checkParameterNotNull(taskResult, "task");
                AtomicBoolean atomicBoolean = this.flag;
                // When the flag is already set, kind 0 does nothing, not even call
                // finishAuthRequest.
                if (!atomicBoolean.get()) {
                    boolean successful = taskResult.isSuccessful();
                    DataHolder dataHolder = this.callbackTarget;
                    Transformer2 callback = this.fallback;
                    if (successful) {
                        Map map = Collections.unmodifiableMap(((MetadataResult) taskResult.getResult()).dataMap);
                        dataHolder.getClass();
                        ParcelableBytes entry = (ParcelableBytes) map.get("com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY");
                        // A missing entry passes null bytes with no error.
                        DataHolder.finishAuthRequest(atomicBoolean, dataHolder, callback, entry != null ? entry.payload : null, null);
                    } else {
                        Exception exception = taskResult.getException();
                        dataHolder.getClass();
                        if (!(exception instanceof MissingDependencyException) && (!(exception instanceof StatusException) || ((StatusException) exception).status.statusCode != 40002)) {
                            Exception failure = taskResult.getException();
                            // A failed task with no exception is still reported, using an
                            // IllegalStateException with a fixed message, so the error passed here
                            // is never null.
                            DataHolder.finishAuthRequest(atomicBoolean, dataHolder, callback, null,
                                    failure == null ? new IllegalStateException("读取失败") : failure);
                        } else {
                            // Fall back to the legacy byte read
                            ApiClient apiClient = (TelemetryClient) dataHolder.primary;
                            ApiCallBuilder builder = new ApiCallBuilder();
                            builder.features = new VersionInfo[]{GameUtils.AUTH_BLOCKSTORE};
                            builder.remoteCall = new Companion();
                            builder.autoResolveMissingFeatures = false;
                            builder.methodKey = 1570;
                            // The kind-1 instance shares this flag, holder and callback, so the
                            // fallback finishes the same request.
                            apiClient.runApiCall(0, builder.build()).addListener(new TaskCompleteCallback(atomicBoolean, dataHolder, callback, 1));
                        }
                    }
                }
                return;
            default:
                GameUtils.checkParameterNotNull(taskResult, "legacy");
                // Kind 1 passes the result bytes on success and null otherwise, together with
                // whatever exception the task holds. It does not check the flag.
                byte[] bytes = taskResult.isSuccessful() ? (byte[]) taskResult.getResult() : null;
                Exception exception2 = taskResult.getException();
                DataHolder.finishAuthRequest(this.flag, this.callbackTarget, this.fallback, bytes, exception2);
                return;
        }
    }
}

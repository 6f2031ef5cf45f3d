/*
 * Task listener that turns the outcome of a task tied to one ClientManager client into a
 * ReportMessage and posts it to the manager's handler as message 18. onEvent returns without
 * reporting when the manager is disconnected, the shared ParcelableState is disabled, the client
 * key is unknown, the presenter is not the expected client type, or a needed RetryConfig is
 * missing. Level, priority and backoff come from the shared state, from a RetryConfig, or from
 * fixed defaults.
 */
package app.lobby;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

public final class RetryReporter implements EventListener {

    public final ClientManager manager;

    /**
     * Used both as the code checked by findRetryConfig and as the first StatusMessage field.
     */
    public final int retryCount;
    public final CacheKey clientKey;
    public final long timeoutMillis;
    /**
     * SystemClock.elapsedRealtime reading taken at the start; onEvent subtracts it from the
     * current reading to get the reported duration.
     */
    public final long startElapsed;

    public RetryReporter(ClientManager manager, int retryCount, CacheKey clientKey, long timeoutMillis, long startElapsed) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.clientKey = clientKey;
        this.timeoutMillis = timeoutMillis;
        this.startElapsed = startElapsed;
    }

    /**
     * Returns the client's RetryConfig only when it exists and is enabled, the code passes the
     * list check, and clientInfo.retryAttempts is below maxAttempts; otherwise it returns null.
     * When excludedCodes is present, the code must appear in it to go on. When it is absent, a
     * code found in includedCodes gives null. Example: excludedCodes {7}, code 7, retryAttempts 1
     * and maxAttempts 3 return the config, while code 8 returns null.
     */
    public static RetryConfig findRetryConfig(ClientInfo clientInfo, com.google.android.gms.common.internal.a client, int code) {
        SavedState savedState = client.u;
        RetryConfig retryConfig = savedState == null ? null : savedState.metadata;
        if (retryConfig == null || !retryConfig.enabled) {
            return null;
        } else {
            int[] excludedCodes = retryConfig.excludedCodes;
            int i;
            if (excludedCodes != null) {
                i = 0;

                while (true) {
                    if (i >= excludedCodes.length) {
                        return null;
                    }
                    if (excludedCodes[i] == code) {
                        break;
                    }
                    i++;
                }
            } else {
                int[] includedCodes = retryConfig.includedCodes;
                if (includedCodes != null) {
                    for (i = 0; i < includedCodes.length; i++) {
                        if (includedCodes[i] == code) {
                            return null;
                        }
                    }
                }
            }
            if (clientInfo.retryAttempts < retryConfig.maxAttempts) {
                return retryConfig;
            }
        }
        return null;
    }

    @Override
    public final void onEvent(TaskResult result) {
        ClientManager manager = this.manager;
        if (!manager.isConnected()) return;

        ParcelableState state = (ParcelableState) TypedWrapper.getInstance().target;

        if (state != null && !state.enabled) return;

        ClientInfo clientInfo = (ClientInfo) manager.clients.get(this.clientKey);
        if (clientInfo == null) return;

        Presenter presenter = clientInfo.presenter;
        if (!(presenter instanceof com.google.android.gms.common.internal.a)) return;

        com.google.android.gms.common.internal.a client =
                (com.google.android.gms.common.internal.a) presenter;

        long timeoutMillis = this.timeoutMillis;
        // finished starts as whether a positive timeout was given and decides below whether timing
        // is recorded.
        boolean finished = timeoutMillis > 0L;
        int serviceId = client.p;
        int level;
        int priority;
        int backoff;

        if (state != null) {
            finished &= state.visible;
            boolean hasSavedState = client.u != null;
            priority = state.priority;
            level = state.level;
            // When client.u is set and client.b() returns false, a RetryConfig is required or
            // nothing is reported. Its allowTimestamps then replaces state.visible in the timing
            // check, and its maxAttempts becomes backoff.
            if (hasSavedState && !client.b()) {
                RetryConfig config = findRetryConfig(clientInfo, client, this.retryCount);
                if (config == null) return;
                finished = config.allowTimestamps & (timeoutMillis > 0L);
                backoff = config.maxAttempts;
            } else {
                backoff = state.slot;
            }
        } else {
            // 默认值
            priority = 5000;
            backoff = 100;
            level = 0;
        }

        // 成功/失败分析
        int statusCode = 0;
        int errorCode;
        // Success reports 0 and 0. A StatusException gives status.a plus connection.b, or -1 when
        // there is no connection result; any other failure is reported as 101 with -1.
        if (result.isSuccessful()) {
            errorCode = 0;
        } else {
            Exception exception = result.getException();
            if (exception instanceof StatusException) {
                Status status = ((StatusException) exception).status;
                statusCode = status.a;
                ConnectionResult connection = status.d;
                if (connection != null) {
                    errorCode = connection.b;
                } else {
                    errorCode = -1;
                }
            } else {
                statusCode = 101;
                errorCode = -1;
            }
        }

        long currentTimestamp;
        int elapsed;
        // Without timing, elapsed is -1 and both times are 0. Example with timing: startElapsed
        // 1000 and a current reading of 1450 give elapsed 450.
        if (finished) {
            currentTimestamp = System.currentTimeMillis();
            elapsed = (int)(SystemClock.elapsedRealtime() - this.startElapsed);
        } else {
            elapsed = -1;
            timeoutMillis = 0L;
            currentTimestamp = 0L;
        }

        // 构建状态消息
        StatusMessage statusMessage = new StatusMessage(
                this.retryCount,
                statusCode,
                errorCode,
                timeoutMillis,
                currentTimestamp,
                null,
                null,
                serviceId,
                elapsed
        );

        ReportMessage reportMessage = new ReportMessage(statusMessage, level, priority, backoff);

        // 交给 handler 处理（消息类型 18）
        Handler handler = manager.handler;
        // obtainMessage stores reportMessage as the message object; sendMessage only queues it, so
        // the report is handled later on the handler's thread.
        handler.sendMessage(handler.obtainMessage(18, reportMessage));
    }
}

/*
 * Coordinates WeChat login and image sharing through static pending slots. requestAuth fills the
 * result slot (callback, task id and cancel flag) and sets a 120-second timeout; shareImageSummary
 * fills the error slot and sets a 150-second timeout. Each of them starts a worker thread.
 * deliverResult and deliverError empty their slot, cancel its timeout and then call the stored
 * callback. While either slot is filled, new requests fail at once with a busy message.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WechatShare implements AccountService {
    /**
     * These fields are static, so there is one pending state per process. requestAuth and
     * shareImageSummary check that they run on the main thread; deliverResult and deliverError do
     * not.
     */
    public static ContinuationLambda pendingCallback;
    public static String pendingTaskId;
    public static AtomicBoolean pendingCancelFlag;
    public static Transformer2 pendingErrorCallback;
    public static String pendingErrorTaskId;
    public static final WechatShare INSTANCE = new WechatShare();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final DelayedActionRunnable timeoutTask = new DelayedActionRunnable(4);
    public static final DelayedActionRunnable errorTimeoutTask = new DelayedActionRunnable(5);

    /**
     * The slot is cleared before the callback runs, so the callback can start another operation
     * without being refused as busy. Setting the cancel flag tells anything holding it that the
     * operation is over. With no pending callback, the value is dropped.
     */
    public static void deliverResult(Serializable serializable) {
        ContinuationLambda continuationLambda = pendingCallback;
        pendingCallback = null;
        pendingTaskId = null;
        AtomicBoolean atomicBoolean = pendingCancelFlag;
        if (atomicBoolean != null) {
            atomicBoolean.set(true);
        }
        pendingCancelFlag = null;
        mainHandler.removeCallbacks(timeoutTask);
        if (continuationLambda != null) {
            continuationLambda.transform(new Result(serializable));
        }
    }

    /**
     * Same pattern for the share slot, which keeps no cancel flag to set.
     */
    public static void deliverError(String str) {
        Transformer2 transformer2 = pendingErrorCallback;
        pendingErrorCallback = null;
        pendingErrorTaskId = null;
        mainHandler.removeCallbacks(errorTimeoutTask);
        if (transformer2 != null) {
            transformer2.transform(str);
        }
    }

    /**
     * Starts a WeChat login: the SDK's SendAuth goes out on the thread "wechat-auth" (WeChatTask
     * 22), and WXEntryActivity hands the answer to deliverResult, which passes it to callback.
     * Requires the main thread; only one WeChat operation runs at a time.
     */
    public static Cancellable requestAuth(Context context, ContinuationLambda callback) {
        if (!GameUtils.valuesEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        // A filled slot of either kind refuses the request through the callback and returns
        // CancelAction(1) without starting a thread, so login and sharing exclude each other.
        if (pendingCallback != null || pendingErrorCallback != null) {
            callback.transform(new Result(CommonUtils2.toFailure(new IllegalStateException("微信操作正在进行，请稍候"))));
            return new CancelAction(1);
        }
        String taskId = "auth-".concat(UUID.randomUUID().toString());
        AtomicBoolean cancelFlag = new AtomicBoolean(false);
        pendingTaskId = taskId;
        pendingCallback = callback;
        pendingCancelFlag = cancelFlag;
        // deliverResult removes this timeout; otherwise it runs on the main thread after 120000
        // ms.
        mainHandler.postDelayed(timeoutTask, 120000L);
        Thread thread = new Thread(new WeChatTask(cancelFlag, context, taskId, 22));
        thread.setName("wechat-auth");
        // Marked as a daemon, so the worker does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return new CancellableWrapper(cancelFlag, taskId, 0);
    }

    public static Cancellable shareImageSummary(Context context, Bitmap bitmap, Transformer2 transformer2) {
        // The image is null-checked before the main-thread check.
        GameUtils.checkParameterNotNull(bitmap, "image");
        if (!GameUtils.valuesEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        if (pendingCallback != null || pendingErrorCallback != null) {
            transformer2.transform("微信操作正在进行，请稍候");
            return new CancelAction(1);
        }
        String taskId = "summary-".concat(UUID.randomUUID().toString());
        pendingErrorTaskId = taskId;
        pendingErrorCallback = transformer2;
        mainHandler.postDelayed(errorTimeoutTask, 150000L);
        // This cancel flag goes only to the worker and to the returned handle, not to a static
        // slot.
        AtomicBoolean cancelFlag = new AtomicBoolean(false);
        Thread thread = new Thread(new DispatchTask2(bitmap, cancelFlag, context, taskId, 11));
        thread.setName("wechat-summary-share");
        thread.setDaemon(true);
        thread.start();
        return new CancellableWrapper(cancelFlag, taskId, 1);
    }
}

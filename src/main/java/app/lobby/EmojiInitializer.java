/*
 * Starts an initialization job off the main thread. When a result arrives, it builds a pool of at
 * most one thread that ends when idle, and hands a task this initializer, the manager and the pool
 * itself.
 */
package app.lobby;

import android.content.Context;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements ResultCallback2 {
    public final Context context;

    public EmojiInitializer(Context context, int kind) {
        super();
        // Kind 1 keeps the given context; any other kind holds the application context instead.
        switch (kind) {
            case 1:
                this.context = context;
                break;
            default:
                this.context = context.getApplicationContext();

        }
    }

    @Override
    public void onResult(final LobbyUtils initializerManager) {
        final PriorityThreadFactory threadFactory =
                new PriorityThreadFactory("EmojiCompatInitializer");
        final ThreadPoolExecutor stagingExecutor = new ThreadPoolExecutor(0, 1, 15L,
                TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        // With zero core threads and this flag set, the single worker ends after 15 idle seconds.
        stagingExecutor.allowCoreThreadTimeOut(true);
        stagingExecutor.execute(new WeChatTask( this, initializerManager, stagingExecutor, 12));
    }
}

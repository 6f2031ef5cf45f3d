package app.lobby;

import android.os.Handler;
import android.os.Looper;

/**
 * Returns Handler.createAsync, so messages skip synchronization barriers.
 */
public abstract class HandlerFactory2{
public static Handler createAsyncHandler(Looper looper){
return Handler.createAsync(looper);
}
}

/*
 * Resolves a typeface in one of three ways: from a named system family, from a cached or newly
 * loaded font request, or from a builder chosen by SDK level. requestFont sends FontFamilyHolder
 * results down the request path and every other result to impl, which the static block picks once.
 * The caller gets the result as the return value and, when a callback is given, through tasks
 * posted to a Handler. Non-null results that reach the end of requestFont are stored in
 * typefaceCache under the key from createCacheKey.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helper for accessing features in {@link Typeface} in a backwards compatible fashion.
 */
public abstract class TypefaceCompat2 {

    /**
     * Set once at class load to one of three builders: Q and above, P, or older. requestFont uses
     * it only for results that are not FontFamilyHolder.
     */
    public static TypefaceCompat3 impl;
    /**
     * Static, so it is shared by every call. The early returns for a found system family or a
     * queued request skip storing into it.
     */
    public static final BoundedCache typefaceCache;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new Api29TypefaceProvider();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new ReflectTypefaceBuilder();
        } else {
            impl = new TypefaceReflector();
        }

        typefaceCache = new BoundedCache(16);
    }

    /**
     * The font resource id, text, style and weight form only the cache key. The weight also
     * selects the loaded variant. isBlockingFetch decides whether the holder's fetchStrategy and
     * timeout apply.
     */
    public static Typeface requestFont(Context context, LobbyMarker result, Resources resources, int font, String text, int typefaceStyle, int weight, AppUtils callback, boolean isBlockingFetch) {
        Typeface typeface = null;
        if (result instanceof FontFamilyHolder) {
            FontFamilyHolder fontFamilyResult = (FontFamilyHolder) result;
            String systemFontFamily = fontFamilyResult.systemFontFamily;
            // A null or empty family name goes straight to the font request below.
            if (systemFontFamily != null && !systemFontFamily.isEmpty()) {

                typeface = Typeface.create(systemFontFamily, Typeface.NORMAL);
                // A system family that resolves to the default typeface counts as not found.
                final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

                // If the name is unknown and create falls back to the default typeface, the
                // equality check fails and loading continues with the font request.
                if (typeface != null
                        && !typeface.equals(defaultTypeface)) {
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(
                                new UiTask2(
                                        callback, typeface, 1));
                    }
                    return typeface;
                }
            }

            // Blocking requests load the font here; others deliver it through the callback.
            boolean isBlockingResult = isBlockingFetch ? fontFamilyResult.fetchStrategy
                    == 0 : callback == null;
            // -1 means no timeout. With isBlockingFetch false and callback null, the result is
            // blocking and timeout is -1, so loadTypeface runs on the calling thread. With
            // isBlockingFetch true, fetchStrategy 0 and timeout 500, the load runs on the executor
            // and waits 500 ms.
            int timeout = isBlockingFetch ? fontFamilyResult.timeout
                    : -1;

            Handler handler = new Handler(Looper.getMainLooper());

            DataHolder reply;
            TypedWrapper callbackWrapper = new TypedWrapper(29, false);
            callbackWrapper.target = callback;

            final FontRequest request = fontFamilyResult.request;
            // Pairs the wrapped callback, which may be null, with the main-thread handler. The
            // failure path below reads both back as primary and secondary.
            reply = new DataHolder(
                    callbackWrapper, handler, 4);
            if (isBlockingResult) {
                // The id joins the identifier and the weight, so identifier "x" with weight 400
                // gives "x-400", and each weight is cached separately.
                String id = (String) request.identifier + "-" + weight;
                typeface = (Typeface) TypefaceLoader.typefaceCache.get(id);
                if (typeface != null) {
                    // A cache hit still notifies the callback through the handler.
                    handler.post(new DeferredTask2(
                            callbackWrapper, typeface, 1, false));
                } else {
                    if (timeout == -1) {
                        final TypefaceSpec typefaceRequestResult = TypefaceLoader.loadTypeface(
                                id, context,
                                request, weight);
                        reply.dispatchEvent(typefaceRequestResult);
                        typeface = typefaceRequestResult.typeface;
                    } else {
                        final RoomLoader monitor = new RoomLoader(
                                id, context, request,
                                weight, 0);
                        try {
                            // The load is submitted to the shared executor, and this thread blocks
                            // for at most timeout milliseconds.
                            Future future = TypefaceLoader.executor.submit(monitor);
                            Object loaded;
                            try {
                                loaded = future.get(timeout, TimeUnit.MILLISECONDS);
                            } catch (ExecutionException e) {
                                // A load failure escapes requestFont as an unchecked exception.
                                // Only a timeout or an interrupt reaches the failure post below.
                                throw new RuntimeException(e);
                            } catch (InterruptedException e) {
                                throw e;
                            } catch (TimeoutException e) {
                                throw new InterruptedException("timeout");
                            }
                            TypefaceSpec spec = (TypefaceSpec) loaded;
                            reply.dispatchEvent(spec);
                            typeface = spec.typeface;
                        } catch (InterruptedException e) {
                            // Posts failure code -3 to the callback wrapper. typeface stays null,
                            // so null is returned and nothing is cached.
                            CallbackNotifier failure = new CallbackNotifier((TypedWrapper) reply.primary, -3, 0);
                            ((Handler) reply.secondary).post(failure);
                        }
                    }
                }
            } else {
                String id = (String) request.identifier + "-" + weight;
                typeface = (Typeface) TypefaceLoader.typefaceCache.get(id);
                if (typeface != null) {
                    handler.post(new DeferredTask2(
                            callbackWrapper, typeface, 1, false));
                } else {
                    CallbackDispatcher2 replyRunnable =
                            new CallbackDispatcher2(0, reply);
                    // The lock makes the lookup and insert of the pending list atomic, so
                    // concurrent requests for the same id start only one load.
                    synchronized (TypefaceLoader.lock) {
                        Object pendingReplies =
                                TypefaceLoader.callbackRegistry.getOrDefault(
                                        id, null);

                        // A later caller only joins the list and gets its result through its
                        // callback.
                        if (pendingReplies != null) {
                            // A request for this font is already running; wait for its result.
                            ((ArrayList) pendingReplies).add(replyRunnable);
                            return null;
                        }

                        pendingReplies = new ArrayList();
                        ((ArrayList) pendingReplies).add(replyRunnable);
                        TypefaceLoader.callbackRegistry.put(id, pendingReplies);
                    }
                    final RoomLoader monitor = new RoomLoader(
                            id, context, request,
                            weight, 1);
                    // The completion dispatcher holds the id, not this caller's reply. This
                    // caller's reply waits in the pending list registered above.
                    CallbackDispatcher2 idDispatcher = new CallbackDispatcher2(1, id);
                    // A plain new Handler() needs the current thread to have a Looper, so threads
                    // without one fall back to the main looper.
                    Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper())
                            : new Handler();
                    AsyncReplyTask replyTask = new AsyncReplyTask();
                    replyTask.task = monitor;
                    replyTask.callback = idDispatcher;
                    replyTask.handler = replyHandler;
                    // Loading continues in the background, so this call returns null and caches
                    // nothing.
                    TypefaceLoader.executor.execute(replyTask);
                }
            }
        } else {
            // Any result that is not a FontFamilyHolder is cast to PlayerGroup2.
            typeface = impl.createFromFamily(context, (PlayerGroup2) result, resources, weight);
            if (callback != null) {
                if (typeface != null) {
                    new Handler(Looper.getMainLooper()).post(
                            new UiTask2(
                                    callback, typeface, 1));
                } else {
                    // Failure uses the same code -3 as a timed-out request, sent directly through
                    // the callback rather than posted.
                    callback.runOnMainThread(-3);
                }
            }
        }
        // Null results are never cached.
        if (typeface != null) {
            typefaceCache.put(
                    createCacheKey(resources, font, text, typefaceStyle, weight), typeface);
        }
        return typeface;
    }

    /**
     * For package p, text "a", style 1, id 7 and weight 400, the key is "p-a-1-7-400".
     */
    public static String createCacheKey(Resources resources, int id, String text, int style, int weight) {
        return resources.getResourcePackageName(id) + "-" + text + "-"
                + style + "-" + id + "-"
                + weight;
    }
}

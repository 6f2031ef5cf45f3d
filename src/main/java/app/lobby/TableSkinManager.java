/*
 * Loads and caches table-skin bitmaps and warms up resources for each game before they are used.
 * schedulePreload queues a PreloadTask on a single background thread no more than once per game.
 * preloadSkins registers memory-trim callbacks, warms shared renderers, reads the saved skin
 * choice from the game's preferences file and decodes that skin through the shared LRU cache.
 * Cache access and callback registration synchronize on the instance.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnevio.chesslobby.online.R;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TableSkinManager {
    /**
     * Three skins; getSkinBitmap clamps any requested skin number into this array's range.
     */
    public static final int[] skinResIds = {R.drawable.xinhua_battle_table_skin_1, R.drawable.xinhua_battle_table_skin_2, R.drawable.xinhua_battle_table_skin_3};
    public static final TableSkinManager INSTANCE = new TableSkinManager();

    // 14 MiB bitmap cache.
    public static final BitmapLruCache bitmapCache = new BitmapLruCache(14680064, 7);

    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(21));
    public static boolean componentCallbacksRegistered = false;

    /**
     * Games already queued for preload, guarded by its own monitor in schedulePreload.
     */
    public static final LinkedHashSet<GameType> pendingGames = new LinkedHashSet<>();

    // Queues a background preload once per game.
    public static void schedulePreload(Context context, GameType game) {
        NullChecks.checkParameter(game, "game");
        boolean added;
        synchronized (pendingGames) {
            added = pendingGames.add(game);
        }
        // A repeat request for a game already queued returns without queuing another task.
        if (!added) {
            return;
        }
        // The task receives the application context rather than the caller's context.
        executor.execute(new PreloadTask(context.getApplicationContext(), game, 5));
    }

    public final Bitmap getSkinBitmap(Resources resources, int skin) {
        // For example, skin 5 loads the third drawable and skin -1 loads the first.
        return loadBitmap(resources, skinResIds[RangeUtils.clamp(skin, 0, 2)]);
    }

    /**
     * Returns the cached bitmap for the resource id, or decodes it and caches the result. A
     * resource that fails to decode throws IllegalArgumentException instead of caching null.
     */
    public final synchronized Bitmap loadBitmap(Resources resources, int resId) {
        Bitmap bitmap;
        BitmapLruCache bitmapLruCache = bitmapCache;
        bitmap = (Bitmap) bitmapLruCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            if (bitmap == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            bitmapLruCache.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * Registers MemoryTrimCallbacks on the application context only once, and the static flag
     * stops later calls from adding more.
     */
    public final synchronized void registerCallbacks(Context context) {
        if (componentCallbacksRegistered) {
            return;
        }
        context.getApplicationContext().registerComponentCallbacks(new MemoryTrimCallbacks());
        componentCallbacksRegistered = true;
    }

    public final void preloadSkins(Context context, GameType game) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(game, "game");
        // Games without preload support return at once, before any callbacks are registered.
        if (!game.supportsPreload()) {
            return;
        }
        registerCallbacks(context);
        RenderContext.sharedPool.getProfileInstaller(context);
        // Reading the field initializes the board view class ahead of use.
        int boardFlags = GameBoardView.DEFAULT_FLAGS;
        SettlementResources.lock.preload(context);
        int iOrdinal = game.ordinal();
        String str;
        // Each of the four ordinals maps to its own preferences file, and any other ordinal
        // throws.
        if (iOrdinal == 0) {
            str = "xinhua_preferences";
        } else if (iOrdinal == 1) {
            str = "mahjong_room_ui";
        } else if (iOrdinal == 2) {
            str = "runfast_room_ui";
        } else if (iOrdinal == 3) {
            str = "wordcards_visual";
        } else {
            throw new ComboException();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(str, 0);
        int iOrdinal2 = game.ordinal();
        // Ordinal 0 reads table_skin_v2_three with default 1, ordinal 2 reads skin_v2 with default
        // 2, and the rest read skin with default 2.
        int i = iOrdinal2 != 0 ? iOrdinal2 != 2 ? sharedPreferences.getInt("skin", 2) : sharedPreferences.getInt("skin_v2", 2) : sharedPreferences.getInt("table_skin_v2_three", 1);
        Resources resources = context.getResources();
        NullChecks.checkExpression(resources, "getResources(...)");
        getSkinBitmap(resources, i);
        // The bomb game also warms a second skin read from table_skin_v2_two, with default 0.
        if (game == GameType.BOMB) {
            Resources resources2 = context.getResources();
            NullChecks.checkExpression(resources2, "getResources(...)");
            getSkinBitmap(resources2, sharedPreferences.getInt("table_skin_v2_two", 0));
        }
        int iOrdinal3 = game.ordinal();
        // Ordinals 0 and 2 build a CardRenderer for its side effects, ordinal 1 does no renderer
        // warm-up, ordinal 3 loads the glyph paths and face material, and any other ordinal
        // throws.
        if (iOrdinal3 == 0) {
            new CardRenderer(context, null, null, 6);
            return;
        }
        if (iOrdinal3 != 1) {
            if (iOrdinal3 != 2) {
                if (iOrdinal3 != 3) {
                    throw new ComboException();
                }
                CardRenderer3 lock2 = CardRenderer2.lock;
                synchronized (lock2) {
                    // Glyph paths load only while still null under the lock, so later calls skip
                    // the load.
                    if (CardRenderer2.glyphPaths == null) {
                        CardRenderer2.glyphPaths = CardRenderer3.loadGlyphPaths(context);
                    }
                }
                lock2.getFaceMaterial(context);
                return;
            }
            new CardRenderer(context, null, null, 6);
        }
    }
}

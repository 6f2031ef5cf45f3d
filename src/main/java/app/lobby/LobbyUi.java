/*
 * Bundles several unrelated lobby helpers into one class, where the constructor picks a numeric
 * type and fills three untyped fields with that mode's state. Type 3 loads card sound effects into
 * a SoundPool, and type 4 draws the room title card with a network icon. The default mode, which
 * getInstance uses, builds provider objects named in a metadata Bundle, dependencies first. Other
 * modes wrap a TypedArray for attribute lookups, paint an urgent-turn glow, track hidden
 * RecyclerView children, measure layout widgets or recycle update ops. Each method casts the
 * fields to its own mode's types, so it only works on an instance built by the matching
 * constructor.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.chesslobby.online.R;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances are not interchangeable, because every method casts context, holder and source to the
 * types its constructor stored, and a call on an instance of another mode fails with
 * ClassCastException.
 */
public final class LobbyUi {
    /**
     * Shared instance for getInstance; volatile so that the unlocked first check sees a fully
     * built object.
     */
    public static volatile LobbyUi instance;
    public static final Object lock = new Object();

    /**
     * Mode code chosen by the constructor; toString switches on it.
     */
    public final int type;

    /**
     * Holds, depending on mode, a Context, a container, a Path, a hidden-view list or a sound-name
     * map.
     */
    public Object context;

    /**
     * Holds, depending on mode, a Paint, a bit set, a MeasureResult, a TypedValue or a set.
     */
    public Object holder;

    /**
     * Holds, depending on mode, a SoundPool, a TypedArray, a cache map, an object pool or a
     * callback.
     */
    public Object source;

    /**
     * Type 6 leaves all three fields null.
     */
    public LobbyUi() {
        this.type = 6;
    }

    /**
     * Type 5: source supplies the RecyclerView whose raw children findViewPosition walks, holder
     * is the bit set it consults, and context is the list removeHidden takes views from.
     */
    public LobbyUi(RecyclerViewChildRemover callback) {
        this.type = 5;
        this.source = callback;
        this.holder = new LongBitSet(1);
        this.context = new ArrayList();
    }

    /**
     * Type 2: context is the container layoutChild lays out, and holder is the one MeasureResult
     * that measureChild reuses for every widget.
     */
    public LobbyUi(ViewGroupHolder container) {
        this.type = 2;
        this.source = new ArrayList<ViewGroupHolder>();
        this.holder = new MeasureResult();
        this.context = container;
    }

    /**
     * Type 1: source is a pool of up to 30 UpdateOp objects that recycleViews returns ops to.
     */
    public LobbyUi(CardRenderer2 reorderer) {
        this.type = 1;
        this.source = new ObjectPool(30);
        this.holder = new ArrayList<UpdateOp>();
        this.context = new ArrayList<UpdateOp>();
        // The reorderer works on this helper's pending and postponed ops (holder and context); it
        // is the caller's, so only its presence is checked here.
        GameUtils.checkParameterNotNull(reorderer, "reorderer");
    }

    /**
     * Type 7 for drawGlow: Paint flag 1 is ANTI_ALIAS_FLAG, the Path is reset and reused as the
     * clip shape on each call, and source is polled while dragging.
     */
    public LobbyUi(ValueProvider sp) {
        this.type = 7;
        this.source = sp;
        this.holder = new Paint(1);
        this.context = new Path();
    }

    /**
     * Type 8 wraps a styled-attribute array, which must later be released through
     * recycleAttributes.
     */
    public LobbyUi(Context context, TypedArray a) {
        this.type = 8;
        this.context = context;
        this.source = a;
    }

    /**
     * Only codes 3 and 4 get special state; any other code, including the 0 used by getInstance,
     * builds the provider registry.
     */
    public LobbyUi(Context context, int type) {
        this.type = type;
        switch (type) {
            case 3: {
                // Up to 16 samples can play at once; usage 14 is AudioAttributes.USAGE_GAME and
                // content type 4 is CONTENT_TYPE_SONIFICATION.
                SoundPool soundPool = new SoundPool.Builder().setMaxStreams(16)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(14)
                                .setContentType(4)
                                .build())
                        .build();
                this.source = soundPool;
                // Concurrent set given, through this, to the load-complete listener registered
                // below.
                this.holder = ConcurrentHashMap.newKeySet();
                // Maps each sound name to the sample ID returned by SoundPool.load, keeping the
                // order in which names were loaded.
                this.context = new LinkedHashMap();
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(0, this));
                // The fixed names come first, followed by select_ names numbered by iterating the
                // IntSpan.
                List names = CollectionUtilsKt.listOf(new String[]{"shuffle", "cut", "deal"});
                IntSpan intRange = new IntSpan(1, 4, 1);
                ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(intRange));
                Iterator it = intRange.iterator();
                while (((IntRangeIterator) it).hasMore) {
                    arrayList.add("select_" + ((IntRangeIterator) it).nextInt());
                }
                for (String str : (ArrayList<String>) ListUtils.concat(names, arrayList)) {
                    AssetFileDescriptor openFd;
                    try {
                        // Each name maps to the asset card-foley/<name>.wav; a missing asset's
                        // IOException is rethrown unchecked through sneakyThrow.
                        openFd = context.getAssets().openFd("card-foley/" + str + ".wav");
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }
                    try {
                        ((LinkedHashMap) this.context).put(str, Integer.valueOf(soundPool.load(openFd, 1)));
                    } catch (Throwable th) {
                        // If load throws, the descriptor is still closed, with any close failure
                        // recorded on the original throwable, before it is rethrown.
                        GameUtils.closeWithSuppressed(openFd, th);
                        throw th;
                    }
                    // On success the descriptor is closed right after load hands it to the pool.
                    GameUtils.closeWithSuppressed(openFd, null);
                }
                return;
            }
            case 4: {
                GameUtils.checkParameterNotNull(context, "context");
                this.context = context;
                // Starting network state whose connection type and quality colour drawRoomCard
                // reads.
                this.source = new NetworkStatus(null, false, null, 15);
                // Flags 129 are ANTI_ALIAS_FLAG (1) plus SUBPIXEL_TEXT_FLAG (128); the body
                // typeface is requested at weight 600.
                Paint paint = new Paint(129);
                paint.setTypeface(Typography.INSTANCE.getBodyTypeface(600, context));
                this.holder = paint;
                return;
            }
            default:
                // Keeps the application context, which outlives any activity passed in; holder
                // collects discovered provider classes and source caches each created object by
                // class.
                this.context = context.getApplicationContext();
                this.holder = new HashSet();
                this.source = new HashMap();
                return;
        }
    }

    /**
     * Scales a 0..1 alpha to 0..255 and rounds it while keeping the RGB channels, e.g. 0.55 gives
     * 140.25, rounded to 140.
     */
    public static final int withAlpha(int color, float alpha) {
        return Color.argb(LobbyUtils.roundToIntFloat(alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Fixed red-orange whose alpha is f times 255 times the fade alpha, truncated; e.g. f 0.25 at
     * fade 0.5 gives 31.875, so 31.
     */
    public static final int stateColor(FadeState fadeState, float f) {
        return Color.argb((int) ((f * 255.0f) * fadeState.alpha), 232, 77, 64);
    }

    /**
     * Double-checked locking: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static LobbyUi getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LobbyUi(context, 0);
                }
            }
        }
        return instance;
    }

    /**
     * Resolves attributes with no default style resource; the caller owns the array and must call
     * recycleAttributes.
     */
    public static LobbyUi obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new LobbyUi(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * Matches the card width that drawRoomCard computes: the amount at 34px, the rest of the title
     * and the room label at 26px, plus 90, clamped to 484..650. Needs a type 4 instance, and
     * leaves the shared paint at 34px.
     */
    public float measureTitleWidth(String title, String roomId) {
        GameUtils.checkParameterNotNull(roomId, "roomId");
        Paint paint = (Paint) this.holder;
        paint.setTextSize(26.0f);
        // A leading amount (digits before 毛/元) is drawn in a larger size
        Pattern compile = Pattern.compile("^[0-9]+(?:\\.[0-9]+)?(?=[毛元])");
        GameUtils.checkNotNullExpression(compile, "compile(...)");
        Matcher matcher = compile.matcher(title);
        GameUtils.checkNotNullExpression(matcher, "matcher(...)");
        // Because of the ^ anchor, only an amount at the very start counts; without one, amount
        // becomes empty and the whole title is measured at 26px.
        TypedWrapper match = !matcher.find(0) ? null : new TypedWrapper(matcher, title);
        String amount = null;
        if (match != null) {
            amount = ((Matcher) match.target).group();
            GameUtils.checkNotNullExpression(amount, "group(...)");
        }
        if (amount == null) {
            amount = "";
        }
        String substring = title.substring(amount.length());
        GameUtils.checkNotNullExpression(substring, "substring(...)");
        float restWidth = paint.measureText(substring);
        float textWidth = paint.measureText("房间号 ".concat(roomId)) + restWidth;
        paint.setTextSize(34.0f);
        // Example: widths of 20 for the amount, 100 for the rest and 120 for the label give 330,
        // which is raised to the 484 minimum.
        return Math.min(650.0f, Math.max(484.0f, paint.measureText(amount) + textWidth + 90.0f));
    }

    /**
     * A null bundle does nothing. Every key whose string value equals the startup resource string
     * is loaded as a class, and it is kept only if it implements ItemProvider.
     */
    public void registerFromBundle(Bundle bundle) {
        String startupValue = ((Context) this.context).getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                HashSet discovered = (HashSet) this.holder;
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String nextStr = iterator.next();
                    if (startupValue.equals(bundle.getString(nextStr, null))) {
                        Class<ItemProvider> providerClass = ItemProvider.class;
                        Class candidate = Class.forName(nextStr);
                        if (providerClass.isAssignableFrom(candidate)) {
                            discovered.add(candidate);
                        }
                    }
                }
                // All discovered classes share one in-progress set, so a cycle across providers is
                // caught.
                for (Class it2 : (HashSet<Class>) discovered) {
                    initialize(it2, initializing);
                }
            } catch (ClassNotFoundException cnfe) {
                // An unknown class name aborts registration as an unchecked ComboException.
                throw new ComboException(cnfe);
            }
        }
    }

    /**
     * Returns the cached object for cls, or builds it after its dependencies; hashSet holds the
     * classes being built along the current call chain.
     */
    public Object initialize(Class cls, HashSet hashSet) {
        boolean z;
        // Prefer Trace.isEnabled(); otherwise look up Trace.isTagEnabled reflectively
        traceCheck:
        {
            // Trace.isEnabled exists only on newer platforms; on older ones the NoSuchMethodError
            // falls through to the reflective path, whose Method and tag are cached statically in
            // AppUtils2.
            if (AppUtils2.cachedMethod == null) {
                try {
                    z = Trace.isEnabled();
                    break traceCheck;
                } catch (NoSuchMethodError | NoClassDefFoundError unused) {
                }
            }
            try {
                if (AppUtils2.cachedMethod == null) {
                    AppUtils2.sequence = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                    Method method = Trace.class.getMethod("isTagEnabled", long.class);
                    AppUtils2.cachedMethod = method;
                }
                z = (Boolean) AppUtils2.cachedMethod.invoke(null, AppUtils2.sequence);
            } catch (Exception e) {
                // A failure inside isTagEnabled itself is rethrown, with a RuntimeException cause
                // passed through as is; any other reflection failure just disables tracing.
                if (e instanceof InvocationTargetException) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw ((RuntimeException) cause);
                    }
                    throw new RuntimeException(cause);
                }
                z = false;
            }
        }
        try {
            if (z) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Meeting a class that is still under construction means the dependencies form a
            // cycle.
            if (hashSet.contains(cls)) {
                String message = "Cannot initialize " + cls.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            HashMap hashMap = (HashMap) this.source;

            if (hashMap.containsKey(cls)) {
                return hashMap.get(cls);
            }
            // Marked in progress before its dependencies are built, so that a dependency leading
            // back to it hits the cycle check.
            hashSet.add(cls);

            // Everything below, including cycle errors from nested calls, is wrapped in
            // ComboException.
            try {
                Constructor declaredConstructor = cls.getDeclaredConstructor(null);
                ItemProvider itemProvider = (ItemProvider) declaredConstructor.newInstance(null);
                List list = itemProvider.list();
                if (!list.isEmpty()) {
                    for (Class cls2 : (List<Class>) list) {
                        if (!hashMap.containsKey(cls2)) {
                            // Depth-first: each dependency not yet cached is built before this
                            // provider's create runs.
                            initialize(cls2, hashSet);
                        }
                    }
                }

                Object create = itemProvider.create((Context) this.context);
                // Taken out of the in-progress set once built, so later references hit the cache
                // instead of the cycle check.
                hashSet.remove(cls);
                hashMap.put(cls, create);
                return create;
            } catch (Throwable th2) {
                throw new ComboException(th2);
            }
        } finally {
            Trace.endSection();
        }
    }

    public RectF drawRoomCard(Canvas canvas, String title, String roomId, float scale, boolean showMenu) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(title, "title");
        GameUtils.checkParameterNotNull(roomId, "roomId");
        // Shifts the card up by half of any canvas height beyond 841 scaled units, in unscaled
        // units; e.g. height 1000 at scale 1 gives 79.5. The 0.01 floor prevents division by zero.
        float max = Math.max(0.0f, (canvas.getHeight() - 841.0f * scale) / 2.0f) / Math.max(0.01f, scale);
        // Restored on both return paths, so the caller's canvas state is unchanged afterwards.
        int save2 = canvas.save();
        canvas.translate(0.0f, -max);
        Paint paint = (Paint) this.holder;
        paint.setTextSize(26.0f);
        String roomLabel = "房间号 ".concat(roomId);
        Pattern compile = Pattern.compile("^[0-9]+(?:\\.[0-9]+)?(?=[毛元])");
        GameUtils.checkNotNullExpression(compile, "compile(...)");
        Matcher matcher = compile.matcher(title);
        GameUtils.checkNotNullExpression(matcher, "matcher(...)");
        TypedWrapper match = !matcher.find(0) ? null : new TypedWrapper(matcher, title);
        String found;
        if (match != null) {
            found = ((Matcher) match.target).group();
            GameUtils.checkNotNullExpression(found, "group(...)");
        } else {
            found = null;
        }
        String amount = found == null ? "" : found;
        String substring = title.substring(amount.length());
        GameUtils.checkNotNullExpression(substring, "substring(...)");
        float measureText = paint.measureText(substring);
        paint.setTextSize(34.0f);
        float measureText2 = paint.measureText(amount);
        paint.setTextSize(26.0f);
        float textWidth = measureText2 + measureText;
        float totalWidth = paint.measureText(roomLabel) + textWidth;
        // Same width rule as measureTitleWidth: content plus 90, kept between 484 and 650.
        float min = Math.min(650.0f, Math.max(484.0f, totalWidth + 90.0f));
        RectF cardRect = new RectF(18.0f, 18.0f, min + 18.0f, 88.0f);
        Path path = new Path();
        // Outline of an octagon with 18-unit corner cuts around a card spanning y 18 to 88.
        path.moveTo(cardRect.left + 18.0f, cardRect.top);
        path.lineTo(cardRect.right - 18.0f, cardRect.top);
        path.lineTo(cardRect.right, cardRect.top + 18.0f);
        path.lineTo(cardRect.right, cardRect.bottom - 18.0f);
        path.lineTo(cardRect.right - 18.0f, cardRect.bottom);
        path.lineTo(cardRect.left + 18.0f, cardRect.bottom);
        path.lineTo(cardRect.left, cardRect.bottom - 18.0f);
        path.lineTo(cardRect.left, cardRect.top + 18.0f);
        path.close();
        GlossPainter.drawGloss(canvas, path, cardRect, 1.2f);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        paint.setFilterBitmap(true);
        paint.setColor(((NetworkStatus) this.source).qualityColor());
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        NetworkStatus netStatus = (NetworkStatus) this.source;
        // Wi-Fi draws a gradient tile with two 90-degree arcs (radius 17 and 9, opening upward
        // from 225 degrees) around (61,61) and a dot; other types draw signal bars instead.
        if (netStatus.connectionType == NetworkType.WIFI) {
            int color = netStatus.qualityColor();
            RectF iconRect = new RectF(36.0f, 29.0f, 86.0f, 79.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(36.0f, 29.0f, 86.0f, 79.0f,
                    new int[]{withAlpha(color, 0.23f), Color.argb(6, 255, 255, 255), withAlpha(color, 0.07f)},
                    new float[]{0.0f, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP));
            canvas.drawRoundRect(iconRect, 13.0f, 13.0f, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(withAlpha(color, 0.55f));
            paint.setStrokeWidth(1.4f);
            canvas.drawRoundRect(iconRect, 13.0f, 13.0f, paint);
            paint.setColor(Color.argb(82, 255, 255, 255));
            paint.setStrokeWidth(0.8f);
            canvas.drawLine(47.0f, 31.0f, 73.0f, 31.0f, paint);
            paint.setColor(color);
            paint.setStrokeWidth(3.6f);
            for (Number d : (List<Number>) CollectionUtilsKt.listOf(new Float[]{17.0f, 9.0f})) {
                float arcRadius = d.floatValue();
                canvas.drawArc(new RectF(61.0f - arcRadius, 61.0f - arcRadius, arcRadius + 61.0f, arcRadius + 61.0f),
                        225.0f, 90.0f, false, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(61.0f, 62.0f, 2.7f, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            // Four bars 11 units apart at x 42, 53, 64 and 75 with bottoms at 71, whose heights
            // grow 10, 18.67, 27.33 and 36, in the quality colour set above.
            for (int i = 0; i < 4; i++) {
                float barLeft = 42.0f + i * 11.0f;
                canvas.drawRoundRect(barLeft, 71.0f - (8.666667f * i + 10.0f), barLeft + 7.0f, 71.0f, 3.5f, 3.5f, paint);
            }
            // Unavailable adds a diagonal slash over the bars.
            if (((NetworkStatus) this.source).connectionType == NetworkType.UNAVAILABLE) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(40.0f, 37.0f, 83.0f, 76.0f, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(26.0f);

        // Shrinks the text to fit the card width minus 150, never enlarging it; e.g. card 650 and
        // text 700 give 500/700, about 0.714.
        float min2 = Math.min(1.0f, (min - 150.0f) / Math.max(1.0f, totalWidth));

        int save = canvas.save();
        canvas.translate(100.0f, 53.0f);
        canvas.scale(min2, min2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(247, 247, 240));
        Typography typography = Typography.INSTANCE;
        Context context = (Context) this.context;
        float baseline = typography.getBaselineOffset(context, 26.0f, false);
        if (amount.length() > 0) {
            paint.setTextSize(34.0f);
            canvas.drawText(amount, 0.0f, baseline, paint);
            paint.setTextSize(26.0f);
        }

        // The rest of the title starts where the 34px amount ends.
        canvas.drawText(substring, measureText2, baseline, paint);

        // textWidth leaves out the room label, so the divider sits 20 units after the title and
        // the label starts 20 beyond it.
        float dividerX = textWidth + 20.0f;
        paint.setColor(Color.argb(97, 255, 255, 255));
        paint.setStrokeWidth(1.0f);
        canvas.drawLine(dividerX, -15.0f, dividerX, 15.0f, paint);
        paint.setColor(Color.rgb(247, 247, 240));
        canvas.drawText(roomLabel, dividerX + 20.0f, baseline, paint);
        canvas.restoreToCount(save);

        // Without a menu an empty rectangle is returned, so no hit area exists.
        if (!showMenu) {
            canvas.restoreToCount(save2);
            return new RectF();
        } else {
            RectF menuRect = new RectF(1738.0f, 18.0f, 1808.0f, 88.0f);

            Path path2 = new Path();
            path2.addRoundRect(menuRect, 10.0f, 10.0f, Path.Direction.CW);
            GlossPainter.drawGloss(canvas, path2, menuRect, 1.2f);
            paint.setColor(Color.argb(240, 255, 255, 255));
            paint.setStrokeWidth(3.2f);
            paint.setStrokeCap(Paint.Cap.ROUND);

            for (float y : new float[]{39.0f, 53.0f, 67.0f}) {
                canvas.drawLine(1759.0f, y, 1787.0f, y, paint);
            }
            paint.setStrokeCap(Paint.Cap.BUTT);
            // Touch target of at least 44dp, expressed in card units
            float touchSize = Math.max(86.0f, context.getResources().getDisplayMetrics().density * 44.0f / Math.max(0.01f, scale));
            canvas.restoreToCount(save2);
            float half = touchSize / 2;
            // The hit rectangle is built after the restore, so it removes the earlier upward shift
            // itself and is centred on the menu icon at x 1773.
            float centerY = 53.0f - max;
            return new RectF(1773.0f - half, centerY - half, 1773.0f + half, centerY + half);
        }
    }

    /**
     * Paints a pulsing red-orange wash and ring inside bounds while state says the turn is urgent;
     * state keeps the fade across frames.
     */
    public void drawGlow(Canvas canvas, RectF bounds, float radius, boolean isActive, FadeState state, Double timeSeconds, boolean isDragging, Float timeRemaining) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(state, "state");
        // Empty or inverted bounds draw nothing and leave state untouched.
        if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
        // Given an explicit time, the fade is skipped and alpha snaps to 1 or 0.
        if (timeSeconds != null) {
            state.active = isActive;
            state.alpha = isActive ? 1.0f : 0.0f;
        } else {
            // A change of isActive starts a new 200ms fade from the current alpha.
            if (state.active != isActive) {
                state.fromAlpha = state.alpha;
                state.transition = uptimeMillis;
                state.active = isActive;
            }
            // With animators disabled, progress jumps to 1; otherwise it is eased out
            // quadratically, e.g. t 0.5 gives 1 - 0.25 = 0.75.
            float clampFloat = areAnimatorsEnabled ? CommonUtils2.clampFloat(((float) (uptimeMillis - state.transition)) / 200.0f, 0.0f, 1.0f) : 1.0f;
            float eased = 1.0f - clampFloat;
            eased = 1.0f - (eased * eased);
            float f = state.fromAlpha;
            // CommonUtils.interpolate derives the new alpha from the target (1 or 0), fromAlpha
            // and the eased progress.
            state.alpha = CommonUtils.interpolate(isActive ? 1.0f : 0.0f, f, eased, f);
            // The source is polled while dragging as long as the glow is active or fading, and its
            // return value is not used here.
            if (isDragging && areAnimatorsEnabled && (isActive || clampFloat < 1.0f)) {
                ((ValueProvider) this.source).getValue();
            }
        }
        if (isActive) {
            // Urgency is set only while active, 0 to 20 inclusive, and is kept while inactive, so
            // an urgent glow can still fade out.
            state.urgent = timeRemaining != null && timeRemaining >= 0.0f && timeRemaining <= 20.0f;
        }
        if (state.alpha <= 0.0f || !state.urgent) {
            return;
        }
        double seconds = timeSeconds != null ? timeSeconds : ((double) uptimeMillis) / 1000.0d;
        // Pulse with a 3 second period
        float pulse = areAnimatorsEnabled ? (float) ((1.0d - Math.cos(((2.0d * seconds) * 3.141592653589793d) / 3.0d)) / 2.0d) : 0.5f;
        int save = canvas.save();
        Path path = (Path) this.context;
        path.reset();
        float f2 = radius * 3.0f;
        path.addRoundRect(bounds, f2, f2, Path.Direction.CW);
        // Clipping to a rounded rectangle with corner radius 3 times radius keeps the wash inside
        // the rounded bounds.
        canvas.clipPath(path);
        Paint paint = (Paint) this.holder;
        // The shared paint is reset on each call, so settings from earlier draws do not carry
        // over.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(new LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, new int[]{stateColor(state, 0.03f), stateColor(state, 0.04f * pulse + 0.06f), stateColor(state, 0.15f * pulse + 0.25f)}, new float[]{0.0f, 0.62f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRect(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * radius);
        paint.setShader(new LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, new int[]{stateColor(state, 0.12f), stateColor(state, pulse * 0.32f + 0.45f)}, null, Shader.TileMode.CLAMP));
        RectF inner = new RectF(bounds);
        float f3 = 0.85f * radius;
        inner.inset(f3, f3);
        // The ring is inset by 0.85 times radius and stroked 1.5 times radius wide, brighter
        // toward the bottom as the pulse rises.
        canvas.drawRoundRect(inner, 2.5f * radius, 2.5f * radius, paint);
        paint.setShader(null);
        canvas.restoreToCount(save);
    }

    public int skipItems(int i, int skipRangeStart) {
        ArrayList mItems = (ArrayList) this.context;
        int size = mItems.size();
        for (int index = skipRangeStart; index < size; index++) {
            UpdateOp op = (UpdateOp) mItems.get(index);
        }
        return i;
    }

    /**
     * A resource reference is loaded through LobbyUtils first; the array's own colour list is used
     * when there is no reference or that load returns null.
     */
    public ColorStateList getColorStateListAttr(int i) {
        TypedArray typedArray = (TypedArray) this.source;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList loadColorStateList = LobbyUtils.loadColorStateList(resourceId, (Context) this.context);
                if (loadColorStateList != null) {
                    return loadColorStateList;
                }
            }
        }
        return ((TypedArray) this.source).getColorStateList(i);
    }

    /**
     * A resource reference resolves through GameUtils against the stored context; otherwise the
     * array's own drawable is returned.
     */
    public Drawable getDrawableAttr(int i) {
        TypedArray typedArray = (TypedArray) this.source;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return GameUtils.resolveDrawable((Context) this.context, resourceId);
            }
        }
        return ((TypedArray) this.source).getDrawable(i);
    }

    /**
     * Returns null if the attribute has no font resource or the context is restricted; the
     * TypedValue is created on first use and reused.
     */
    public Typeface loadFont(int i, int i2, TypefaceResultCallback callback) {
        Typeface typeface = null;
        int resourceId = ((TypedArray) this.source).getResourceId(i, 0);
        if (resourceId == 0) {
            return null;
        }
        TypedValue value = (TypedValue) this.holder;
        if (value == null) {
            value = new TypedValue();
            this.holder = value;
        }
        ThreadLocal threadLocal = ResourceFonts.threadTypedValue;
        Context context = (Context) this.context;
        if (true != context.isRestricted()) {
            typeface = ResourceFonts.loadFont(context, resourceId, value, i2, callback, true, false);
        }
        return typeface;
    }

    /**
     * Walks from offset, adding the gap between offset and offset2 minus countBitsBefore(offset2)
     * until it closes, then steps past positions whose bit is set. Example: countBitsBefore(2)=1
     * gives gap 1, countBitsBefore(3)=1 gives gap 0, so 3 is returned if bit 3 is clear. Negative
     * input, or running past the child count, gives -1.
     */
    public int findViewPosition(int offset) {
        if (offset < 0) {
            return -1;
        }
        int childCount = getChildCount();
        int offset2 = offset;
        while (offset2 < childCount) {
            LongBitSet bucket = (LongBitSet) this.holder;
            int diff = offset - (offset2 - bucket.countBitsBefore(offset2));
            if (diff == 0) {
                while (bucket.getBit(offset2)) {
                    offset2++;
                }
                return offset2;
            }
            offset2 += diff;
        }
        return -1;
    }

    /**
     * Raw child of the RecyclerView, counted with no regard to the bit set.
     */
    public View getChildAt(int i) {
        return ((RecyclerViewChildRemover) this.source).recyclerView.getChildAt(i);
    }

    public int getChildCount() {
        return ((RecyclerViewChildRemover) this.source).recyclerView.getChildCount();
    }

    public boolean hasHidden() {
        return ((ArrayList) this.holder).size() > 0;
    }

    /**
     * Copies the widget's behaviours and size into the shared result, lets the measurer fill in
     * the measured values, then writes them back. Returns the measurer's flag for whether the
     * solver must run again.
     */
    public boolean measureChild(ConstraintChildMeasurer measurer, LayoutWidget widget, boolean z) {
        int[] iArr = widget.dimensionBehaviors;
        int i = iArr[0];
        MeasureResult result = (MeasureResult) this.holder;
        result.horizontalBehavior = i;
        result.verticalBehavior = iArr[1];
        result.horizontalDimension = widget.getWidth();
        result.verticalDimension = widget.getHeight();
        result.measuredNeedsSolverPass = false;
        result.useCurrentDimensions = z;
        boolean z3 = result.horizontalBehavior == 3;
        boolean z4 = result.verticalBehavior == 3;
        boolean z5 = z3 && widget.dimensionRatio > 0.0f;
        boolean z6 = z4 && widget.dimensionRatio > 0.0f;
        int[] iArr2 = widget.matchConstraintDefaults;
        // Behaviour 3 with a positive ratio and match-constraint default 4 is measured as
        // behaviour 1 on that axis.
        if (z5 && iArr2[0] == 4) {
            result.horizontalBehavior = 1;
        }
        if (z6 && iArr2[1] == 4) {
            result.verticalBehavior = 1;
        }
        measurer.measureChild(widget, result);
        widget.setWidth(result.measuredWidth);
        widget.setHeight(result.measuredHeight);
        widget.hasBaseline = result.measuredHasBaseline;
        int i3 = result.measuredBaseline;
        widget.baselineDistance = i3;
        // The final hasBaseline is whether the baseline distance is positive.
        widget.hasBaseline = i3 > 0;
        // Reset so that the next widget starts without the flag.
        result.useCurrentDimensions = false;
        return result.measuredNeedsSolverPass;
    }

    /**
     * The array must not be read after this call.
     */
    public void recycleAttributes() {
        ((TypedArray) this.source).recycle();
    }

    /**
     * Releases every op to the pool, then empties the list so that none stays referenced here.
     */
    public void recycleViews(ArrayList recyclerPool) {
        int size = recyclerPool.size();
        for (int i = 0; i < size; i++) {
            UpdateOp op = (UpdateOp) recyclerPool.get(i);
            ((ObjectPool) this.source).tryRelease(op);
        }
        recyclerPool.clear();
    }

    @Override
    public String toString() {
        switch (type) {
            case 5:
                // Type 5 shows the bit set and the size of the hidden-view list.
                return ((LongBitSet) this.holder).toString() + ", hidden list:" + ((ArrayList) this.context).size();
            default:
                return super.toString();
        }
    }

    /**
     * Minimum sizes are zeroed while width and height are set, then restored with negative values
     * raised to 0; afterwards the stored container is laid out, not the argument.
     */
    public void layoutChild(ViewGroupHolder container, int i, int i2) {
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(i);
        container.setHeight(i2);
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        ((ViewGroupHolder) this.context).layout();
    }

    /**
     * Only a view actually removed from the hidden list is passed on to RecyclerView.r.
     */
    public void removeHidden(View view) {
        if (((ArrayList) this.context).remove(view)) {
            RecyclerView.r(view);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception propagates as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

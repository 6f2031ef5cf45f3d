/*
 * Draws a dimmed overlay for one seat of a room, showing the whole seconds since that seat's entry
 * started, and keeps a one-second tick posted on the main thread. drawCountdown draws nothing
 * unless RoomSeatRegistry holds the seat. Its first call posts the tick and sets scheduled, and
 * cancel removes the tick. The fields are typed Object and cast where they are used. The Context
 * constructor fills them with drawing state. The other constructor fills the same fields with an
 * executor, a callback, an asset name, a target file and SDK-chosen bytes, which openAsset and
 * dispatch work with.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class CountdownDrawer {
    public final Object executor;
    public final Object paint;
    public final Object path;
    public final Object textBounds;
    public final Object handler;
    public Object tick;
    public Object typeface;
    public boolean scheduled;

    /**
     * Stores the callback in paint, the asset name in handler and the target file in textBounds.
     * The assets argument is not kept. tick and typeface stay null.
     */
    public CountdownDrawer(AssetManager assets, Executor executor, Session callback, String assetFile, File targetPath) {
        this.scheduled = false;
        this.executor = executor;
        this.paint = callback;
        this.handler = assetFile;
        this.textBounds = targetPath;
        int sdkInt = Build.VERSION.SDK_INT;
        // per-SDK byte table, null outside API 26..33
        byte[] versionBytes = null;
        if (sdkInt <= 33) {
            switch (sdkInt) {
                case 26:
                    versionBytes = GameUtils.emptyBytesH;
                    break;
                case 27:
                    versionBytes = GameUtils.emptyBytesG;
                    break;
                case 28:
                case 29:
                case 30:
                    versionBytes = GameUtils.emptyBytesF;
                    break;
                case 31:
                case 32:
                case 33:
                    versionBytes = GameUtils.emptyBytesE;
                    break;
                default:
                    break;
            }
        }
        this.path = versionBytes;
    }

    /**
     * Returns null instead of throwing when openFd reports FileNotFoundException. Other
     * IOExceptions from openFd or createInputStream reach the caller.
     */
    public FileInputStream openAsset(AssetManager assets, String assetFile) throws IOException {
        FileInputStream fileInputStream;
        try {
            fileInputStream = assets.openFd(assetFile).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null) {
                message.contains("compressed");
            }
            fileInputStream = null;
        }
        return fileInputStream;
    }

    public void dispatch(int i, Serializable serializable) {
        ((Executor) this.executor).execute(new UiTask(this, i, serializable, 2));
    }

    /**
     * Flag 1 on the Paint turns on anti-aliasing, and style 1 on the typeface makes it bold. The
     * handler uses the main looper, so the tick task runs on the UI thread.
     */
    public CountdownDrawer(Context context, ValueProvider valueProvider) {
        GameUtils.checkParameterNotNull(context, "context");
        this.executor = valueProvider;
        this.paint = new Paint(1);
        this.path = new Path();
        this.textBounds = new Rect();
        this.handler = new Handler(Looper.getMainLooper());
        this.tick = new TaskDispatcher(7, this);
        this.typeface = Typeface.create("sans-serif", 1);
    }

    /**
     * Removes the pending one-second tick, so a table that left its room or is destroyed gets no
     * more redraws from it; the next drawCountdown schedules it again.
     */
    public final void cancel() {
        ((Handler) this.handler).removeCallbacks((TaskDispatcher) this.tick);
        this.scheduled = false;
    }

    /**
     * f is the corner radius of the clip, i is the seat, and rect is the target area in canvas
     * pixels.
     */
    public final void drawCountdown(float f, int i, Canvas canvas, RectF rect, String roomId) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(roomId, "roomId");
        if (!RoomSeatRegistry.hasSeat(i, roomId)) {
            return;
        }
        // Only the first call after construction or cancel posts the tick. Later calls see
        // scheduled set to true, so this method never queues a second tick.
        if (!this.scheduled) {
            this.scheduled = true;
            ((Handler) this.handler).postDelayed((TaskDispatcher) this.tick, 1000L);
        }
        // Restoring this save count at the end undoes the clip, translate and scale applied below.
        int save = canvas.save();
        Path path = (Path) this.path;
        path.reset();
        path.addRoundRect(rect, f, f, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.translate(rect.left, rect.top);
        // Maps rect onto a 720 by 720 design square. For example, a rect 360 pixels wide gives an
        // x scale of 0.5.
        canvas.scale(rect.width() / 720.0f, rect.height() / 720.0f);
        Paint paint = (Paint) this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(190, 5, 11, 15));
        canvas.drawRect(0.0f, 0.0f, 720.0f, 720.0f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        paint.setColor(Color.argb(100, 239, 246, 244));
        // Each row gives a corner's x and y and the signs for its two arms, and each arm is 68
        // units long. For the top-right row {680, 40, -1, 1}, the path runs from (680, 108) to
        // (680, 40) to (612, 40).
        float[][] fArr = new float[][]{new float[]{40.0f, 40.0f, 1.0f, 1.0f}, new float[]{680.0f, 40.0f, -1.0f, 1.0f}, new float[]{40.0f, 680.0f, 1.0f, -1.0f}, new float[]{680.0f, 680.0f, -1.0f, -1.0f}};
        for (int i2 = 0; i2 < 4; i2++) {
            float[] fArr2 = fArr[i2];
            float f2 = fArr2[0];
            float f3 = fArr2[1];
            float f4 = fArr2[2];
            float f5 = fArr2[3];
            path.reset();
            path.moveTo(f2, (f5 * 68.0f) + f3);
            path.lineTo(f2, f3);
            path.lineTo((f4 * 68.0f) + f2, f3);
            canvas.drawPath(path, paint);
        }
        paint.setColor(Color.argb(90, 237, 243, 240));
        canvas.drawLine(315.0f, 362.0f, 405.0f, 362.0f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface((Typeface) this.typeface);
        // Size 240 is used only to measure both lines. Each line's drawing size is set again in
        // the loop below.
        paint.setTextSize(240.0f);
        paint.setTextAlign(Paint.Align.LEFT);
        Map map = (Map) RoomSeatRegistry.seatsByRoom.get(roomId);
        long maxLong = 0L;
        if (map != null) {
            LobbyEntry lobbyEntry = (LobbyEntry) map.get(i);
            if (lobbyEntry != null) {
                // Whole seconds on the elapsedRealtime clock, clamped at 0. An entry started 5,500
                // ms ago shows 5. A missing room or seat shows 0.
                maxLong = CommonUtils2.maxLong((SystemClock.elapsedRealtime() - lobbyEntry.started) / 1000L, 0L);
            }
        }
        String valueOf = String.valueOf(maxLong);
        String str = "离开";
        String[] strArr = new String[2];
        strArr[0] = valueOf;
        strArr[1] = str;
        ArrayList arrayList = new ArrayList(2);
        for (int i4 = 0; i4 < 2; i4++) {
            String str2 = strArr[i4];
            Rect rect2 = new Rect();
            paint.getTextBounds(str2, 0, str2.length(), rect2);
            arrayList.add(rect2);
        }
        // largest scale at which every line fits the 580-unit width
        Iterator it = arrayList.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        Rect rect3 = (Rect) it.next();
        // For each line the ratio is height × 580 / width, and the smallest ratio wins. That value
        // is the line height at which the widest line is exactly 580 units wide.
        float height = rect3.height() * 580.0f;
        int width = rect3.width();
        // Clamping the width to 1 keeps an empty or zero-width line from dividing by zero.
        if (width < 1) {
            width = 1;
        }
        float f6 = height / width;
        while (it.hasNext()) {
            Rect rect4 = (Rect) it.next();
            float height2 = rect4.height() * 580.0f;
            int width2 = rect4.width();
            if (width2 < 1) {
                width2 = 1;
            }
            f6 = Math.min(f6, height2 / width2);
        }
        // Caps the line height at 192 units. For bounds 100 wide and 50 tall at size 240, the
        // ratio is 290, which is capped to 192.
        float min = Math.min(192.0f, f6);
        paint.setColor(Color.rgb(248, 247, 241));
        Object obj = this.textBounds;
        float[] fArr3 = new float[]{229.0f, 491.0f};
        int i5 = 0;
        while (i5 < 2) {
            float f7 = fArr3[i5];
            int i6 = i5;
            float f8 = (min * 240.0f);
            int height3 = ((Rect) arrayList.get(i5)).height();
            if (height3 < 1) {
                height3 = 1;
            }
            // Scales the size so that the line's height becomes min. With min 192 and a measured
            // height of 50, the size is 240 × 192 / 50 = 921.6.
            paint.setTextSize(f8 / height3);
            String str3 = strArr[i6];
            int length = str3.length();
            Rect rect5 = (Rect) obj;
            // Measures the line again at its final size into the shared textBounds rect. The exact
            // centers of those bounds place the line's middle at x 360 and at y 229 or 491.
            paint.getTextBounds(str3, 0, length, rect5);
            canvas.drawText(strArr[i6], 360.0f - rect5.exactCenterX(), f7 - rect5.exactCenterY(), paint);
            i5 = (i5 + 1);
        }
        canvas.restoreToCount(save);
    }
}

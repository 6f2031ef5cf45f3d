/*
 * Four untyped fields are shared by unrelated setups, and the constructor arguments decide what
 * each field holds. stopAll casts them to the sound pool and stream list of the default Context
 * constructor. drawBadge uses the paint, typeface, rect and path of Context kind 6, and visit uses
 * the dependency map of the default int constructor. The other setups build a codepoint trie and
 * char array from font metadata, a gift sound pool loaded from assets, and map containers for int
 * kind 3. Each cast succeeds only with the objects that the matching constructor stored.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class EffectsHelper {
    public Object primary;
    public Object secondary;
    public Object streamIds;
    public Object pending;

    public EffectsHelper() {
    }

    /**
     * Kind 3 builds map-style containers. Any other value builds a pool of 10, a map, a list and a
     * set.
     */
    public EffectsHelper(int i) {
        switch (i) {
            case 3:
                this.primary = new ArrayMap2();
                this.secondary = new SparseArray();
                this.streamIds = new LongSparseMap();
                this.pending = new ArrayMap2();
                return;
            default:
                this.primary = new ObjectPool(10);
                this.secondary = new ArrayMapBase();
                this.streamIds = new ArrayList();
                this.pending = new HashSet();
                return;
        }
    }

    public EffectsHelper(Typeface typeface, MetadataTable metadataList) {
        this.pending = typeface;
        this.primary = metadataList;
        this.streamIds = new CodepointTrieNode(1024);
        // length of the glyph vector in the flat buffer
        int listOffset = metadataList.readShort(6);
        int count;
        if (listOffset != 0) {
            int fieldPos = listOffset + metadataList.position;
            int vectorPos = ((ByteBuffer) metadataList.backing).getInt(fieldPos) + fieldPos;
            count = ((ByteBuffer) metadataList.backing).getInt(vectorPos);
        } else {
            count = 0;
        }
        // Each glyph gets two chars because Character.toChars writes either one char or a
        // surrogate pair. Glyph n starts at index 2n. A codepoint below 0x10000 leaves its second
        // char as zero.
        this.secondary = new char[count * 2];
        int listOffset2 = metadataList.readShort(6);
        int count2;
        if (listOffset2 != 0) {
            int fieldPos = listOffset2 + metadataList.position;
            int vectorPos = ((ByteBuffer) metadataList.backing).getInt(fieldPos) + fieldPos;
            count2 = ((ByteBuffer) metadataList.backing).getInt(vectorPos);
        } else {
            count2 = 0;
        }
        for (int index = 0; index < count2; index++) {
            CodepointTable glyph = new CodepointTable(this, index);
            LobbyPanel item = glyph.getAccessor();
            int idOffset = item.readShort(4);
            // The codepoint is read from the field at vtable offset 4. An absent field gives
            // codepoint 0.
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.backing).getInt(idOffset + item.position) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) this.secondary, charIndex);
            CommonUtils2.requireArgument("invalid metadata codepoint length", glyph.codepointCount() > 0);
            // The glyph is inserted into the trie over its codepoint positions 0 through count -
            // 1. The check just above comes first, so a glyph with no codepoints never reaches the
            // insert.
            int end = glyph.codepointCount() - 1;
            ((CodepointTrieNode) this.streamIds).insert(glyph, 0, end);
        }
    }

    public EffectsHelper(Context context, int i) {
        Object sampleWithTimestamp;
        switch (i) {
            default:
                // The pool allows three streams. streamIds receives the sound id returned by each
                // load, and pending is the list that stopAll drains.
                SoundPool build = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
                this.primary = build;
                this.secondary = new LinkedHashSet();
                this.streamIds = new int[3];
                this.pending = new ArrayList();
                build.setOnLoadCompleteListener(new SoundLoadListener(3, this));
                // Each row is a start frequency, an end frequency and a duration in seconds. The
                // phase formula below makes the pitch move linearly from the first value to the
                // second over the duration.
                double[][] preBakedParticles = new double[][]{new double[]{240.0d, 92.0d, 0.28d}, new double[]{180.0d, 640.0d, 0.22d}, new double[]{920.0d, 1380.0d, 0.16d}};
                int i4 = 0;
                int i3 = 0;
                while (i3 < 3) {
                    double[] dArr = preBakedParticles[i3];
                    int i5 = i4 + 1;
                    // A cached file counts as present only if it is longer than the 44-byte
                    // header. A shorter or missing file is synthesized again.
                    File file = new File(context.getCacheDir(), "word-holo-v1-" + i4 + ".wav");
                    if (!file.isFile() || file.length() <= 44) {
                        // synthesize a 16-bit mono 22.05 kHz chirp and cache it as WAV
                        double d = 22050;
                        // For example, the first row lasts 0.28 s, giving 6174 samples, 12348 data
                        // bytes and a 12392-byte file.
                        int sampleCount = (int) (d * dArr[2]);
                        int dataSize = sampleCount * 2;
                        ByteBuffer order = ByteBuffer.allocate(dataSize + 44).order(ByteOrder.LITTLE_ENDIAN);
                        // The RIFF size is the file length minus 8, which is dataSize + 36. The
                        // fmt chunk is 16 bytes, PCM format 1, 1 channel, 22050 Hz, 44100 bytes
                        // per second, a block of 2 bytes and 16 bits per sample.
                        order.put("RIFF".getBytes(Charsets.UTF_8)).putInt(dataSize + 36);
                        order.put("WAVEfmt ".getBytes(Charsets.UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1);
                        order.putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16);
                        order.put("data".getBytes(Charsets.UTF_8)).putInt(dataSize);
                        for (int i7 = 0; i7 < sampleCount; i7++) {
                            double d3 = ((double) i7) / d;
                            double d4 = (dArr[1] - dArr[0]) * d3 * d3;
                            double d5 = 2.0d;
                            double d6 = 6.283185307179586d * ((d4 / (d5 * dArr[2])) + (dArr[0] * d3));
                            // A sin² envelope fades each sample in and out over the duration. The
                            // tone mixes 0.8 of the fundamental with 0.2 of its double. The peak
                            // stays within 11468, so the cast to short does not overflow.
                            double sin = Math.pow(Math.sin((d3 * 3.141592653589793d) / dArr[2]), d5) * 11468.449999999999d;
                            order.putShort((short) (int) (((0.2d * Math.sin(d6 * d5)) + (0.8d * Math.sin(d6))) * sin));
                        }
                        // If writing throws, the stream is closed with that error attached and the
                        // error is rethrown. An IOException leaves this sound id at 0 and the
                        // sound is not loaded.
                        try {
                            byte[] array = order.array();
                            GameUtils.checkNotNullExpression(array, "array(...)");
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(array);
                            } catch (Throwable th) {
                                GameUtils.closeWithSuppressed(fileOutputStream, th);
                                throw th;
                            }
                            GameUtils.closeWithSuppressed(fileOutputStream, (Throwable) null);
                            ((int[]) this.streamIds)[i4] = ((SoundPool) this.primary).load(file.getAbsolutePath(), 1);
                        } catch (IOException unused) {
                        }
                    } else {
                        ((int[]) this.streamIds)[i4] = ((SoundPool) this.primary).load(file.getAbsolutePath(), 1);
                    }
                    i3++;
                    i4 = i5;
                }
                return;
            case 6:
                GameUtils.checkParameterNotNull(context, "context");
                // Prepares the badge used by drawBadge: a 108 by 32 rounded rect with radius 10,
                // and a body typeface of weight 600.
                this.primary = new Paint(1);
                this.secondary = Typography.INSTANCE.getBodyTypeface(600, context);
                RectF rectF = new RectF(0.0f, 0.0f, 108.0f, 32.0f);
                this.streamIds = rectF;
                Path path = new Path();
                path.addRoundRect(rectF, 10.0f, 10.0f, Path.Direction.CW);
                this.pending = path;
                return;
            case 5:
                GameUtils.checkParameterNotNull(context, "context");
                // Allows eight streams. streamIds holds the ids for cheers, flowers, bomb and egg,
                // in that order.
                SoundPool build2 = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
                this.primary = build2;
                this.secondary = ConcurrentHashMap.newKeySet();
                this.streamIds = new int[4];
                this.pending = new StreamQueue();
                build2.setOnLoadCompleteListener(new SoundLoadListener(4, this));
                int i8 = 0;
                for (Object next2 : CollectionUtilsKt.listOf(new String[]{"cheers", "flowers", "bomb", "egg"})) {
                    int i9 = i8 + 1;
                    if (i8 < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    String str = (String) next2;
                    int[] obj = (int[]) this.streamIds;
                    // a sound that fails to load keeps id 0
                    try {
                        // Each sound is read from gift-sounds/<name>.wav. The descriptor is closed
                        // after the load, whether or not the load throws.
                        AssetFileDescriptor openFd = context.getAssets().openFd("gift-sounds/" + str + ".wav");
                        int load;
                        try {
                            load = ((SoundPool) this.primary).load(openFd, 1);
                        } catch (Throwable th) {
                            GameUtils.closeWithSuppressed(openFd, th);
                            throw th;
                        }
                        GameUtils.closeWithSuppressed(openFd, (Throwable) null);
                        sampleWithTimestamp = load;
                    } catch (Throwable th3) {
                        sampleWithTimestamp = CommonUtils2.toFailure(th3);
                    }
                    if (sampleWithTimestamp instanceof ResultFailure) {
                        sampleWithTimestamp = 0;
                    }
                    obj[i8] = ((Number) sampleWithTimestamp).intValue();
                    i8 = i9;
                }
                return;
        }
    }

    /**
     * Stops each stream id in pending and then empties the list. This method never adds ids
     * itself.
     */
    public final void stopAll() {
        ArrayList pending = (ArrayList) this.pending;
        for (Number number : (ArrayList<Number>) pending) {
            ((SoundPool) this.primary).stop(number.intValue());
        }
        pending.clear();
    }

    /**
     * f and f2 are the badge center, f3 is its scale and j is elapsed milliseconds. z turns on the
     * entry animation. z2 uses a fresh rect and path and a red text color.
     */
    public final void drawBadge(Canvas canvas, float f, float f2, float f3, String text, long j, boolean z, boolean z2) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        // Progress runs over 180 ms and is eased by 1 - (1 - p)³. At j = 90, p = 0.5 and f7 =
        // 0.875. Without z, f7 is 1.
        float f5 = z ? CommonUtils2.clampFloat(j / 180.0f, 0.0f, 1.0f) : 1.0f;
        float f6 = 1.0f - f5;
        float f7 = 1.0f - ((f6 * f6) * f6);
        RectF rectF = z2 ? new RectF(0.0f, 0.0f, 108.0f, 32.0f) : (RectF) this.streamIds;
        Path path = z2 ? new Path() : (Path) this.pending;
        if (z2) {
            path.addRoundRect(rectF, 10.0f, 10.0f, Path.Direction.CW);
        }
        int save = canvas.save();
        // Subtracting 54 and 16 times the scale centers the 108 by 32 badge on (f, f2). The badge
        // starts 2 × f3 lower and rises into place as f7 reaches 1.
        canvas.translate(f - (54.0f * f3), ((1.0f - f7) * 2.0f * f3) + (f2 - (f3 * 16.0f)));
        canvas.scale(f3, f3);
        // The alpha layer fades the whole badge with f7. Its bounds reach one unit beyond the rect
        // so the edges are kept.
        int saveLayerAlpha = canvas.saveLayerAlpha(-1.0f, -1.0f, 109.0f, 35.0f, (int) (f7 * 255.0f));
        GlossPainter.drawGloss(canvas, path, rectF, 0.7f);
        Paint paint = (Paint) this.primary;
        // The paint is shared by every call. reset clears anti-aliasing, so it is set again before
        // drawing.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTypeface((Typeface) this.secondary);
        paint.setTextSize(15.0f);
        paint.setColor(z2 ? Color.rgb(229, 139, 125) : Color.rgb(246, 249, 249));
        // Placing the baseline at 16 minus the mean of ascent and descent centers the text on the
        // badge's middle line.
        canvas.drawText(text, z2 ? 10.0f : 13.0f, 16.0f - (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2.0f, paint);
        // three pulsing dots, each phase-shifted
        for (int i = 0; i < 3; i++) {
            // Gives each dot a phase in [0, 1) over a 1.2 s period, with each dot 0.14 behind the
            // previous one. The + 1 and second % keep the phase non-negative. For j = 0 and i = 1,
            // the phase is 0.86.
            double d = (((j / 1200.0d) - (((double) i) * 0.14d)) % 1.0d + 1.0d) % 1.0d;
            float pulse;
            if (z) {
                // Negative sine values are clamped to 0, so each dot is raised only during the
                // first half of its cycle.
                double max = Math.max(0.0d, Math.sin(d * 2.0d * 3.141592653589793d));
                pulse = (float) (max * max);
            } else {
                pulse = 0.65f;
            }
            paint.setAlpha((int) Easing.scaleBetween(pulse, 0.7f, 0.3f, 255.0f));
            canvas.drawCircle((((float) i) * 8.0f) + 76.0f, 16.0f - (pulse * 1.2f), 2.0f, paint);
        }
        // Restores the alpha layer before the outer save, in the reverse of the order they were
        // made.
        canvas.restoreToCount(saveLayerAlpha);
        canvas.restoreToCount(save);
    }

    /**
     * Depth-first post-order walk in which secondary maps each node to its dependencies. arrayList
     * receives nodes after all their dependencies, and hashSet holds the nodes on the current
     * path. For A → [B] and B → [C], visiting A appends C, B, A. Meeting a node that is already on
     * the path throws, while nodes already output are skipped.
     */
    public final void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
        if (!arrayList.contains(obj)) {
            if (!hashSet.contains(obj)) {
                hashSet.add(obj);
                ArrayList list = (ArrayList) ((ArrayMapBase) this.secondary).getOrDefault(obj, null);
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        visit(list.get(i), arrayList, hashSet);
                    }
                }
                hashSet.remove(obj);
                arrayList.add(obj);
                return;
            }
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
    }
}

/*
 * Construction resolves the hidden FontFamily class, its addFontFromBuffer and freeze methods, and
 * Typeface's family factory; if any lookup fails, fontClass and createMethod are cleared and
 * reflectionReady reports false. createFromFamily then either reads every listed resource into a
 * direct buffer, adds each to one FontFamily, freezes it and hands it to the factory in a
 * one-element array, or scores the entries against the requested style and loads only the closest
 * one. A reflective or read error takes that second path too. createFromFiles picks one font by
 * style and builds it from a content-resolver file descriptor.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Builds typefaces on platforms before API 29, which have no public font family builder: the
 * hidden android.graphics.FontFamily is filled by reflection and made a typeface through the
 * factory method findCreateMethod finds. When reflection is not possible, each font is loaded
 * on its own through a temp file.
 */
public class TypefaceReflector extends TypefaceCompat3 {
    public Class fontClass;
    public Constructor familyConstructor;
    public Method addFontFromBuffer;
    public Method freezeMethod;
    public Method createMethod;

    public TypefaceReflector() {
        try {
            Class family = Class.forName("android.graphics.FontFamily");
            Class axes = Class.forName("android.graphics.fonts.FontVariationAxis");
            this.familyConstructor = family.getConstructor();
            this.addFontFromBuffer = family.getMethod("addFontFromBuffer", ByteBuffer.class, Integer.TYPE,
                    Array.newInstance(axes, 0).getClass(), Integer.TYPE, Integer.TYPE);
            this.freezeMethod = family.getMethod("freeze");
            this.fontClass = family;
            this.createMethod = findCreateMethod(family);
        } catch (ReflectiveOperationException | RuntimeException e) {
            this.fontClass = null;
            this.createMethod = null;
        }
    }

    /** Typeface's hidden factory that takes an array of font families. */
    public Method findCreateMethod(Class fontClass) throws NoSuchMethodException {
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(fontClass, 1).getClass(), Integer.TYPE, Integer.TYPE);
        method.setAccessible(true);
        return method;
    }

    public Typeface createTypeface(Object family) {
        try {
            Object families = Array.newInstance(this.fontClass, 1);
            Array.set(families, 0, family);
            // The factory is static, hence the null receiver; the two -1 values fill the two int
            // parameters the lookup in findCreateMethod asked for.
            return (Typeface) this.createMethod.invoke(null, families, -1, -1);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean reflectionReady() {
        return fontClass != null && createMethod != null;
    }

    private static ByteBuffer readResource(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            byte[] bytes = readAll(in);
            // The direct buffer is sized to the exact byte count; flip sets the limit to the data
            // end and the position to zero so addFontFromBuffer sees all of it.
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes).flip();
            return buffer;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        int n;
        // read returns -1 at end of stream; a 0 return would also stop the loop.
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public Typeface createFromFamily(Context context, PlayerGroup2 family, Resources resources, int style) {
        if (reflectionReady()) {
            try {
                Object fontFamily = familyConstructor.newInstance();
                for (FontFileEntry entry : family.items) {
                    // The null fills the variation-axes argument and italic is passed as 1 or 0; a
                    // false result for any font returns null for the whole family rather than
                    // falling back.
                    Boolean added = (Boolean) addFontFromBuffer.invoke(fontFamily, readResource(resources, entry.resourceId),
                            entry.ttcIndex, null, entry.weight, entry.italic ? 1 : 0);
                    if (!added) {
                        return null;
                    }
                }
                if (!(Boolean) freezeMethod.invoke(fontFamily)) {
                    return null;
                }
                return createTypeface(fontFamily);
            } catch (ReflectiveOperationException | IOException e) {
                // falls back to loading the best font on its own
            }
        }
        FontFileEntry best = null;
        // Style bit 1 asks for bold (700, else 400) and bit 2 for italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean targetItalic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        for (FontFileEntry entry : family.items) {
            // Weight distance counts double and an italic mismatch adds one, so weight dominates:
            // asking bold upright, a 700 italic scores 1 while a 600 upright scores 200; ties keep
            // the earlier entry.
            int score = Math.abs(entry.weight - targetWeight) * 2 + (entry.italic == targetItalic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = entry;
                bestScore = score;
            }
        }
        return best == null ? null : loadTypefaceFromFile(context, resources, best.resourceId, null, style);
    }

    @Override
    public Typeface createFromFiles(Context context, FontInfo[] fonts, int style) {
        // An empty array returns here before matchFontStyle is asked to choose.
        if (fonts.length < 1) {
            return null;
        }
        FontInfo font = matchFontStyle(style, fonts);
        // The try-with-resources closes the descriptor once the Builder has built the typeface or
        // the open has failed.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(font.uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            return new Typeface.Builder(descriptor.getFileDescriptor()).setWeight(font.weight).setItalic(font.italic).build();
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * Static colour helpers that work on packed ARGB ints through android.graphics.Color. xyzToRgb
 * turns a CIE XYZ triple into an opaque sRGB colour. compositeColors stacks two translucent
 * colours and calls blendChannel once per channel. setAlpha swaps only the alpha byte.
 */
package app.lobby;

import android.graphics.Color;

public abstract class ColorConverter {
    public static final int UNSET;

    static {
        UNSET = 0;
        new ThreadLocal<>();
    }

    /**
     * Inputs are on a 0–100 scale: the matrix gives linear RGB, and dividing by 100 brings it to
     * 0–1. Each channel is then gamma-encoded, scaled to 0–255, rounded and clamped, so negative
     * or over-bright results end at 0 or 255.
     */
    public static int xyzToRgb(double x, double y, double z) {
        double d = ((-0.4986d) * z + ((-1.5372d) * y + 3.2406d * x)) / 100.0d;
        double d2 = (0.0415d * z + (1.8758d * y + (-0.9689d) * x)) / 100.0d;
        double d3 = (1.057d * z + ((-0.204d) * y + 0.0557d * x)) / 100.0d;
        // sRGB gamma companding
        double red = d > 0.0031308d ? Math.pow(d, 0.4166666666666667d) * 1.055d - 0.055d : d * 12.92d;
        double green = d2 > 0.0031308d ? Math.pow(d2, 0.4166666666666667d) * 1.055d - 0.055d : d2 * 12.92d;
        double blue = d3 > 0.0031308d ? Math.pow(d3, 0.4166666666666667d) * 1.055d - 0.055d : d3 * 12.92d;
        int redByte = (int) Math.round(red * 255.0d);
        int redClamped = redByte < 0 ? 0 : Math.min(redByte, 255);
        int greenByte = (int) Math.round(green * 255.0d);
        int greenClamped = greenByte < 0 ? 0 : Math.min(greenByte, 255);
        int blueByte = (int) Math.round(blue * 255.0d);
        return Color.rgb(redClamped, greenClamped, blueByte >= 0 ? Math.min(blueByte, 255) : 0);
    }

    public static int compositeColors(int bg, int fg) {
        int alpha = Color.alpha(fg);
        int alpha2 = Color.alpha(bg);
        // Combined coverage is 255 minus the product of what each colour leaves uncovered. For
        // example, both alphas 128 give 127*127/255 = 63 in integer math, so the result alpha is
        // 192.
        int alpha3 = 255 - (((255 - alpha) * (255 - alpha2)) / 255);
        return Color.argb(alpha3, blendChannel(Color.red(bg), alpha2, Color.red(fg), alpha, alpha3), blendChannel(Color.green(bg), alpha2, Color.green(fg), alpha, alpha3), blendChannel(Color.blue(bg), alpha2, Color.blue(fg), alpha, alpha3));
    }

    /**
     * Weights the first channel by its own alpha, and the second by its alpha times the share the
     * first leaves uncovered, then normalises by the output alpha.
     */
    public static int blendChannel(int bg, int bgAlpha, int fg, int fgAlpha, int outAlpha) {
        // Both inputs fully transparent give outAlpha 0; returning 0 here avoids a division by
        // zero.
        if (outAlpha == 0) {
            return 0;
        }
        return ((bg * 255 * bgAlpha) + ((255 - bgAlpha) * (fg * fgAlpha))) / (outAlpha * 255);
    }

    public static int setAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Masking with 0xFFFFFF keeps the RGB bytes and drops the old alpha, so 0xFF112233 with
        // alpha 0x80 gives 0x80112233.
        return (color & 16777215) | (alpha << 24);
    }
}

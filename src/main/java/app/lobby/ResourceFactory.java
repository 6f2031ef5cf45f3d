package app.lobby;

import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.Serializable;

/**
 * Providers that take nothing, chosen by kind: typefaces (13 headings, 15 panels), the shared
 * club room manager (14), the settlement title icon (22), the gift effect's fallback scale (23),
 * the bomb table's five-swipe trail (25) and the effects volume (26). Kinds 3, 4, 5, 7, 16 and 24 are
 * callbacks with nothing to do: they are passed where a caller needs no notice.
 */
public final class ResourceFactory implements ValueProvider, Serializable, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;

    public ResourceFactory(int kind) {
        this.kind = kind;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 13:
                return Typeface.create("serif", Typeface.BOLD);
            case 14:
                return GameUtils.getDefaultState();
            case 15:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case 22: {
                // A four-pointed star 40 units across, drawn centred above the title.
                Path path = new Path();
                path.moveTo(20.0f, 0.0f);
                path.lineTo(25.0f, 15.0f);
                path.lineTo(40.0f, 20.0f);
                path.lineTo(25.0f, 25.0f);
                path.lineTo(20.0f, 40.0f);
                path.lineTo(15.0f, 25.0f);
                path.lineTo(0.0f, 20.0f);
                path.lineTo(15.0f, 15.0f);
                path.close();
                return path;
            }
            case 23:
                return Float.valueOf(1.0f);
            case 25:
                // Warm gold fading in and out along the swipe.
                return new LinearGradient(0.0f, 0.0f, 240.0f, 0.0f,
                        new int[]{0x00FFD27A, 0xCCFFD27A, 0x00FFD27A}, null, Shader.TileMode.CLAMP);
            case 26:
                return Float.valueOf(1.0f);
            default:
                return UnitObject.INSTANCE;
        }
    }
}

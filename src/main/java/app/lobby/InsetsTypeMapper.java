/*
 * Turns a compat inset-type bit mask into the platform WindowInsets.Type mask, testing bits one at
 * a time and OR-ing in each matching platform type.
 */
package app.lobby;

import android.view.WindowInsets;

/** Maps the compat inset type bits to the platform WindowInsets.Type mask. */
public final class InsetsTypeMapper {
    private InsetsTypeMapper() {
    }

    public static int toPlatformType(int typeMask) {
        int result = 0;
        // Doubling from 1 visits bits 1 through 512 and never tests higher bits; a mask of 3
        // yields statusBars() | navigationBars().
        for (int type = 1; type <= 512; type <<= 1) {
            if ((typeMask & type) == 0) {
                continue;
            }
            switch (type) {
                case 1: result |= WindowInsets.Type.statusBars(); break;
                case 2: result |= WindowInsets.Type.navigationBars(); break;
                case 4: result |= WindowInsets.Type.captionBar(); break;
                case 8: result |= WindowInsets.Type.ime(); break;
                case 16: result |= WindowInsets.Type.systemGestures(); break;
                case 32: result |= WindowInsets.Type.mandatorySystemGestures(); break;
                case 64: result |= WindowInsets.Type.tappableElement(); break;
                case 128: result |= WindowInsets.Type.displayCutout(); break;
                case 512: result |= WindowInsets.Type.systemOverlays(); break;
                // Bit 256 has no case and lands here, so it never reaches the result.
                default: break;
            }
        }
        return result;
    }
}

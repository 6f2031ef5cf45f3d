/*
 * Decides whether text reads right to left from the first strong directional character in a
 * prefix. It falls back to defaultRtl when no such character is found or no AppHelper was
 * supplied.
 */
package app.lobby;

public final class DirectionChecker {
    public final Object locale;
    public final boolean defaultRtl;

    public DirectionChecker(Object obj, boolean z) {
        this.locale = obj;
        this.defaultRtl = z;
    }

    public DirectionChecker(AppHelper appHelper, boolean z) {
        this.locale = appHelper;
        this.defaultRtl = z;
    }

    public boolean getDefaultRtl() {
        return this.defaultRtl;
    }

    public boolean isRtlText(int i, CharSequence charSequence) {
        // i is the number of leading characters to scan and must lie between 0 and the text
        // length.
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        }
        if ((AppHelper) this.locale == null) {
            return getDefaultRtl();
        }
        int i2 = 2;
        // State 0 means RTL, 1 means LTR and 2 means undecided, and scanning stops once the state
        // is decided. Left-to-right embedding or override marks count as LTR, right-to-left ones
        // as RTL. For "abc", 'a' gives false; for "123" nothing decides, so defaultRtl is
        // returned.
        for (int i3 = 0; i3 < i && i2 == 2; i3++) {
            byte b = Character.getDirectionality(charSequence.charAt(i3));
            if (b != 0) {
                if (b == 1 || b == 2) {
                    i2 = 0;
                    continue;
                }
                switch (b) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        i2 = 0;
                        continue;
                    default:
                        i2 = 2;
                        continue;
                }
            }
            i2 = 1;
        }
        return i2 != 0 ? i2 != 1 ? getDefaultRtl() : false : true;
    }
}

package app.lobby;

/**
 * Builds window insets from another set: setInsets records the insets per type, and
 * applyInsetTypes turns them into the system window, gesture and tappable insets the platform
 * builders take.
 */
public abstract class InsetsBuilder {
    public final By source;
    /** Insets per type index (type 1 at 0, 2 at 1, 4 at 2 ...), null where not set. */
    public InsetsCompat2[] insetsByType;

    public InsetsBuilder() {
        this(null);
    }

    public InsetsBuilder(By source) {
        this.source = source;
    }

    private static int indexOf(int type) {
        return Integer.numberOfTrailingZeros(type);
    }

    public void setInsets(int typeMask, InsetsCompat2 insets) {
        if (insetsByType == null) {
            insetsByType = new InsetsCompat2[10];
        }
        for (int type = 1; type <= 512; type <<= 1) {
            if ((typeMask & type) != 0) {
                insetsByType[indexOf(type)] = insets;
            }
        }
    }

    private InsetsCompat2 typeOrSource(int type) {
        InsetsCompat2 own = insetsByType[indexOf(type)];
        if (own != null) {
            return own;
        }
        return source == null ? InsetsCompat2.EMPTY : source.impl.getInsets(type);
    }

    public void applyInsetTypes() {
        if (insetsByType == null) {
            return;
        }
        setSystemWindowInsets(InsetsCompat2.max(typeOrSource(1), typeOrSource(2)));
        InsetsCompat2 gestures = insetsByType[indexOf(16)];
        if (gestures != null) {
            setSystemGestureInsets(gestures);
        }
        InsetsCompat2 mandatory = insetsByType[indexOf(32)];
        if (mandatory != null) {
            setMandatorySystemGestureInsets(mandatory);
        }
        InsetsCompat2 tappable = insetsByType[indexOf(64)];
        if (tappable != null) {
            setTappableElementInsets(tappable);
        }
    }

    /** The built insets, as whichever name the caller keeps them under. */
    @SuppressWarnings("unchecked")
    public <T extends By> T build() {
        applyInsetTypes();
        return (T) InsetsState.create(null, source == null ? null : source.toWindowInsets());
    }

    public void setSystemWindowInsets(InsetsCompat2 insets) {
    }

    public void setSystemGestureInsets(InsetsCompat2 insets) {
    }

    public void setMandatorySystemGestureInsets(InsetsCompat2 insets) {
    }

    public void setTappableElementInsets(InsetsCompat2 insets) {
    }

    public void setStableInsets(InsetsCompat2 insets) {
    }

    public void setDisplayCutout(InsetsCompat2 insets) {
    }
}

package app.lobby;

/**
 * The icon a sidebar entry shows. The kinds are the ones TabIconDrawable draws, in NavTarget's
 * order, so navTarget() gives the drawable's kind.
 */
public enum IconKind {
    TAB,
    REPLAY,
    BACK,
    DETAIL,
    DATE;

    public final NavTarget navTarget() {
        return NavTarget.values()[ordinal()];
    }
}

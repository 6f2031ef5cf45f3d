package app.lobby;

/** Insets a builder made: the insets per type it set and the display cutout insets. */
public abstract class CompatInsetsImpl extends InsetsImpl {
    public InsetsCompat2 cutoutInsets;

    public CompatInsetsImpl(By host) {
        super(host);
    }

    public void setInsetsByType(InsetsCompat2[] insetsByType) {
        setOverriddenInsets(insetsByType);
    }

    public void setConsumer(InsetsCompat2 cutoutInsets) {
        this.cutoutInsets = cutoutInsets;
    }
}

package app.lobby;

/** A builder whose result records the insets set per type as overridden (insetsTypeMask). */
public abstract class InsetsBuilderBase extends InsetsBuilder {
    public InsetsCompat2[] insetsTypeMask;

    public InsetsBuilderBase() {
        super();
    }

    public InsetsBuilderBase(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public void setInsets(int typeMask, InsetsCompat2 insets) {
        super.setInsets(typeMask, insets);
        insetsTypeMask = insetsByType;
    }
}

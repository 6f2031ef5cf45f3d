package app.lobby;

import android.view.WindowInsets;

/** The insets builder for API 30 and up, where the platform builder takes insets per type. */
public final class ReceiveHandler extends WindowInsetsBuilderCompat {
    public ReceiveHandler() {
        super();
    }

    public ReceiveHandler(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public void setInsets(int typeMask, InsetsCompat2 insets) {
        builder.setInsets(InsetsTypeMapper.toPlatformType(typeMask), insets.toInsets());
    }

    @Override
    public void applyInsetTypes() {
    }

    /** The platform builder of the current insets. */
    public WindowInsets.Builder platformBuilder() {
        return builder;
    }
}

package app.lobby;

import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.view.View;

/**
 * Focus look of a fish-wallet button: while focused (keyboard or D-pad) the ripple gets a
 * tinted content layer with the button's corner radius, so the focus is visible.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final FishWalletView wallet;
    public final float cornerRadius;

    public FocusListener(FishWalletView wallet, float cornerRadius) {
        this.wallet = wallet;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ColorStateList ripple = ColorStateList.valueOf(Color.argb(30, 38, 123, 250));
        view.setBackground(new RippleDrawable(ripple,
                hasFocus ? FishWalletView.roundedBackground(cornerRadius, Color.argb(36, 38, 123, 250), Color.rgb(38, 123, 250)) : null,
                FishWalletView.roundedBackground(cornerRadius, -1, 0)));
    }
}

/*
 * Runs its callback on click unless the target is dissolving; while the target is locked, only
 * listeners built with flag set still fire.
 */
package app.lobby;

import android.view.View;

public final class ConditionalClickListener implements View.OnClickListener {
    /**
     * Lets this click through while the target is locked.
     */
    public final boolean flag;
    public final ClubRegisterView target;
    public final ValueProvider callback;

    public ConditionalClickListener(ClubRegisterView clubRegisterView, boolean flag, ValueProvider valueProvider) {
        this.target = clubRegisterView;
        this.flag = flag;
        this.callback = valueProvider;
    }

    @Override
    public final void onClick(View view) {
        if (!this.target.dissolving) {
            if (!this.target.locked || this.flag) {
                this.callback.getValue();
            }
        }
    }
}

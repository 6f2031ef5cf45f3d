/*
 * Forwards SeekBar progress to a Transformer2 as a boxed Integer, but only for changes the user
 * made; touch start and stop do nothing.
 */
package app.lobby;

import android.widget.SeekBar;

public final class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final Transformer2 listener;

    public ProgressListener(Transformer2 transformer2) {
        this.listener = transformer2;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made through setProgress arrive with fromUser false and are dropped, so setting
        // the bar in code never reaches the listener.
        if (fromUser) {
            this.listener.transform(Integer.valueOf(progress));
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

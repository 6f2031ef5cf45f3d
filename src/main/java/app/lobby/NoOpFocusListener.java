package app.lobby;

import android.view.View;

/** Focus listener that ignores all focus changes. */
public final class NoOpFocusListener implements View.OnFocusChangeListener {

  /**
   * Ignores both gaining and losing focus.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus) {}
}

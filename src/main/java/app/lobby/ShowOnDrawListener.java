/*
 * Draw-pass listener that acts once, the first time its panel is drawn while shown and at least
 * 95% opaque. It then posts a DeferredTask carrying the activity, request code, key and pending
 * set.
 */
package app.lobby;

import android.view.ViewTreeObserver;

import com.obnevio.chesslobby.MainActivity;

import java.util.Set;

/**
 *  draw監聽, 只執行一次
 */
public final class ShowOnDrawListener implements ViewTreeObserver.OnDrawListener {
  public final MessagePanelView anchor;
  
  public boolean drawn;
  public final MainActivity activity;
  public final int requestCode;
  
  public final String key;
  public final Set pending;

  public ShowOnDrawListener(MessagePanelView panel, MainActivity activity, int requestCode, String key, Set pending) {
    this.anchor = panel;
    this.activity = activity;
    this.requestCode = requestCode;
    this.key = key;
    this.pending = pending;
  }

  @Override
  public final void onDraw() {
    // 還沒顯示, 且View可見
    if(!this.drawn && this.anchor.isShown() && !(this.anchor.getAlpha() < 0.95F)) {
      // Set before posting so that later draw passes do nothing, since this listener stays
      // registered.
      this.drawn = true;
      // Posting moves the work out of the draw callback, where the view tree must not be changed.
      this.anchor.post(new DeferredTask(this.anchor, this, this.activity, this.requestCode, this.key, this.pending));
    }
  }
}

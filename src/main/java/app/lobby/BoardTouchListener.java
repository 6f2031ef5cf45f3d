/*
 * A touch listener bound to a ReplayTableView. It reads the host's tableView field and, when that
 * view is a TableView, requires the event to be non-null. Both modes take the same path, and every
 * path returns false, so the touch is never consumed and continues on to other handlers.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;

public final class BoardTouchListener implements View.OnTouchListener {
  public final int mode;

  public final ReplayTableView host;

  public BoardTouchListener(ReplayTableView paramReplayTableView, int paramInt) {
    this.mode = paramInt;
    this.host = paramReplayTableView;
  }

  private final boolean onTouch0(View paramView, MotionEvent paramMotionEvent) {
    switch (this.mode) {
      case 0:
        {
          View tableView = this.host.tableView;
          if ((tableView instanceof TableView ? (TableView) tableView : null) != null) {
            GameUtils.requireNotNull(paramMotionEvent);
          }
          return false;
        }
      default:
        {
          View tableView = this.host.tableView;
          if ((tableView instanceof TableView ? (TableView) tableView : null) != null) {
            GameUtils.requireNotNull(paramMotionEvent);
          }
          return false;
        }
    }
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    return onTouch0(paramView, paramMotionEvent);
  }
}

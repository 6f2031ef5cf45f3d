/*
 * One column of a staggered grid layout: it keeps the column's views in order and caches the
 * column's start and end lines, using Integer.MIN_VALUE to mean not yet computed.
 */
package app.lobby;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpan {
  public final StaggeredGridLayoutManager layoutManager;
  public final ArrayList views;
  public int startLine;
  public int endLine;
  public final int spanIndex;

  public StaggeredSpan(StaggeredGridLayoutManager staggeredGridLayoutManager, int spanIndex) {
    this.layoutManager = staggeredGridLayoutManager;
    this.views = new ArrayList();
    this.startLine = Integer.MIN_VALUE;
    this.endLine = Integer.MIN_VALUE;
    this.spanIndex = spanIndex;
  }

  /**
   * Returns the cached end line, or computes and caches the decorated end of the last view; an
   * empty column returns defaultValue without caching, so the next call checks again.
   */
  public final int findEndLine(int defaultValue) {
    int cachedEnd = this.endLine;
    if (cachedEnd != Integer.MIN_VALUE) {
      return cachedEnd;
    }
    if (this.views.size() == 0) {
      return defaultValue;
    }
    ArrayList arrayList = this.views;
    View view = (View) arrayList.get(arrayList.size() - 1);
    ((FlowLayoutParams) view.getLayoutParams()).getClass();
    this.endLine = this.layoutManager.j.getDecoratedEnd(view);
    return this.endLine;
  }
}

/*
 * Handles the outcome of a quick-join room lookup for a GameDialogs view. A null string means
 * success, and a non-null one is an error message to show. The result is ignored unless mode still
 * equals view.requestSerial and the view is attached, which drops answers to superseded requests.
 * On success, the rooms in result.value become visibleRooms, a room is picked and the join is
 * confirmed. Any exception from that step is shown as a toast.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public final class TicketResultHandler implements Transformer, Transformer2
{
    public final GameDialogs view;
    public final Splitter result;
    public final String key;
    public final MenuEntry request;
    public final ClubQuickTarget host;
    public final Integer seat;
    public final int mode;

    public TicketResultHandler(final int mode, final GameDialogs view, final Splitter result, final String key, final MenuEntry request, final ClubQuickTarget host, final Integer seat) {
        this.mode = mode;
        this.view = view;
        this.result = result;
        this.key = key;
        this.request = request;
        this.host = host;
        this.seat = seat;
    }

    @Override
    public Object transform(final Object o) {
        final String s = (String)o;
        final GameDialogs view = this.view;
        Label_0103: {
            // mode acts as the request serial. If view.requestSerial has moved on, say to 4
            // against 3, nothing is changed, not even the loading state.
            if (this.mode == view.requestSerial) {
                if (view.isAttachedToWindow()) {
                    final GameDialogs view2 = view;
                    view2.busy = false;
                    if (s == null) {
                        view2.visibleRooms = (List)this.result.value;
                    }
                    // The busy and loading flags are cleared on both the error path and the
                    // success path.
                    view2.tableView.setQuickJoinLoading(false);
                    if (s != null) {
                        final Handler mainHandler = WeakContextHolder.mainHandler;
                        final Context context = view.getContext();
                        GameUtils.checkNotNullExpression(context, "getContext(...)");
                        AppHelper.makeToast(context, s, 0).show();
                        break Label_0103;
                    }
                    try {
                        final ClubQuickTarget resolveJoinTarget = GameDialogs.pickQuickJoinRoom(view, this.key, this.request, this.host, (List)this.result.value);
                        GameDialogs.confirmQuickJoin(this.host, view, this.seat, this.key, this.request, resolveJoinTarget);
                        break Label_0103;
                    }
                    catch (Exception ex) {
                        final Handler mainHandler2 = WeakContextHolder.mainHandler;
                        final Context context2 = view.getContext();
                        GameUtils.checkNotNullExpression(context2, "getContext(...)");
                        AppHelper.makeToast(context2, ex.getMessage(), 0).show();
                    }
                }
            }
        }
        return UnitObject.INSTANCE;
    }
}

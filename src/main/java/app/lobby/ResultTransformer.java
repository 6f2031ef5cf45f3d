/*
 * Routes an asynchronous result to one of four handlers chosen by kind, with owner, requestId,
 * response and extra serving as that handler's captured context. Kinds 0 to 2 receive an error
 * string that is null on success and read the response body from a Holder. Each of them first
 * checks that the result still belongs to the current request or view, and drops stale results.
 * Any other kind acts as an update function on a XinhuaBombMatchState and returns a modified copy.
 */
package app.lobby;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class ResultTransformer implements Transformer2 {
    public final int kind;
    public final Object owner;
    public final int requestId;
    public final Object response;
    public final Object extra;

    /**
     * General constructor; the two below fix kind to 1 and 2 and put their arguments into the
     * fields their handlers read.
     */
    public ResultTransformer(Object owner, int requestId, Object response, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestId = requestId;
        this.response = response;
        this.extra = extra;
    }

    public ResultTransformer(GameRoom3 gameRoom3, int i, String extra, Holder response) {
        this.kind = 1;
        this.owner = gameRoom3;
        this.requestId = i;
        this.extra = extra;
        this.response = response;
    }

    public ResultTransformer(GameDialogs clubLobbyView2, ClubRegisterView clubRegisterView, int i, String requestToken) {
        this.kind = 2;
        this.owner = clubLobbyView2;
        this.response = clubRegisterView;
        this.requestId = i;
        this.extra = requestToken;
    }

    @Override
    public final Object transform(Object value) {
                switch (kind) {
                    case 0: {
                        String error = (String)value;
                        ClubEntryDirectory directory = (ClubEntryDirectory)owner;
                        // loading is cleared for every result, stale or not.
                        directory.loading = false;
                        // The body is applied only on success, for the latest request serial,
                        // while the directory is open; extra is run on every path.
                        if (error == null && requestId == directory.requestSerial && !directory.closed) {
                            JSONObject body = (JSONObject)((Holder)response).value;
                            if (body != null) {
                                directory.applyResponse(body);
                            }
                            ((ActionTask3)extra).getValue();
                            return UnitObject.INSTANCE;
                        }
                        // An error is stored even when the request is stale or the directory is
                        // closed.
                        if (error != null) {
                            directory.errorMessage = error;
                        }
                        ((ActionTask3)extra).getValue();
                        return UnitObject.INSTANCE;
                    }
                    case 1: {
                        String error = (String)value;
                        GameRoom3 room = (GameRoom3)owner;
                        // Acts only while the room is active, the session token matches, and the
                        // cut key is still the one this request was made for. Otherwise the result
                        // is dropped and cutPending is left unchanged.
                        if (room.active && requestId == room.sessionToken && GameUtils.valuesEqual(room.cutKey, (String)extra)) {
                            room.cutPending = false;
                            JSONObject body = (JSONObject)((Holder)response).value;
                            if (body != null) {
                                // A body without an active field locks the cut and posts no
                                // further tick. A body with it applies the motion and posts the
                                // tick again only while active is true.
                                if (!body.has("active")) {
                                    room.cutLocked = true;
                                } else {
                                    room.applyCutMotion(body);
                                    if (body.optBoolean("active")) {
                                        // The next tick runs at once after success and 200 ms
                                        // after an error.
                                        room.handler.postDelayed(room.cutMotionTick, error == null ? 0L : 200L);
                                    }
                                }
                            } else {
                                // A missing body still posts the tick, with the same delay rule.
                                room.handler.postDelayed(room.cutMotionTick, error == null ? 0L : 200L);
                            }
                        }
                        return UnitObject.INSTANCE;
                    }
                    case 2: {
                        String error = (String)value;
                        GameDialogs lobby = (GameDialogs)owner;
                        // Handled only while the same register view is still the overlay;
                        // otherwise the result is ignored.
                        if (lobby.overlay == (ClubRegisterView)response) {
                            // On a current, successful request the view is unlocked and every view
                            // disabled during the request is re-enabled. The list is then cleared,
                            // so the next request starts from an empty one.
                            if (GameDialogs.isCurrentRequest(requestId, lobby, (String)extra) && error == null) {
                                ClubRegisterView view2 = (ClubRegisterView)response;
                                view2.locked = false;
                                ArrayList views = view2.disabledViews;
                                for (View view : (ArrayList<View>) views) {
                                    view.setEnabled(true);
                                }
                                views.clear();
                                List rooms = (List)view2.roomSource.getValue();
                                // The labeled block skips the layout refresh when the room list
                                // equals tableList and either no seat panels are cached or every
                                // cached variant still matches some room's variant. Each break
                                // refresh falls through to the refresh.
                                refresh: {
                                    if (rooms.equals(view2.tableList)) {
                                        Set cached = view2.seatPanels.keySet();
                                        // An unchanged list with an empty cache leaves nothing to
                                        // redraw.
                                        if (cached != null && cached.isEmpty()) {
                                            return UnitObject.INSTANCE;
                                        }
                                        // Skip the refresh only while every cached variant still has a matching room.
                                        variants: for (RegisterVariant variant : (Set<RegisterVariant>) cached) {
                                            // An empty room list can't match any cached variant,
                                            // so the refresh runs.
                                            if (rooms.isEmpty()) {
                                                break refresh;
                                            }
                                            Iterator rooms2 = rooms.iterator();
                                            while (rooms2.hasNext()) {
                                                if (((RegisterRoom)rooms2.next()).variant.equals(variant)) {
                                                    continue variants;
                                                }
                                            }
                                            break refresh;
                                        }
                                        return UnitObject.INSTANCE;
                                    }
                                }
                                // Rebuilds the layout from the fresh room list when the list
                                // changed or a cached variant no longer has a matching room.
                                ClubRegisterView.refreshLayout(view2, false, rooms, 0, 0, 13);
                            } else {
                                // A stale request or an error closes the overlay and schedules a
                                // table refresh. Its message is the localized error, or, when
                                // there was no error, a fixed notice that the club or the
                                // permissions changed.
                                lobby.clearOverlay(true);
                                lobby.tableView.scheduleAutoRefresh(error != null ? CommonUtils2.localizeError(error) : "亲友圈或权限已变化");
                            }
                        }
                        return UnitObject.INSTANCE;
                    }
                    default: {
                        // Update function: returns a copy of the match whose active seat becomes
                        // owner's nextActiveSeat(requestId). response is passed as the Set
                        // argument and extra as the ArrayList argument, and the remaining
                        // arguments are passed as listed.
                        XinhuaBombMatchState match = (XinhuaBombMatchState)value;
                        GameUtils.checkParameterNotNull(match, "$this$update");
                        return XinhuaBombMatchState.copy(match, null, null, null, null, null, null, ((GameRoom2)owner).nextActiveSeat(requestId), null,
                                null, null, null, null, 0, null, null, 0, null, null, null,
                                0, null, (Set)response, (ArrayList)extra, null, false,
                                false, null, false, false, 0, 0, 0, null,
                                0, null, null, null, -12582977, 63);
                    }
                }
    }
}

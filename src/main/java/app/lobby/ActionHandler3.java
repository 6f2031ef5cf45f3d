/*
 * Dispatches lobby callbacks through one Transformer2 implementation. The kind fixed at
 * construction picks a branch in transform, which casts its input to the type that branch expects
 * and acts on the shared GameDialogs table or its ClubLobbyView. The branches show panels, create
 * a club room with a POST request, toggle the layout, save a joined room, build an avatar view,
 * switch the lobby carousel to a room, and refresh when the advertisement changes. Most branches
 * return UnitObject.INSTANCE; kind 6 returns roomRule's result and kind 9 returns the built
 * container.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ActionHandler3 implements Transformer2 {
    /**
     * Picks the branch of transform: 0 to 10 each have their own case, and any other value falls
     * to the default, which expects a PublishedAppContent.
     */
    public final int kind;
    public final GameDialogs table;

    public ActionHandler3(GameDialogs table, int kind) {
        this.kind = kind;
        this.table = table;
    }

    @Override
    public final Object transform(Object input) {
        switch (this.kind) {
            case 0: {
                ResultMarker event = (ResultMarker) input;
                GameUtils.checkParameterNotNull(event, "it");
                table.showPanel(event);
                return UnitObject.INSTANCE;
            }
            case 1: {
                ClubRoomManager manager = (ClubRoomManager) input;
                GameUtils.checkParameterNotNull(manager, "$this$performLocal");
                Enum<?> game = table.selectedGame;
                GameUtils.checkParameterNotNull(game, "game");
                // Only 8, 16 or 24 rounds are accepted; 8 is the round count sent as totalRounds
                // below.
                if (!ArrayConversions.asCollection(new Integer[] {8, 16, 24}).contains(8)) {
                    throw new IllegalArgumentException("\u8bf7\u9009\u62e98\u300116\u621624\u5c40");
                }
                int ordinal = game.ordinal();
                // Maps the game ordinal to the server key: 0 gives "bomb", 1 gives "runFast", 3
                // gives "mahjong", and 2 or any higher ordinal gives "wordCards".
                String gameKey = ordinal != 0 ? ordinal != 1 ? ordinal != 3 ? "wordCards" : "mahjong" : "runFast"
                        : "bomb";
                Integer clubId = manager.currentClubId;
                // Without a current club no request is sent, and the branch fails with
                // IllegalStateException.
                if (clubId == null) {
                    throw new IllegalStateException("\u8bf7\u5148\u521b\u5efa\u4eb2\u53cb\u5708");
                }
                // The body posts game, totalRounds 8 and deckCount 3 to /clubs/{id}/rooms, for
                // example /clubs/42/rooms for club 42.
                try {
                    // The parsed room becomes the current room.
                    manager.setCurrentRoom(manager.parseRoom(ClubRoomManager.requestWithDefaults(manager, "POST",
                            TextOps.concat("/clubs/", clubId, "/rooms"),
                            new JSONObject().put("game", gameKey).put("totalRounds", 8).put("deckCount", 3), null, 24)));
                } catch (Throwable thrown) {
                    // Checked exceptions, such as a JSONException from put, and failures from the
                    // request propagate as they are rather than wrapped; sneakyThrow never
                    // returns, and the throw only satisfies the compiler.
                    throw sneakyThrow(thrown);
                }
                return UnitObject.INSTANCE;
            }
            case 2: {
                boolean enabled = (Boolean) input;
                // The overlay is cleared before the layout mode flips.
                table.clearOverlay(true);
                table.tableView.toggleLayoutMode(enabled);
                return UnitObject.INSTANCE;
            }
            case 3:
                GameUtils.checkParameterNotNull((ClubProfileIdentity) input, "it");
                table.refreshState();
                return UnitObject.INSTANCE;
            case 4: {
                ClubLocalRoom room = (ClubLocalRoom) input;
                GameUtils.checkParameterNotNull(room, "room");
                String roomId = room.roomId;
                // Round count and room id are saved first, then the overlay is cleared, and the
                // room's seats are passed on together with its game.
                table.saveRoomPrefs(room.totalRounds, roomId);
                table.clearOverlay(true);
                ArrayList<ClubPlayerSnapshot> list = room.toSeatInfos();
                table.saveGameChoiceAll(room.game, roomId, list);
                return UnitObject.INSTANCE;
            }
            case 5:
                GameDialogs.onJoinResult(table, (String) input);
                return UnitObject.INSTANCE;
            case 6:
                // Unlike the other branches, this one returns roomRule's result instead of
                // UnitObject.INSTANCE.
                return GameDialogs.roomRule(table, (RegisterVariant) input);
            case 7: {
                String content = (String) input;
                table.refreshState();
                return UnitObject.INSTANCE;
            }
            case 8: {
                ClubRoomManager manager2 = (ClubRoomManager) input;
                GameUtils.checkParameterNotNull(manager2, "$this$execute");
                manager2.updateProfile(table.clubName, table.playerName, table.clubName, null, false);
                return UnitObject.INSTANCE;
            }
            case 9: {
                PremiumLobbyPlayer player = (PremiumLobbyPlayer) input;
                GameUtils.checkParameterNotNull(player, "it");
                ClubLobbyView tv = table.tableView;
                float f = table.getResources().getDisplayMetrics().density;
                // Converts 38 density-independent pixels to pixels and truncates, so density 2.75
                // gives 104.
                int avatarSizePx = (int) (38 * f);
                tv.getClass();
                FrameLayout container = new FrameLayout(tv.getContext());
                // The avatar goes at 0,0 in a new FrameLayout, which is returned for the caller to
                // attach.
                ClubLobbyView.addAvatarView(tv, container, player, 0f, 0f, avatarSizePx);
                return container;
            }
            case 10: {
                String roomId = (String) input;
                table.clearOverlay(true);
                table.refreshState();
                ClubLobbyView tv = table.tableView;
                // In the V2 mode a null room id only clears the overlay and refreshes state; in
                // the other mode a null id still runs the switch below.
                if (tv.mistTablesV2 && roomId == null) {
                    return UnitObject.INSTANCE;
                }
                // Any running transition and animations are stopped first, so the new switch
                // starts from a settled view with its content hidden at alpha 0.
                tv.cancelTransition(null);
                tv.cancelAnimations();
                tv.finishTransition();
                tv.settled = false;
                tv.targetRoomId = roomId;
                tv.contentAlpha = 0f;
                if (tv.mistTablesV2) {
                    tv.selectedId = roomId;
                    tv.snapFetchId = roomId;
                }
                List<PremiumLobbyV2Room> pending = tv.pendingSnapshot();
                List<List<PremiumLobbyV2Room>> pageList = tv.groupIntoPages(pending);
                Iterator<List<PremiumLobbyV2Room>> iter = pageList.iterator();
                int idx = 0;
                int target = -1;
                // 查找包含该房间的页序号，找不到时为 -1
                pages:
                while (true) {
                    if (!iter.hasNext()) {
                        target = -1;
                        break;
                    }
                    List<PremiumLobbyV2Room> page = iter.next();
                    if (!page.isEmpty()) {
                        Iterator<PremiumLobbyV2Room> iterRoom = page.iterator();
                        while (true) {
                            if (!iterRoom.hasNext()) {
                                break;
                            }
                            PremiumLobbyV2Room candidate = iterRoom.next();
                            if (GameUtils.valuesEqual(candidate != null ? candidate.id : null, roomId)) {
                                target = idx;
                                break pages;
                            }
                        }
                    }
                    idx++;
                }
                // A room found on no page falls back to the first page; for example, pages [[A,
                // B], [C]] give 1 for C and 0 for an unknown id.
                if (target < 0) {
                    target = 0;
                }
                // Bumping generation before capturing it gives this switch's listeners a value
                // that no earlier animation holds; pending page and momentum animators are then
                // cancelled.
                tv.generation++;
                ValueAnimator va = tv.pageAnimator;
                if (va != null) {
                    va.cancel();
                }
                ValueAnimator va2 = tv.momentumAnimator;
                if (va2 != null) {
                    va2.cancel();
                }
                int gen = tv.generation;
                // The snapshot becomes the view's rooms and the page cache is rebuilt before the
                // page index and transform are set, so both refer to the new pages.
                tv.rooms = pending;
                tv.rebuildPageCache(true);
                tv.pageIndex = target;
                tv.updateTransform(pending);
                tv.carousel.setAlpha(1f);
                tv.carousel.setTranslationY(0f);
                // With animators disabled on the device, the switch completes at once. Otherwise a
                // 320 ms accelerate-decelerate run from 0 to 1 drives the indicator and hands
                // roomId to its end listener.
                if (!ValueAnimator.areAnimatorsEnabled()) {
                    ClubLobbyView.completeSwitch(tv, roomId);
                } else {
                    ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                    anim.setDuration(320L);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addUpdateListener(new IndicatorUpdateListener(gen, tv));
                    anim.addListener(new AnimationEndListener(gen, tv, roomId, 1));
                    anim.start();
                    // Kept on the view as crossfadeAnimator.
                    tv.crossfadeAnimator = anim;
                }
                return UnitObject.INSTANCE;
            }
            default: {
                PublishedAppContent content2 = (PublishedAppContent) input;
                GameUtils.checkParameterNotNull(content2, "content");
                String currentMsg = table.tableView.lastMessage;
                String newMsg = content2.clubAdvertisement;
                // State is refreshed only when the advertisement text differs from the last one
                // stored, so repeated identical content triggers no refresh.
                if (!GameUtils.valuesEqual(currentMsg, newMsg)) {
                    table.tableView.lastMessage = newMsg;
                    table.refreshState();
                }
                return UnitObject.INSTANCE;
            }
        }
    }

    /** 不经包装地重新抛出受检异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}

/*
 * Coordinates chat-bubble panels and a reaction overlay for a game table: a main board at the
 * given origin, one extra board per seat 1 to 3 created on first use, and a lazily built
 * ReactionOverlay. Drawing goes main board, seat boards, then the overlay on top. Touches go to
 * the overlay first and otherwise are hit-tested against the main board's panel of tabs, close
 * button, phrase rows and emote cells to drive a press, drag, release and cancel cycle. setMapper
 * repositions seat boards, selectItem shows an incoming phrase on a seat's board, and dispose
 * resets every board.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftGameController {
    public final ChatBubbleOverlay board;
    /**
     * Maps a seat number to a ValuePair of its anchor PointF and its ChatBubbleOverlay; the PointF
     * is the one passed to the board's constructor, and setMapper updates it in place instead of
     * replacing it. Insertion order sets drawing order.
     */
    public final LinkedHashMap boards;
    public SocialRecipient cache;
    public final PointF origin;
    public Transformer2 mapper;
    /**
     * primaryList, secondaryList and tertiaryList are copied into the overlay only when
     * getOrCreateOverlay first builds it, so later assignments do not reach an existing overlay.
     */
    public LayoutAction primaryList;
    public Transformer2 secondaryList;
    public ValueProvider overlayLayer;
    public ValueProvider fallbackCallbacks;
    public ReactionOverlay overlay;
    public LayoutAction tertiaryList;
    public final ValueProvider callbacks;
    public final Context appContext;

    public GiftGameController(Context context, String game, PointF origin, ValueProvider callbacks) {
        GameUtils.checkParameterNotNull(context, "context");
        this.origin = origin;
        this.callbacks = callbacks;
        this.board = new ChatBubbleOverlay(context, origin, callbacks);
        this.boards = new LinkedHashMap();
        this.fallbackCallbacks = new ResourceFactory(23);
        // Seat boards and the reaction overlay are built with this application context, not the
        // caller's context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears any overlay selection and starts closing the main board; seat boards are left as they
     * are.
     */
    public final void release() {
        ReactionOverlay overlay = this.overlay;
        if (overlay != null) {
            overlay.clearSelection();
        }
        this.board.beginClose();
    }

    public final void draw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        this.board.draw(canvas);
        // Seat boards draw in insertion order after the main board, and the overlay last so it
        // paints above them.
        Iterator iterator = this.boards.values().iterator();
        while (iterator.hasNext()) {
            ((ChatBubbleOverlay) ((ValuePair) iterator.next()).second).draw(canvas);
        }
        ReactionOverlay overlay = this.overlay;
        if (overlay != null) {
            ReactionOverlay.draw$default(overlay, canvas, 1870.0f, 841.0f, null, new LambdaAdapter(20, this), 8);
        }
    }

    public final ReactionOverlay getOrCreateOverlay() {
        ReactionOverlay overlay = this.overlay;
        // Built on first call; its select listener and volume provider are DeferredValue objects
        // bound to this controller with modes 0 and 1.
        if (overlay == null) {
            Context applicationContext = this.appContext;
            GameUtils.checkNotNullExpression(applicationContext, "giftContext");
            ValueProvider callbacks = this.callbacks;
            overlay = new ReactionOverlay(applicationContext, callbacks);
            overlay.layoutProvider = this.primaryList;
            overlay.pointProvider = this.secondaryList;
            overlay.secondaryLayoutProvider = this.tertiaryList;
            overlay.onSelectListener = new DeferredValue(this, 0);
            overlay.volumeProvider = new DeferredValue(this, 1);
            this.overlay = overlay;
        }
        return overlay;
    }

    public final boolean hasActiveOverlay() {
        // True while the main board is visible or the overlay, if one exists, has a selection.
        if (!this.board.visible) {
            ReactionOverlay overlay = this.overlay;
            if (overlay == null || !overlay.hasSelection()) {
                return false;
            }
        }
        return true;
    }

    public final boolean handleTouch(float worldX, float worldY, MotionEvent event) {
        try {
            GameUtils.checkParameterNotNull(event, "event");
            ReactionOverlay overlay = this.overlay;
            boolean handled = true;
            // The overlay gets the event first; if it consumes it, the chat board sees nothing of
            // this event, including gesture state updates.
            if (overlay != null && overlay.handleTouch(worldX, worldY, event)) {
                return true;
            }
            ChatBubbleOverlay chatBubbleOverlay = this.board;
            chatBubbleOverlay.getClass();
            RectF rectF = chatBubbleOverlay.bounds;
            // World coordinates become panel coordinates by subtracting the bounds origin,
            // dividing by scale, subtracting the panel offset and dividing by overlayScale.
            // Example: worldX 300, bounds.left 100, scale 2, panelX 20 and overlayScale 1 give
            // pointX (300-100)/2-20 = 80.
            float localX = worldX - rectF.left;
            float scale = chatBubbleOverlay.scale;
            float scaledX = localX / scale;
            float top = rectF.top;
            // An invisible board returns false; a board with a non-zero closeStartMs reports the
            // event handled but ignores it and changes no state.
            if (!chatBubbleOverlay.visible) {
                handled = false;
            } else if (chatBubbleOverlay.closeStartMs == 0L) {
                float shiftedX = scaledX - chatBubbleOverlay.panelX;
                float overlayScale = chatBubbleOverlay.overlayScale;
                float pointX = shiftedX / overlayScale;
                float pointY = ((worldY - top) / scale - chatBubbleOverlay.panelY) / overlayScale;
                int noTarget = -1;
                // -2: outside the panel, 0/1: tabs, 2: close, 10..15: phrase rows, 20..25: emote cells
                int target;
                hitTest:
                {
                    if (!(pointX < 0.0f) && !(pointY < 0.0f)) {
                        float panelWidth = chatBubbleOverlay.panelWidth;
                        if (!(pointX > panelWidth) && !(pointY > chatBubbleOverlay.panelHeight)) {
                            // Header strip at y 11 to 55: x 12 to 128 is tab 0, 128 to 248 is tab
                            // 1 (x exactly 128 hits tab 0 since it is tested first), and the 44
                            // units ending 8 before the right edge are the close button.
                            if (11.0f <= pointY && pointY <= 55.0f) {
                                if (12.0f <= pointX && pointX <= 128.0f) {
                                    target = 0;
                                    break hitTest;
                                }
                                if (128.0f <= pointX && pointX <= 248.0f) {
                                    target = 1;
                                    break hitTest;
                                }
                                if (pointX <= panelWidth - 8.0f && panelWidth - 52.0f <= pointX) {
                                    target = 2;
                                    break hitTest;
                                }
                            }
                            int tab = chatBubbleOverlay.tabIndex;
                            // Phrase rows exist only on tab 0, between y 66 and 360 and 12 units
                            // in from each side; rows repeat every 49 units with a 43-unit hit
                            // zone, leaving 6-unit gaps that give -1. Example: pointY 120 gives
                            // listY 54, row 1, remainder 5, so target 11; pointY 110 gives
                            // remainder 44 and no target.
                            if (tab == 0 && 12.0f <= pointX && pointX <= panelWidth - 12.0f && pointY >= 66.0f && pointY < 360.0f) {
                                float listY = pointY - 66;
                                float rowPitch = 49;
                                int row = (int) (listY / rowPitch);
                                if (row >= 0 && row < 6 && listY % rowPitch < 43.0f) {
                                    target = row + 10;
                                    break hitTest;
                                }
                            }
                            if (tab == 1) {
                                // Emote cells on tab 1 form 3 columns 100 units apart and 2 rows
                                // 146 apart; each spans x from left+12 to left+108 and y from top
                                // to top+142. Example: point (130, 100) misses cell 0 but falls in
                                // cell 1, so target 21.
                                for (int cell = 0; cell < 6; cell++) {
                                    int cellLeft = cell % 3 * 100;
                                    int cellOffset = cell / 3 * 146;
                                    int cellTop = cellOffset + 66;
                                    if (pointX >= cellLeft + 12) {
                                        int cellRight = cellLeft + 108;
                                        if (pointX <= cellRight && pointY >= cellTop) {
                                            int cellBottom = cellOffset + 208;
                                            if (pointY <= cellBottom) {
                                                target = cell + 20;
                                                break hitTest;
                                            }
                                        }
                                    }
                                }
                                target = -1;
                            } else {
                                // Inside the panel but on no control gives -1, which does nothing
                                // on release; outside the panel gives -2, which closes the board
                                // on release.
                                target = -1;
                            }
                        } else {
                            target = -2;
                        }
                    } else {
                        target = -2;
                    }
                }
                // Masked actions are 0 down, 1 up, 2 move and 3 cancel; any other action leaves
                // gesture state unchanged.
                int actionMasked = event.getActionMasked();
                if (actionMasked != 0) {
                    if (actionMasked != 1) {
                        if (actionMasked != 2) {
                            if (actionMasked == 3) {
                                chatBubbleOverlay.exiting = false;
                                chatBubbleOverlay.pressedButton = -1;
                            }
                        } else {
                            // Moving more than 8 panel units from the down point on either axis
                            // sets pendingStop for the rest of the gesture, so the release cannot
                            // activate anything; the highlight follows only while the finger stays
                            // on the down target.
                            if (Math.abs(pointX - chatBubbleOverlay.cachedEnterMs) > 8.0f || Math.abs(pointY - chatBubbleOverlay.cachedExitMs) > 8.0f) {
                                chatBubbleOverlay.pendingStop = true;
                            }
                            chatBubbleOverlay.pressedButton = !chatBubbleOverlay.pendingStop && target == chatBubbleOverlay.selectedIndex ? target : noTarget;
                        }
                    } else {
                        // A release activates only after a down on this board, with no drag, over
                        // the same target pressed: -2 or 2 closes, 0 or 1 switches tab, 10 and up
                        // speaks a phrase id, 20 and up speaks the emote id with the cream:
                        // prefix.
                        if (chatBubbleOverlay.exiting && !chatBubbleOverlay.pendingStop && target == chatBubbleOverlay.selectedIndex) {
                            if (target != -2 && target != 2) {
                                if (target != 0 && target != 1) {
                                    if (10 <= target && target < 10 + chatBubbleOverlay.phrases.length()) {
                                        // A row with no phrase does nothing.
                                        String phraseId = chatBubbleOverlay.phrases.getJSONObject(target - 10).getString("id");
                                        GameUtils.checkNotNullExpression(phraseId, "getString(...)");
                                        chatBubbleOverlay.speakPhrase(phraseId);
                                    } else if (20 <= target && target < 20 + chatBubbleOverlay.emotes.length()) {
                                        chatBubbleOverlay.speakPhrase("cream:" + chatBubbleOverlay.emotes.getJSONObject(target - 20).getString("id"));
                                    }
                                } else {
                                    chatBubbleOverlay.tabIndex = target;
                                }
                            } else {
                                chatBubbleOverlay.beginClose();
                            }
                        }
                        // Gesture state is cleared on every release, whether or not anything was
                        // activated.
                        chatBubbleOverlay.exiting = false;
                        chatBubbleOverlay.pressedButton = -1;
                    }
                } else {
                    // Down records the start point in cachedEnterMs and cachedExitMs, which hold
                    // coordinates here, and remembers the target as both selected and pressed.
                    chatBubbleOverlay.exiting = true;
                    chatBubbleOverlay.cachedEnterMs = pointX;
                    chatBubbleOverlay.cachedExitMs = pointY;
                    chatBubbleOverlay.selectedIndex = target;
                    chatBubbleOverlay.pendingStop = false;
                    chatBubbleOverlay.pressedButton = target;
                }
                // The board's invalidator is called after every event that passed the visibility
                // and closing checks, even when nothing changed.
                chatBubbleOverlay.invalidator.getValue();
            }
            return handled;
        } catch (Throwable thrown) {
            // JSONException from reading phrases or emotes propagates unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public final void setMapper(Transformer2 mapper) {
        // Seat boards that already exist are moved at once by asking the mapper for the seat
        // number and copying the returned PointF into the anchor.
        this.mapper = mapper;
        for (Map.Entry entry : (Set<Map.Entry>) this.boards.entrySet()) {
            int intValue = ((Number) entry.getKey()).intValue();
            ((PointF) ((ValuePair) entry.getValue()).first).set((PointF) mapper.transform(Integer.valueOf(intValue)));
        }
    }

    public final void selectItem(int seat, String text) throws JSONException {
        // Only seats 1 to 3 are handled; other seats are ignored.
        if (1 <= seat && seat < 4) {
            LinkedHashMap boards = this.boards;
            Integer key = Integer.valueOf(seat);
            Object entry = boards.get(key);
            if (entry == null) {
                PointF pointF = new PointF();
                Object bitmapCache = ChatBubbleOverlay.bitmapCache;
                Context context = this.appContext;
                GameUtils.checkNotNullExpression(context, "giftContext");
                entry = new ValuePair(pointF, new ChatBubbleOverlay(context, pointF, this.callbacks));
                boards.put(key, entry);
            }
            ChatBubbleOverlay chatBubbleOverlay = (ChatBubbleOverlay) ((ValuePair) entry).second;
            chatBubbleOverlay.getClass();
            found:
            {
                notFound:
                {
                    // Plain text is matched against each phrase's text field and replaced by that
                    // phrase's id, the first in array order winning on duplicates; text with the
                    // cream: prefix must equal cream: plus some emote id and is kept as is.
                    // Example: text Hello with phrase {id: p3, text: Hello} starts phrase p3.
                    if (!StringUtils2.startsWith(text, "cream:", false)) {
                        JSONArray phrases = chatBubbleOverlay.phrases;
                        IndexRange range = CommonUtils2.indexRange(0, phrases.length());
                        int capacity = CollectionUtils.sizeOrDefault(range);
                        ArrayList list = new ArrayList(capacity);
                        Iterator iterator = range.iterator();
                        while (((IndexRangeIterator) iterator).hasMore) {
                            CommonUtils.addNextJsonObject((IndexRangeIterator) iterator, phrases, list);
                        }
                        Iterator listIterator = list.iterator();
                        Object match;
                        do {
                            if (!listIterator.hasNext()) {
                                match = null;
                                break;
                            }
                            match = listIterator.next();
                        } while (!GameUtils.valuesEqual(((JSONObject) match).getString("text"), text));
                        JSONObject phrase = (JSONObject) match;
                        if (phrase != null) {
                            text = phrase.getString("id");
                            break found;
                        }
                    } else {
                        JSONArray emotes = chatBubbleOverlay.emotes;
                        IndexRange range = CommonUtils2.indexRange(0, emotes.length());
                        if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                            Iterator iterator = range.iterator();
                            do {
                                if (!((IndexRangeIterator) iterator).hasMore) {
                                    break notFound;
                                }
                            } while (!GameUtils.valuesEqual("cream:" + emotes.getJSONObject(((IndexRangeIterator) iterator).nextIndex()).getString("id"), text));
                            break found;
                        }
                    }
                }
                // Reached when no phrase or emote matched, including an empty emote list, so
                // nothing is started.
                text = null;
            }
            if (text != null) {
                chatBubbleOverlay.startPhrase(text);
            }
        }
    }

    public final void dispose() {
        // Releases the overlay, resets the main board, and resets and removes every seat board.
        ReactionOverlay overlay = this.overlay;
        if (overlay != null) {
            overlay.release();
        }
        this.board.reset();
        LinkedHashMap boards = this.boards;
        Iterator iterator = boards.values().iterator();
        while (iterator.hasNext()) {
            ((ChatBubbleOverlay) ((ValuePair) iterator.next()).second).reset();
        }
        boards.clear();
        this.cache = null;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged; the
        // declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

/*
 * Runs one GameScreen action, chosen by mode, each time getValue is called. Mode 0 shows the
 * overlay, and 1 and 2 hide it. Modes 3 and 7 open or close a three-entry period popup, and 4
 * syncs the balance label and per-account settings. Mode 5 steps back through the saved team
 * history, 6 and 9 reload rooms, and 8 shows the history size as the count. Mode 11 clears the
 * busy state and the default sets it. Every mode returns the unit value except 10, which returns a
 * list of Rects measured from the sprite-sheet bitmap.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class PeriodMenuAction implements ValueProvider {
    public final GameScreen panel;
    /**
     * Any value outside 0 to 11 takes the default branch of getValue.
     */
    public final int mode;

    public PeriodMenuAction(final GameScreen panel, final int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final Object getValue() {
        boolean valuesEqual;
        final Object o = UnitObject.INSTANCE;
        GameScreen gameScreen = this.panel;
        switch (this.mode) {
            case 0: {
                gameScreen.setOverlayVisible(true);
                return o;
            }
            case 1: {
                gameScreen.setOverlayVisible(false);
                return o;
            }
            case 2: {
                gameScreen.setOverlayVisible(false);
                return o;
            }
            case 3: {
                // This acts as a toggle: a call while the popup exists closes it instead of
                // stacking another.
                if (gameScreen.popupLayer != null) {
                    gameScreen.closePopup();
                } else {
                    gameScreen.clearPopupLayer();
                    final FrameLayout popupHost = gameScreen.overlayHost;
                    // A full 1440x744 clickable layer under the menu catches taps outside it,
                    // which go to ClickHandler with code 6.
                    final FrameLayout popup = new FrameLayout(gameScreen.getContext());
                    popup.setClickable(true);
                    popup.setOnClickListener(new ClickHandler(gameScreen, 6));
                    GameScreen.placeView(0, 0, 1440, 744, popup, popupHost);
                    gameScreen.popupLayer = popup;
                    popup.setTag("center.income.period.menu");
                    // The panel is 240 wide and 240 tall at x 1176, y 306, which fits exactly
                    // three 80-pixel rows.
                    final FrameLayout addPanel = gameScreen.addPanel(popup, 1176, 306, 240, 240, Color.rgb(248, 252, 255), 15.0f);
                    addPanel.setBackground(GameScreen.roundedBackground(15.0f, Color.rgb(248, 252, 255), Color.argb(46, 48, 114, 176)));
                    addPanel.setClipToOutline(true);
                    final Iterator iterator = CollectionUtilsKt.listOf(new Pair[] { new Pair("today", "\u4eca\u65e5"), new Pair("month", "\u672c\u6708"), new Pair("all", "\u5168\u90e8\u65f6\u95f4") }).iterator();
                    // i is the row index, so option i sits at y = i * 80.
                    int i = 0;
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final int n = i + 1;
                        // i starts at 0 and only grows, so this throws only if the counter wraps
                        // past Integer.MAX_VALUE.
                        if (i < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        final Pair pair2 = (Pair) next;
                        final FrameLayout option = new FrameLayout(gameScreen.getContext());
                        // The entry whose key matches selectedKey gets the highlight color here
                        // and a check-mark label at x 196 below. For example, with selectedKey
                        // "month" the second row, at y 80, is marked.
                        valuesEqual = GameUtils.valuesEqual(pair2.first, gameScreen.selectedKey);
                        if (valuesEqual) {
                            option.setBackgroundColor(gameScreen.selectedColor);
                        }
                        option.setClickable(true);
                        option.setFocusable(true);
                        option.setContentDescription((CharSequence) pair2.second);
                        option.setTag("center.income.period.option." + pair2.first);
                        GameScreen.placeView(0, i * 80, 240, 80, option, addPanel);
                        GameScreen.addLabel(gameScreen, option, (String) pair2.second, 20, 0, 176, 80, 25.0f, gameScreen.textColor, false, false, null, 600, 1792);
                        valuesEqual = GameUtils.valuesEqual(pair2.first, gameScreen.selectedKey);
                        if (valuesEqual) {
                            GameScreen.addLabel(gameScreen, option, "\u2713", 196, 0, 24, 80, 25.0f, gameScreen.checkColor, false, false, null, 600, 1792);
                        }
                        // Passes mode 1 with the chosen pair. The mode 7 menu builds the same rows
                        // but passes 0 and highlights by selectedPeriod.
                        option.setOnClickListener(new PeriodOptionClickListener(gameScreen, pair2, 1));
                        i = n;
                    }
                }
                return o;
            }
            case 4: {
                // On every call, the header's second child, if present, shows the wallet balance
                // text.
                final TextView titleView = (TextView) Lists.childAt(1, gameScreen.headerHost);
                if (titleView != null) {
                    titleView.setText(AccountWallet.balanceText);
                }
                // Runs only the first time an owner id appears while none is recorded. It records
                // the id and parses the preferences string stored under it as JSON. It then posts
                // ViewActionRunnable2 and returns before the account-change check.
                if (gameScreen.lastAccountId == null && AccountWallet.ownerId != null) {
                    final String currentId = AccountWallet.ownerId;
                    gameScreen.lastAccountId = currentId;
                    JSONObject settings;
                    String string;
                    if (currentId != null && (string = gameScreen.prefs.getString(currentId, null)) != null) {
                        Object parsed;
                        try {
                            parsed = new JSONObject(string);
                        } catch (Throwable e) {
                            parsed = ResultUtils.toFailure(e);
                        }
                        // parsed holds either the JSONObject or a Failure wrapping the thrown
                        // exception. A Failure, like a missing entry, leaves cachedSettings null
                        // instead of throwing.
                        settings = (JSONObject) (parsed instanceof Failure ? null : parsed);
                    } else {
                        settings = null;
                    }
                    gameScreen.cachedSettings = settings;
                    gameScreen.post(new ViewActionRunnable2(gameScreen, 0));
                    return o;
                }
                // The signed-in account differs from the one the settings were loaded for
                final String lastAccountId = gameScreen.lastAccountId;
                if (lastAccountId != null && !lastAccountId.equals(AccountWallet.ownerId)) {
                    // A null current ownerId also counts as different, so lastAccountId "a" with
                    // no owner fires onAccountChanged.
                    gameScreen.onAccountChanged.getValue();
                }
                return o;
            }
            case 5: {
                // Closes any popup first, then pops the last saved location. An empty history
                // yields null, which leads to the fallbacks below.
                gameScreen.clearPopupLayer();
                final ArrayList pendingTeams = gameScreen.history;
                GameUtils.checkParameterNotNull(pendingTeams, "<this>");
                final TeamLocation teamLocation = (TeamLocation) (pendingTeams.isEmpty() ? null : pendingTeams.remove(CollectionUtilsKt.lastIndex(pendingTeams)));
                String parent2;
                if (teamLocation == null || (parent2 = teamLocation.parent) == null) {
                    // Fall back to the parent of the current member, or the root
                    final Iterator<Object> iterator2 = gameScreen.members.iterator();
                    Object next;
                    do {
                        if (!iterator2.hasNext()) {
                            next = null;
                            break;
                        }
                        next = iterator2.next();
                    } while (!((Member2) next).memberId.equals(gameScreen.parentId));
                    // o4 is the first member whose memberId equals the old parentId; with no
                    // match, the parent becomes "root".
                    final Member2 o4 = (Member2) next;
                    if (o4 != null) {
                        parent2 = o4.parent;
                    } else {
                        parent2 = "root";
                    }
                }
                gameScreen.parentId = parent2;
                final GameScreen gameScreen2 = gameScreen;
                String query;
                if (teamLocation != null) {
                    query = teamLocation.query;
                }
                else {
                    query = null;
                }
                if (query == null) {
                    query = "";
                }
                // Without a popped location, the search and selection become empty and the filter
                // gets its fixed default.
                gameScreen2.query = query;
                final GameScreen gameScreen3 = gameScreen;
                String filter;
                if (teamLocation != null) {
                    filter = teamLocation.filter;
                }
                else {
                    filter = null;
                }
                if (filter == null) {
                    filter = "\u5168\u90e8";
                }
                gameScreen3.filter = filter;
                final GameScreen gameScreen4 = gameScreen;
                String selected;
                if (teamLocation != null) {
                    selected = teamLocation.selected;
                }
                else {
                    selected = null;
                }
                String roomScope;
                if (selected == null) {
                    roomScope = "";
                }
                else {
                    roomScope = selected;
                }
                gameScreen4.selectedId = roomScope;
                // This runs after parentId changes, so count and revision come from the new
                // member.
                final Member2 currentMember = (Member2) gameScreen.currentMember();
                if (currentMember != null) {
                    gameScreen.countText = String.valueOf(currentMember.rate);
                    gameScreen.revision = currentMember.revision;
                }
                // Redraws from the new state. The restore step is posted, so it runs on the list
                // view's queue after this method returns, and it receives the popped location even
                // when that is null.
                gameScreen.refreshDisplay(false);
                final View listView = gameScreen.listView;
                if (listView != null) {
                    listView.post(new TaskRunner(gameScreen, teamLocation, 12));
                }
                return o;
            }
            case 6: {
                // Modes 6 and 9 do the same thing: reload rooms with false and no second argument.
                gameScreen.reloadRooms(false, null);
                return o;
            }
            case 7: {
                if (gameScreen.popupLayer != null) {
                    gameScreen.closePopup();
                } else {
                    gameScreen.clearPopupLayer();
                    final FrameLayout popupHost2 = gameScreen.overlayHost;
                    final FrameLayout popup2 = new FrameLayout(gameScreen.getContext());
                    popup2.setClickable(true);
                    // Unlike the mode 3 popup, this layer takes focus in touch mode and requests
                    // it once placed, its outside taps go to ClickHandler code 5, and its options
                    // carry no tags.
                    popup2.setFocusableInTouchMode(true);
                    popup2.setOnClickListener(new ClickHandler(gameScreen, 5));
                    GameScreen.placeView(0, 0, 1440, 744, popup2, popupHost2);
                    gameScreen.popupLayer = popup2;
                    popup2.requestFocus();
                    final FrameLayout addPanel2 = gameScreen.addPanel(popup2, 1176, 306, 240, 240, Color.rgb(248, 252, 255), 15.0f);
                    addPanel2.setBackground(GameScreen.roundedBackground(15.0f, Color.rgb(248, 252, 255), Color.argb(46, 48, 114, 176)));
                    addPanel2.setClipToOutline(true);
                    final Iterator iterator3 = CollectionUtilsKt.listOf(new Pair[] { new Pair("today", "\u4eca\u65e5"), new Pair("month", "\u672c\u6708"), new Pair("all", "\u5168\u90e8\u65f6\u95f4") }).iterator();
                    int j = 0;
                    while (iterator3.hasNext()) {
                        final Object next3 = iterator3.next();
                        final int n2 = j + 1;
                        if (j < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        final Pair pair4 = (Pair) next3;
                        final FrameLayout option2 = new FrameLayout(gameScreen.getContext());
                        valuesEqual = GameUtils.valuesEqual(gameScreen.selectedPeriod, pair4.first);
                        if (valuesEqual) {
                            option2.setBackgroundColor(gameScreen.selectedColor);
                        }
                        option2.setClickable(true);
                        option2.setFocusable(true);
                        option2.setContentDescription((CharSequence) pair4.second);
                        GameScreen.placeView(0, j * 80, 240, 80, option2, addPanel2);
                        GameScreen.addLabel(gameScreen, option2, (String) pair4.second, 20, 0, 176, 80, 25.0f, gameScreen.textColor, false, false, null, 600, 1792);
                        valuesEqual = GameUtils.valuesEqual(gameScreen.selectedPeriod, pair4.first);
                        if (valuesEqual) {
                            GameScreen.addLabel(gameScreen, option2, "\u2713", 196, 0, 24, 80, 25.0f, gameScreen.checkColor, false, false, null, 600, 1792);
                        }
                        option2.setOnClickListener(new PeriodOptionClickListener(gameScreen, pair4, 0));
                        j = n2;
                    }
                }
                return o;
            }
            case 8: {
                // The count shown equals the number of saved history locations.
                gameScreen.updateCount(gameScreen.history.size());
                return o;
            }
            case 9: {
                gameScreen.reloadRooms(false, null);
                return o;
            }
            case 10: {
                // Bounding box of the opaque pixels in each 192x192 frame of the sheet
                final IntRange indices = CollectionUtilsKt.indices(gameScreen.positions);
                final ArrayList list = new ArrayList<>(IterableUtils.sizeOf(indices));
                final Iterator iterator4 = indices.iterator();
                while (((IntProgressionIterator) iterator4).hasNext) {
                    final int nextInt = ((IntProgressionIterator) iterator4).nextInt();
                    // The bounds start inverted (min 192, max 0) and move toward the opaque
                    // pixels. A fully transparent frame n therefore yields Rect(n*192+192, 192,
                    // n*192, 0).
                    int minX = 192;
                    int minY = 192;
                    int maxX = 0;
                    int maxY = 0;
                    for (int k = 0; k < 192; ++k) {
                        for (int l = 0; l < 192; ++l) {
                            if (Color.alpha(((Bitmap) gameScreen.bitmapSupplier.getValue()).getPixel(nextInt * 192 + l, k)) != 0) {
                                minX = Math.min(minX, l);
                                minY = Math.min(minY, k);
                                maxX = Math.max(maxX, l + 1);
                                maxY = Math.max(maxY, k + 1);
                            }
                        }
                    }
                    // Right and bottom are exclusive. For example, frame 2 with opaque columns 10
                    // to 49 and rows 5 to 100 gives Rect(394, 5, 434, 101).
                    list.add(new Rect(nextInt * 192 + minX, minY, nextInt * 192 + maxX, maxY));
                }
                return list;
            }
            case 11: {
                gameScreen.setBusy(false);
                return o;
            }
            default: {
                // Busy is set only while the screen has not finished loading, whereas mode 11
                // clears it unconditionally.
                if (!gameScreen.loaded) {
                    gameScreen.setBusy(true);
                }
                return o;
            }
        }
    }
}

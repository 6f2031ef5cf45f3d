/*
 * Lazy factory bound to a LobbyView2 in which each kind yields one value or one side effect: a
 * drawable, a configured Paint, an invalidation, the menu offset, or an icon map. Kinds 2, 4 and 5
 * act on the view and return the unit marker, while the others return the built object, so callers
 * must know which kind they hold.
 */
package app.lobby;

import android.graphics.Paint;

import com.obnevio.chesslobby.online.R;

public final class LobbyViewProvider implements ValueProvider {

    public final int kind;
    public final LobbyView2 lobby;

    public LobbyViewProvider(LobbyView2 lobbyView, int kind) {
        this.kind = kind;
        this.lobby = lobbyView;
    }

    @Override
    public final Object getValue() {
        switch (kind) {

            case 0: {
                return this.lobby.loadDrawable(R.drawable.room_price_mountains);
            }

            case 1: {
                // Flags 129 combine anti-aliasing and subpixel text. The paint draws white 40px
                // text in the weight-800 typeface, with a shadow of radius 1.5 offset 2 down.
                Paint paint = new Paint(129);
                paint.setTypeface(this.lobby.getTypeface(800));
                paint.setTextSize(40.0f);
                paint.setColor(-1);
                paint.setShadowLayer(1.5f, 0.0f, 2.0f, -1440472010);
                return paint;
            }

            case 2: {
                this.lobby.invalidate();
                return UnitObject.INSTANCE;
            }

            case 3: {
                return LobbyView2.getMenuOffset(this.lobby);
            }

            case 4: {
                this.lobby.postInvalidateOnAnimation();
                return UnitObject.INSTANCE;
            }

            case 5: {
                final LobbyView2 lobbyView = this.lobby;
                lobbyView.pendingSlide = null;
                // Clearing pendingSlide and then clamping keeps slideOffset within [-slideWidth,
                // 0]. With width 200, an offset of -250 becomes -200 and an offset of 10 becomes
                // 0. Both the slide view and the lobby are then redrawn.
                lobbyView.slideOffset = CommonUtils2.clampFloat(lobbyView.slideOffset, -lobbyView.slideWidth(), 0.0f);
                lobbyView.slideView.invalidate();
                lobbyView.invalidate();
                return UnitObject.INSTANCE;
            }

            case 6: {
                // Menu icon map: the four game entries share one drawable resource and differ only
                // by icon key, while friends uses its own resource.
                ValuePair[] entries = new ValuePair[5];
                LobbyView2 lobbyView = this.lobby;
                entries[0] = new ValuePair(MenuItem.BOMB, lobbyView.loadIcon(R.drawable.menu_development, "menu_bomb"));
                entries[1] = new ValuePair(MenuItem.MAHJONG, lobbyView.loadIcon(R.drawable.menu_development, "menu_mahjong"));
                entries[2] = new ValuePair(MenuItem.RUN_FAST, lobbyView.loadIcon(R.drawable.menu_development, "menu_run_fast"));
                entries[3] = new ValuePair(MenuItem.WORD_CARDS, lobbyView.loadIcon(R.drawable.menu_development, "menu_word_cards"));
                entries[4] = new ValuePair(MenuItem.FRIENDS, lobbyView.loadIcon(R.drawable.bottom_friends, "bottom_friends"));
                return MapUtil.toMap(entries);
            }

            // Any kind other than 0 to 6 builds the bottom tab icon map, where quick join and
            // friends have their own resources.
            default: {
                ValuePair[] entries = new ValuePair[5];
                LobbyView2 lobbyView = this.lobby;
                entries[0] = new ValuePair(LobbyTab.LOBBY, lobbyView.loadIcon(R.drawable.menu_development, "bottom_lobby"));
                entries[1] = new ValuePair(LobbyTab.ROOMS, lobbyView.loadIcon(R.drawable.menu_development, "bottom_rooms"));
                entries[2] = new ValuePair(LobbyTab.QUICK_JOIN, lobbyView.loadIcon(R.drawable.bottom_quick_join, "bottom_quick_join"));
                entries[3] = new ValuePair(LobbyTab.RECORDS, lobbyView.loadIcon(R.drawable.menu_development, "bottom_records"));
                entries[4] = new ValuePair(LobbyTab.FRIENDS, lobbyView.loadIcon(R.drawable.bottom_friends, "bottom_friends"));
                return MapUtil.toMap(entries);
            }
        }
    }
}

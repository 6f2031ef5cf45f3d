/*
 * List adapter that draws each register room as a fixed-height FrameLayout row. The row holds a
 * table icon, the room title, a rule summary with the seat count, a coloured status dot and label,
 * and a rules button. Rows are reused: the row's tag holds the room it was last built for, so an
 * equal room skips the rebuild. The highlight background is still set on every call. A click on
 * the rules area is bound through the screen to a TaskRunnable2 that carries the list view and the
 * room.
 */
package app.lobby;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

public final class RoomListAdapter extends BaseAdapter {
    public final List<RegisterRoom> rooms;
    public final ClubRegisterView screen;
    public final RegisterVariant config;
    public final ListView listView;

    public RoomListAdapter(List<RegisterRoom> rooms, ClubRegisterView screen, RegisterVariant config, ListView listView) {
        super();
        this.rooms = rooms;
        this.screen = screen;
        this.config = config;
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return this.rooms.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.rooms.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Numeric room ids become stable item ids, e.g. id "1024" gives 1024. When parseLongOrNull
        // returns null, the row position is used instead.
        Long longOrNull = StringParsing.parseLongOrNull(this.rooms.get(i).id);
        return longOrNull != null ? longOrNull : i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        GameUtils.checkParameterNotNull(viewGroup, "parent");
        RegisterRoom room = this.rooms.get(i);
        final ClubRegisterView registerView = this.screen;

        // A recycled view that is not a FrameLayout is discarded. A new row starts with a null
        // tag, so it is always built below.
        FrameLayout frameLayout = (view instanceof FrameLayout) ? (FrameLayout) view : null;
        if (frameLayout == null) {
            frameLayout = new FrameLayout(registerView.getContext());
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(-1, registerView.scaled(103)));
        }
        // The highlight is set before the tag check, so a reused row still gains or loses it when
        // the room whose id equals roomTitle changes.
        frameLayout.setBackground(room.id.equals(registerView.roomTitle) ? ClubRegisterView.roundedBackground(registerView, Color.rgb(232, 240, 216), 0, 6) : null);
        Object tag = frameLayout.getTag();
        // A row whose tag equals this room keeps its children as they are, and only the background
        // above is refreshed.
        if (GameUtils.valuesEqual(tag, room)) {
            return frameLayout;
        }

        // The tag is set before the children are rebuilt, so the next call for an equal room can
        // return early.
        frameLayout.setTag(room);
        frameLayout.removeAllViews();

        ClubRegisterView.addIcon(registerView, "register-table", 23, 17, 106, 73, frameLayout, false, 64);

        String roomTitle = "房间 ".concat(room.id);

        int sizeStr;
        int availableSeats;
        ClubRegisterView.addLabel(registerView, roomTitle, 143, 0, 204, 102, 34, true, 0, false, frameLayout, false, 1408);

        String badHeader;
        // Word-card rooms show a fixed rule text at size 24. Other games show the round count with
        // "局" at size 27, e.g. 8 rounds gives "8局".
        if (this.config.game == MenuEntry.WORD_CARDS) {
            sizeStr = 24;
            StringBuilder tableSizes = new StringBuilder();
            tableSizes.append("15胡起胡");
            tableSizes.append(" · 满百胡结束");
            badHeader = tableSizes.toString();
        } else {
            sizeStr = 27;
            StringBuilder tableSizes = new StringBuilder();
            tableSizes.append(room.rounds).append("局");
            badHeader = tableSizes.toString();
        }
        StringBuilder g = new StringBuilder();
        g.append(badHeader);
        g.append(" · ");
        g.append(ClubRegisterView.formatMoney(room.rate));
        g.append(" · ");
        g.append(room.players.size());
        g.append("/");

        MenuEntry type21 = this.config.game;

        // The seat total depends only on the game, not on the room: 4 for BOMB and 2 otherwise.
        // For example, a bomb room with 3 players shows "3/4人".
        if (type21 == MenuEntry.BOMB) {
            availableSeats = 4;
        } else {
            availableSeats = 2;
        }
        g.append(availableSeats);
        g.append("人");

        ClubRegisterView.addLabel(registerView, g.toString(), 352, 0, 426, 102, sizeStr, true, 0, true, frameLayout, false, 1152);

        int arg4;
        int arg5;
        int arg6;
        // Editable rooms use one colour pair for the status dot and the label background, and
        // other rooms use a second pair. These two branches pick the dot colour, and the next two
        // pick the label fill.
        if (room.editable) {
            arg4 = 12;
            arg5 = 165;
            arg6 = 101;
        } else {
            arg4 = 224;
            arg5 = 146;
            arg6 = 28;
        }
        int arg7 = Color.rgb(arg4, arg5, arg6);
        if (room.editable) {
            arg4 = 222;
            arg5 = 238;
            arg6 = 216;
        } else {
            arg4 = 247;
            arg5 = 232;
            arg6 = 205;
        }
        int arg8 = Color.rgb(arg4, arg5, arg6);

        View statusDot = new View(registerView.getContext());
        statusDot.setBackground(ClubRegisterView.roundedBackground(registerView, arg7, 7, 2));
        registerView.placeView(801, 44, 14, 14, statusDot, frameLayout);

        String description = ClubRegisterView.describeRoomStatus(room);
        int statusColor = registerView.colorDark;
        View statusView = ClubRegisterView.addLabel(registerView, description, 825, 27, 110, 48, 27, false, statusColor, true, frameLayout, false, 1024);
        statusView.setBackground(ClubRegisterView.roundedBackground(registerView, arg8, 12, 2));

        String buttonText1;

        // The button reads "modify rules" for editable rooms and "view rules" otherwise.
        if (room.editable) {
            buttonText1 = "修改规则";
        } else {
            buttonText1 = "查看规则";
        }

        FrameLayout ruleActionFrame = new FrameLayout(registerView.getContext());
        registerView.placeView(958, 10, 204, 82, ruleActionFrame, frameLayout);

        String directionArrow = buttonText1;
        int colorDark = registerView.colorGreen;
        ClubRegisterView.addLabel(registerView, directionArrow, 5, 0, 143, 82, 29, true, colorDark, true, ruleActionFrame, false, 1024);
        colorDark = registerView.colorGreen;
        ClubRegisterView.addLabel(registerView, "›", 152, 0, 42, 82, 33, true, colorDark, true, ruleActionFrame, false, 1024);

        // The click label joins the button text, "，房间 " and the room id.
        registerView.bindClick(ruleActionFrame, StringUtils.joinStrings(buttonText1, "，房间 ", room.id), false, new TaskRunnable2(registerView, this.listView, room, 6));

        View bottomLine = new View(registerView.getContext());
        bottomLine.setBackgroundColor(Color.rgb(216, 204, 169));
        registerView.placeView(12, 100, 1138, 2, bottomLine, frameLayout);

        return frameLayout;
    }

}

/*
 * One ObjectFunction class carries four ClubCenterView behaviours, selected by kind. Kind 0 stores
 * the empty-state text, kind 1 builds the records page, and kind 2 builds the invite-member page.
 * Any other kind stores typed text as placeholder and clears memberDetail. Every call returns
 * UnitObject.INSTANCE. The invite page attaches a kind-3 instance of this class to its input
 * field, and it shows a member card only while memberDetail is set.
 */
package app.lobby;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class RoomPanelAction implements ObjectFunction {
    public final int kind;
    public final ClubCenterView panel;

    public RoomPanelAction(ClubCenterView clubCenterView, int i) {
        this.kind = i;
        this.panel = clubCenterView;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                GameUtils.checkParameterNotNull(str, "it");
                this.panel.emptyText = str;
                return UnitObject.INSTANCE;
            case 1:
                this.panel.buildRecordsPage((LinearLayout) obj);
                return UnitObject.INSTANCE;
            case 2:
                LinearLayout linearLayout = (LinearLayout) obj;
                GameUtils.checkParameterNotNull(linearLayout, "it");
                ClubCenterView clubCenterView = this.panel;
                clubCenterView.addWrappedText(linearLayout, "邀请成员", 19.0f, clubCenterView.textColor);
                int i = this.panel.subTextColor;
                clubCenterView.addWrappedText(linearLayout, "输入玩家 ID，核对身份后添加到亲友圈。", 13.0f, i);
                LinearLayout addRow = this.panel.addRow(linearLayout);
                // panel.placeholder is passed in here. It is the same field the kind-3 watcher
                // below overwrites on each text change.
                EditText clubCenterView2 = this.panel.createInput("输入玩家 ID", this.panel.placeholder, true);
                clubCenterView2.setTextSize(0, this.panel.scale * 15.0f);
                clubCenterView2.setBackground(this.panel.buildCardBackground(Color.argb(230, 255, 255, 255), 12.0f));
                // Width 0 with weight 1 lets the input fill the row space left beside the search
                // chip. The height (42) and right margin (8) are multiplied by panel.scale.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) (this.panel.scale * 42.0f), 1.0f);
                layoutParams.rightMargin = (int) (this.panel.scale * 8.0f);
                addRow.addView(clubCenterView2, layoutParams);
                clubCenterView2.addTextChangedListener(new SearchTextWatcher(3, new RoomPanelAction(this.panel, 3)));
                this.panel.addChip(addRow, "查找", true, false, new StateAction(this.panel, 4));
                Member member = this.panel.memberDetail;
                // Without a looked-up member, the page ends after the search row. A member who has
                // already joined gets a notice instead of the confirm button.
                if (member != null) {
                    LinearLayout addCard = this.panel.addCard(linearLayout);
                    this.panel.addMemberHeader(addCard, member);
                    if (member.joined) {
                        this.panel.addWrappedText(addCard, "该玩家已在本圈", 13.0f, i);
                    } else {
                        this.panel.addChip(this.panel.addRow(addCard), "确认添加", true, false, new MemberActionTask(this.panel, member, 5));
                    }
                }
                return UnitObject.INSTANCE;
            default:
                String str2 = (String) obj;
                GameUtils.checkParameterNotNull(str2, "it");
                ClubCenterView clubCenterView3 = this.panel;
                clubCenterView3.placeholder = str2;
                // Clearing memberDetail on each edit drops the previous lookup result, so the
                // member card disappears until a new search sets it again.
                clubCenterView3.memberDetail = null;
                return UnitObject.INSTANCE;
        }
    }
}

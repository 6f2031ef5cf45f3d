/*
 * Carries one step of a club member action for ClubCenterView, chosen by kind, so that buttons and
 * confirmation panels can hold it as a callback. Kinds 6, 7 and 8 open a prompt whose confirm task
 * is another MemberActionTask. Kinds 0, 4, 5 and 10 report a message through applyChange with a
 * follow-up task, and kinds 1, 2, 3 and 9 send the request to the screen's ClubManagement store.
 * Removal, for example, goes 8, then 0 on confirm, which hands kind 2 ("remove") to applyChange.
 */
package app.lobby;

public final class MemberActionTask implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final ClubCenterView screen;
    public final Member member;

    public MemberActionTask(ClubCenterView screen, Member member, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.member = member;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        // Every branch returns UnitObject.INSTANCE; only the side effects differ.
        switch (this.kind) {
            case 0: {
                Member member = this.member;
                ClubCenterView screen = this.screen;
                screen.applyChange("成员已移出亲友圈", new MemberActionTask(screen, member, 2));
                return UnitObject.INSTANCE;
            }
            case 1: {
                ClubManagement store = screen.store;
                String id = member.id;
                // getClass here only makes a null store fail at once with a NullPointerException.
                store.getClass();
                ClubManagement.sendAction(store, "unban", id, null, 4);
                return UnitObject.INSTANCE;
            }
            case 2: {
                ClubManagement store = screen.store;
                String id = member.id;
                store.getClass();
                ClubManagement.sendAction(store, "remove", id, null, 4);
                return UnitObject.INSTANCE;
            }
            case 3: {
                ClubManagement store = screen.store;
                Member member = this.member;
                String id = member.id;
                // Flips the role: "manager" becomes "member", and any other role becomes
                // "manager".
                String role = member.role.equals("manager") ? "member" : "manager";
                store.getClass();
                store.sendRequest("role", id, new GameCommand(2, role));
                return UnitObject.INSTANCE;
            }
            case 4: {
                Member member = this.member;
                ClubCenterView screen = this.screen;
                screen.applyChange("管理员权限已更新", new MemberActionTask(screen, member, 3));
                return UnitObject.INSTANCE;
            }
            case 5: {
                Member member = this.member;
                ClubCenterView screen = this.screen;
                screen.applyChange("成员已加入亲友圈", new MemberActionTask(screen, member, 9));
                // The open member detail is cleared after the change is handed over.
                screen.memberDetail = null;
                return UnitObject.INSTANCE;
            }
            case 6: {
                ClubCenterView screen = this.screen;
                screen.selectedMember = null;
                Member member = this.member;
                // The prompt wording follows the current role, matching the flip that kind 3 will
                // send.
                String action = member.role.equals("manager") ? "取消" : "设置";
                screen.showPanel(CommonUtils.appendTail(new StringBuilder("确认").append(action).append(" "), member.name,
                        " 的管理员身份？"), new MemberActionTask(screen, member, 4));
                return UnitObject.INSTANCE;
            }
            case 7: {
                ClubCenterView screen = this.screen;
                screen.selectedMember = null;
                screen.store.getClass();
                Member member = this.member;
                // A banned member gets an unban confirmation. Otherwise the ban panel opens, with
                // the duration back at "24小时" and the reason emptied first.
                if (ClubManagement.isBanned(member)) {
                    screen.showPanel(CommonUtils.appendTail(new StringBuilder("解除 "), member.name, " 的圈内封禁？"),
                            new MemberActionTask(screen, member, 10));
                } else {
                    screen.timeLimit = "24小时";
                    screen.emptyText = "";
                    // The ban panel is a CallbackSwitch of kind 6 for this member, stored as
                    // recordPanel before rebuild.
                    screen.recordPanel = new CallbackSwitch(screen, member, 6);
                    screen.rebuild();
                }
                return UnitObject.INSTANCE;
            }
            case 8: {
                ClubCenterView screen = this.screen;
                screen.selectedMember = null;
                Member member = this.member;
                // Confirming runs kind 0, which passes kind 2 to applyChange.
                screen.showPanel(Easing.concat("将 ", member.name, " 移出亲友圈？移出后可重新申请，封禁状态仍然保留。"),
                        new MemberActionTask(screen, member, 0));
                return UnitObject.INSTANCE;
            }
            case 9: {
                ClubManagement store = screen.store;
                String id = this.member.id;
                store.getClass();
                ClubManagement.sendAction(store, "add", id, null, 4);
                return UnitObject.INSTANCE;
            }
            // Kind 10 (from the unban prompt) and any unknown kind end here; this reports the
            // unban and passes kind 1, which sends "unban".
            default: {
                Member member = this.member;
                ClubCenterView screen = this.screen;
                screen.applyChange("已解除封禁", new MemberActionTask(screen, member, 1));
                return UnitObject.INSTANCE;
            }
        }
    }
}

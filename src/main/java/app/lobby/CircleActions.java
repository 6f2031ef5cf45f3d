/*
 * Runs the friend-circle screen actions, with kind picking the action. The actions are: start
 * creating a circle, reload the list, join by ID, create by name, refresh, or commit input. The
 * join and create paths check the input on the view's circleState, write any error text to its
 * label, and then post an asynchronous ClubRequest. hasPendingChanges blocks a second request
 * while one is in flight. Follow-up work is done by other CircleActions or FlagCallback instances,
 * which redraw the view only while it is attached.
 */
package app.lobby;

/**
 * CircleActions：亲友圈界面的动作回调，按 kind 分派。
 */
public final class CircleActions implements ValueProvider {
    public final FriendCircleView viewModel;
    public final int kind;

    public CircleActions(FriendCircleView viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object getValue() {
        UnitObject unit = UnitObject.INSTANCE;
        final FriendCircleView view = viewModel;
        // Kinds 4 and 5 are the follow-ups created by kind 2. Any kind outside 0 to 5 falls
        // through to commitInput.
        switch (kind) {
        case 0: {
            view.hideKeyboard();
            ClubEntryDirectory model = view.circleState;
            final ClubEntryItem mine = model.findOwnerEntry();
            if (mine != null) {
                String disp = mine.number;
                // An owned circle is shown by its number, or by its id when the number is null.
                disp = disp == null ? mine.id : disp;
                model.label = CommonUtils.concat("每个账号只能创建一个亲友圈，你已拥有亲友圈 ", disp);
            } else {
                model.label = null;
                view.isCreating = true;
            }
            view.rebuildContent();
            return unit;
        }
        case 1:
            view.loadCircles();
            return unit;
        case 2: {
            view.hideKeyboard();
            final String raw = view.idInput;
            // This kind-4 action is run at once on validation failure, so the error label is drawn
            // if the view is still attached.
            CircleActions act = new CircleActions(view, 4);
            ClubEntryDirectory model = view.circleState;
            GameUtils.checkParameterNotNull(raw, "id");
            String trimmed = StringUtils.trim(raw).toString();
            // Only the trimmed text counts. For example, " 123456 " passes, but "12345" fails and
            // sets the six-digit prompt.
            if (trimmed.length() != 6) {
                model.label = "请输入六位亲友圈 ID";
                act.getValue();
                return unit;
            }
            for (int i = 0; i < trimmed.length(); ++i) {
                char c = trimmed.charAt(i);
                // Each character must fall in the range 48 to 57, which is '0' through '9'.
                // "12a456" is rejected at index 2.
                if (48 <= c && c < 58) {
                    continue;
                } else {
                    model.label = "请输入六位亲友圈 ID";
                    act.getValue();
                    return unit;
                }
            }
            // A join or create already in flight makes this call a silent no-op, so the request is
            // never posted twice.
            if (model.hasPendingChanges) {
                return unit;
            }
            model.hasPendingChanges = true;
            model.sortOrder++;
            Splitter fut = new Splitter();
            SynchronizedLazy store = ClubRoomManager.sharedStore;
            // The ActionLambda gets the model, the future and the kind-4 refresh action, and
            // handles the result when the request finishes.
            GameUtils.getDefaultState().postAsync(new ClubRequest(fut, trimmed, 0), new ActionLambda((Object) model, fut, (Object) act, 5));
            return unit;
        }
        case 3: {
            view.hideKeyboard();
            final String rawName = view.nameValue;
            final FlagCallback act = new FlagCallback(view, 0);
            ClubEntryDirectory model = view.circleState;
            GameUtils.checkParameterNotNull(rawName, "name");
            String cleaned = StringUtils.trim(rawName).toString();
            // Counting code points means a character outside the BMP counts once. For example,
            // "一二" gives 2 and passes, and seven characters give 7 and fail.
            int cp = cleaned.codePointCount(0, cleaned.length());
            if (2 > cp || cp >= 7 || StringUtils.containsChar(cleaned, '\n')) {
                model.label = "亲友圈名称请输入 2–6 个字";
                act.transform(false);
            } else if (model.findOwnerEntry() != null) {
                ClubEntryItem own = model.findOwnerEntry();
                GameUtils.requireNotNull(own);
                String disp = own.number;
                if (disp == null) {
                    ClubEntryItem again = model.findOwnerEntry();
                    GameUtils.requireNotNull(again);
                    disp = again.id;
                }
                model.label = CommonUtils.concat("每个账号只能创建一个亲友圈，你已拥有亲友圈 ", disp);
                act.transform(false);
            } else if (!model.hasPendingChanges) {
                model.hasPendingChanges = true;
                model.sortOrder++;
                Splitter fut = new Splitter();
                SynchronizedLazy store = ClubRoomManager.sharedStore;
                GameUtils.getDefaultState().postAsync(new ClubRequest(cleaned, fut, 1), new ActionLambda((Object) model, fut, (Object) act, 6));
            }
            return unit;
        }
        case 4:
            if (view.attached) {
                view.rebuildContent();
            }
            return unit;
        case 5:
            if (view.attached) {
                view.rebuildContent();
            }
            return unit;
        default:
            view.commitInput(true);
            return unit;
        }
    }
}

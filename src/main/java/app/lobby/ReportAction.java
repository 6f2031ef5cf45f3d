/*
 * Runs one step of the report dialog's flow against panel, chosen by kind: 0 shows the rules, 1
 * validates the form and opens a confirmation, and any other value submits the report. Step 1
 * creates a kind-2 ReportAction as the confirmation's action, so submission happens only after the
 * user confirms. Submission builds a JSON body from the dialog state, marks the state busy and
 * hands the request to a background task whose result goes to a CallbackSwitch. Every path returns
 * UnitObject.INSTANCE, and any JSONException is rethrown unchecked.
 */
package app.lobby;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportAction implements ValueProvider {
    public final int kind;
    public final ReportDialogView panel;

    public ReportAction(ReportDialogView view, int kind) {
        this.kind = kind;
        this.panel = view;
    }

    @Override
    public final Object getValue() {
        try {
                switch (kind) {
                    case 0: {
                        ReportDialogView view = panel;
                        // The rules dialog passes false and a ResourceFactory(4) as its action,
                        // while the submit confirmation passes true and a kind-2 ReportAction.
                        view.showConfirm("举报规则", view.rulesText, false, new ResourceFactory(4));
                        return UnitObject.INSTANCE;
                    }
                    case 1: {
                            ReportDialogView view = panel;
                            view.hideKeyboard();
                            RoomDialog state = view.state;
                            String error = null;
                            // At least one selected target is required; otherwise the error is
                            // shown in statusText and nothing else happens.
                            if (state.selectedItems.isEmpty()) {
                                error = "请至少选择一位举报对象";
                            }
                            if (error != null) {
                                view.statusText.setText(error);
                                return UnitObject.INSTANCE;
                            }
                            // Ignored while a submission is in flight, while the view is dirty, or
                            // while a confirmation overlay is already showing, so repeated taps
                            // can't stack dialogs.
                            if (state.busy || view.dirty || view.confirmOverlay != null) {
                                return UnitObject.INSTANCE;
                            }
                            Set hidden = state.hiddenItems;
                            // With no reason chosen, reason 2 is added and the selection view
                            // refreshed, so the confirmation opens with at least one reason.
                            if (hidden.isEmpty()) {
                                hidden.add(2);
                                view.refreshSelectionState(true);
                            }
                            ReportAction confirm = new ReportAction(view, 2);
                            view.showConfirm("确认提交举报", view.termsText, true, confirm);
                            return UnitObject.INSTANCE;
                        }
                    default: {
                            ReportDialogView view = panel;
                            RoomDialog state = view.state;
                            // busy and dirty are checked again, since the state may have changed
                            // while the confirmation was open.
                            if (!state.busy && !view.dirty) {
                                String titleLine = state.titleText;
                                // The dialog's titleText must still equal the current owner id;
                                // otherwise statusText asks the user to reopen the window after an
                                // account switch.
                                if (titleLine != null && titleLine.equals(AccountWallet.ownerId)) {
                                        String roomId = state.roomId;
                                        int round = state.variant;
                                        JSONObject requestBody = new JSONObject();
                                        requestBody.put("roomId", roomId);
                                        requestBody.put("round", round);
                        RoomDialog current = view.state;
                        List<BombReportPlayer> targets = new ArrayList<>();
                        // targetIds keep history order, taking each player whose seat is in
                        // selectedItems. For example, history seats 0, 1, 2 with seats 2 and 0
                        // selected give the ids of seat 0, then seat 2.
                        for (Object value : current.history) {
                                        BombReportPlayer player = (BombReportPlayer)value;
                            if (current.selectedItems.contains(player.seat)) {
                                targets.add(player);
                            }
                        }
                                        List<String> publicIds = new ArrayList<>(IterableUtils.sizeOf(targets));
                                        for (BombReportPlayer player : targets) {
                                            publicIds.add(player.publicId);
                                        }
                                        requestBody.put("targetIds", new JSONArray(publicIds));
                                        requestBody.put("reasons", new JSONArray(Lists.toList(state.hiddenItems)));
                                        requestBody.put("description", view.descriptionInput.getText().toString());
                        // The draft is captured before requestId is added, so it reflects only the
                        // report content.
                        String draft = requestBody.toString();
                        GameUtils.checkNotNullExpression(draft, "toString(...)");
                        // A new sessionId is generated only when the content differs from the last
                        // draft, so submitting identical content again reuses the same requestId.
                        if (!GameUtils.valuesEqual(current.pendingText, draft)) {
                                            RoomDialog next = view.state;
                                            next.pendingText = draft;
                                            next.sessionId = UUID.randomUUID().toString();
                        }
                                        requestBody.put("requestId", view.state.sessionId);
                                        // busy is set and the footer disabled before dispatch, so
                                        // the guard at the top blocks a second submit until busy
                                        // is cleared.
                                        view.state.busy = true;
                                        view.footer.setEnabled(false);
                                        view.statusText.setText("正在提交，请稍候…");
                                        Context context = view.getContext();
                        GameUtils.checkNotNullExpression(context, "getContext(...)");
                        RoomDialog owned = view.state;
                                        CallbackSwitch callback = new CallbackSwitch(owned, view, 1);
                                        AccountWallet.init(context);
                                        String ownerId = AccountWallet.ownerId;
                                        // If no owner id is available after init, the callback
                                        // gets a failure Result at once and no background task is
                                        // started.
                                        if (ownerId == null) {
                                            callback.transform(new Result(CommonUtils2.toFailure(new GameException("请先连接真实游戏账号"))));
                        } else {
                                            // The background body is a fresh copy of requestBody
                                            // with ruleVersion 2 added. It is sent with the owner
                                            // id and the account epoch read at this moment.
                                            JSONObject body = new JSONObject(requestBody.toString()).put("ruleVersion", 2);
                                            long epoch = AccountWallet.accountEpoch.get();
                                            AccountWallet.networkExecutor.execute(new BackgroundTask(ownerId, body, epoch, context, callback));
                        }
                                    return UnitObject.INSTANCE;
                                }
                                view.statusText.setText("账号已切换，请重新打开举报窗口");
                                return UnitObject.INSTANCE;
                            }
                            return UnitObject.INSTANCE;
                        }
                }
        } catch (JSONException e) {
            // put and the JSONObject copy can throw the checked JSONException, which getValue
            // can't declare, so it is passed on through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

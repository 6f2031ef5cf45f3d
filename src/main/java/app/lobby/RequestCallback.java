/*
 * One class implements four callback interfaces, and kind together with the untyped first and
 * second fields decides its role. As a field parser, kind 0 stores field 6 in a LongValue and
 * decodes each field-16 blob with a nested kind 1 instance, which stores field 1 in a LongValue
 * and field 2 in a Splitter. apply2 starts a room change for MainActivity, onSendFinish handles a
 * failed share, and onEvent reports whether a byte count matched.
 */
package app.lobby;

import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;
import com.tencent.mm.opensdk.openapi.SendReqCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.lobby.sn;

public final class RequestCallback implements Consumer4, Callback3, EventListener, SendReqCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Each method casts first and second to its own types, so they must fit the role in use: a
     * LongValue and an ArrayList for kind 0 parsing, or a MainActivity and a GameTableView for
     * apply2.
     */
    public RequestCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Kind 4 carries the flag and event text that onSendFinish forwards; reading
     * WechatShare.INSTANCE here makes sure that class is initialized.
     */
    public RequestCallback(AtomicBoolean atomicBoolean, String event) {
        this.kind = 4;
        WechatShare wechatShare = WechatShare.INSTANCE;
        this.first = atomicBoolean;
        this.second = event;
    }

    @Override
    public final void accept(Object obj, Object obj2, Object obj3, Number number) throws IOException {
        // The field number comes from the first argument and the numeric value from the fourth;
        // byte payloads arrive in the third and may be null, as the field-16 check allows.
        int intValue = ((Integer) obj).intValue();
        ((Integer) obj2).intValue();
        byte[] bArr = (byte[]) obj3;
        long longValue = ((Long) number).longValue();
        switch (this.kind) {
            case 0:
                if (intValue == 6) {
                    ((LongValue) this.first).value = longValue;
                }
                // Field 16 is a nested entry: its field 1 holds the id, field 2 the payload.
                if (intValue == 16 && bArr != null) {
                    LongValue longValue2 = new LongValue();
                    Splitter splitter = new Splitter();
                    // After parsing, an entry is added only when field 2 was present. For example,
                    // a blob with field 1 = 42 and field 2 = three bytes adds sn(42, those bytes);
                    // if field 1 is missing, the id keeps the LongValue's initial value.
                    new ColoredPath(bArr).parse(new RequestCallback(longValue2, splitter, 1));
                    byte[] bArr2 = (byte[]) splitter.pattern;
                    if (bArr2 != null) {
                        ((ArrayList) this.second).add(new sn(longValue2.value, bArr2));
                        return;
                    }
                    return;
                }
                return;
            default:
                // Each matching field assigns rather than appends, so a later occurrence
                // overwrites an earlier one.
                if (intValue != 1) {
                    if (intValue == 2) {
                        ((Splitter) this.second).pattern = bArr;
                    }
                    return;
                }
                ((LongValue) this.first).value = longValue;
                return;
        }
    }

    /**
     * done is always either handed to GameActionTask2 or called at once, so the caller is not left
     * waiting when no change starts.
     */
    @Override
    public final Object apply2(Object arg1, Object arg2, Object arg3) {
        String oldRoom = (String) arg1;
        String level = (String) arg2;
        ValueProvider done = (ValueProvider) arg3;
        int i = MainActivity.initMarker;
        GameUtils.checkParameterNotNull(oldRoom, "oldRoom");
        GameUtils.checkParameterNotNull(level, "level");
        GameUtils.checkParameterNotNull(done, "done");
        MainActivity mainActivity = (MainActivity) this.first;
        mainActivity.getClass();
        // A change starts only if the configured API string is not blank, no change is already in
        // progress, and the given GameTableView is the activity's runFastScreen.
        if (!StringUtils.isBlank("https://api.lobby.example") && !mainActivity.roomChangeInProgress) {
            GameTableView gameTableView = (GameTableView) this.second;
            if (mainActivity.runFastScreen == gameTableView) {
                // The flag is set before the work is queued, which stops a second call from
                // starting another change. The RoomTransition run on the lobby worker and the
                // GameActionTask2 that receives its result share the same FlagState and Holder.
                mainActivity.roomChangeInProgress = true;
                SynchronizedLazy synchronizedLazy = ClubRoomManager.sharedStore;
                ClubRoomManager defaultState = GameUtils.getDefaultState();
                String str = defaultState.currentAccountId;
                FlagState flagState = new FlagState();
                Holder interval = new Holder();
                defaultState.runOnLobbyWorker(new RoomTransition(oldRoom, flagState, interval, level, str), new GameActionTask2(mainActivity, done, gameTableView, flagState, interval));
            } else {
                done.getValue();
            }
        } else {
            done.getValue();
        }
        return UnitObject.INSTANCE;
    }

    /**
     * A successful send needs nothing more; on failure the flag and event text are posted to the
     * main handler inside a UiTask2, so the follow-up runs on that handler's thread.
     */
    @Override // com.tencent.mm.opensdk.openapi.SendReqCallback
    public final void onSendFinish(boolean success) {
        if (success) {
            return;
        }
        Handler handler = WechatShare.mainHandler;
        AtomicBoolean callback = (AtomicBoolean) this.first;
        WechatShare wechatShare = WechatShare.INSTANCE;
        String context = (String) this.second;
        handler.post(new UiTask2(callback, context));
    }

    /**
     * The result is true only if the task succeeded and its Integer result equals the length of
     * the byte array in second, for example 512 for a 512-byte array. A null result, a shorter
     * count or a failed task gives false, which is passed to the ProtectActiveGuestTask in first.
     */
    @Override
    public final void onEvent(TaskResult taskResult) {
        GameUtils.checkParameterNotNull(taskResult, "it");
        Boolean success;
        if (taskResult.isSuccessful()) {
            Integer num = (Integer) taskResult.getResult();
            int length = ((byte[]) this.second).length;
            success = Boolean.valueOf(num != null && num.intValue() == length);
        } else {
            success = Boolean.FALSE;
        }
        ((ProtectActiveGuestTask) this.first).transform(success);
    }
}

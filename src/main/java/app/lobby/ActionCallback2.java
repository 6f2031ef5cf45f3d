/*
 * Bundles values captured when the callback is built, then handles a result in transform in one of
 * three ways. The constructor fixes kind: the guest-account constructor sets 0, the MainActivity
 * and GameTableView constructor sets 1, and the SettingCallback constructor sets 2. The fields are
 * typed Object so one class can hold all three shapes, and transform casts them back to the types
 * that constructor took. Kind 0 posts follow-up work to the manager's handler, kind 1 may leave
 * the current room, and kind 2 reports a Boolean. Every branch returns UnitObject.INSTANCE.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class ActionCallback2 implements Transformer2 {

    // Selects which captured values are used in transform.
    public final int kind;

    /**
     * Receives the outcome. It is a GuestAccountManager, a MainActivity or a SettingCallback,
     * depending on kind.
     */
    public final Object owner;

    public final Object source;

    public final Object subject;

    public final Object detail;

    public final Object extra;

    /**
     * Kind 0 forwards this to CallbackTask, kind 1 compares it with manager.sessionEpoch, and kind
     * 2 passes it to RoomAccess.isSameSession.
     */
    public final long stamp;

    public ActionCallback2(MainActivity owner, GameTableView source, String subject, ClubRoomManager detail, String extra, long stamp) {
        this.kind = 1;
        this.owner = owner;
        this.source = source;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
        this.stamp = stamp;
    }

    public ActionCallback2(GuestAccountManager owner, Flag source, Transformer2 subject, long stamp, SavedGuest detail, GuestCredentials extra) {
        this.kind = 0;
        this.owner = owner;
        this.source = source;
        this.subject = subject;
        this.stamp = stamp;
        this.detail = detail;
        this.extra = extra;
    }

    /**
     * Unlike the other constructors, this one stores the manager in subject and its two strings in
     * detail and extra, so transform's default branch reads them from those slots.
     */
    public ActionCallback2(SettingCallback owner, Flag source, long stamp, ClubRoomManager subject, String detail, String extra) {
        this.kind = 2;
        this.owner = owner;
        this.source = source;
        this.stamp = stamp;
        this.subject = subject;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // The argument must be a Result here, or the cast throws ClassCastException.
                    Result result = (Result) obj;
                    Object obj2 = result.value;
                    // A Failure is passed on unchanged; any other value must be a Snapshot2, and
                    // only its account goes forward.
                    Object snapshot = !(obj2 instanceof Failure) ? ((Snapshot2) obj2).account : obj2;
                    BackgroundTask2 transform = new BackgroundTask2(0, result);
                    Flag flag = (Flag) this.source;
                    GuestCredentials credentials = (GuestCredentials) this.extra;
                    GuestAccountManager guestAccountManager = (GuestAccountManager) this.owner;
                    // Handler.post runs the CallbackTask later on the handler's thread, not inside
                    // this call.
                    guestAccountManager.mainHandler.post(new CallbackTask(flag, (Transformer2) this.subject, snapshot, this.stamp, guestAccountManager, (SavedGuest) this.detail, credentials, transform));
                    return UnitObject.INSTANCE;
                }
            case 1:
                {
                    MainActivity owner = (MainActivity) this.owner;
                    GameTableView view = (GameTableView) this.source;
                    String str = (String) this.subject;
                    ClubRoomManager manager = (ClubRoomManager) this.detail;
                    String str2 = (String) this.extra;
                    long j = this.stamp;
                    // A null string is the only result that can trigger leaving the room.
                    String str3 = (String) obj;
                    // Cleared on every call, even when the checks below fail.
                    owner.joinPending = false;
                    // The room is left only if nothing changed since the callback was built: same
                    // screen, room code, account and epoch, and a null result. For example, with
                    // stamp 5 and sessionEpoch now 6, the room is kept.
                    if (owner.runFastScreen == view && ContentUtil.areEqual(owner.onlineRoomCode, str) && ContentUtil.areEqual(manager.currentAccountId, str2) && manager.sessionEpoch == j && str3 == null) {
                        view.markNeedsLayout();
                        owner.leaveRoomEverywhere(str, "", false);
                    }
                    // The resume check runs only while the activity is resumed, in the foreground,
                    // and neither finishing nor destroyed.
                    if (owner.resumed && owner.foreground && !owner.isFinishing() && !owner.isDestroyed()) {
                        owner.onResumeRoomCheck();
                    }
                    return UnitObject.INSTANCE;
                }
            default:
                {
                    boolean matches;
                    // Any non-null string result reports false.
                    if (((String) obj) == null) {
                        ClubRoomManager manager2 = (ClubRoomManager) this.subject;
                        String str4 = (String) this.detail;
                        String str5 = (String) this.extra;
                        // A null result reports true only when the session still matches the
                        // captured stamp and strings and the flag's value is set.
                        if (RoomAccess.isSameSession(this.stamp, manager2, str4, str5) && ((Flag) this.source).value) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                    } else {
                        matches = false;
                    }
                    Boolean bool = matches;
                    ((SettingCallback) this.owner).transform(bool);
                    return UnitObject.INSTANCE;
                }
        }
    }
}

/*
 * Runs one deferred UI or audio step, chosen by kind, against a stored target. The index field
 * carries a number captured when the task was created. Several kinds compare it with the target's
 * current request, session or generation number and do nothing when the two differ, so a late task
 * from an earlier request cannot overwrite newer state. Other kinds use index as a scroll offset
 * or pass it on as a count or limit.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.media.AudioTrack;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DeferredAction3 implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    /**
     * The two constructors differ only in argument order and store the same three fields.
     */
    public DeferredAction3(int index, Object target, int kind) {
        this.kind = kind;
        this.index = index;
        this.target = target;
    }

    public DeferredAction3(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BattleRecordView battleRecordView = (BattleRecordView) this.target;
                int requestId = battleRecordView.requestId;
                int index = this.index;
                // Only the latest request shows its content. For example, a task carrying 3 is
                // dropped once requestId has become 4.
                if (index == requestId && battleRecordView.syncing) {
                    battleRecordView.showContent();
                    View view = battleRecordView.syncLabel;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                }
                return;
            case 1:
                SupportChatView supportChatView = (SupportChatView) this.target;
                // Here index is the vertical scroll offset in pixels.
                supportChatView.noticeScroll.scrollTo(0, this.index);
                supportChatView.markVisibleNoticesRead();
                return;
            case 2:
                int sessionId = MusicController.sessionId;
                int trackSession = this.index;
                AudioTrack audioTrack = (AudioTrack) this.target;
                // A track that arrives after the session has moved on, or after config was
                // cleared, is released at once. For example, a track created for session 6 is
                // released when sessionId is already 7.
                if (trackSession != sessionId || MusicController.config == null) {
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                } else {
                    // Marks the start as finished and installs the track. A null track is stored
                    // without calling updatePlayback.
                    MusicController.trackStarting = false;
                    MusicController.musicTrack = audioTrack;
                    if (audioTrack != null) {
                        MusicController.updatePlayback();
                    }
                }
                return;
            case 3:
                ((MatchmakingTicket) this.target).sendComplete(this.index + 1);
                return;
            case 4:
                GameDialogs clubLobbyView2 = (GameDialogs) this.target;
                // Cleared before the generation check, so the stored task reference is reset even
                // when this run is stale.
                clubLobbyView2.timeoutTask = null;
                int timeoutGen = clubLobbyView2.timeoutGen;
                int generation = this.index;
                // Only the newest timeout clears the pending and last club ids; older generations
                // stop after the reset above.
                if (generation == timeoutGen) {
                    clubLobbyView2.pendingId = null;
                    clubLobbyView2.lastClubId = null;
                    BooleanSupplier booleanSupplier = new BooleanSupplier(generation, 2, clubLobbyView2);
                    ClubLobbyView tableView = clubLobbyView2.tableView;
                    tableView.getClass();
                    View noticeView = tableView.noticeView;
                    // Fades the notice out over 180 ms and runs the supplier as the fade's end
                    // action. When animators are disabled system-wide or there is no notice view,
                    // the supplier runs immediately.
                    if (ValueAnimator.areAnimatorsEnabled() && noticeView != null) {
                        noticeView.animate().alpha(0.0f).setDuration(180L).withEndAction(new TaskDispatcher(29, booleanSupplier)).start();
                    } else {
                        booleanSupplier.getValue();
                    }
                }
                return;
            case 5:
                ((AppUtils) this.target).setLimit(this.index);
                return;
            case 6:
                GameBoardView gameBoardView = (GameBoardView) this.target;
                // Cleared on every run, before the stale-request check.
                gameBoardView.overlayStyle = null;
                int selectedIndex = gameBoardView.selectedIndex;
                int requestedIndex = this.index;
                // Acts only if this task belongs to the still-selected index, the work is finished
                // and no render is pending. It then cancels the pending work and shows a long
                // error toast (duration 1 is LENGTH_LONG), but only while the view is attached and
                // shown.
                if (requestedIndex == selectedIndex && gameBoardView.finished && !gameBoardView.awaitingRender) {
                    gameBoardView.cancelPendingActions();
                    gameBoardView.cancelPendingRender();
                    if (gameBoardView.isAttachedToWindow() && gameBoardView.isShown()) {
                        Toast.makeText(gameBoardView.getContext(), "未能打开微信，请确认微信可正常打开后重试", 1).show();
                        return;
                    }
                    return;
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // If p.get() returns null, the task ends without calling t.
                View view2 = (View) sideSheetBehavior.p.get();
                if (view2 != null) {
                    sideSheetBehavior.t(view2, this.index, false);
                    return;
                }
                return;
        }
    }
}

package app.lobby;

import android.view.View;

import java.util.ArrayList;

/**
 * Runs one batch of the item animator's pending work (TaskRunner2 kind 20). Kind 0: moves
 * (MoveInfo), kind 1: changes (ChangeInfo), kind 2: additions (holders). Each item is put at its
 * end state at once and its holder handed back; then the batch is cleared and dropped from the
 * animator's list of running batches.
 */
public final class PendingBatchRunner implements Runnable {
    public final PendingOperations animator;
    public final ArrayList batch;
    public final int kind;

    public PendingBatchRunner(PendingOperations animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        PendingOperations operations = this.animator;
        for (Object item : this.batch) {
            switch (this.kind) {
                case 0: {
                    MoveInfo move = (MoveInfo) item;
                    View view = move.holder.itemView;
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    operations.dispatchAnimationFinished(move.holder);
                    break;
                }
                case 1: {
                    ChangeInfo change = (ChangeInfo) item;
                    if (change.oldHolder != null) {
                        operations.dispatchAnimationFinished(change.oldHolder);
                    }
                    if (change.newHolder != null) {
                        View view = change.newHolder.itemView;
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        view.setAlpha(1f);
                        operations.dispatchAnimationFinished(change.newHolder);
                    }
                    break;
                }
                default: {
                    Interpolation holder = (Interpolation) item;
                    holder.itemView.setAlpha(1f);
                    operations.dispatchAnimationFinished(holder);
                    break;
                }
            }
        }
        this.batch.clear();
        ArrayList groups = this.kind == 0 ? operations.pendingFadeGroups
                : this.kind == 1 ? operations.pendingChangeGroups : operations.pendingFades;
        groups.remove(this.batch);
    }
}

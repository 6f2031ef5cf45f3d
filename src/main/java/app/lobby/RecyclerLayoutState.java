/*
 * Mutable per-pass state for a recycler layout. It holds the scroll target, current and previous
 * item counts, deleted-invisible count, and flags for measuring, pre-layout, structure change and
 * animations, with a debug toString.
 */
package app.lobby;

public final class RecyclerLayoutState {
    public boolean inPreLayout;
    public boolean isMeasuring;
    public boolean runPredictiveAnimations;
    public boolean runSimpleAnimations;
    public boolean structureChanged;
    public int deletedInvisibleItemCount;
    public int itemCount;
    public int previousLayoutItemCount;
    public int targetPosition;
    /**
     * This flag is not included in toString.
     */
    public boolean trackOldChangeHolders;

    /**
     * During pre-layout the count is the previous layout's count minus items deleted while
     * invisible, so previous 10 with 3 deleted gives 7. Otherwise it is itemCount.
     */
    public final int getItemCount() {
        return this.inPreLayout ? this.previousLayoutItemCount - this.deletedInvisibleItemCount : this.itemCount;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("State{mTargetPosition=");
        stringBuilder.append(this.targetPosition);
        stringBuilder.append(", mData=");
        // mData is always printed as the literal text null, since this class holds no data object.
        stringBuilder.append("null");
        stringBuilder.append(", mItemCount=");
        stringBuilder.append(this.itemCount);
        stringBuilder.append(", mIsMeasuring=");
        stringBuilder.append(this.isMeasuring);
        stringBuilder.append(", mPreviousLayoutItemCount=");
        stringBuilder.append(this.previousLayoutItemCount);
        stringBuilder.append(", mDeletedInvisibleItemCountSincePreviousLayout=");
        stringBuilder.append(this.deletedInvisibleItemCount);
        stringBuilder.append(", mStructureChanged=");
        stringBuilder.append(this.structureChanged);
        stringBuilder.append(", mInPreLayout=");
        stringBuilder.append(this.inPreLayout);
        stringBuilder.append(", mRunSimpleAnimations=");
        stringBuilder.append(this.runSimpleAnimations);
        stringBuilder.append(", mRunPredictiveAnimations=");
        stringBuilder.append(this.runPredictiveAnimations);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}

/*
 * A Transformer2 predicate that reports whether a GiftDelivery has run its full time as of
 * baseTime. Both kinds compute the same result.
 */
package app.lobby;

public final class TimeoutChecker implements Transformer2 {
    public final int kind;
    public final long baseTime;
    public final RenderContext policy;

    public TimeoutChecker(long baseTime, RenderContext policy, int kind) {
        this.kind = kind;
        this.baseTime = baseTime;
        this.policy = policy;
    }

    @Override
    public final java.lang.Object transform(java.lang.Object p1) {
        switch (this.kind) {
            case 0:
                GiftDelivery it = (GiftDelivery) p1;
                GameUtils.checkParameterNotNull(it, "it");
                long j = this.baseTime - it.startedAt;
                this.policy.getClass();
                // The result is true once the elapsed time reaches the duration: 650 for reduced
                // deliveries, otherwise travel distance plus frameCount times speed, truncated.
                // For example, travel 300, 10 frames and speed 40.5 give 705.
                return Boolean.valueOf(j >= (it.reduced ? 650L : it.getTravelDistance() + ((long) (it.gift.frameCount * it.speed))));
            default:
                GiftDelivery it2 = (GiftDelivery) p1;
                GameUtils.checkParameterNotNull(it2, "it");
                long j2 = this.baseTime - it2.startedAt;
                this.policy.getClass();
                return Boolean.valueOf(j2 >= (it2.reduced ? 650L : it2.getTravelDistance() + ((long) (it2.gift.frameCount * it2.speed))));
        }
    }
}

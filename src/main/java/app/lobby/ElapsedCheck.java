/*
 * A transformer that holds a reference timestamp, with kind choosing the test it runs. Kind 0
 * clears AccountWallet's in-flight refresh flag if the account epoch still equals the timestamp.
 * The other kinds report whether an item has aged past a threshold measured from the timestamp.
 */
package app.lobby;

public final class ElapsedCheck implements Transformer2 {
  public final int kind;

  public final long timestamp;

  public ElapsedCheck(int paramInt, long paramLong) {
    this.kind = paramInt;
    this.timestamp = paramLong;
  }

  @Override
  public final Object transform(Object paramObject) {
    switch (this.kind) {
      case 0:
        {
          long epoch = AccountWallet.accountEpoch.get();
          if (this.timestamp == epoch) {
            AccountWallet.refreshInFlight = false;
          }
          return UnitObject.INSTANCE;
        }
      case 1:
        {
          Particle particle = (Particle) paramObject;
          GameUtils.checkParameterNotNull(particle, "it");
          long bornAt = particle.bornAt;
          // Short-lived particles expire after 180 units and others after 600. Timed events need
          // strictly more than 1000, and triples, for kind 3 and any higher kind alike, need at
          // least 10000 from their third value.
          return this.timestamp - bornAt >= (particle.shortLived ? 180L : 600L);
        }
      case 2:
        {
          TimedEvent timedEvent = (TimedEvent) paramObject;
          GameUtils.checkParameterNotNull(timedEvent, "it");
          long time = timedEvent.time;
          return this.timestamp - time > 1000L;
        }
      case 3:
        {
          Triple triple = (Triple) paramObject;
          GameUtils.checkParameterNotNull(triple, "it");
          long longValue = ((Number) triple.third).longValue();
          return this.timestamp - longValue >= 10000L;
        }
      default:
        {
          Triple triple = (Triple) paramObject;
          GameUtils.checkParameterNotNull(triple, "it");
          long longValue = ((Number) triple.third).longValue();
          return this.timestamp - longValue >= 10000L;
        }
    }
  }
}

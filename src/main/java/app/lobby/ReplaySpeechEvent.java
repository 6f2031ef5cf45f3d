package app.lobby;

import java.util.List;

/** A speech event from a replay. */
public final class ReplaySpeechEvent {

  /** The time of the event. */
  public final double time;

  /** The speech key. */
  public final String key;

  /** The speech clips. */
  public final List clips;

  /**
   * Construct a {@link ReplaySpeechEvent}
   *
   * @param time The time of the event.
   * @param key The speech key.
   * @param clips The speech clips.
   */
  public ReplaySpeechEvent(double time, String key, List clips) {
    // Only the key is checked here; time may be any double, including NaN.
    GameUtils.checkParameterNotNull(key, "key");
    this.time = time;
    this.key = key;
    this.clips = clips;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReplaySpeechEvent)) {
      return false;
    }
    ReplaySpeechEvent other = (ReplaySpeechEvent) o;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps equals
    // consistent with Double.hashCode below.
    if (Double.compare(this.time, other.time) != 0) {
      return false;
    }
    if (!GameUtils.valuesEqual(this.key, other.key)) {
      return false;
    }
    if (!GameUtils.valuesEqual(this.clips, other.clips)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int i = Double.hashCode(this.time);
    // Safe to call without a null check because the constructor rejects a null key.
    i = (31 * i) + (this.key).hashCode();
    i = (31 * i) + (this.clips == null ? 0 : this.clips.hashCode());
    return i;
  }

  @Override
  public final String toString() {
    return "ReplayPokerSpeech(time=" + this.time + ", key=" + this.key + ", clips=" + this.clips + ")";
  }
}

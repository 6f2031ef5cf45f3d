/*
 * Value object pairing a voice key and clip name with an elapsed time. Key and clip are checked
 * against null on construction. Equality compares all three fields, using Double.compare for the
 * time: NaN equals NaN, and 0.0 differs from -0.0. `copy` keeps the key and clip and restarts the
 * time at zero.
 */
package app.lobby;

public final class ReplayVoicePlayback {
    public final String key;
    public final String clip;
    public final double elapsed;

    public ReplayVoicePlayback(String key, String clip, double elapsed) {
        GameUtils.checkParameterNotNull(key, "key");
        GameUtils.checkParameterNotNull(clip, "clip");
        this.key = key;
        this.clip = clip;
        this.elapsed = elapsed;
    }

    // Copy with the elapsed time reset to zero.
    public static ReplayVoicePlayback copy(ReplayVoicePlayback other) {
        String key = other.key;
        String clip = other.clip;
        GameUtils.checkParameterNotNull(key, "key");
        GameUtils.checkParameterNotNull(clip, "clip");
        return new ReplayVoicePlayback(key, clip, 0.0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReplayVoicePlayback)) return false;
        ReplayVoicePlayback o = (ReplayVoicePlayback) other;
        if (!GameUtils.valuesEqual(key, o.key)) return false;
        if (!GameUtils.valuesEqual(clip, o.clip)) return false;
        return Double.compare(elapsed, o.elapsed) == 0;
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        // Key hash times 31 is mixed with the clip's hash before the time's hash is added, so
        // swapping key and clip usually changes the result.
        result = HashMixer.mixString(clip, result * 31, 31);
        return Double.hashCode(elapsed) + result;
    }

    @Override
    public String toString() {
        return "ReplayVoicePlayback(key=" + key + ", clip=" + clip + ", elapsed=" + elapsed + ")";
    }
}

package app.lobby;

/**
 * The full-table effects the tables play for a special play (run fast also calls it EffectFrame).
 * fileName is the effect's file in card-foley/ and its entry in card-foley/effects-manifest.json.
 */
public enum AnimationCue {
    AIRPLANE("airplane.wav"),
    FOUR_JOKER("four_joker.wav"),
    CATCH_PIG("catch_pig.wav");

    public static final uc entries = new uc(values());

    public final String fileName;

    AnimationCue(String fileName) {
        this.fileName = fileName;
    }
}

package app.lobby;

/**
 * The rate an online Run Fast room shows for its stake level, in tenths of a yuan per point: the
 * level's entry beans are ten times it (5毛 takes 50 beans and shows 5, 1元 takes 100 and shows
 * 10). A level the server does not name gives null, so no rate is shown.
 */
public final class LevelRates {
    private LevelRates() {
    }

    public static Integer displayRateForLevel(String level) {
        if (level == null || level.isEmpty()) {
            return null;
        }
        for (RoomLevel candidate : RoomLevel.values()) {
            if (candidate.code.equals(level) || candidate.id.equals(level)) {
                return candidate.entryBeans / 10;
            }
        }
        return null;
    }
}

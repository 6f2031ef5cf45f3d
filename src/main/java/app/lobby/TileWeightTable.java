package app.lobby;

import java.util.Map;

public abstract class TileWeightTable {

    // Weight per clip name; clips not listed fall back to 0.6.
    public static final Object clipWeights = MapUtil.toMap(new Pair82[]{new Pair82("peng", 0.57898d), new Pair82("103", 0.628866d), new Pair82("102", 0.758571d), new Pair82("101", 0.808458d), new Pair82("105", 0.973084d), new Pair82("104", 0.693719d), new Pair82("110", 0.713673d), new Pair82("wei", 0.828413d), new Pair82("106", 0.529093d), new Pair82("107", 0.628866d), new Pair82("202", 0.57898d), new Pair82("bi", 0.474218d), new Pair82("203", 0.603923d), new Pair82("201", 0.603923d), new Pair82("204", 0.583968d), new Pair82("210", 0.618889d), new Pair82("205", 0.499161d), new Pair82("207", 0.6139d), new Pair82("206", 0.628866d), new Pair82("208", 0.50415d), new Pair82("209", 0.583968d), new Pair82("chi", 0.474218d), new Pair82("ti", 0.628866d), new Pair82("chouwei", 0.828413d), new Pair82("109", 0.643832d), new Pair82("hu", 0.369456d), new Pair82("108", 0.868322d), new Pair82("pao", 0.623878d)});

    /**
     * Exact string lookup, e.g. "hu" gives 0.369456 and "999" gives 0.6.
     */
    public static double weightFor(String clip) {
        // The cast holds because every entry was built with a double literal.
        Double dValueOf = (Double) ((Map) clipWeights).get(clip);
        if (dValueOf != null) {
            return dValueOf.doubleValue();
        }
        return 0.6d;
    }
}

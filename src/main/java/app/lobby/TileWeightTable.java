/*
 * Static lookup from clip name to a double weight, held in a map built once when the class loads.
 */
package app.lobby;

import java.util.Map;

public abstract class TileWeightTable {

    // Weight per clip name; clips not listed fall back to 0.6.
    public static final Object clipWeights = MapUtil.toMap(new Pair[]{new Pair("peng", 0.57898d), new Pair("103", 0.628866d), new Pair("102", 0.758571d), new Pair("101", 0.808458d), new Pair("105", 0.973084d), new Pair("104", 0.693719d), new Pair("110", 0.713673d), new Pair("wei", 0.828413d), new Pair("106", 0.529093d), new Pair("107", 0.628866d), new Pair("202", 0.57898d), new Pair("bi", 0.474218d), new Pair("203", 0.603923d), new Pair("201", 0.603923d), new Pair("204", 0.583968d), new Pair("210", 0.618889d), new Pair("205", 0.499161d), new Pair("207", 0.6139d), new Pair("206", 0.628866d), new Pair("208", 0.50415d), new Pair("209", 0.583968d), new Pair("chi", 0.474218d), new Pair("ti", 0.628866d), new Pair("chouwei", 0.828413d), new Pair("109", 0.643832d), new Pair("hu", 0.369456d), new Pair("108", 0.868322d), new Pair("pao", 0.623878d)});

    public static double weightFor(String clip) {
        // Keys are matched as exact strings, so an unlisted name such as "111" gets 0.6. Several
        // clips share a value: "103" and "107" both give 0.628866.
        Double dValueOf = (Double) ((Map) clipWeights).get(clip);
        if (dValueOf != null) {
            return dValueOf.doubleValue();
        }
        return 0.6d;
    }
}

package app.lobby;

import org.json.JSONObject;

/**
 * A reference to one of the repository's response parsers, by name: parsePage reads a records
 * page, parseRounds the rounds of one record and parsePlayers the per-player totals.
 */
public final class ParserReference implements Transformer2 {
    public final int arity;
    public final BattleRecordRepository receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public ParserReference(int arity, BattleRecordRepository receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    @Override
    public final Object transform(Object value) {
        JSONObject json = (JSONObject) value;
        switch (this.name) {
            case "parsePage":
                return this.receiver.parseRecordsPage(json);
            case "parseRounds":
                return this.receiver.parseRecordRounds(json);
            case "parsePlayers":
                return this.receiver.parseRecordsSummary(json);
            default:
                throw new IllegalStateException("No parser " + this.name);
        }
    }
}

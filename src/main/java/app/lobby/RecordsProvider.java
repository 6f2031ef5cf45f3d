package app.lobby;

import org.json.JSONObject;

/**
 * The records of one club member, as the club's records page loads them: kind 0 the member's
 * records (query, done), kind 1 the rounds of one record (record id, done) and kind 2 the member's
 * totals (query, done). Requests are scoped to the club number and carry the member's id; answers
 * go to done as a Result.
 */
public final class RecordsProvider implements Combiner {
    public final GameDialogs owner;
    public final String playerId;
    public final ClubProfileIdentity club;
    public final int kind;

    public RecordsProvider(GameDialogs owner, String playerId, ClubProfileIdentity club, int kind) {
        this.owner = owner;
        this.playerId = playerId;
        this.club = club;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object first, Object second) {
        Transformer2 done = (Transformer2) second;
        String account = AccountWallet.ownerId;
        if (account == null) {
            done.transform(new Result(CommonUtils2.toFailure(new UnauthorizedException())));
            return UnitObject.INSTANCE;
        }
        BattleRecordRepository repository = BattleRecordRepository.INSTANCE;
        String clubNumber = this.club != null ? this.club.number : null;
        JSONObject request;
        ParserReference parser;
        try {
            switch (this.kind) {
                case 0:
                    request = BattleRecordRepository.buildRecordsQuery("records", (BattleRecordsQuery) first, clubNumber).put("playerId", this.playerId);
                    parser = new ParserReference(1, repository, BattleRecordRepository.class, "parsePage", "parsePage(Lorg/json/JSONObject;)Lapp/lobby/BattleRecordsPage;", 0);
                    break;
                case 1: {
                    // The rounds request needs the record's scoping, so it reuses the member's
                    // default query with the record id added.
                    BattleRecordsQuery query = new BattleRecordsQuery(1, BattleRecordView.PAGE_SIZE, "all", "", "", "");
                    request = BattleRecordRepository.buildRecordsQuery("rounds", query, clubNumber).put("recordId", (String) first).put("playerId", this.playerId);
                    parser = new ParserReference(1, repository, BattleRecordRepository.class, "parseRounds", "parseRounds(Lorg/json/JSONObject;)Lapp/lobby/BattleRecordRounds;", 2);
                    break;
                }
                default:
                    request = BattleRecordRepository.buildRecordsQuery("players", (BattleRecordsQuery) first, clubNumber).put("playerId", this.playerId);
                    parser = new ParserReference(1, repository, BattleRecordRepository.class, "parsePlayers", "parsePlayers(Lorg/json/JSONObject;)Lapp/lobby/BattleRecordsPlayersPage;", 1);
                    break;
            }
        } catch (Exception e) {
            done.transform(new Result(CommonUtils2.toFailure(e)));
            return UnitObject.INSTANCE;
        }
        BattleRecordRepository.networkExecutor.execute(new RecordRequestTask(null, account, request, parser, done));
        return UnitObject.INSTANCE;
    }
}

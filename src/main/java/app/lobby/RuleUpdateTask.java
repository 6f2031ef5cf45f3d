package app.lobby;

/**
 * Worker half of a room-rule change: POST /clubs/{id}/play-settings with the new rounds and
 * trusteeship. The room the server asks to focus (focusRoomId) goes to resultRef.
 */
public final class RuleUpdateTask implements Transformer2 {
    public final Integer clubKey;
    public final RuleChange change;
    public final Splitter resultRef;
    public final Integer rounds;
    public final Boolean trusteeship;

    public RuleUpdateTask(Integer clubKey, RuleChange change, Splitter resultRef, Integer rounds, Boolean trusteeship) {
        this.clubKey = clubKey;
        this.change = change;
        this.resultRef = resultRef;
        this.rounds = rounds;
        this.trusteeship = trusteeship;
    }

    @Override
    public Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        if (!java.util.Objects.equals(manager.currentClubId, this.clubKey)) {
            throw new IllegalStateException("亲友圈已切换，请重新查看");
        }
        RuleChange change = this.change;
        this.resultRef.value = manager.updatePlaySettings(change.game, this.rounds != null ? this.rounds : 8, change.deckCount,
                change.rateTenths, this.trusteeship != null && this.trusteeship, false, null, null, null, null, null, null, false);
        return UnitObject.INSTANCE;
    }
}

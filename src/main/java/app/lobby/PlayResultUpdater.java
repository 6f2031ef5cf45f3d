package app.lobby;

import java.util.ArrayList;
import java.util.List;

/** Records a seat's play after its cards left the hand: who played, and every seat's card count. */
public final class PlayResultUpdater implements Transformer2 {
    public final GameRoom2 game;
    public final int seat;
    public final BombPlay play;
    public final int kind;

    public PlayResultUpdater(GameRoom2 game, int seat, BombPlay play, int kind) {
        this.game = game;
        this.seat = seat;
        this.play = play;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        XinhuaBombMatchState state = (XinhuaBombMatchState) value;
        ArrayList counts = new ArrayList(4);
        for (Object hand : this.game.hands) counts.add(((List) hand).size());
        String text = (this.seat + 1) + "号位出牌 " + this.play.cards.size() + "张";
        return MatchStateEdits.withPlay(state, this.play, this.seat, text, counts);
    }
}

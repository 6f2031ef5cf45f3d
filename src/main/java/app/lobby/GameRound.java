/*
 * Simulates matchmaking for one table. start seeds the round from a joinable saved LobbyRoom (its
 * code and other players) or from a random six-digit token, then fillPlan tops up the opponents
 * with robot profiles. Each poll works out from the elapsed value how many seats to reveal and
 * reports those players to the listener. Once every seat shows, poll also returns the room code
 * and a round key. resumeSearch hands the old token to the store and restarts with a new token,
 * robots only, and a deadline 5000 past the given elapsed value. start must run before poll,
 * fillPlan or resumeSearch, because game and self are unset until then.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class GameRound implements Round {
    public final LobbyRoom savedState;
    /** Hears (token, players) each time the shown players change. */
    public final Combiner listener;

    /**
     * Receives a round's token when the round is cancelled or replaced by resumeSearch.
     */
    public final CallbackSwitch store;
    public String token = "";
    public Opponent self;
    public GameType2 game;
    /**
     * Null until resumeSearch runs. While it is null, poll reveals seats on the fixed time
     * schedule instead.
     */
    public Long deadline;
    public int sequence;
    /**
     * Holds the number of real opponents carried over from the saved room. poll always shows at
     * least this many plus the player.
     */
    public int stepCount;
    public boolean finished;
    /**
     * Ids that must never appear at the table. It filters both saved-room players and robot
     * candidates.
     */
    public final Set excluded;
    /**
     * The opponents seated after the player, in reveal order. The list is reassigned, not edited
     * in place, when robots are added.
     */
    public Object entries = EmptyItems.INSTANCE;
    public GameRound(LobbyRoom lobbyRoom, Set set, Combiner listener, CallbackSwitch callbackSwitch) {
        this.savedState = lobbyRoom;
        this.excluded = set;
        this.listener = listener;
        this.store = callbackSwitch;
    }

    @Override
    public final void cancel() {
        // Only the first cancel of an unfinished round notifies the store. A repeat cancel, or a
        // cancel after finish, does not.
        if (!this.finished) {
            this.store.transform(this.token);
        }
        this.finished = true;
    }

    @Override
    public final void finish() {
        this.finished = true;
    }

    // Tops up the round with robot opponents whose id and avatar are not taken yet
    public final void fillPlan() {
        GameType gameType;
        GameType2 gameType2 = this.game;
        if (gameType2 == null) {
            Story.throwUninitialized("game");
            throw null;
        }
        // BOMB games draw from the BOMB robot pool, and every other game uses RUN_FAST robots.
        if (gameType2 == GameType2.BOMB) {
            gameType = GameType.BOMB;
        } else {
            gameType = GameType.RUN_FAST;
        }
        candidates:
        for (int i = 1; i < 153; i++) {
            // One seat is kept for self, so a four-player game stops at three entries. If all 152
            // candidates run out first, the list stays short.
            if (((List) this.entries).size() >= this.game.playerCount - 1) {
                break;
            }
            RobotIdentity robotPlayer = RobotProfiles.getRobotPlayer(gameType, this.token, i);
            String resolveIdentityKey = robotPlayer.resolveIdentityKey();
            if (!this.excluded.contains(resolveIdentityKey)) {
                Object current = this.entries;
                int avatarIndex = robotPlayer.avatarIndex;
                if (!((Collection) current).isEmpty()) {
                    for (Object item : (Iterable) current) {
                        Opponent existing = (Opponent) item;
                        // A candidate whose id or avatar is already used by an entry is skipped,
                        // which keeps ids and avatars distinct at the table.
                        if (Story.valuesEqual(existing.id, robotPlayer.resolveIdentityKey())
                                || Story.valuesEqual(existing.avatar, RobotProfiles.avatarResourceName(avatarIndex))) {
                            continue candidates;
                        }
                    }
                }
                this.entries = Lists.plusElement((Collection) this.entries, new Opponent(robotPlayer.resolveIdentityKey(), robotPlayer.nickname, RobotProfiles.avatarResourceName(avatarIndex)));
            }
        }
    }

    @Override
    public final MatchingTransportResult poll(long elapsed) {
        int wanted;
        String roomCode;
        if (this.finished) {
            // A finished round reveals nobody and carries no room code or round key.
            return new MatchingTransportResult(EmptyItems.INSTANCE, null, null, 14);
        }
        // The number of seats shown grows with the waiting time
        Long currentDeadline = this.deadline;
        if (currentDeadline != null) {
            if (elapsed >= currentDeadline.longValue()) {
                wanted = this.game.playerCount;
            } else {
                wanted = this.game.playerCount - 1;
            }
        } else if (this.game.playerCount == 2) {
            if (elapsed >= 6000) {
                wanted = 2;
            } else {
                wanted = 1;
            }
        } else if (elapsed >= 18000) {
            wanted = 4;
        } else if (elapsed >= 6000) {
            wanted = 3;
        } else if (elapsed >= 3000) {
            wanted = 2;
        } else {
            wanted = 1;
        }
        // Carried-over players are shown at once. In a four-player game with stepCount 2 and
        // elapsed 1000, wanted is 1 but count becomes 3. A three-player game past 18000 wants 4,
        // which is then clamped to 3.
        int atLeast = Math.max(wanted, this.stepCount + 1);
        GameType2 gameType2 = this.game;
        if (gameType2 == null) {
            Story.throwUninitialized("game");
            throw null;
        }
        int playerCount = gameType2.playerCount;
        int count;
        if (atLeast <= playerCount) {
            count = atLeast;
        } else {
            count = playerCount;
        }
        Opponent opponent = this.self;
        if (opponent == null) {
            Story.throwUninitialized("self");
            throw null;
        }
        // Self always comes first, followed by the entries. If entries are short, this list can
        // hold fewer than count players.
        List shown = Lists.take(Lists.plus(CommonUtils2.singletonListOf(opponent), (Iterable) this.entries), count);
        String currentToken = this.token;
        ArrayList lobbyPlayers = new ArrayList(IterableUtils.sizeOf(shown));
        Iterator it = shown.iterator();
        while (it.hasNext()) {
            Opponent shownOpponent = (Opponent) it.next();
            lobbyPlayers.add(new LobbyPlayer(shownOpponent.id, 12, shownOpponent.nickname, null));
        }
        this.listener.combine(currentToken, lobbyPlayers);
        String tokenNow = this.token;
        GameType2 checkedGame = this.game;
        if (checkedGame == null) {
            Story.throwUninitialized("game");
            throw null;
        }
        // The room code and round key are returned only when count equals playerCount; otherwise
        // both are null.
        if (count == checkedGame.playerCount) {
            roomCode = tokenNow;
        } else {
            roomCode = null;
        }
        // For example, "482913:2". The round key changes on every resumeSearch() because sequence grows.
        String roundKey = tokenNow + ":" + this.sequence;
        GameType2 finalGame = this.game;
        if (finalGame != null) {
            return new MatchingTransportResult(shown, roomCode, count == finalGame.playerCount ? roundKey : null, 8);
        }
        Story.throwUninitialized("game");
        throw null;
    }

    @Override
    public final void resumeSearch(long elapsed) {
        // The old token goes to the store before it is replaced.
        this.store.transform(this.token);
        // The unsigned shift keeps the value non-negative, so the remainder lies in 0..899999.
        // That makes the token always six digits, from 100000 to 999999.
        this.token = String.valueOf((System.nanoTime() >>> 1) % 900000 + 100000);
        // Carried-over players are dropped as well, so the new table is filled with robots only
        // and stepCount no longer forces early reveals.
        this.entries = EmptyItems.INSTANCE;
        this.stepCount = 0;
        fillPlan();
        // poll() shows a full table once elapsed passes this point, for example at 15000 when
        // reset at 10000.
        this.deadline = Long.valueOf(elapsed + 5000);
        this.sequence++;
    }

    @Override
    public final void start(GameType2 gameType2, Opponent opponent) {
        this.game = gameType2;
        this.self = opponent;
        this.finished = false;
        List opponents = null;
        // Clears the deadline and sequence left by an earlier resumeSearch. A restarted round then
        // uses the timed schedule, and its round keys end in ":0".
        this.deadline = null;
        this.sequence = 0;
        LobbyRoom lobbyRoom = this.savedState;
        // A saved room that is missing or not joinable is ignored, which leaves a random token and
        // robots only.
        if (lobbyRoom == null || !lobbyRoom.isJoinable()) {
            lobbyRoom = null;
        }
        String code;
        if (lobbyRoom == null || (code = lobbyRoom.code) == null) {
            code = String.valueOf((System.nanoTime() >>> 1) % 900000 + 100000);
        }
        this.token = code;
        if (lobbyRoom != null) {
            List<LobbyPlayer> list = lobbyRoom.players;
            if (list != null) {
                ArrayList others = new ArrayList();
                for (Object item : list) {
                    String playerId = ((LobbyPlayer) item).playerId;
                    Opponent selfOpponent = this.self;
                    if (selfOpponent != null) {
                        // The player's own entry in the saved room is dropped, because poll puts
                        // self at the head itself. Excluded ids are removed in the next pass.
                        if (!Story.valuesEqual(playerId, selfOpponent.id)) {
                            others.add(item);
                        }
                    } else {
                        Story.throwUninitialized("self");
                        throw null;
                    }
                }
                ArrayList allowed = new ArrayList();
                for (Object item : others) {
                    String playerId = ((LobbyPlayer) item).playerId;
                    if (!this.excluded.contains(playerId)) {
                        allowed.add(item);
                    }
                }
                ArrayList mapped = new ArrayList(IterableUtils.sizeOf(allowed));
                opponents = mapped;
                Iterator it = allowed.iterator();
                while (it.hasNext()) {
                    LobbyPlayer lobbyPlayer = (LobbyPlayer) it.next();
                    String playerId = lobbyPlayer.playerId;
                    // Saved players keep their id and nickname. Their avatar index becomes the
                    // same kind of resource name that robots use, so fillPlan's avatar check can
                    // compare them.
                    String avatarResourceName = RobotProfiles.avatarResourceName(lobbyPlayer.avatarIndex());
                    String nickname = lobbyPlayer.nickname;
                    mapped.add(new Opponent(playerId, nickname, avatarResourceName));
                }
            }
        }
        if (opponents == null) {
            opponents = EmptyItems.INSTANCE;
        }
        this.entries = opponents;
        // Counting these players makes poll() show them from the start; fillPlan then tops up with
        // robots.
        this.stepCount = opponents.size();
        fillPlan();
    }
}

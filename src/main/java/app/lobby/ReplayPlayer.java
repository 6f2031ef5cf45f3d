package app.lobby;

import java.util.ArrayList;

/**
 * A player shown in a replay step: ReplaySeat, seen through its id and avatar. A step may give the
 * avatar inline or as a reference (the index of an earlier step of the round showing it).
 */
public interface ReplayPlayer {
    String getId();

    String getAvatar();

    Integer getAvatarRef();

    // A copy of player with the given fields replaced; see ReplaySeat.copy for the mask.
    static ReplaySeat copy$default(ReplayPlayer player, String id, String name, ArrayList hand, ArrayList melds, ArrayList discards, int score, String avatarAsset, String avatarData, Integer team, Integer cardScore, Integer bombScore, Integer totalScore, Integer avatarDataReference, String fishBeans, int mask) {
        return ReplaySeat.copy((ReplaySeat) player, id, name, hand, melds, discards, score, avatarAsset, avatarData, team, cardScore, bombScore, totalScore, avatarDataReference, fishBeans, mask);
    }
}

/*
 * Gives robot opponents a display name, an avatar index and an id for each game and room.
 * getRobotPlayer builds the roster from seat 0 up to the requested seat and keeps the avatar picks
 * for each game-and-room key in avatarPicks, so repeat calls for that room reuse them. New picks
 * come from pickAvatarIndex, which prefers avatars no room holds yet and rotates the chosen one to
 * the back of avatarOrder. All of this state is static and shared across every call.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class RobotProfiles {

    // Avatar indices already handed out, keyed by "gameId|roomCode".
    public static final LinkedHashMap<String, List<Integer>> avatarPicks = new LinkedHashMap<>();

    // All 153 avatar indices; a picked index is moved to the end so it is reused last.
    public static final ArrayList<Integer> avatarOrder = CollectionUtils.toMutableList(CollectionUtils.sortedWith(RangeUtils.until(0, 153), new KeyComparator(27, new CardSortComparator(6))));

    /**
     * getRobotPlayer looks up this list at the final avatar index, so its positions line up with
     * avatar numbers.
     */
    public static final List<String> robotNames = ListUtils.listOf("\u957f\u6d77\u56fe\u6587\u5370\u5237", "\u5c0f\u96c5", "\u5f00\u5fc3\u679c", "A.\u56fe\u6587\u5370\u5237", "\u6167\u597d\u7684", "\u4e0d\u71ac\u591c", "\u5c0f\u4e38\u5b50", "\u9633\u5149\u56fe\u6587\u5feb\u5370", "\u9e3f\u8fbe\u56fe\u6587\u5370\u5237", "\u828b\u6ce5\u5575", "\u6052\u5f69\u56fe\u6587\u5370\u5237", "A.\u8bda\u4fe1\u56fe\u6587", "\u5c0f\u6a58\u706f", "\u5c0f\u56e2\u5b50", "\u5fd7\u8bda\u56fe\u6587\u5370\u5237", "\u6587\u5f69\u56fe\u6587\u5370\u5237", "\u6843\u5b50\u9171", "\u4f73\u5f69\u56fe\u6587\u5feb\u5370", "\u6c47\u5f69\u56fe\u6587\u5feb\u5370", "\u9f0e\u76db\u56fe\u6587\u5370\u5237", "\u8bda\u5f69\u56fe\u6587\u5feb\u5370", "\u522b\u7740\u6025", "\u535a\u6587\u56fe\u6587\u5feb\u5370", "\u8f6f\u7cd6", "\u817e\u8fbe\u56fe\u6587\u5e7f\u544a", "\u5976\u76d6", "\u957f\u8679\u56fe\u6587\u5e7f\u544a", "A.\u597d\u5feb\u5370\u5237", "\u5f69\u8679\u56fe\u6587\u5feb\u5370", "\u65b0\u827a\u56fe\u6587\u5e7f\u544a", "\u534a\u7cd6", "\u5c0f\u51ef", "\u6253\u4e24\u628a", "\u6ce1\u6ce1", "\u65b0\u5f69\u56fe\u6587\u5feb\u5370", "\u6765\u5750\u5750", "\u963f\u54f2", "\u665a\u996d\u540e", "\u53bb\u515c\u98ce", "\u4e8c\u54c8", "\u8584\u8377\u7cd6", "\u5c0f\u96ef", "\u5c11\u70b9\u51b0", "\u5c0f\u67da\u5b50", "\u6ca1\u7761\u9192", "\u6652\u732b", "\u624b\u6c14\u5462", "\u67e0\u6aac\u8336", "\u8001\u8bb8", "\u6162\u534a\u62cd", "\u963f\u8c6a", "\u5c0f\u718a\u997c", "\u82cf\u5ff5", "\u542c\u96e8", "\u80cc\u5fc3", "\u5439\u5439\u98ce", "\u7d2b\u85af\u5305", "\u5c0f\u7433", "\u5c0f\u786e\u5e78", "\u6c64\u5706\u5706", "\u5976\u7cd6", "\u6e05\u8336", "\u6797\u5c0f\u9e7f", "\u5077\u4e2a\u61d2", "\u8d70\u4e00\u8d70", "\u6162\u6162\u5f00", "\u5929\u6674\u4e86", "\u559d\u53e3\u6c34", "\u6b23\u6b23", "\u5c0f\u6708\u7259", "\u53f6\u5b50", "\u5e73\u5e38\u5fc3", "\u4e0d\u8d76\u8def", "\u501f\u4e2a\u5149", "\u6708\u534a\u5f2f", "\u8001\u8d75", "\u8fd8\u884c\u5427", "\u5976\u6cb9\u5377", "\u65e9\u7761\u5440", "\u5f00\u5fc3\u70b9", "\u5c0f\u90d1", "\u4e0d\u5403\u8fa3", "\u5c71\u98ce", "\u5c0f\u5c71\u7af9", "\u4e00\u6735\u4e91", "\u6674\u5929", "\u5c0f\u767d\u5154", "\u996d\u56e2", "\u5b89\u5b89", "\u68c9\u82b1\u7cd6", "\u542c\u6d77", "\u4e50\u4e50", "\u5c0f\u7cef\u7c73", "\u5c0f\u6811\u61d2", "\u7cd6\u5c0f\u6735", "\u53ef\u53ef\u8c46", "\u6b47\u4e00\u4f1a", "\u5927\u767d\u9e45", "\u963f\u68ee", "\u7a7a\u676f", "\u8def\u8fb9\u644a", "\u6052\u4fe1\u56fe\u6587\u5e7f\u544a", "\u9ed1\u5916\u5957", "\u7cd6\u7092\u6817", "\u5c0f\u9ed1\u732b", "\u6c7d\u6c34", "\u5c0f\u96e8\u70b9", "\u8309\u8389\u8336", "\u9646\u8fdc", "\u6728\u6728", "\u65e7\u7403\u978b", "\u5c0f\u831c", "\u996d\u540e\u8336", "\u987a\u98ce", "\u5c0f\u9ebb\u85af", "\u5c0f\u68c9\u8884", "\u5bb6\u5e38\u83dc", "\u7b11\u7b11", "\u665a\u98ce", "\u5468\u672b\u89c1", "\u4e0b\u73ed\u5566", "\u8001\u5218", "\u6c89\u9ed8\u662f\u91d1", "\u963f\u5f3a", "\u4eba\u751f\u8fc7\u5ba2", "\u76f8\u6fe1\u4ee5\u6cab", "\u5cf0\u54e5", "\u6697\u91cc\u7740\u8ff7", "\u4e00\u8def\u5e73\u5b89", "\u52c7\u54e5", "\u77e5\u8db3\u5e38\u4e50", "\u8001\u9648", "\u6885\u59d0", "\u987a\u5176\u81ea\u7136", "\u5fd7\u8f89\u56fe\u6587\u5e7f\u544a", "\u9759\u5fc3", "\u539a\u5fb7\u8f7d\u7269", "\u5bb6\u548c\u4e07\u4e8b\u5174", "\u5efa\u56fd", "\u519b\u54e5", "\u987a\u8fbe\u95e8\u7a97\u88c5\u9970", "\u5f80\u4e8b\u968f\u98ce", "\u968f\u9047\u800c\u5b89", "\u5170\u59d0", "\u8f89\u54e5", "\u65b0\u5f69\u56fe\u6587\u5feb\u5370", "\u5c0f\u6ee1", "\u6052\u4fe1\u56fe\u6587\u5e7f\u544a", "\u7af9\u95f4\u98ce", "\u957f\u8679\u56fe\u6587\u5e7f\u544a", "A.\u597d\u5feb\u5370\u5237", "\u5f69\u8679\u56fe\u6587\u5feb\u5370", "\u65b0\u827a\u56fe\u6587\u5e7f\u544a");

    /**
     * Returns the robot for seat i, with a negative i treated as 0, by building the whole roster
     * from seat 0 through i and returning the entry at i. Each seat starts from the room's stored
     * pick at that position, after the stored list has been topped up, then probes forward so that
     * no two seats in the same call share an avatar.
     */
    public static final RobotIdentity getRobotPlayer(GameType game, String roomCode, int i) {
        List list;
        NullChecks.checkParameter(game, "game");
        NullChecks.checkParameter(roomCode, "roomCode");
        String gameId = game.getId();
        if (i < 0) {
            i = 0;
        }
        // i3 is the roster length, one more than the seat; for example, seat 2 builds three
        // robots.
        int i2 = i + 1;
        int i3 = i2 >= 0 ? i2 : 0;
        if (i3 == 0) {
            list = EmptyItems.INSTANCE;
        } else {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            // roomHash uses the trimmed room code and appears in every robot id, so repeat calls
            // for the same game and code produce the same ids.
            int roomHash = hashString(gameId + "|" + StringUtils.trim(roomCode).toString());
            ArrayList arrayList = new ArrayList(i3);
            for (int i4 = 0; i4 < i3; i4++) {
                // The avatarPicks key joins the game id and the room code, as given, with a pipe.
                String key = CommonUtils.concat3(gameId, "|", roomCode);
                if (i4 < 0) {
                    i4 = 0;
                }
                LinkedHashMap<String, List<Integer>> linkedHashMap = avatarPicks;
                List<Integer> obj = linkedHashMap.get(key);
                // On the first visit to this key an empty pick list is stored, and later calls
                // extend that same list.
                if (obj == null) {
                    obj = new ArrayList<>();
                    linkedHashMap.put(key, obj);
                }
                List list2 = (List) obj;
                // Bomb rooms keep at least four robots reserved, other games two.
                int required = Math.max(i4 + 1, gameId.equals("bomb") ? 4 : 2);
                // Grows the stored list to the required length, and each new pick excludes the
                // picks already in it; for example, seat 0 of a new bomb room stores four picks,
                // and a later call for seat 5 adds two more.
                while (list2.size() < required) {
                    list2.add(Integer.valueOf(pickAvatarIndex(CollectionUtils.toSet(list2))));
                }
                // The probe below changes only this local index, never the stored pick.
                int avatarIndex = ((Number) list2.get(i4)).intValue();
                // Probing is skipped only once all 153 avatars have been handed out in this call.
                if (linkedHashSet.size() < 153) {
                    // Probe forward to the next avatar not yet used in this call.
                    int probe = Math.floorMod(avatarIndex, 153);
                    while (linkedHashSet.contains(Integer.valueOf(probe))) {
                        // The probe wraps past 152 back to 0; for example, if 152 and 0 are taken,
                        // a probe starting at 152 ends at 1.
                        probe = (probe + 1) % 153;
                    }
                    linkedHashSet.add(Integer.valueOf(probe));
                    avatarIndex = probe;
                }
                // The name is read at the index after probing, so a probe shift also changes the
                // name.
                String str = robotNames.get(avatarIndex);
                // The id shows the avatar one-based; for example, avatar 4 at seat 1 in a room
                // hashing to 77 gives robot-5-77-1.
                arrayList.add(new RobotIdentity(str, avatarIndex, "robot-" + (avatarIndex + 1) + "-" + roomHash + "-" + i4));
            }
            list = arrayList;
        }
        // Only the requested seat is returned, and the rest of the roster is rebuilt on every
        // call.
        return (RobotIdentity) list.get(i);
    }

    /**
     * Returns the first index in avatarOrder that no room has stored and that is not in used. If
     * there is none, it returns the first index not in used, and if there is still none, 0. The
     * chosen index is moved to the end of avatarOrder so it becomes the last choice next time.
     * Storing the result is left to the caller.
     */
    public static final int pickAvatarIndex(Set<Integer> used) {
        Object next;
        // excluded holds every index stored under any game and room, plus the caller's used set.
        Set<Integer> excluded = SetOps.plus(CollectionUtils.toSet(IterableUtils.flatten(avatarPicks.values())), used);
        Iterator<Integer> it = avatarOrder.iterator();
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                if (!excluded.contains(Integer.valueOf(((Number) next).intValue()))) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        Integer num = (Integer) next;
        if (num == null) {
            // Every avatar is taken somewhere: fall back to one not used by this room.
            Integer fallback = null;
            for (Integer candidate : avatarOrder) {
                if (!used.contains(Integer.valueOf(candidate.intValue()))) {
                    fallback = candidate;
                    break;
                }
            }
            // If every index is also in used, the result is 0, which may repeat within the room.
            num = fallback != null ? fallback : 0;
        }
        int picked = num.intValue();
        // Passing a boxed Integer makes remove work by value rather than by position.
        avatarOrder.remove(Integer.valueOf(picked));
        avatarOrder.add(Integer.valueOf(picked));
        return picked;
    }

    /**
     * Wraps the index into 0..152, shows it one-based and pads it to at least two characters with
     * StringUtils.padStart; for example, index 4 turns 5 into a two-character suffix, and index -1
     * gives robot_avatar_153.
     */
    public static final String avatarResourceName(int i) {
        return CommonUtils.concat("robot_avatar_", StringUtils.padStart(2, String.valueOf((Math.floorMod(i, 153) + 1))));
    }

    /**
     * Base-31 polynomial hash over the UTF-8 bytes, read as unsigned, with the sign bit cleared
     * after each step so the result is never negative; for example, "A" (byte 65) gives 65 and
     * "AB" gives 65*31+66 = 2081.
     */
    public static final int hashString(String str) {
        NullChecks.checkParameter(str, "value");
        byte[] bytes = str.getBytes(TextEncoding.utf8);
        NullChecks.checkExpression(bytes, "getBytes(...)");
        int hash = 0;
        for (byte b : bytes) {
            hash = ((hash * 31) + (b & 255)) & Integer.MAX_VALUE;
        }
        return hash;
    }
}

/*
 * Holds the lobby's room lists per game, seeded with fixed initial tables and kept consistent by
 * storeRooms. replaceRoom and removePlayer build new lists and pass them to storeRooms. storeRooms
 * drops invalid or duplicate rooms, deduplicates players and allows each "robot-" or "bot-" id in
 * only one room across all games. It notifies the RoomsListener only when the stored list actually
 * changes. generateRoom creates an empty waiting room whose code avoids those already used in a
 * given list.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RoomStore {
    /**
     * Receives onRoomsChanged whenever storeRooms alters a game's list.
     */
    public final RoomsListener callback;
    public long version = -1;
    /**
     * One list per GameType. MAHJONG and games that are not room-based start with an empty list.
     */
    public final LinkedHashMap roomsByGame;
    /** The 30-second slot the no-server robot rooms were last re-rolled in (TaskRunner2 kind 16). */
    public long lastBucket = -1L;

    public RoomStore(RoomsListener callback) {
        this.callback = callback;
        // Capacity is derived from the number of game types, but is never below 16.
        EnumEntryList initial = GameType.ALL;
        int capacity;
        LinkedHashMap map = new LinkedHashMap<>((capacity = MapUtil.capacityFor(IterableUtil.sizeOrDefault(initial))) < 16 ? 16 : capacity);
        IndexIterator gameIterator = new IndexIterator(0, initial);
        // Seed rooms for each room-based game
        while (gameIterator.hasNext()) {
            Object element = gameIterator.next();
            GameType game = (GameType) element;
            List rooms = EmptyItems.INSTANCE;
            if (game != GameType.MAHJONG && game.isRoomBased()) {
                String prefix;
                // Prefix by game ordinal: 0→"4", 1→"3", 2→"5", 3→"6". Any other room-based ordinal
                // throws ComboException.
                switch (game.ordinal()) {
                    case 0:
                        prefix = "4";
                        break;
                    case 1:
                        prefix = "3";
                        break;
                    case 2:
                        prefix = "5";
                        break;
                    case 3:
                        prefix = "6";
                        break;
                    default:
                        throw new ComboException();
                }
                // BOMB tables seat 4; all other games seat 2.
                int maxPlayers = game == GameType.BOMB ? 4 : 2;
                if (game == GameType.BOMB) {
                    // Two waiting tables, with 0 and 1 players, and three full playing tables; for
                    // example, prefix "4" plus "23456" gives "423456".
                    List bomb = ListUtil.listOf(new LobbyRoom[] {
                            RoomFactory.createTable(game, prefix + "23456", 0, maxPlayers, RoomStatus.WAITING, null, BombVariant.THREE_DECKS, 32),
                            RoomFactory.createTable(game, prefix + "56789", 1, maxPlayers, RoomStatus.WAITING, null, BombVariant.THREE_DECKS, 32),
                            RoomFactory.createTable(game, prefix + "34567", maxPlayers, maxPlayers, RoomStatus.PLAYING, null, BombVariant.THREE_DECKS, 32),
                            RoomFactory.createTable(game, prefix + "78901", maxPlayers, maxPlayers, RoomStatus.PLAYING, null, BombVariant.THREE_DECKS, 32),
                            RoomFactory.createTable(game, prefix + "90123", maxPlayers, maxPlayers, RoomStatus.PLAYING, null, BombVariant.THREE_DECKS, 32)
                    });
                    // Two-deck copies of the three-deck rooms
                    ArrayList twoDeckRooms = new ArrayList<>(IterableUtil.sizeOrDefault(bomb));
                    for (Object item : bomb) {
                        LobbyRoom room = (LobbyRoom) item;
                        // The copy's code is "8" joined to StringUtil.drop(1, code). This is the
                        // same "8" prefix that generateRoom gives any BOMB room that is not
                        // THREE_DECKS.
                        String code = "8".concat(StringUtil.drop(1, room.code));
                        twoDeckRooms.add(LobbyRoom.copy$default(room, code,
                                RoomFactory.createPlayers(game, code, room.availableSlots(), room.status == RoomStatus.WAITING ? 1 : 0),
                                null, BombVariant.TWO_DECKS, 28));
                    }
                    // The three-deck tables come first, then their two-deck copies.
                    rooms = ListOps.plus(bomb, twoDeckRooms);
                } else {
                    Iterable suffixes = ListUtil.listOf(new String[] {"34567", "56789", "78901", "89012", "90123", "01234"});
                    EnumEntryView levels = RoomLevel.ALL;
                    ArrayList tables = new ArrayList<>();
                    Iterator levelIterator = levels.iterator();
                    while (levelIterator.hasNext()) {
                        RoomLevel level = (RoomLevel) levelIterator.next();
                        ArrayList levelTables = new ArrayList<>(IterableUtil.sizeOrDefault(suffixes));
                        int index = 0;
                        for (Object item : suffixes) {
                            int nextIndex = index + 1;
                            String suffix = (String) item;
                            int levelOrdinal = level.ordinal();
                            // Ordinal 1 uses "1", ordinal 3 uses "4" and all others use "2". For
                            // every level except HALF_YUAN, that digit is prefixed to
                            // StringUtil.takeLast(4, suffix).
                            String levelPrefix = levelOrdinal != 1 ? levelOrdinal != 3 ? "2" : "4" : "1";
                            if (level != RoomLevel.HALF_YUAN) {
                                suffix = levelPrefix.concat(StringUtil.takeLast(4, suffix));
                            }
                            // Even positions are full playing tables. Odd positions wait with 0
                            // players at index 1 and 1 player at indexes 3 and 5.
                            RoomStatus status = index % 2 == 0 ? RoomStatus.PLAYING : RoomStatus.WAITING;
                            levelTables.add(RoomFactory.createTable(game, CodeUtil.joinCode(prefix, suffix),
                                    status == RoomStatus.PLAYING ? maxPlayers : (index == 1 ? 0 : 1), maxPlayers, status, level, null, 64));
                            index = nextIndex;
                        }
                        CollectionOps.addAllTo(levelTables, tables);
                    }
                    rooms = tables;
                }
            }
            map.put(element, rooms);
        }
        // Later calls read and write the copy made by MapCopy.toLinkedMap.
        this.roomsByGame = MapCopy.toLinkedMap(map);
    }

    /**
     * The hash input is "seed|attempt". When the hash is non-negative, the number falls in
     * 10000–99999; for example, prefix "3" with a hash of 1234 gives "311234". The room starts
     * WAITING with no players.
     */
    public static LobbyRoom generateRoom(GameType game, List rooms, RoomLevel level, BombVariant variant, int seed) {
        int maxPlayers = 2;
        String prefix;
        switch (game.ordinal()) {
            case 0:
                prefix = variant == BombVariant.THREE_DECKS ? "4" : "8";
                break;
            case 1:
                prefix = "3";
                break;
            case 2:
                prefix = "5";
                break;
            case 3:
                prefix = "6";
                break;
            default:
                throw new ComboException();
        }
        int attempt = 0;
        String code;
        // Retry until the code is not used by any of the given rooms
        search:
        while (true) {
            code = prefix + (CodeHasher.hash(seed + "|" + attempt) % 90000 + 10000);
            attempt++;
            if (rooms.isEmpty()) {
                break;
            }
            for (Object item : rooms) {
                if (Objects.equals(((LobbyRoom) item).code, code)) {
                    continue search;
                }
            }
            break;
        }
        // Matches the seeded tables: 4 for BOMB, 2 otherwise.
        int players = game == GameType.BOMB ? 4 : maxPlayers;
        return new LobbyRoom(code, EmptyItems.INSTANCE, players, RoomStatus.WAITING, level, variant);
    }

    /**
     * A room with the same code is replaced in place, keeping list order; otherwise the new room
     * is prepended. The result passes through storeRooms, which may still filter it out.
     */
    public final void replaceRoom(GameType game, LobbyRoom room) {
        List existing = roomsFor(game);
        if (!existing.isEmpty()) {
            boolean present = false;
            for (Object item : existing) {
                if (Objects.equals(((LobbyRoom) item).code, room.code)) {
                    present = true;
                    break;
                }
            }
            if (present) {
                ArrayList updated = new ArrayList<>(IterableUtil.sizeOrDefault(existing));
                for (Object item : existing) {
                    LobbyRoom current = (LobbyRoom) item;
                    if (Objects.equals(current.code, room.code)) {
                        current = room;
                    }
                    updated.add(current);
                }
                storeRooms(game, updated);
                return;
            }
        }
        storeRooms(game, ListOps.plus(CoreUtil.listOfOne(room), existing));
    }

    /**
     * Does nothing if the room or the player is missing. Removing the last player deletes the
     * room; otherwise the remaining players stay and the status becomes WAITING.
     */
    public final void removePlayer(GameType game, String roomCode, String playerId) {
        LobbyRoom current = null;
        for (Object item : roomsFor(game)) {
            if (Objects.equals(((LobbyRoom) item).code, roomCode)) {
                current = (LobbyRoom) item;
                break;
            }
        }
        if (current == null) {
            return;
        }
        List players = current.players;
        if (players == null || !players.isEmpty()) {
            boolean hasTargetPlayer = false;
            for (Object player : players) {
                if (Objects.equals(((LobbyPlayer) player).playerId, playerId)) {
                    hasTargetPlayer = true;
                    break;
                }
            }

            if (!hasTargetPlayer) {
                return;
            }
            ArrayList nextPlayers = new ArrayList<>();
            for (Object player : players) {
                if (!Objects.equals(((LobbyPlayer) player).playerId, playerId)) {
                    nextPlayers.add(player);
                }
            }
            if (nextPlayers.isEmpty()) {
                ArrayList nextRooms = new ArrayList<>();
                for (Object room : roomsFor(game)) {
                    if (!Objects.equals(((LobbyRoom) room).code, roomCode)) {
                        nextRooms.add(room);
                    }
                }
                storeRooms(game, nextRooms);
            } else {
                // replaceRoom matches by code, so this overwrites the room found above.
                replaceRoom(game, LobbyRoom.copy$default(current, null, nextPlayers, RoomStatus.WAITING, null, 53));
            }
        }
    }

    /**
     * Returns the stored list itself rather than a copy; the methods here build new lists instead
     * of editing it.
     */
    public final List roomsFor(GameType game) {
        List rooms = EmptyItems.INSTANCE;
        if (game.isRoomBased()) {
            List stored = (List) this.roomsByGame.get(game);
            if (stored != null) {
                rooms = stored;
            }
        }
        return rooms;
    }

    /**
     * For a game that is not room-based, an empty list is stored and the listener is not told.
     */
    public final void storeRooms(GameType game, List rooms) {
        LinkedHashMap roomsByGame = this.roomsByGame;
        if (!game.isRoomBased()) {
            roomsByGame.put(game, EmptyItems.INSTANCE);
            return;
        }
        // Bot ids seated in other games' rooms seed seenBots, so those bots are dropped from this
        // game.
        LinkedHashMap others = new LinkedHashMap<>();
        for (Object entryObject : roomsByGame.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            if ((GameType) entry.getKey() != game) {
                others.put(entry.getKey(), entry.getValue());
            }
        }
        // Ids gathered from the rooms of the other games
        FlatMapSequence otherRooms = SequenceUtil.asSequence(ListOps.flatten(others.values()));
        FlatMapSequence otherPlayers = new FlatMapSequence(otherRooms, new LobbyFunction(14), IteratorFunctions.ITERATOR);
        MapSequence otherIds = new MapSequence(otherPlayers, new LobbyFunction(15));
        FilterSequence otherBots = new FilterSequence(otherIds, true, new LobbyFunction(16));
        LinkedHashSet seenBots = new LinkedHashSet<>();
        FilterIterator botIterator = new FilterIterator(otherBots);
        while (botIterator.hasNext()) {
            seenBots.add(botIterator.next());
        }

        // A room is kept only if it has a non-blank code, a positive seat count and no more
        // players than seats.
        ArrayList validRooms = new ArrayList<>();
        for (Object item : rooms) {
            LobbyRoom room = (LobbyRoom) item;
            if (!StringUtil.isBlank(room.code)) {
                int maxPlayers = room.maxPlayers;
                if (maxPlayers > 0 && room.players.size() <= maxPlayers) {
                    validRooms.add(item);
                }
            }
        }
        // The first room for each code wins.
        HashSet uniqueCodes = new HashSet<>();
        ArrayList uniqueRooms = new ArrayList<>();
        for (Object item : validRooms) {
            if (uniqueCodes.add(((LobbyRoom) item).code)) {
                uniqueRooms.add(item);
            }
        }
        ArrayList sanitized = new ArrayList<>(IterableUtil.sizeOrDefault(uniqueRooms));
        for (Object item : uniqueRooms) {
            LobbyRoom originalRoom = (LobbyRoom) item;
            Iterable players = originalRoom.players;
            HashSet playerIds = new HashSet<>();
            ArrayList uniquePlayers = new ArrayList<>();
            for (Object player : players) {
                // Within one room, only the first occurrence of each player id is kept.
                if (playerIds.add(((LobbyPlayer) player).playerId)) {
                    uniquePlayers.add(player);
                }
            }
            // A bot may only sit in one room
            ArrayList keptPlayers = new ArrayList<>();
            for (Object playerObject : uniquePlayers) {
                LobbyPlayer player = (LobbyPlayer) playerObject;
                boolean isRobot = StringMatch.startsWith(player.playerId, "robot-", false);
                String id = player.playerId;
                // Non-bot players are always kept. A bot is kept only when its id is newly added
                // to seenBots, so a second appearance is removed, whether in this list or in
                // another game.
                if (!isRobot && !StringMatch.startsWith(id, "bot-", false) || seenBots.add(id)) {
                    keptPlayers.add(playerObject);
                }
            }
            sanitized.add(LobbyRoom.copy$default(originalRoom, null, keptPlayers, null, null, 61));
        }
        // Storing a list equal to the current one is silent.
        if (!sanitized.equals(roomsByGame.get(game))) {
            roomsByGame.put(game, sanitized);
            this.callback.onRoomsChanged();
        }
    }
}

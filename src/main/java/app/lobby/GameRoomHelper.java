/*
 * Builds lobby room summaries. supportedGames limits rooms to the BOMB, RUN_FAST and WORD_CARDS
 * entries. collectActiveRooms filters the rooms and cleans each player list. describeSeatStatus
 * runs that cleaning first and then turns one game's rooms into a short label counting ready
 * tables and distinct waiting players.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class GameRoomHelper {
   /**
    * Only rooms whose game is in this list survive collectActiveRooms; every other MenuEntry is
    * dropped.
    */
   public static final List supportedGames;

   static {
      List games = CollectionUtilsKt.listOf(new MenuEntry[]{MenuEntry.BOMB, MenuEntry.RUN_FAST, MenuEntry.WORD_CARDS});
      supportedGames = games;
   }

   // Keeps rooms of supported games and drops demo, placeholder and duplicate players from them.
   public static final ArrayList collectActiveRooms(List rooms) {
      GameUtils.checkParameterNotNull(rooms, "rooms");
      ArrayList supportedRooms = new ArrayList();
      Iterator roomIterator = rooms.iterator();

      while(roomIterator.hasNext()) {
         Object item = roomIterator.next();
         if(supportedGames.contains(((PremiumLobbyV2Room)item).game)) {
            supportedRooms.add(item);
         }
      }

      ArrayList result = new ArrayList(IterableUtils.sizeOf(supportedRooms));

      for(PremiumLobbyV2Room room : (ArrayList<PremiumLobbyV2Room>)supportedRooms) {
         ArrayList realPlayers = new ArrayList();

         for(Object entry : room.players) {
            PremiumLobbyPlayer player = (PremiumLobbyPlayer)entry;
            // A player is kept only with a non-empty id, with neither id nor avatarId starting
            // with demo-, and with a name that differs from the fixed placeholder-name literal.
            if(!StringUtils.isNullOrEmpty((CharSequence)player.id) && !StringUtils2.startsWith(player.id, "demo-", false) && !StringUtils2.startsWith(player.avatarId, "demo-", false) && !GameUtils.valuesEqual(player.name, "参考玩家")) {
               realPlayers.add(entry);
            }
         }

         // Duplicate ids keep only their first occurrence in list order, so two entries with id p1
         // leave just the earlier one.
         HashSet seenIds = new HashSet();
         ArrayList uniquePlayers = new ArrayList();

         for(Object entry : realPlayers) {
            if(seenIds.add(((PremiumLobbyPlayer)entry).id)) {
               uniquePlayers.add(entry);
            }
         }

         // Each supported room is rebuilt through withPlayers with the cleaned list, so the result
         // holds one room per supported room, even when all of its players were removed.
         result.add(PremiumLobbyV2Room.withPlayers(room, uniquePlayers));
      }

      return result;
   }

   /**
    * Because the rooms go through collectActiveRooms first, demo, placeholder and duplicate
    * players are excluded from both counts.
    */
   public static final String describeSeatStatus(MenuEntry game, ArrayList rooms) {
      GameUtils.checkParameterNotNull(game, "game");
      ArrayList activeRooms = collectActiveRooms(rooms);
      ArrayList gameRooms = new ArrayList();

      for(Object item : activeRooms) {
         PremiumLobbyV2Room room = (PremiumLobbyV2Room)item;
         // Rooms with no players left after cleaning are ignored by both the ready count and the
         // waiting count.
         if(room.game == game && !room.players.isEmpty()) {
            gameRooms.add(item);
         }
      }

      boolean empty = gameRooms.isEmpty();
      int readyTables = 0;
      if(!empty) {
         for(PremiumLobbyV2Room room : (ArrayList<PremiumLobbyV2Room>)gameRooms) {
            // readyTables counts the rooms whose isReady is true. The negative check throws
            // through throwCountOverflow if the int wraps.
            if(room.isReady() && ++readyTables < 0) {
               CollectionUtilsKt.throwCountOverflow();
               throw null;
            }
         }
      }

      ArrayList waitingRooms = new ArrayList();

      for(Object item : gameRooms) {
         if(!((PremiumLobbyV2Room)item).isReady()) {
            waitingRooms.add(item);
         }
      }

      ArrayList waitingPlayers = new ArrayList();

      for(PremiumLobbyV2Room room : (ArrayList<PremiumLobbyV2Room>)waitingRooms) {
         CollectionUtils.addAllTo(room.players, waitingPlayers);
      }

      ArrayList playerIds = new ArrayList(IterableUtils.sizeOf(waitingPlayers));

      for(PremiumLobbyPlayer player : (ArrayList<PremiumLobbyPlayer>)waitingPlayers) {
         playerIds.add(player.id);
      }

      // Waiting players are counted by distinct id across all rooms that are not ready, so one id
      // seated in two waiting rooms counts once.
      int waitingCount = Lists.toSet(playerIds).size();
      // Example: 2 ready tables and 3 distinct waiting ids give "2桌进行中 · 3人等开局". Only one nonzero
      // count uses formatCount with its single suffix, and two zero counts return the fixed
      // no-player literal.
      if(readyTables > 0 && waitingCount > 0) {
         StringBuilder builder = new StringBuilder();
         builder.append(readyTables);
         builder.append("桌进行中");
         builder.append(" · ");
         builder.append(waitingCount);
         builder.append("人等开局");
         return builder.toString();
      } else if(readyTables > 0) {
         return CommonUtils.formatCount(readyTables, "桌进行中");
      } else {
         return waitingCount > 0?CommonUtils.formatCount(waitingCount, "人等开局"):"暂无玩家";
      }
   }
}

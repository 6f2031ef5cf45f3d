/*
 * Mapping function whose kind field picks the conversion. The conversions include card-to-key and
 * card-to-label strings, byte-to-hex text, button keys, and updates that return a modified copy of
 * a XinhuaBombMatchState. Some kinds only cast or check their argument and return the unit object.
 * Each case casts the argument to the type it expects, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.lobby;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public final class StateMapper implements Transformer2 {
   public final int kind;

   public StateMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object transform(Object p0) {
      UnitObject unit = UnitObject.INSTANCE;
      switch(this.kind) {
         case 5: {
            // Kinds 0, 4 and 5 each map a run-fast card to its id.
            RunFastCard card = (RunFastCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            return card.id;
         }
         case 1:
            ((Integer)p0).intValue();
            return new PointF(673.0F, 110.0F);
         case 3: {
            RunFastCard card = (RunFastCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            // The rank label is followed by the suit symbol with no separator.
            return CommonUtils.concat(card.rank.label, card.suit.symbol);
         }
         case 4: {
            RunFastCard card = (RunFastCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            return card.id;
         }
         case 8: {
            byte b = (Byte)p0;
            // Gives two lowercase hex digits. A negative byte is formatted unsigned, so (byte)-1
            // gives ff and 10 gives 0a. Kind 6 does the same.
            return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
         }
         case 2: {
            RunFastCard card = (RunFastCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            return String.valueOf(card.rank.value);
         }
         case 10: {
            Action2 button = (Action2)p0;
            GameUtils.checkParameterNotNull(button, "it");
            // Key made from id, label, enabled and emphasized joined by colons: id 3 labelled Go,
            // enabled and not emphasized, gives 3:Go:true:false.
            return button.id + ":" + button.label + ":" + button.enabled + ":" + button.emphasized;
         }
         case 0: {
            RunFastCard card = (RunFastCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            return card.id;
         }
         case 9: {
            String room = (String)p0;
            // Only reads the static bounds and returns unit; the argument is cast but not
            // otherwise used.
            RectF cutBounds = TableView.CUT_BOUNDS;
            return unit;
         }
         case 6: {
            byte b = (Byte)p0;
            return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
         }
         case 7: {
            RoundSettlementCard card = (RoundSettlementCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            return card.rank + card.suit;
         }
         case 11:
            // Only rejects a null set; nothing is computed.
            GameUtils.checkParameterNotNull((Set)p0, "it");
            return unit;
         case 18: {
            BombPlay play = (BombPlay)p0;
            GameUtils.checkParameterNotNull(play, "it");
            Iterable cards = play.cards;
            ArrayList cardIds = new ArrayList<>(IterableUtils.sizeOf(cards));
            for (BombCard card : (Iterable<BombCard>)cards) {
               cardIds.add(card.cardId);
            }
            // Sorting the ids before joining makes the key independent of card order, so ids c, a,
            // b give a,b,c.
            return Lists.joinToString(Lists.sorted(cardIds), ",", null, null, null, 62);
         }
         case 13: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            ArrayList readyPlayers = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
               // Every one of the four players is marked ready.
               readyPlayers.add(Boolean.TRUE);
            }
            return XinhuaBombMatchState.copy(state, null, null, readyPlayers, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -5, 63);
         }
         case 16: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            DealPhase phase = DealPhase.FINISHED;
            // The phase becomes FINISHED with an empty match-score set.
            EmptySet matchScores = EmptySet.INSTANCE;
            Iterable scoreEntries = state.scoreEntries;
            ArrayList resetEntries = new ArrayList<>(IterableUtils.sizeOf(scoreEntries));
            for (BombScoreEntry entry : (Iterable<BombScoreEntry>)scoreEntries) {
               // Each score entry is rebuilt through BombScoreEntry.copy with its own roundScore
               // passed in.
               resetEntries.add(BombScoreEntry.copy(entry, entry.roundScore, null, null, null, 29));
            }
            return XinhuaBombMatchState.copy(state, phase, null, null, null, null, matchScores, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, resetEntries, null, null, -905969698, 55);
         }
         case 14: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            String chosen;
            // The status text depends on whether cuttingPlayer is 0 or any other value.
            if (state.cuttingPlayer == 0) {
               chosen = "\u6ed1\u52a8\u9009\u4f4d\u7f6e \u00b7 \u677e\u624b\u5207\u724c";
            } else {
               chosen = "\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u5207\u724c";
            }
            return XinhuaBombMatchState.copy(state, DealPhase.CUTTING, null, null, null, null, null, 0, null, null, null, null, chosen, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2050, 63);
         }
         case 17: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            ArrayList readyPlayers = Lists.toMutableList(state.readyPlayers);
            // Only index 0 of the ready list changes. Kind 17 sets it false and kind 15 sets it
            // true, and both use the same status text.
            readyPlayers.set(0, Boolean.FALSE);
            return XinhuaBombMatchState.copy(state, null, null, readyPlayers, null, null, null, 0, null, null, null, null, "\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51c6\u5907", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2053, 63);
         }
         case 15: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            ArrayList readyPlayers = Lists.toMutableList(state.readyPlayers);
            readyPlayers.set(0, Boolean.TRUE);
            return XinhuaBombMatchState.copy(state, null, null, readyPlayers, null, null, null, 0, null, null, null, null, "\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51c6\u5907", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2053, 63);
         }
         case 19: {
            XinhuaBombMatchState state = (XinhuaBombMatchState)p0;
            GameUtils.checkParameterNotNull(state, "$this$update");
            // The new trustee flag is the inverse of the current one, and the status message is
            // picked from the new value.
            boolean on = !state.trusteeEnabled;
            String message;
            if (on) {
               message = "已进入托管";
            } else {
               message = "已取消托管";
            }
            return XinhuaBombMatchState.copy(state, null, null, null, null, null, null, 0, null, null, null, null, message, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, on, 0, 0, 0, null, 0, null, null, null, -536872961, 63);
         }
         case 12: {
            BombCard card = (BombCard)p0;
            GameUtils.checkParameterNotNull(card, "it");
            // True only when the card id equals one of two fixed ids.
            return GameUtils.valuesEqual(card.cardId, "0-2-\u2660") || GameUtils.valuesEqual(card.cardId, "0-2-\u2663");
         }
         default: {
            String room = (String)p0;
            // Like kind 9, this reads a static value and returns unit without using the argument.
            int initialState = RoomDisbandDialog.DEFAULT_FLAGS;
            return unit;
         }
      }
   }
}

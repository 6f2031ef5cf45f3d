/*
 * Records game frames into a replay archive and stores each finished round. Frames arrive through
 * addFrame, or through addText for chat. A change of round index resets the buffer and timer, a
 * change of seating starts a fresh archive, and duplicate frames are dropped. A finished frame
 * turns the buffer into a new round that is appended to the archive and handed to the store.
 * Problems are reported through errorMessage rather than thrown.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class ReplayRecorder {
   /**
    * Receives the whole archive each time a round is saved.
    */
   public final ReplayTask store;
   public ReplayArchive archive;
   public final ArrayList frames;
   public Integer lastIndex;
   /**
    * Time in seconds when the current round index was first seen; frame times are offsets from it.
    */
   public double startTime;
   public boolean playing;
   /**
    * Set once the current round has been stored. Later frames with the same index are ignored
    * until the index changes.
    */
   public boolean saved;
   public String errorMessage;

   public ReplayRecorder(String owner, String game, String room, ReplayTask store) {
      super();
      GameUtils.checkParameterNotNull(owner, "owner");
      GameUtils.checkParameterNotNull(game, "game");
      GameUtils.checkParameterNotNull(room, "room");
      this.store = store;
      String archiveId = UUID.randomUUID().toString();
      GameUtils.checkNotNullExpression(archiveId, "toString(...)");
      EmptyList rounds = EmptyList.INSTANCE;
      this.archive = new ReplayArchive(archiveId, owner, game, room, rounds, 1, null);
      this.frames = new ArrayList();
   }

   public static void addFrameNow(ReplayRecorder receiver, ReplayFrame frame, int index, boolean playing) {
      double nowSeconds = (double) System.currentTimeMillis() / 1000.0;
      receiver.addFrame(frame, index, playing, nowSeconds);
   }

   public static void addTextNow(ReplayRecorder receiver, String text, double feedDuration) {
      double nowSeconds = (double) System.currentTimeMillis() / 1000.0;
      // Chat sent through this shortcut is always attributed to seat 0.
      receiver.addText(text, 0, feedDuration, nowSeconds);
   }

   public final void addFrame(ReplayFrame frame, int index, boolean playing, double now) {
      Integer lastIndex = this.lastIndex;
      ArrayList frames = this.frames;
      ReplayFrame current = frame;
      Iterable seats = frame.seats;
      // A first or new index resets the per-round state. Repeated calls with the same index skip
      // straight to recording.
      if (lastIndex == null || lastIndex.intValue() != index) {
         // Seating is compared against the first frame of the archive's first round, by seat ids
         // in order.
         ReplayRound currentRound = (ReplayRound) Lists.firstOrNull(this.archive.rounds);
         if (currentRound != null) {
            ReplayFrame firstFrame = (ReplayFrame) Lists.firstOrNull(currentRound.frames);
            if (firstFrame != null) {
               Iterable firstSeats = firstFrame.seats;
               if (firstSeats != null) {
                  ArrayList source = new ArrayList(IterableUtils.sizeOf(firstSeats));
                  for (ReplaySeat seat : (Iterable<ReplaySeat>) firstSeats) {
                     source.add(seat.id);
                  }

                  ArrayList currentIds = new ArrayList(IterableUtils.sizeOf(seats));
                  for (ReplaySeat seat : (Iterable<ReplaySeat>) seats) {
                     currentIds.add(seat.id);
                  }

                  // Different seating starts a new archive
                  if (!source.equals(currentIds)) {
                     ReplayArchive previousArchive = this.archive;
                     String archiveId = UUID.randomUUID().toString();
                     GameUtils.checkNotNullExpression(archiveId, "toString(...)");
                     // The replacement archive gets a new id and an empty round list.
                     this.archive = ReplayArchive.copy(previousArchive, archiveId, EmptyList.INSTANCE, null, 110);
                  }
               }
            }
         }

         this.lastIndex = index;
         this.startTime = now;
         frames.clear();
         // The playing flag is taken only from the first call for an index; later calls with the
         // same index do not change it.
         this.playing = playing;
         this.saved = false;
      }

      // Nothing is recorded for a round that is already saved or that was started as not playing.
      if (this.saved || !this.playing) {
         return;
      }

      if (GameUtils.valuesEqual(this.archive.game, "\u8dd1\u5f97\u5feb") && !frames.isEmpty()) {
         // Each seat keeps the value it had in the latest recorded frame
         ArrayList updatedSeats = new ArrayList(IterableUtils.sizeOf(seats));
         for (ReplaySeat seat : (Iterable<ReplaySeat>) seats) {
            // The latest frame's seats are searched afresh for each seat. A seat with no match
            // gets a null value.
            Iterator previousSeats = ((ReplayFrame) Lists.last(frames)).seats.iterator();
            Object match;
            do {
               if (!previousSeats.hasNext()) {
                  match = null;
                  break;
               }

               match = previousSeats.next();
            } while (!GameUtils.valuesEqual(((ReplaySeat) match).id, seat.id));

            ReplaySeat previousSeat = (ReplaySeat) match;
            updatedSeats.add(ReplaySeat.copy$default(seat, null, null, null, null, null, 0, null, null, null, null, null, null, null,
                  previousSeat != null ? previousSeat.fishBeans : null, 8191));
         }

         current = ReplayFrame.copy$default(frame, null, updatedSeats, null, 0.0D, null, null, null, null, null, null, null, null, null, null, null,
               null, null, null, null, null, 2147483643);
      }

      ReplayFrame latest = (ReplayFrame) Lists.lastOrNull(frames);
      // Skip frames that repeat the latest one unless they carry extra data
      if (GameUtils.valuesEqual(latest != null
                  ? ReplayFrame.copy$default(latest, null, null, null, 0.0D, null, null, null, null, null, null, null, null, null, null, null,
                  null, null, null, null, null, 2144198623) : null,
            ReplayFrame.copy$default(current, null, null, null, 0.0D, null, null, null, null, null, null, null, null, null, null, null,
                  null, null, null, null, null, 2144206815)) && current.horses == null) {
         return;
      }

      ReplayFrame previous = (ReplayFrame) Lists.lastOrNull(frames);
      // The frame's own elapsed value is used if it has one. Otherwise the value carries on from
      // the previous frame when turn and phase match, and else it restarts at 0. For example,
      // previous elapsed 2.0 at time 3.0, start 100 and now 105.5 give 2.0 + 2.5 = 4.5.
      Double score = current.turnElapsed;
      double elapsedScore;
      if (score != null) {
         elapsedScore = score;
      } else if (previous != null && GameUtils.valuesEqual(previous.turn, current.turn) && GameUtils.valuesEqual(previous.phase, current.phase)) {
         Double previousScore = previous.turnElapsed;
         elapsedScore = (previousScore != null ? previousScore.doubleValue() : 0.0D)
               + Math.max(0.0D, now - this.startTime - previous.time);
      } else {
         elapsedScore = 0.0D;
      }

      // Frame times start at 0 and grow by at least 0.15 s each time. For example, with start 100,
      // now 100.1 and a previous frame at 0.0, the stored time is 0.15, not 0.1.
      frames.add(ReplayFrame.copy$default(current, null, null, null,
            frames.isEmpty() ? 0.0D : Math.max(now - this.startTime, ((ReplayFrame) Lists.lastOrNull(frames)).time + 0.15D), null,
            null, null, null, null, null, null, null, Integer.valueOf(2), Double.valueOf(elapsedScore), null,
            null, null, null, null, null, 2144337887));
      if (!current.finished) {
         return;
      }

      // Round numbers continue from the archive's round count, so the first round is numbered 1.
      ReplayRound newRound = new ReplayRound(this.archive.rounds.size() + 1, index, this.startTime, Lists.toList(frames));
      if (!newRound.isValid()) {
         // An invalid round leaves saved false, so frames keep being recorded for the same index.
         this.errorMessage = "\u56de\u653e\u8bb0\u5f55\u4e0d\u5b8c\u6574";
         return;
      }

      ReplayArchive previousArchive = this.archive;
      ReplayArchive updatedArchive = this.archive = ReplayArchive.copy(previousArchive, null, Lists.plus(previousArchive.rounds, newRound), null, 111);
      // The round is marked saved before storing, so a failed store is not retried by later frames
      // of this round.
      this.saved = true;
      if (!updatedArchive.rounds.isEmpty()) {
         try {
            this.store.transform(this.archive);
            this.errorMessage = null;
         } catch (Exception e) {
            this.errorMessage = "\u56de\u653e\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8bbe\u5907\u5b58\u50a8\u7a7a\u95f4";
         }
      }
   }

   public final void addText(String text, int seat, double duration, double now) {
      GameUtils.checkParameterNotNull(text, "text");
      ReplayFrame latest = (ReplayFrame) Lists.lastOrNull(this.frames);
      if (latest == null) {
         return;
      }

      Integer lastIndex = this.lastIndex;
      if (lastIndex != null) {
         int index = lastIndex;
         // Chat is dropped unless a round is being recorded, the seat index is within the latest
         // frame's seats, and the text has 1 to 256 characters.
         if (!this.saved && this.playing && seat >= 0 && seat < latest.seats.size() && text.length() != 0 && text.length() <= 256) {
            double startedAt = latest.time;
            Number scoreValue = latest.turnElapsed;
            Double score;
            if (scoreValue != null) {
               double scoreBase = scoreValue.doubleValue();
               // Both timers advance by the time since the latest frame. For example, latest at
               // 4.0 with elapsed 1.0, start 100 and now 106 give elapsed 3.0, and a remaining 5.0
               // drops to 3.0.
               score = Math.max(0.0D, now - this.startTime - startedAt) + scoreBase;
            } else {
               score = null;
            }

            Number remainingValue = latest.turnRemaining;
            Double remaining = remainingValue != null
                  ? Double.valueOf(Math.max(0.0D, remainingValue.doubleValue() - Math.max(0.0D, now - this.startTime - startedAt)))
                  : null;
            String chatId = UUID.randomUUID().toString();
            GameUtils.checkNotNullExpression(chatId, "toString(...)");
            // For example, a requested 15 s becomes 10 s, and 0 becomes 0.1 s.
            double chatDuration = MathUtils.clampDouble(duration, 0.1D, 10.0D);
            // Passing the current index means no reset happens, so the playing argument has no
            // effect here. The chat frame then goes through the usual duplicate and finish checks.
            this.addFrame(ReplayFrame.copy$default(latest, null, null, null, 0.0D, null, null, null, null, new ReplayChat(chatId, seat, text, chatDuration), null,
                  remaining, null, null, score, null, null, null, null, null, null, 2145247231), index, false, now);
         }
      }
   }
}

/*
 * Plays matchmaking audio from assets through two MediaPlayer slots: a looping music slot, used
 * for the search loop, and a one-shot effect slot for join and match sounds. applyState receives
 * each matchmaking snapshot, compares it with the previous player count and phase, and starts,
 * replaces or releases players. Sound plays only when the caller enables it, SoundSettings allows
 * it and the master mute preference is off. shownKeys records room and reservation pairs already
 * handled, so a match sound for a pair plays at most once.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SoundPlayer2 {
   public MediaPlayer musicPlayer;
   public MediaPlayer effectPlayer;
   public final Context context;
   public final SharedPreferences audioPrefs;
   public final SharedPreferences prefs;
   public MatchingSnapshot matchState;
   public boolean enabled;
   /**
    * Player count from the previous snapshot, starting at 1 so a first searching snapshot with two
    * players plays the join sound.
    */
   public int lastCount;
   public MatchState phase;
   public final LinkedHashSet<String> shownKeys;
   public final PreferenceChangeListener prefsListener;

   public SoundPlayer2(MainActivity activity) {
      Context appContext = activity.getApplicationContext();
      this.context = appContext;
      this.audioPrefs = appContext.getSharedPreferences("audio_settings", 0);
      this.prefs = this.context.getSharedPreferences("xinhua_preferences", 0);
      this.lastCount = 1;
      this.phase = MatchState.SEARCHING;
      this.shownKeys = new LinkedHashSet<>();
      // One listener instance is registered on both preference files.
      this.prefsListener = new PreferenceChangeListener(0, this);
      this.audioPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
      this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
   }

   /**
    * Listeners are detached before release; a failure in release goes to StdUtils.toFailure and is
    * not rethrown.
    */
   public static void releasePlayer(MediaPlayer player) {
      player.setOnPreparedListener(null);
      player.setOnCompletionListener(null);
      player.setOnErrorListener(null);
      try {
         player.release();
      } catch (Throwable e) {
         StdUtils.toFailure(e);
      }
   }

   /**
    * Releases the old player in the slot picked by looping and stores the new one before loading,
    * so a later call or applyState can release it while it prepares. prepareAsync returns at once;
    * what follows preparation is left to PlayerPreparedListener.
    */
   public final void playSound(String name, boolean looping, float volume) {
      if (looping) {
         MediaPlayer previous = this.musicPlayer;
         this.musicPlayer = null;
         if (previous != null) {
            releasePlayer(previous);
         }
      } else {
         MediaPlayer previous = this.effectPlayer;
         this.effectPlayer = null;
         if (previous != null) {
            releasePlayer(previous);
         }
      }

      MediaPlayer player = new MediaPlayer();
      if (looping) {
         this.musicPlayer = player;
      } else {
         this.effectPlayer = player;
      }

      try {
         player.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(4).build());
         AssetFileDescriptor descriptor = this.context.getAssets().openFd("matchmaking/audio/" + name);
         try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
         } catch (Throwable e) {
            // The descriptor goes to closeWithSuppressed on both the failing and the succeeding
            // path.
            CommonUtils2.closeWithSuppressed(descriptor, e);
            throw e;
         }

         CommonUtils2.closeWithSuppressed(descriptor, null);
         player.setLooping(looping);
         player.setVolume(volume, volume);
         player.setOnPreparedListener(new PlayerPreparedListener(this, looping));
         player.setOnCompletionListener(new MediaCompletionHandler(2, this));
         player.setOnErrorListener(new MediaErrorListener2(2, this));
         player.prepareAsync();
         return;
      } catch (Exception ignored) {
      }

      // An Exception during setup is swallowed: the slot is cleared only if it still holds this
      // player, then the player is released and nothing plays.
      if (this.musicPlayer == player) {
         this.musicPlayer = null;
      }

      if (this.effectPlayer == player) {
         this.effectPlayer = null;
      }

      releasePlayer(player);
   }

   /**
    * Stores the snapshot and flag, then acts on the phase ordinal: 0 keeps the search loop running
    * and plays join sounds, 1 stops the music and may play the match sound, and any other ordinal
    * releases both slots.
    */
   public final void applyState(MatchingSnapshot snapshot, boolean enabled) {
      CommonUtils2.checkParameterNotNull(snapshot, "value");
      this.matchState = snapshot;
      this.enabled = enabled;
      int size = snapshot.players.size();
      boolean active;
      if (enabled) {
         Handler handler = SoundSettings.handler;
         Context appContext = this.context;
         CommonUtils2.checkNotNullExpression(appContext, "context");
         // When this test fails, both slots are released below whatever the phase.
         if (SoundSettings.isEnabled(appContext) && !this.prefs.getBoolean("muted_master", false)) {
            active = true;
         } else {
            active = false;
         }
      } else {
         active = false;
      }

      Set<String> keys = this.shownKeys;
      String key = null;
      String reservationId = snapshot.reservationId;
      MatchState newPhase = snapshot.phase;
      String roomId = snapshot.roomId;
      if (!active) {
         MediaPlayer music = this.musicPlayer;
         this.musicPlayer = null;
         if (music != null) {
            releasePlayer(music);
         }

         MediaPlayer effect = this.effectPlayer;
         this.effectPlayer = null;
         if (effect != null) {
            releasePlayer(effect);
         }
      } else {
         int ordinal = newPhase.ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               MediaPlayer music = this.musicPlayer;
               this.musicPlayer = null;
               if (music != null) {
                  releasePlayer(music);
               }

               MediaPlayer effect = this.effectPlayer;
               this.effectPlayer = null;
               if (effect != null) {
                  releasePlayer(effect);
               }
            } else {
               MediaPlayer music = this.musicPlayer;
               this.musicPlayer = null;
               if (music != null) {
                  releasePlayer(music);
               }

               // A blank reservationId leaves key null, which blocks the match sound.
               if (reservationId != null) {
                  String reservation;
                  if (!StringUtils2.isBlank(reservationId)) {
                     reservation = reservationId;
                  } else {
                     reservation = null;
                  }

                  if (reservation != null) {
                     key = StringUtils.concat(roomId, ":", reservation);
                  }
               }

               // Needs a key, a non-blank roomId, player count equal to seatCount and a positive
               // confirmation window; keys.add runs last, so a key is recorded only when every
               // other test passed.
               if (key != null && roomId != null && !StringUtils2.isBlank(roomId) && size == snapshot.game.seatCount && snapshot.confirmationSeconds > 0 && keys.add(key)) {
                  this.playSound("match_success.wav", false, 0.78F);
               }
            }
         } else {
            // A snapshot returning to ordinal 0 from another phase releases the effect player
            // first.
            if (this.phase != MatchState.SEARCHING) {
               MediaPlayer effect = this.effectPlayer;
               this.effectPlayer = null;
               if (effect != null) {
                  releasePlayer(effect);
               }
            }

            // Starts the loop only when the music slot is empty, so repeated searching snapshots
            // do not restart it.
            if (this.musicPlayer == null) {
               this.playSound("match_search_loop.wav", true, 0.3F);
            }

            // Example: lastCount 1 and a snapshot of 3 players plays the join file for 3; a count
            // of 4, or a count that did not rise, plays nothing.
            if (size > this.lastCount && 2 <= size && size < 4) {
               this.playSound(StringUtils.concatInt("match_join_", size, ".wav"), false, 0.65F);
            }
         }
      }

      // Count and phase are stored on every call, active or not, so the next comparison starts
      // from this snapshot.
      this.lastCount = size;
      this.phase = newPhase;
      // While sound is off, an INVITED snapshot still records its room and reservation pair as
      // handled, though nothing played.
      if (!active && newPhase == MatchState.INVITED && reservationId != null) {
         keys.add(roomId + ":" + reservationId);
      }
   }
}

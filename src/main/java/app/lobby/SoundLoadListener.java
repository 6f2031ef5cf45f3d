/*
 * Routes SoundPool load results to one of several owners, chosen by type, where status 0 means the
 * load succeeded. Types 0, 3 and above add each loaded sample id to a set on their target. Type 2
 * records success on a view. Type 1 drives the invitation sound: it reacts only to the current
 * pool and sample, releases the sound on failure, and on success marks it loaded and may play it
 * at once.
 */
package app.lobby;

import android.content.Context;
import android.media.SoundPool;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int type;
    public final Object target;

    public SoundLoadListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        switch (this.type) {
            case 0:
                // Failed loads are not added, so the set holds only ids that loaded.
                if (status == 0) {
                    ((ConcurrentHashMap.KeySetView) ((LobbyUi) this.target).holder).add(sampleId);
                }
                return;
            case 1:
                // A callback from an older pool or for a different sample is ignored, so a
                // replaced sound never plays.
                if (ActivityInvitationNotifier.soundPool == soundPool && sampleId == ActivityInvitationNotifier.soundId) {
                    if (status != 0) {
                        ActivityInvitationNotifier.releaseSound();
                    } else {
                        ActivityInvitationNotifier.soundLoaded = true;
                        Context context = (Context) this.target;
                        // The sound plays only when canPlaySound allows it and the muted_master
                        // preference is not set.
                        if (ActivityInvitationNotifier.canPlaySound(context)
                                && !context.getSharedPreferences("xinhua_preferences", 0).getBoolean("muted_master", false)) {
                            int streamId = ActivityInvitationNotifier.streamId;
                            // Any stream already playing is stopped first; a streamId of 0 means
                            // none was started.
                            if (streamId != 0) {
                                soundPool.stop(streamId);
                            }
                            // Plays at full volume on both channels with priority 1, no loop and
                            // normal rate, and stores the new stream id for the next stop.
                            ActivityInvitationNotifier.streamId = soundPool.play(ActivityInvitationNotifier.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    }
                }
                return;
            case 2: {
                DeskSwitchView deskSwitchView = (DeskSwitchView) this.target;
                if (deskSwitchView.soundPool == soundPool) {
                    // A load from a replaced pool is ignored, and a failed load sets soundLoaded
                    // back to false.
                    deskSwitchView.soundLoaded = status == 0;
                }
                return;
            }
            case 3:
                // Type 3 treats the target's secondary set as a LinkedHashSet, while types 4 and
                // up treat it as a concurrent key set.
                if (status == 0) {
                    ((LinkedHashSet) ((EffectsHelper) this.target).secondary).add(sampleId);
                }
                return;
            default:
                if (status == 0) {
                    ((ConcurrentHashMap.KeySetView) ((EffectsHelper) this.target).secondary).add(sampleId);
                }
                return;
        }
    }
}

/*
 * Runnable that plays the sound for one gift effect on a ReactionOverlay. It plays only if the
 * overlay is not released, the effect is still in the list, the volume is above zero and the
 * deadline has not passed. While the sound id is not yet in the loaded set, it reposts itself
 * every 20 ms. The ids of started streams are kept in a queue capped at 8.
 */
package app.lobby;

import android.media.SoundPool;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class DelayedSoundPlay implements Runnable{
public final GiftDelivery itemCopy;
public final GiftDelivery item;
public final ReactionOverlay host;
public final long deadline;
public DelayedSoundPlay(GiftDelivery item, ReactionOverlay host, long deadline){
this.item = item;
this.host = host;
this.deadline = deadline;
itemCopy = item;
}
@Override
public final void run(){
ReactionOverlay host = this.host;
if(!host.released){
ArrayList effects = host.effects;
if(!effects.isEmpty()){
boolean found = false;
for(Object effect : effects){
// The match is by identity, so an equal but distinct effect does not count.
if(effect == item){
found = true;
break;
}
}
// Volume is read from the provider both here and again below, so each check sees its current
// value.
if(found && ((Number)host.volumeProvider.getValue()).floatValue() > 0f && SystemClock.uptimeMillis()<deadline){
EffectsHelper helper = host.soundPlayer;
if(helper != null){
int ordinal = item.gift.ordinal();
float volume = ((Number)host.volumeProvider.getValue()).floatValue();
int[] soundIds = (int[])helper.streamIds;
GameUtils.checkParameterNotNull(soundIds, "<this>");
// The gift's ordinal indexes the sound-id table. An out-of-range ordinal yields null and nothing
// plays.
Integer soundId = ordinal >= 0 && ordinal < soundIds.length ? Integer.valueOf(soundIds[ordinal]) : null;
if(soundId != null){
int id = soundId;
if(id != 0 && !(volume <= 0f)){
// retry shortly while the sound is still loading
if(!((ConcurrentHashMap.KeySetView)helper.secondary).contains(soundId)){
host.uiHandler.postDelayed(this, 20L);
return;
}
float clamped = CommonUtils2.clampFloat(volume, 0f, 1f);
// Both channels use the clamped volume, with priority 1, no loop and normal rate. SoundPool
// returns 0 when playback fails.
int streamId = ((SoundPool)helper.primary).play(id, clamped, clamped, 1, 0, 1f);
if(streamId != 0){
StreamQueue streams = (StreamQueue)helper.pending;
streams.addLast(Integer.valueOf(streamId));
// keep only the most recent streams
if(streams.size > 8){
streams.removeFirst();
}
}
}
}
}
}
}
}
// This is reached on every path except the retry return, so a reposted task stays registered until
// its final run.
host.scheduledTasks.remove(this);
}
}

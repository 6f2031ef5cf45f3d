/*
 * Computes the on-screen rectangle of each card, frame by frame, as cards move between zones such
 * as hand, pending, meld and discard. resolveCardRect is the entry point. For each card key it
 * reuses the Flight stored in animations or creates one, taking the start rectangle from a hand
 * release, a hand card, a matching opponent card, pendingCard or pendingCards. animateCard then
 * interpolates toward the target at the current clock. Each resolved rectangle is stored in
 * recentCards, and animating is set while any card resolved is still moving.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CardAnimator {
   public final LinkedHashMap animations = new LinkedHashMap<>();
   public boolean animating;
   public Tile pendingCard;
   public String pendingKey;
   public LinkedHashMap recentCards = new LinkedHashMap<>();
   public ReleaseEvent handState;
   public final LinkedHashMap handCards = new LinkedHashMap<>();
   public final ArrayList pendingCards = new ArrayList<>();
   public Map opponentCards = EmptyMapHolder.INSTANCE;
   public long clock;
   public boolean enabled;
   public int lastSlot = -1;
   public long lastFrameTime = Long.MIN_VALUE;

   // Bit 0x10 of the mask selects the default side (0).
   public static RectF resolveCardRectWithDefaults(CardAnimator animator, String key, int id, String zone, RectF rect, int side, int mask) {
      // Order is 0 and neither new-meld animation nor local blending is requested.
      return animator.resolveCardRect(key, id, zone, rect, (mask & 0x10) != 0 ? 0 : side, 0, false, false);
   }

   public Integer getValueUnlessPending(Integer value, String key) {
      GameUtils.checkParameterNotNull(key, "key");
      Flight flight = (Flight) this.animations.get(key);
      if (flight == null) {
         return value;
      }
      // A masked flight hides the value for the first 35% of its duration; with duration 200 the
      // value reads null until 70 clock units after start.
      return flight.masked && this.clock - flight.started < flight.duration * 0.35F ? null : value;
   }

   public boolean isAnimating(String key) {
      GameUtils.checkParameterNotNull(key, "key");
      Flight flight = (Flight) this.animations.get(key);
      // Only arcing flights count, and these get arc 22 only when the card changed zone.
      return flight != null && flight.arc > 0.0F && this.clock < flight.started + flight.duration;
   }

   public float getSlideProgress(String key) {
      GameUtils.checkParameterNotNull(key, "key");
      Flight flight = (Flight) this.animations.get(key);
      if (flight == null) {
         return 0.0F;
      }
      // Slide progress applies only to arcing flights whose start is tall, meaning height at least
      // 1.8 times width.
      if (!(flight.arc <= 0.0F)) {
         RectF from = flight.from;
         if (!(from.height() < from.width() * 1.8F)) {
            boolean discard = TextHelper.startsWith(key, "discard:", false);
            // Example for a non-discard key with duration 400 and 330 elapsed: 0.825 minus 0.65 is
            // 0.175, divided by 0.35 gives 0.5, and the method returns 1 - 0.5*0.5*(3-1) = 0.5;
            // the value falls from 1 to 0 over the last 35% of the flight, or the last 58% for
            // keys starting with "discard:".
            float progress = CommonUtils2.clampFloat(((this.clock - flight.started) / flight.duration - (discard ? 0.42F : 0.65F)) / (discard ? 0.58F : 0.35F), 0.0F, 1.0F);
            return 1.0F - (3.0F - progress * 2.0F) * (progress * progress);
         }
      }
      return 0.0F;
   }

   public RectF animateCard(Flight flight, RectF target, String zone) {
      float progress = CommonUtils2.clampFloat((this.clock - flight.started) / flight.duration, 0.0F, 1.0F);
      // A locally blended flight does not travel; the card rises into place from 6 units below
      // with a cubic ease-out, so at progress 0.5 it sits 0.75 units low.
      if (flight.localBlend) {
         if (progress < 1.0F) {
            this.animating = true;
         }
         RectF shifted = new RectF(target);
         shifted.offset(0.0F, (float) Math.pow(1.0F - progress, 3) * 6.0F);
         return shifted;
      }
      boolean isDiscard = zone.equals("discard");
      RectF from = flight.from;
      float arc = flight.arc;
      // Tall discards grow their height late in the flight.
      boolean tall = isDiscard && arc > 0.0F && from.height() >= from.width() * 1.8F;
      float moveEase;
      // Non-arcing flights use a cubic ease-out, so progress 0.5 moves the card 87.5% of the way.
      if (arc > 0.0F) {
         moveEase = EasingUtils.smooth(progress, 2.0F, 3.0F, progress * progress);
      } else {
         moveEase = 1.0F - (float) Math.pow(1.0F - progress, 3);
      }
      float sizeEase;
      if (arc > 0.0F) {
         // Arcing flights keep their start size for the first 12% of the time and resize over the
         // remaining 88%.
         sizeEase = CommonUtils2.clampFloat((progress - 0.12F) / 0.88F, 0.0F, 1.0F);
      } else {
         sizeEase = moveEase;
      }
      if (arc > 0.0F) {
         sizeEase = EasingUtils.smooth(sizeEase, 2.0F, 3.0F, sizeEase * sizeEase);
      }
      float startWidth = from.width();
      float width = (target.width() - from.width()) * sizeEase + startWidth;
      float lateProgress = CommonUtils2.clampFloat((progress - 0.42F) / 0.58F, 0.0F, 1.0F);
      // Height is scaled with the width to keep the start aspect ratio, and the max with 1 avoids
      // dividing by a zero start width.
      float scaledHeight = from.height() * width / Math.max(1.0F, from.width());
      float height;
      if (tall) {
         // Tall discards move from that scaled height to the target height with a smoothstep over
         // the last 58% of the flight; at lateProgress 0.5 the height is halfway.
         height = (3.0F - lateProgress * 2.0F) * ((target.height() - scaledHeight) * lateProgress * lateProgress) + scaledHeight;
      } else {
         float startHeight = from.height();
         height = (target.height() - from.height()) * sizeEase + startHeight;
      }
      float startCenterX = from.centerX();
      float centerX = (target.centerX() - from.centerX()) * moveEase + startCenterX;
      float startCenterY = from.centerY();
      float centerY = (target.centerY() - from.centerY()) * moveEase + startCenterY;
      float halfWidth = width / 2.0F;
      float halfHeight = height / 2.0F;
      RectF result = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
      // The lift applies only when the summed differences in left, top, width and height exceed 1
      // unit, so a flight that barely moves does not set animating.
      if (progress < 1.0F) {
         float leftDelta = Math.abs(from.left - target.left);
         float positionDelta = Math.abs(from.top - target.top) + leftDelta;
         float widthDelta = Math.abs(from.width() - target.width()) + positionDelta;
         if (Math.abs(from.height() - target.height()) + widthDelta > 1.0F) {
            // The card is raised by arc times sin(pi*progress), peaking at mid-flight; with arc 22
            // it rises 22 units at progress 0.5.
            result.offset(0.0F, -arc * (float) Math.sin(progress * 3.1415927F));
            this.animating = true;
         }
      }
      return result;
   }

   public void recordCard(String key, int id, String zone, RectF rect) {
      GameUtils.checkParameterNotNull(key, "key");
      if (this.enabled) {
         // The rectangle is copied, so later changes to the caller's RectF do not alter the
         // record.
         this.recentCards.put(key, new Tile(key, id, zone, new RectF(rect), false, null));
      }
   }

   public RectF resolveCardRect(String key, int id, String zone, RectF rect, int side, int order, boolean animateNewMeld, boolean blendLocally) {
      GameUtils.checkParameterNotNull(key, "key");
      if (!this.enabled) {
         // When disabled, the layout rectangle is returned unchanged and no flight or record is
         // created.
         return rect;
      }
      ReleaseEvent handState = this.handState;
      if (handState != null) {
         // The release state applies only to the hand card with the matching key.
         if (!zone.equals("hand") || !handState.key.equals(key)) {
            handState = null;
         }
         if (handState != null) {
            Flight releaseFlight = handState.flight;
            RectF handTarget;
            RectF released;
            // That card follows the release flight toward the release target, or stays at the
            // release rectangle when either is absent; it bypasses the normal flight lookup.
            if (releaseFlight != null && (handTarget = handState.target) != null) {
               released = this.animateCard(releaseFlight, handTarget, "pending");
            } else {
               released = new RectF(handState.rect);
            }
            this.recordCard(key, id, zone, released);
            return released;
         }
      }
      // An existing flight is reused so the card continues its motion, and in this class entries
      // leave animations only on reset.
      Flight flight = (Flight) this.animations.get(key);
      if (flight == null) {
         Tile origin;
         if (zone.equals("hand")) {
            origin = (Tile) this.handCards.get(key);
         } else {
            // An opponent card is used as the origin only when its value equals this card's id.
            Tile previous = (Tile) this.opponentCards.get(key);
            origin = previous;
            if (origin == null || previous.value != id) {
               origin = null;
            }
         }
         // pendingCard is consumed once: it must match the id, and the key too when pendingKey is
         // set, and it is cleared so no other card picks it up.
         if (origin == null && EventKt.listOf(new String[]{"meld", "hand", "discard"}).contains(zone)) {
            Tile pending = this.pendingCard;
            if (pending != null) {
               if (pending.value == id) {
                  String pendingKey = this.pendingKey;
                  if (pendingKey != null && !key.equals(pendingKey)) {
                     pending = null;
                  }
               } else {
                  pending = null;
               }
               if (pending != null) {
                  this.pendingCard = null;
                  origin = pending;
               }
            }
         }
         // pendingCards is searched for the first tile with the same id, only for side 0 or the
         // meld zone. That tile is removed so it starts exactly one flight.
         if (origin == null && EventKt.listOf(new String[]{"meld", "pending", "discard"}).contains(zone)
               && (side == 0 || zone.equals("meld"))) {
            ArrayList pendingCards = this.pendingCards;
            Iterator iterator = pendingCards.iterator();
            int index = 0;
            while (true) {
               if (!iterator.hasNext()) {
                  index = -1;
                  break;
               }
               if (((Tile) iterator.next()).value == id) {
                  break;
               }
               index++;
            }
            Integer found = index;
            if (index < 0) {
               found = null;
            }
            if (found != null) {
               origin = (Tile) pendingCards.remove(found.intValue());
            }
         }
         boolean fromOpponent;
         // When side 1 still has no origin and opponentCards is non-empty, the card starts from a
         // fixed hidden rectangle, and fromOpponent marks it.
         if (origin == null && !this.opponentCards.isEmpty() && side == 1 && EventKt.listOf(new String[]{"pending", "meld", "discard"}).contains(zone)) {
            origin = new Tile("opponent", id, "hidden", new RectF(218.0F, 142.0F, 270.0F, 280.0F), false, null);
            fromOpponent = true;
         } else {
            fromOpponent = false;
         }
         boolean crossZone;
         // crossZone is true when blending locally and the origin's zone differs from the target
         // zone, which includes having no origin at all.
         if (blendLocally && !this.opponentCards.isEmpty()) {
            crossZone = !GameUtils.valuesEqual(origin != null ? origin.zone : null, zone);
         } else {
            crossZone = false;
         }
         // Without fromOrigin the start is the target itself, so a cross-zone card, or a new meld
         // with no origin and no new-meld animation, does not travel from elsewhere.
         boolean fromOrigin = !crossZone && (!zone.equals("meld") || animateNewMeld || origin != null);
         RectF start;
         if (!fromOrigin || origin == null || (start = origin.rect) == null) {
            start = rect;
         }
         boolean changedZone = fromOrigin && origin != null && !GameUtils.valuesEqual(origin.zone, zone);
         float distance = (float) Math.hypot(rect.centerX() - start.centerX(), rect.centerY() - start.centerY());
         boolean fromPending;
         if (zone.equals("discard")) {
            fromPending = GameUtils.valuesEqual(origin != null ? origin.zone : null, "pending");
         } else {
            fromPending = false;
         }
         // Worked durations: a meld zone change over 500 units gives min(60,30)+440 = 470; another
         // zone change over 1000 gives min(120,160)+300 = 420; a move from pending into discard
         // over 400 gives min(80,48)+480 = 528.
         float duration;
         if (crossZone) {
            duration = 300.0F;
         } else if (!changedZone) {
            duration = 200.0F;
         } else if (zone.equals("meld")) {
            duration = Math.min(60.0F, distance * 0.06F) + 440.0F;
         } else if (!fromPending) {
            duration = Math.min(120.0F, distance * 0.16F) + 300.0F;
         } else {
            duration = Math.min(80.0F, distance * 0.12F) + 480.0F;
         }
         create: {
            // A triggered pending card reuses its prepared release flight.
            if (zone.equals("pending") && origin != null && origin.trigger) {
               GameUtils.requireNotNull(origin);
               flight = origin.releaseFlight;
               if (flight != null) {
                  GameUtils.requireNotNull(flight);
                  break create;
               }
            }
            // Meld zone changes stagger their start by 24 clock units per order, capped at 3 (72).
            // Arc is 22 only on a zone change. The opponent-origin flag and crossZone become the
            // flight's last two arguments.
            flight = new Flight(new RectF(start), this.clock + (zone.equals("meld") && changedZone ? Math.min(3, order) * 24 : 0), duration,
                  changedZone ? 22.0F : 0.0F, fromOrigin && fromOpponent, crossZone);
         }
         this.animations.put(key, flight);
      }
      RectF result = this.animateCard(flight, rect, zone);
      this.recordCard(key, id, zone, result);
      return result;
   }

   public void reset() {
      // Clears all flights and origins and disables the animator, so later resolveCardRect calls
      // return their rectangles unchanged until enabled is set again.
      this.recentCards.clear();
      this.opponentCards = EmptyMapHolder.INSTANCE;
      this.animations.clear();
      this.handCards.clear();
      this.pendingCards.clear();
      this.pendingCard = null;
      this.handState = null;
      this.lastSlot = -1;
      this.lastFrameTime = Long.MIN_VALUE;
      this.animating = false;
      this.enabled = false;
   }
}

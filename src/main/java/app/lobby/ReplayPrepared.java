/*
 * Holds replay frames and a speech list, and prepare renders every card face in those frames into
 * bitmaps ahead of playback. cacheBitmap draws one face per distinct key into a shared
 * LinkedHashMap. prepare then rebuilds each frame with that same map attached and leaves speech
 * untouched. The receiver is not changed, because prepare returns a new instance.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ReplayPrepared {
    public final List<ReplayPokerFrame> frames;
    public final List<?> speech;

    public ReplayPrepared(List<ReplayPokerFrame> frames, List<?> speech) {
        this.frames = frames;
        this.speech = speech;
    }

    /**
     * Skips keys already present, so a card that appears in many frames is drawn only once. It
     * draws into a 216 by 335 ARGB_8888 scratch bitmap, stores an immutable copy after
     * prepareToDraw, and recycles the scratch bitmap. A null copy throws IllegalArgumentException.
     */
    public static final void cacheBitmap(LinkedHashMap<String, Bitmap> dictionary, CardRenderer cardRenderer, String rank, String suit, boolean isRed) {
        String formatCardKey = GameUtils.formatCardKey(rank, suit, isRed);
        if (dictionary.containsKey(formatCardKey)) {
            return;
        }
        Bitmap createBitmap = Bitmap.createBitmap(216, 335, Bitmap.Config.ARGB_8888);
        GameUtils.checkNotNullExpression(createBitmap, "createBitmap(...)");
        CardRenderer.drawCard(cardRenderer, new Canvas(createBitmap), rank, suit, isRed, new RectF(0.0f, 0.0f, 216.0f, 335.0f), 0, 0.0f, 0, false, 480);
        Bitmap copy = createBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (copy == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        copy.prepareToDraw();
        dictionary.put(formatCardKey, copy);
        createBitmap.recycle();
    }

    public final ReplayPrepared prepare(Context context) {
        GameUtils.checkParameterNotNull(context, "context");
        Object sheetState = CardRenderer.sheetState;
        // A single renderer, built on the application context, draws every card in this call.
        CardRenderer cardRenderer = new CardRenderer(context.getApplicationContext(), CardRenderer.loader.getFaceStyle(context), null, 4);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Cards come from every hand and from the current play of both card types. runPlay's card
        // list may be null, and it is then skipped.
        for (ReplayPokerFrame replayPokerFrame : frames) {
            for (List<RunFastCard> list : (List<List<RunFastCard>>) replayPokerFrame.runHands) {
                for (RunFastCard card : list) {
                    cacheBitmap(linkedHashMap, cardRenderer, card.rank.label, card.suit.suit, card.suit.red);
                }
            }
            for (List<BombCard> list2 : (List<List<BombCard>>) replayPokerFrame.bombHands) {
                for (BombCard bombCard : list2) {
                    cacheBitmap(linkedHashMap, cardRenderer, bombCard.rank, bombCard.suit, bombCard.isRed);
                }
            }
            RunFastPlayPattern runFastPlayPattern = replayPokerFrame.runPlay;
            if (runFastPlayPattern != null) {
                if (runFastPlayPattern.cards != null) {
                    for (RunFastCard card2 : (List<RunFastCard>) runFastPlayPattern.cards) {
                        cacheBitmap(linkedHashMap, cardRenderer, card2.rank.label, card2.suit.suit, card2.suit.red);
                    }
                }
            }
            BombPlay bombPlay = replayPokerFrame.bombPlay;
            if (bombPlay != null) {
                for (BombCard bombCard2 : (List<BombCard>) bombPlay.cards) {
                    cacheBitmap(linkedHashMap, cardRenderer, bombCard2.rank, bombCard2.suit, bombCard2.isRed);
                }
            }
        }
        // In the second pass each rebuilt frame keeps its own hands, plays, actor and play time
        // but shares the single bitmap map. For example, two frames showing the same card key
        // produce one map entry that both frames reference.
        int sizeOf = IterableUtils.sizeOf(this.frames);
        ArrayList arrayList = new ArrayList(sizeOf);
        for (ReplayPokerFrame replayPokerFrame2 : this.frames) {
            arrayList.add(new ReplayPokerFrame(replayPokerFrame2.runHands, replayPokerFrame2.runPlay, replayPokerFrame2.bombHands, replayPokerFrame2.bombPlay, replayPokerFrame2.actor, replayPokerFrame2.playTime, linkedHashMap));
        }
        return new ReplayPrepared(arrayList, this.speech);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplayPrepared)) {
            return false;
        }
        ReplayPrepared replayPrepared = (ReplayPrepared) obj;
        return GameUtils.valuesEqual(this.frames, replayPrepared.frames) && GameUtils.valuesEqual(this.speech, replayPrepared.speech);
    }

    @Override
    public final int hashCode() {
        return this.speech.hashCode() + (this.frames.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ReplayPokerPrepared(frames=" + this.frames + ", speech=" + this.speech + ")";
    }
}

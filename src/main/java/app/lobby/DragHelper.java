/*
 * Base class for drag callbacks. Subclasses decide which views can be captured, clamp their
 * positions and react to moves and releases. The class itself adds a stepwise settle animation
 * plus access to view flags and alpha. continueSettling moves settlingView toward settleLeft and
 * settleTop until it arrives or setDragState(0) clears it. Static state shared by all instances
 * caches the reflected flags field after one lookup and whether transition alpha is available. The
 * static helpers cover easing curves, mapping a played combination to voice clip names, and
 * reading a Reader into a string.
 */
package app.lobby;

import android.view.View;

import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.List;

public abstract class DragHelper {
    /**
     * Set after the first lookup attempt, whether or not the field was found, so the lookup is not
     * retried.
     */
    public static boolean flagsFieldLookedUp;

    /**
     * Stays null when the field does not exist, which makes setViewFlags do nothing.
     */
    public static Field viewFlagsField;

    // Cleared once the transition alpha calls turn out to be missing.
    public static boolean enabled = true;

    public abstract boolean tryCaptureView(View child, int pointerId);

    public void onViewCaptured(View capturedChild, int pointerId) {}
    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);
    public abstract void onViewPositionChanged(View changedView, int left, int top);
    public abstract int clampViewPositionHorizontal(View child, int left);
    public abstract int clampViewPositionVertical(View child, int top);
    public int getViewHorizontalDragRange(View child) { return 0; }
    public int getViewOrderedCount() { return 0; }
    public abstract void onEdgeDragStarted(int edgeFlags);

    /** The released view still moving to its rest position, and that position; null when none is. */
    public View settlingView;
    public int settleLeft;
    public int settleTop;

    /**
     * Moves the settling view a third of the way (at least a pixel) to its rest position and tells
     * the callbacks; true while it still has to move, so the caller posts the next step.
     */
    public boolean continueSettling() {
        View view = this.settlingView;
        if (view == null) {
            return false;
        }
        // Steps shrink with the remaining distance: for dx = 10 the moves are 3, 2, 1, 1, 1 and
        // then 2, since a remainder under 3 is covered in one step. Integer division truncates
        // toward zero, so negative distances shrink the same way.
        int dx = this.settleLeft - view.getLeft();
        int dy = this.settleTop - view.getTop();
        int stepX = dx == 0 ? 0 : (Math.abs(dx) < 3 ? dx : dx / 3);
        int stepY = dy == 0 ? 0 : (Math.abs(dy) < 3 ? dy : dy / 3);
        view.offsetLeftAndRight(stepX);
        view.offsetTopAndBottom(stepY);
        // Callbacks hear only about real moves, so a call made when the view is already in place
        // fires no position change.
        if (stepX != 0 || stepY != 0) {
            onViewPositionChanged(view, view.getLeft(), view.getTop());
        }
        // Arriving clears settlingView, so later calls return false until a new settle target is
        // set.
        if (view.getLeft() == this.settleLeft && view.getTop() == this.settleTop) {
            this.settlingView = null;
            return false;
        }
        return true;
    }

    /** State 0 (idle) ends any settle in progress; TaskRunner2 kind 27 sets it. */
    public void setDragState(int state) {
        if (state == 0) {
            this.settlingView = null;
        }
    }

    // Replaces the visibility bits of the view's private flags through reflection.
    public void setViewFlags(View v, int flag) {
        if (!flagsFieldLookedUp) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {}
            flagsFieldLookedUp = true;
        }
        if (viewFlagsField != null) {
            try {
                int flags = viewFlagsField.getInt(v);
                // Clears the bits with values 4 and 8, then ORs in flag; any bits of flag outside
                // that mask are set as given.
                viewFlagsField.setInt(v, (flags & ~12) | flag);
            } catch (IllegalAccessException ignored) {}
        }
    }

    public void setViewAlpha(View v, float alpha) {
        if (enabled) {
            try {
                ViewAlphaAccess.setTransitionAlpha(v, alpha);
                return;
            } catch (NoSuchMethodError e) {
                // The first missing-method error switches both setViewAlpha and getViewAlpha to
                // the plain View alpha for the rest of the process.
                enabled = false;
            }
        }
        v.setAlpha(alpha);
    }

    public float getViewAlpha(View v) {
        if (enabled) {
            try {
                return ViewAlphaAccess.getTransitionAlpha(v);
            } catch (NoSuchMethodError e) {
                enabled = false;
            }
        }
        return v.getAlpha();
    }

    public static float smoothStep(float t) {
        float c = CommonUtils2.clampFloat(t, 0.0f, 1.0f);
        // Polynomial 6c^5 - 15c^4 + 10c^3 on the clamped input: 0 maps to 0, 1 maps to 1, and 0.5
        // maps to 0.125 * 4 = 0.5. The second clamp guards against float rounding just outside the
        // range.
        float s = c * c * c * (c * (c * 6.0f - 15.0f) + 10.0f);
        return CommonUtils2.clampFloat(s, 0.0f, 1.0f);
    }

    public static float cubicBezierX(float t) {
        float u = 1.0f - t;
        float u3 = 3.0f * u;
        // Cubic in Bernstein form whose first coefficient is zero: t = 0 gives 0 and t = 1 gives
        // 252.
        return t * t * t * 252.0f + (u3 * t * t * 173.0f + u * u3 * t * 24.0f);
    }

    public static float cubicBezierDerivative(float t) {
        float u = 1.0f - t;
        // Uses the same Bernstein-style terms, all subtracted: t = 0 gives 0 and t = 1 gives -182.
        return (-3.0f * u * u * t * 85.0f) - (u * 3.0f * t * t * 105.0f) - (t * t * t * 182.0f);
    }

    public static VoiceCue createPlayCardView(long cueId, BombPlay bombPlay, int handCount, boolean isReply) {
        String clip;
        GameUtils.checkParameterNotNull(bombPlay, "play");
        AbstractMarker type = bombPlay.type;
        List cards = bombPlay.cards;
        int seat = bombPlay.seat;

        // SingleType and PairType are matched by equals before the instanceof checks on the chain
        // and bomb types. A type that matches none of them throws ComboException.
        if (type.equals(SingleType.INSTANCE)) {
            int size = cards.size();
            // A joker clip is chosen only for a lone big-joker card; any other single, including a
            // multi-card list, gets the seat-numbered clip.
            BombCard card = size == 1 ? (BombCard) cards.get(0) : null;
            if (card != null && card.isBigJoker()) {
                clip = card.isRed ? "poker/big_joker" : "poker/small_joker";
            } else {
                clip = CommonUtils.concat("single_", seat);
            }
        } else if (type.equals(PairType.INSTANCE)) {
            clip = CommonUtils.concat("pair_", seat);
        } else if (type instanceof PairRun) {
            clip = "poker/pair_chain_" + ((PairRun) type).pairCount;
        } else if (type instanceof SingleChain) {
            clip = "poker/straight_" + ((SingleChain) type).length;
        } else if (type instanceof TripleChain) {
            int len = ((TripleChain) type).length;
            // A non-chain triple picks its clip by total card count: 4 cards give triple_one, 5
            // give triple_two, and any other count gives triple.
            if (len == 1) {
                int size2 = cards.size();
                if (size2 == 4) {
                    clip = "poker/triple_one";
                } else if (size2 == 5) {
                    clip = "poker/triple_two";
                } else {
                    clip = "triple";
                }
            } else {
                clip = CommonUtils.concat("poker/plane_", len);
            }
        } else if (type instanceof BombStars) {
            if (bombPlay.isJokerBomb()) {
                clip = "poker/joker_bomb";
            } else {
                clip = "poker/bomb_" + ((BombStars) type).stars + "_" + seat;
            }
        } else {
            throw new ComboException();
        }

        // The reply clip is added only for replies, and last_one only when handCount is exactly 1.
        return new VoiceCue(
            cueId, clip,
            isReply ? "poker/reply" : null,
            handCount == 1 ? "last_one" : null
        );
    }

    public static final String readAll(Reader reader) {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            while (true) {
                // read returns -1 at end of input. Each chunk of up to 8192 chars is appended
                // until then, and the reader is left open for the caller to close.
                int bytesRead = reader.read(buffer);
                if (bytesRead < 0) {
                    break;
                }
                writer.write(buffer, 0, bytesRead);
            }
            String string = writer.toString();
            GameUtils.checkNotNullExpression(string, "toString(...)");
            return string;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final LabeledValue createLabel(Integer pts, String label) {
        return new LabeledValue(pts, label);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package app.lobby;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.PathInterpolator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TableView extends View implements HitTester {
    public XinhuaSettlementData activeScene;
    public boolean fivePickDone;
    public boolean layoutReady;
    public boolean roundEnded;
    public long fivePickTime;
    public boolean pendingRedraw;
    public boolean fiveRevealed;
    public boolean cutDone;
    public long cutStartTime;
    public long fiveReturnStart;
    public long dealStartTime;
    public GamePhase2 previousPhase;
    public float shuffleProgress;
    public long shuffleStartTime;
    public long clockStartTime;
    public int roundNumber;
    public String roomName;
    public TableSession session;
    public String label;
    public int fiveStep;
    public boolean orbitDisabled;
    public boolean cutFinished;
    public double progress;
    public boolean resumed;
    public int seatOffset;
    public float fiveLift;
    public ReplayFrame roomInfo;
    public boolean paused;
    public long fiveLiftStart;
    public int selectedSeat;
    public boolean bombPlayed;
    public boolean dealt;
    public boolean fivePickActive;
    public boolean blocked;
    public boolean mirrored;
    public XinhuaSettlementData overlay;
    public Long firstFrameMillis;
    public final String tableId;
    public final boolean spectator;
    public final List players;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean autoScroll;
    public double progress2;
    public final LinkedHashMap bitmapCache;
    public String statusText;
    public final LinkedHashSet selectedCards;
    public final LobbyUi cardImageLoader;
    public Set blockedIds;
    public long lastUpdateMillis;
    public final LinkedHashMap seatRects;
    public int activeIndex;
    public final ArrayList pendingCards;
    public final LinkedHashMap textCache;
    public final Bitmap backBitmap;
    public float unitScale;
    public final RectF tableBounds;
    public float boardScale;
    public final GameRoom2 gameState;
    public Set reportTargets;
    public final DelayedViewTask drawPile;
    public final TableEffects effects;
    public Object animatorTarget;
    public int activeSeat;
    public GamePhase2 phase;
    public float dragStartY;
    public float scrollOffset;
    public float scrollVelocity;
    public List handCards;
    public int pickRound;
    public List fivePicks;
    public final float[] fiveOffsets;
    public final long[] fiveReturnStarts;
    public final float[] fiveReturnFrom;
    public final LinkedHashMap curveByProgress;
    public final float[] amplitudes;
    public final float[] phases;
    public final LinkedHashSet activeIds;
    public final LinkedHashSet fiveDone;
    public Object cutRects;
    public Object fadeValues;
    public Object firstSlot;
    public final LinkedHashMap fiveBitmaps;
    public final long[] cardAnimStarts;
    public Set cutCards;
    public final float[] seatBend;
    public Set pendingSet;
    public final int sampleCount;
    public final PathInterpolator curveInterpolator;
    public int draggedIndex;
    public int activePointerId;
    public float[] cardHeights;
    public Object emptyMarker;
    public final float cardWidth;
    public final float baseWidth;
    public final float cardSpacing;
    public final float baseY;
    public final LinkedHashMap cutBitmaps;
    public final LinkedHashMap textLayouts;
    public final LinkedHashMap seatLayouts;
    public boolean detachedFlag;

    private boolean getTableSocialAvailable() {
        // && binds tighter than ||, so in FINISHED the table stays social only if a bomb was
        // played and cards were dealt. In any other phase those two flags do not matter.
        return !readOnly && !blocked && !getRemainingHandsVisible() && (phase != GamePhase2.FINISHED || bombPlayed && dealt);
    }

    private boolean getUsesClubTurnOrbit() {
        if (readOnly) {
            ReplayFrame frame = roomInfo;
            // A null privateTable counts as not private. Only an explicit TRUE turns the orbit
            // off.
            return frame != null && GameUtils.valuesEqual(frame.roomType, "club") && !GameUtils.valuesEqual(frame.privateTable, Boolean.TRUE);
        }
        String room = roomName;
        // Without a room name, autoScroll decides, and orbitDisabled overrides both cases.
        return ((room != null) ? room.equals("club") : autoScroll) && !orbitDisabled;
    }

    public static final void applyTableState(TableView view, NetworkStatus status) {
        if (status.reconnecting) {
            // This method only sets the flag. A later status that is not reconnecting leaves it
            // set.
            view.detachedFlag = true;
        }
        LobbyUi loader = view.cardImageLoader;
        // The accessibility description is rebuilt from the connection type and quality labels on
        // every status.
        loader.source = status;
        view.setContentDescription("新化炸弹晴湖锦鲤牌桌，" + status.connectionType.label + "，牌局连接" + status.quality.label);
        view.invalidate();
    }

    // Parse a 4-int JSON array at the given key into a list rotated to start
    // at `offset`. Returns null if the object is null or the array is missing or not of length 4.
    public static final ArrayList parseSeatOrder(int offset, String key, JSONObject object) throws JSONException {
        ArrayList list = null;
        if (object != null) {
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                if (!(array.length() == 4)) {
                    array = null;
                }
                if (array != null) {
                    list = new ArrayList(4);
                    for (int index = 0; index < 4; index++) {
                        // Rotation example: offset 1 on [a, b, c, d] yields [b, c, d, a]. Offset
                        // must be non-negative, because a negative remainder becomes an
                        // out-of-range index and getInt throws JSONException. A non-integer
                        // element throws JSONException as well.
                        list.add(Integer.valueOf(array.getInt((index + offset) % 4)));
                    }
                }
            }
        }
        return list;
    }

    // Rounded lift of a card near its two ends: zero in the middle, rising along
    // a quarter circle over the corner-radius span at each end.
    public static final float edgeCurve(TableView kz, float x) {
        // Example with cardWidth equal to baseWidth: edge is 0.085, so x 0 gives the full 0.085
        // lift, and any x from 0.085 to 0.915 gives 0.
        float edge = kz.cardWidth * 0.085f / kz.baseWidth;

        float e;
        if (x < edge) {
            e = (edge - x) / edge;
        } else {
            float limit = 1.0f - edge;
            if (x > limit) {
                e = (x - limit) / edge;
            } else {
                e = 0.0f;
            }
        }

        // max(0, …) keeps the root real when x lies outside [0, 1] and e exceeds 1. The lift then
        // caps at 0.085.
        return (1.0f - (float) Math.sqrt(Math.max(0.0f, 1.0f - e * e))) * 0.085f;
    }

    // Projects the sample at position `i` along a card edge (near or far side)
    // of the given seat onto the screen.
    public static final PointF computeCardPoint(TableView kz, int index, RectF rect, int i, boolean b) {
        // x reaches 1 when i equals sampleCount. The body repeats edgeCurve, and b mirrors the
        // lift to the opposite edge (1 - shape).
        float x = (float) i / kz.sampleCount;
        float edge = kz.cardWidth * 0.085f / kz.baseWidth;
        float v;
        if (x < edge) {
            v = (edge - x) / edge;
        } else {
            float inv = 1.0f - edge;
            if (x > inv) {
                v = (x - inv) / edge;
            } else {
                v = 0.0f;
            }
        }
        float shape = (1.0f - (float) Math.sqrt(Math.max(0.0f, 1.0f - v * v))) * 0.085f;
        // index selects cardHeights here and, inside projectCard, seatBend and the seat offset, so
        // it must be valid for both arrays.
        FivePoint p = projectCard(kz, b ? 1.0f - shape : shape, x, index, kz.cardHeights[index], rect);
        return new PointF(p.x, p.y);
    }

    /**
     * Point-in-triangle test using the signs of the edge cross products.
     * Degenerate (zero-area) triangles never contain the point; points on an edge count as inside.
     */
    public static final boolean isPointInTriangle(float px, float py, FivePoint p1, FivePoint p2, FivePoint p3) {
        // Check that the triangle isn't degenerate (zero area).
        float cross = (p3.y - p1.y) * (p2.x - p1.x) - (p3.x - p1.x) * (p2.y - p1.y);
        // The threshold is absolute, in squared coordinate units, so very small but valid
        // triangles are rejected too.
        if (Math.abs(cross) < 0.0001f) return false;

        float edge1 = edgeSide(px, py, p1, p2); // A→B
        float edge2 = edgeSide(px, py, p2, p3); // B→C
        float edge3 = edgeSide(px, py, p3, p1); // C→A

        // Zero results count as neither sign, which is why points on an edge are inside. Mixed
        // signs mean the point lies outside.
        boolean hasNeg = edge1 < 0 || edge2 < 0 || edge3 < 0;
        boolean hasPos = edge1 > 0 || edge2 > 0 || edge3 > 0;

        return !(hasNeg && hasPos);
    }

    /** Signed side of the line through `p1` and `p2` on which the point lies. */
    public static final float edgeSide(float px, float py, FivePoint p1, FivePoint p2) {
        float x = p2.x;
        // The result is positive on one side, negative on the other and zero on the line. Only
        // signs are compared, so the winding order of the triangle does not matter.
        return (p1.y - p2.y) * (px - x) - (py - p2.y) * (p1.x - x);
    }

    // Renders the card image into a rounded 720x1116 bitmap; non-rounded-corner cards
    // also get a gradient rim. Mipmaps keep it crisp when drawn small.
    public static Bitmap makeCardBitmap(Bitmap bitmap, boolean b) {
        // 720 by 1116 is a 1.55 height-to-width ratio, the same ratio handGroupRect uses. The
        // source bitmap is only read here, not recycled.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(720, 1116, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, 720.0f, 1116.0f);
        // Corner radius is 61.2 px when b is set (0.085, the same corner fraction edgeCurve uses)
        // and 36 px otherwise.
        float fA = 720 * (b ? 0.085f : 0.05f);
        // Flag 3 combines anti-aliasing and bitmap filtering.
        Paint paint = new Paint(3);
        paint.setColor(-1);
        canvas.drawRoundRect(rectF, fA, fA, paint);
        // SRC_IN keeps the card image only where the white rounded rect was drawn, so the mask
        // must be painted first. Without it the square corners of the image would show.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        paint.setXfermode(null);
        if (!b) {
            canvas.save();
            Path path = new Path();
            path.addRoundRect(rectF, fA, fA, Path.Direction.CW);
            // The stroke is centred on the edge. Clipping to the rounded shape cuts its outer
            // half, leaving a 3.6 px rim inside the card.
            canvas.clipPath(path);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7.2f);
            paint.setShader(new LinearGradient(0.0f, 0.0f, 720.0f, 1116.0f, new int[]{Color.argb(242, 255, 255, 247), Color.argb(71, 255, 255, 255), Color.argb(82, 105, 112, 105), Color.argb(184, 84, 92, 87)}, new float[]{0.0f, 0.22f, 0.74f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rectF, fA, fA, paint);
            canvas.restore();
        }
        bitmapCreateBitmap.setHasMipMap(true);
        bitmapCreateBitmap.prepareToDraw();
        return bitmapCreateBitmap;
    }

    // Updates the report targets for the current round, sends a report and,
    // when targets remain, schedules the delayed task.
    private final void setReportTargets(Set<Integer> required) {
        // The same targets in a new round still count as a change and send a new report.
        if (GameUtils.valuesEqual(required, reportTargets) && roundNumber == gameState.state.round) {
            return;
        }
        reportTargets = required;
        roundNumber = gameState.state.round;
        // Removing first keeps at most one pending task. The task is reposted only when targets
        // remain, so an empty set cancels it.
        removeCallbacks(drawPile);
        sendActivityReport();
        if (!required.isEmpty()) {
            postDelayed(drawPile, 4000L);
        }
        invalidate();
    }

    // Smoothstep: t^2 * (3 - 2t) with t clamped to [0, 1].
    public static float smoothStep(float value) {
        float t = CommonUtils2.clamp(value, 0.0F, 1.0F);
        return CurveMath.productDifference(t, 2.0F, 3.0F, t * t);
    }

    // Projects a point of a bent card (across/along in card units) of the given seat
    // into screen space; curve samples are cached per bend amount.
    public static FivePoint projectCard(TableView view, float across, float along, int seat, float bend, RectF target) {
        float curl = 1.0F * bend;
        float baseWidth = view.baseWidth;
        float curveLength = baseWidth * 0.7F;
        CurveSample sample;
        // Points up to 0.3 along the card, and bends of 0.0001 or less, stay flat and skip the
        // cache. Beyond 0.3 the curve progress runs from 0 to 1; for example, along 0.65 gives
        // progress 0.5.
        if (!(along <= 0.3F) && !(curl <= 0.0001F)) {
            LinkedHashMap cache = view.curveByProgress;
            Map row = (Map) cache.get(curl);
            if (row == null || (sample = (CurveSample) row.get(along)) == null) {
                float progress = (along - 0.3F) / 0.7F;
                float sweep = 2.5F * curl;
                float[] amplitudes = view.amplitudes;
                int length = amplitudes.length;
                float sumCos = 0.0F;
                float sumSin = 0.0F;
                for (int k = 0; k < length; k++) {
                    float scaled = amplitudes[k] * progress;
                    float[] phases = view.phases;
                    float weight = phases[k];
                    double angle = sweep * scaled * scaled;
                    sumCos = weight * (float) Math.cos(angle) + sumCos;
                    sumSin = phases[k] * (float) Math.sin(angle) + sumSin;
                }
                float reach = curveLength * progress;
                sample = new CurveSample(0.19999999F * baseWidth - sumCos * reach, reach * sumSin + 0.75F, sweep * progress * progress);
                // The cache is dropped wholesale, not trimmed. A miss clears every bucket once
                // more than eight bend values are held, so at most nine bend buckets exist after
                // an insert. Keys are exact Float values, so only an identical bend and position
                // hit.
                if (cache.size() > 8) {
                    cache.clear();
                }
                Float key = curl;
                Object bucket = cache.get(key);
                if (bucket == null) {
                    bucket = new LinkedHashMap<>();
                    cache.put(key, bucket);
                }
                ((Map) bucket).put(along, sample);
            }
        } else {
            sample = new CurveSample((0.5F - along) * baseWidth, 0.75F, 0.0F);
        }
        float offset = across - 0.5F;
        float cardWidth = view.cardWidth;
        float lift = CurveMath.productDifference(bend, bend, 1.0F, view.seatBend[seat]);
        float sideways = ProjectionMath.liftOffset(lift, cardWidth, 0.15F, offset * cardWidth);
        float depth = CurveMath.blend(offset, lift, Math.abs(lift) * 0.52F, 0.22F * cardWidth) + sample.height;
        double tilt = 0.0F;
        float cosTilt = (float) Math.cos(tilt);
        float forward = sample.offset;
        float rotatedX = (float) Math.sin(tilt) * depth + cosTilt * forward;
        float shear = -forward * (float) Math.sin(tilt);
        float rotatedY = depth * (float) Math.cos(tilt) + shear;
        float halfHeight = baseWidth * 0.5F;
        float raisedY = (float) Math.sin(tilt) * halfHeight + rotatedY;
        // Seat 2 sits on the horizontal anchor at 935. Each seat step moves one cardSpacing, so
        // seat 0 is two spacings to the left.
        float seatShift = (seat - 2) * view.cardSpacing;
        double roll = sample.angle;
        float rollSin = (float) Math.sin(roll) * (float) Math.cos(tilt);
        float rollMix = (float) Math.cos(roll) * (float) Math.sin(tilt) + rollSin;
        float rollNeg = -(float) Math.sin(roll) * (float) Math.sin(tilt);
        float shade = ((float) Math.cos(roll) * (float) Math.cos(tilt) + rollNeg) * 0.6691306F + -rollMix * 0.7431448F;
        float negX = -rotatedX;
        float depthZ = raisedY * 0.6691306F + negX * 0.7431448F;
        // Perspective grows as depth nears 1500 and breaks down at 1500. Depth 0 gives factor 1,
        // and depth 300 gives 1.25.
        float perspective = 1500.0F / (1500.0F - depthZ);
        float screenY = CurveMath.productDifference(raisedY, 0.7431448F, negX * 0.6691306F, perspective);
        float baseY = view.baseY;
        float anchorLift = (float) Math.sin(tilt) * halfHeight;
        float anchorPerspective = 1500.0F / (1500.0F - anchorLift * 0.6691306F);
        float anchorX = seatShift * anchorPerspective + 935.0F;
        float anchorY = baseY - anchorLift * 0.7431448F * anchorPerspective;
        float fitPerspective = 1500.0F / (1500.0F - halfHeight * (float) Math.sin(2.3038347F) * 0.6691306F);
        float scaleX = (target.width() / (cardWidth * fitPerspective) - 1.0F) * 0.0F + 1.0F;
        float scaleY = (target.height() / (baseWidth * fitPerspective) - 1.0F) * 0.0F + 1.0F;
        float x = ProjectionMath.scaleAbout((sideways + seatShift) * perspective + 935.0F, anchorX, scaleX, (target.centerX() - anchorX) * 0.0F + anchorX);
        float y = ProjectionMath.scaleAbout(screenY + baseY, anchorY, scaleY, (target.centerY() - anchorY) * 0.0F + anchorY);
        return new FivePoint(x, y, depthZ, shade);
    }

    // Rectangle of one hand group centred on the cut point, sized by the number of groups.
    public final RectF handGroupRect() {
        PointF center = getCutPoint();
        int size = groupCardsByBank().size();
        // Fewer than eleven groups are sized as if there were eleven.
        int count = size < 11 ? 11 : size;
        float scale = unitScale;
        // Width is 1395/count bounded to 106–114 units, then scaled by 0.85. With unitScale 1, 11
        // groups give 126.8, capped to 114, so the rect is 96.9 wide and 150.2 tall. 13 groups
        // give 107.3, so the rect is 91.2 wide.
        float width = Math.min(114.0F * scale, Math.max(scale * 106.0F, 1395.0F / count)) * 0.85F;
        float x;
        float halfWidth;
        float y;
        float halfHeight;
        return new RectF((x = center.x) - (halfWidth = width / 2.0F), (y = center.y) - (halfHeight = 1.5500001F * width / 2.0F), x + halfWidth, y + halfHeight);
    }

    public final float fiveReturnProgress() {
        long start = fiveReturnStart;
        // A zero start means no return is running, which is reported as complete (1).
        return start != 0L ? CommonUtils2.clamp((SystemClock.uptimeMillis() - fiveReturnStart) / getFiveReturnDuration(), 0.0F, 1.0F) : 1.0F;
    }

    // Seconds since the table clock started; mode 3 runs 15% faster.
    public final double elapsedSeconds(long time) {
        // Time before the clock start counts as 0. Example: 2000 ms with three players gives 2.3
        // s.
        return CommonUtils2.atLeast(time - clockStartTime, 0L) / 1000.0 * (maxPlayers == 3 ? 1.15 : 1.0);
    }

    public final float interpolateCurve(float fraction) {
        return curveInterpolator.getInterpolation(CommonUtils2.clamp(fraction, 0.0F, 1.0F));
    }

    // Resets the five-card state on a new round (or when shuffling starts) and picks
    // five random cards from the hand once the hand is available.
    public final void updateFivePicks() {
        if (readOnly) {
            return;
        }
        int pickRound = this.pickRound;
        GameRoom2 room = gameState;
        int round = room.state.round;
        reset: {
            // Reset runs on a new round. Within the same round it runs only on a pass in SHUFFLING
            // whose previousPhase is not SHUFFLING.
            if (pickRound == round) {
                GamePhase2 current = phase;
                GamePhase2 shuffling = GamePhase2.SHUFFLING;
                if (current != shuffling || previousPhase == shuffling) {
                    break reset;
                }
            }
            this.pickRound = round;
            // Clearing fivePickActive means the picking block below is skipped after a reset until
            // the flag is set again.
            fivePickActive = false;
            this.fivePicks = EmptyListValue.INSTANCE;
            fiveLift = 0.0F;
            fiveLiftStart = 0L;
            cutDone = false;
            cutStartTime = 0L;
            firstFrameMillis = null;
            fivePickDone = false;
            fivePickTime = 0L;
            fiveRevealed = false;
            ArrayFill.fill(0.0F, fiveOffsets);
            draggedIndex = -1;
            activePointerId = -1;
            fiveStep = 0;
            activeIds.clear();
            fiveDone.clear();
            fiveReturnStart = 0L;
            ArrayFill.zero(fiveReturnStarts);
            ArrayFill.fill(0.0F, fiveReturnFrom);
            curveByProgress.clear();
            dealStartTime = 0L;
            ArrayFill.zero(cardAnimStarts);
            pendingSet = cutCards = EmptySetValue.INSTANCE;
            cutFinished = false;
            EmptyMapValue empty = EmptyMapValue.INSTANCE;
            emptyMarker = empty;
            ArrayFill.fill(0.0F, seatBend);
            shuffleProgress = 0.0F;
            shuffleStartTime = 0L;
            cutRects = empty;
            fadeValues = empty;
            firstSlot = empty;
            LinkedHashMap fiveBitmaps = this.fiveBitmaps;
            Iterator iterator = fiveBitmaps.values().iterator();
            // Bitmaps are recycled before their maps are cleared. Any other holder of these
            // bitmaps must not draw them afterwards.
            while (iterator.hasNext()) {
                ((Bitmap) iterator.next()).recycle();
            }
            fiveBitmaps.clear();
            LinkedHashMap cutBitmaps = this.cutBitmaps;
            Iterator cutIterator = cutBitmaps.values().iterator();
            while (cutIterator.hasNext()) {
                ((Bitmap) cutIterator.next()).recycle();
            }
            cutBitmaps.clear();
            textLayouts.clear();
            seatLayouts.clear();
        }
        // Picking ends for good (fivePickDone) when the round is finished or ended, or when a pick
        // has left the hand. Otherwise the method returns with picking still open.
        if (fivePickActive && !fivePickDone) {
            lock: {
                if (phase != GamePhase2.FINISHED && !roundEnded) {
                    if (getOpeningHandVisible() && !this.fivePicks.isEmpty()) {
                        Iterable hand = this.handCards;
                        ArrayList handIds = new ArrayList<>(CollectionSizes.sizeOrDefault(hand));
                        for (HandCard card : (Iterable<HandCard>) hand) {
                            handIds.add(card.id);
                        }
                        Set handIdSet = CardLists.toSet(handIds);
                        Iterable picks = this.fivePicks;
                        ArrayList pickIds = new ArrayList<>(CollectionSizes.sizeOrDefault(picks));
                        for (HandCard card : (Iterable<HandCard>) picks) {
                            pickIds.add(card.id);
                        }
                        // A pick that is no longer in the hand ends the picking for this round.
                        if (!handIdSet.containsAll(pickIds)) {
                            break lock;
                        }
                    }
                    GamePhase2 current = phase;
                    GamePhase2 dealing = GamePhase2.DEALING;
                    List cards;
                    // While dealing, the pool is seat 0's cards from the room rather than
                    // handCards.
                    if (current == dealing) {
                        cards = room.cardsForSeat(0);
                    } else {
                        cards = this.handCards;
                    }
                    // Picks are drawn once per round: only while none are held, the pool has at
                    // least five cards, and the phase is dealing, choosing poison or playing. The
                    // five random cards are then put in SortKeys(21) order.
                    if (this.fivePicks.isEmpty() && cards.size() >= 5
                            && SetFactory.of(new GamePhase2[]{dealing, GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING}).contains(phase)) {
                        List shuffled = CardLists.toMutableList(cards);
                        Collections.shuffle(shuffled);
                        this.fivePicks = CardLists.sortedWith(CardLists.take(shuffled, 5), new SortKeys(21));
                    }
                    return;
                }
            }
            fivePickDone = true;
        }
    }

    // Centre of the label box for a seat, pushed away from that seat's card area when they overlap.
    public final PointF seatLabelPoint(int seat) {
        // & 3 folds any int into 0–3, negatives included, so -1 becomes 3.
        int position = seat & 3;
        int sideSeat;
        // Seats 1 and 3 get 464 extra height, and seats 0 and 2 get 512 extra width.
        if (position != 1 && position != 3) {
            sideSeat = 0;
        } else {
            sideSeat = 1;
        }
        float gap = getPlayerPointScale() * 8.0F;
        float scale = unitScale;
        float width = 80.0F * scale;
        float height = scale * 111.6F;
        if (sideSeat == 0) {
            width += 512.0F;
        }
        if (sideSeat != 0) {
            height += 464.0F;
        }
        PointF point;
        // Fixed board anchors put seats 0 and 2 at x 935, seat 1 at x 220 and seat 3 at x 1650.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    point = new PointF(1650.0F, 412.09F);
                } else {
                    point = new PointF(935.0F, 218.0F);
                }
            } else {
                point = new PointF(220.0F, 412.09F);
            }
        } else {
            point = new PointF(935.0F, 763.0F);
        }
        RectF seatRect = pointToCardRect(getSeatPoint2(position));
        float x = point.x;
        float halfWidth = width / 2.0F;
        float left = x - halfWidth;
        float right = x + halfWidth;
        float y = point.y;
        float halfHeight = height / 2.0F;
        float top = y - halfHeight;
        float bottom = y + halfHeight;
        float rectLeft = seatRect.left;
        int overlapsX;
        if (right > rectLeft && left < seatRect.right) {
            overlapsX = 1;
        } else {
            overlapsX = 0;
        }
        float rectTop = seatRect.top;
        int overlapsY;
        if (bottom > rectTop && top < seatRect.bottom) {
            overlapsY = 1;
        } else {
            overlapsY = 0;
        }
        // Each label is pushed along one axis only, away from its seat rect. This happens only
        // when the boxes overlap on the other axis and come within gap: seat 0 moves above the
        // rect, 2 below it, 1 to its right and 3 to its left. The overlap test uses the unmoved
        // box.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (overlapsY != 0 && right > rectLeft - gap) {
                        point = new PointF(seatRect.left - gap - halfWidth, point.y);
                    }
                } else if (overlapsX != 0 && top < seatRect.bottom + gap) {
                    point = new PointF(point.x, seatRect.bottom + gap + halfHeight);
                }
            } else if (overlapsY != 0 && left < seatRect.right + gap) {
                point = new PointF(seatRect.right + gap + halfWidth, point.y);
            }
        } else if (overlapsX != 0 && bottom > rectTop - gap) {
            point = new PointF(point.x, seatRect.top - gap - halfHeight);
        }
        return point;
    }

    // Converts view coordinates to board coordinates.
    public final PairValue toBoardPoint(float x, float y) {
        RectF bounds;
        // Example: bounds.left 100 and boardScale 0.5 map view x 300 to board x 400. A zero
        // boardScale gives non-finite coordinates.
        return new PairValue((x - (bounds = tableBounds).left) / boardScale, (y - bounds.top) / boardScale);
    }

    public final Bitmap loadRawBitmap(int resId) {
        Object result;
        try {
            Resources resources = getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without inScaled false, decodeResource would scale the image to the screen density.
            // This keeps the resource's pixel size.
            options.inScaled = false;
            result = BitmapFactory.decodeResource(resources, resId, options);
        } catch (Throwable e) {
            // Any Throwable, including out-of-memory errors, ends as a null return.
            result = CommonUtils2.toFailure(e);
        }
        return (Bitmap) (result instanceof FailedResult ? null : result);
    }

    // Maps each bank with at least four placed cards to one of its card rects.
    public final Map groupRects(LinkedHashMap cardRects) {
        LinkedHashMap groups = groupCardsByBank();
        ArrayList pairs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            int bank = ((Number) entry.getKey()).intValue();
            Iterable cards = (List) entry.getValue();
            ArrayList rects = new ArrayList<>();
            for (HandCard card : (Iterable<HandCard>) cards) {
                RectF rect = (RectF) cardRects.get(card.id);
                if (rect != null) {
                    rects.add(rect);
                }
            }
            PairValue pair;
            // Banks with fewer than four rects found are left out, and cards missing from
            // cardRects do not count. The value is the first rect in the bank's card order.
            if (rects.size() >= 4) {
                Integer key = bank;
                Object first = CardLists.first(rects);
                pair = new PairValue(key, first);
            } else {
                pair = null;
            }
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return PairMaps.toMap(pairs);
    }

    public final RectF toScreenRect(RectF rect) {
        return new RectF(toScreenX(rect.left), toScreenY(rect.top), toScreenX(rect.right), toScreenY(rect.bottom));
    }

    // Loads the drawable for a card at half resolution; null if it is missing or fails to decode.
    public final Bitmap loadCardBitmap(int card) {
        int identifier = getResources().getIdentifier(CardNames.resourceName(card), "drawable", getContext().getPackageName());
        Bitmap bitmap = null;
        Object decoded = null;
        // An unknown resource name gives identifier 0 and returns null without decoding.
        if (identifier != 0) {
            Object result;
            try {
                Resources resources = getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each side, using about a quarter of the memory.
                options.inSampleSize = 2;
                result = BitmapFactory.decodeResource(resources, identifier, options);
            } catch (Throwable e) {
                result = CommonUtils2.toFailure(e);
            }
            if (!(result instanceof FailedResult)) {
                decoded = result;
            }
            bitmap = (Bitmap) decoded;
            decoded = bitmap;
        }
        return bitmap;
    }
}

package app.lobby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TableView extends View implements TableSurface {
    public boolean fiveChosen;
    public boolean autoPlay;
    public boolean layoutDirty;
    public DealState dealState;
    public Integer highlightedSeat;
    public long lastFrameMillis;
    public long animStartMillis;
    public String tableTitle;
    public RoundInfo activeRound;
    public ReplaySource replaySource;
    public long fiveStartMillis;
    public Long pendingDealAt;
    public boolean backgrounded;
    public boolean detached;
    public String roomName;
    public EffectPlayer effectPlayer;
    public String viewerId;
    public float dragOffset;
    public int hoverIndex;
    public boolean initialized;
    public ReportSession reportSession;
    public double tableScale;
    public HandSelection handSelection;
    public int selfSeat;
    public Integer touchedSeat;
    public boolean bombPlayed;
    public boolean dealt;
    public long lastTapMillis;
    public long finishShownMillis;
    public volatile int preloadGeneration;
    public boolean blocked;
    public boolean isActive;
    public boolean showHints;
    public QuickAction quickAction;
    public final String tableId;
    public final boolean landscape;
    public final List seats;
    public final int seatCount;
    public final Integer themeColor;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Map cardBitmaps;
    public double scaleFactor;
    public final Paint cardPaint;
    public final LinkedHashMap seatRects;
    public String statusText;
    public final ChipAnimator chipAnimator;
    public final Path clipPath;
    public final CardArtist cardArtist;
    public final ScoreBoard scoreBoard;
    public final int accentColor;
    public final ArrayList seatPlayers;
    public Set revealedSeats;
    public final ArrayList seatNames;
    public final ArrayList seatNumbers;
    public final LinkedHashMap seatHands;
    public final ArrayList playedCards;
    public final Bitmap fiveFrame1;
    public final Bitmap fiveFrame2;
    public final Bitmap fiveFrame3;
    public final Bitmap fiveFrame4;
    public final Paint cornerPaint;
    public final SharedPreferences prefs;
    public float unitScale;
    public final GameController gameState;
    public final FlightTracker flightTracker;
    public final String selfName;
    public Object pendingResult;
    public int dealtCount;
    public Object nicknameOverrides;
    public GamePhase2 phase;
    public float offsetX;
    public float offsetY;
    public boolean gestureStarted;
    public boolean animating3;
    public final SoundBank soundBank;
    public final LazyValue bankerInkLazy;
    public final GestureTracker gestureTracker;
    public int fiveIndex;
    public List fiveCandidates;
    public Set cutCards;
    public int fiveCount;
    public final LazyValue guideArtLazy;
    public final float density;
    public final LazyValue titleTypefaceLazy;
    public final LazyValue bodyTypefaceLazy;
    public final LazyValue swipeTrailLazy;
    public final DerivedValue layoutMetrics;
    public final LazyValue beatBrushLazy;
    public final Paint spritePaint;
    public final FiveTouchHandler fiveTouchHandler;
    public final CardBackdrop cardBackdrop;
    public final PointPainter pointPainter;

    public static final ReplayCard toPlayerRecord(BombCard bombCard) {
        String str = bombCard.rank + bombCard.suit;
        Integer num = bombCard.order;

        return new ReplayCard(str, bombCard.isRed, 0, bombCard.cardId, num, 4);
    }

    // Ray casting: counts how often a horizontal ray from the point crosses the polygon's edges.
    public static final boolean isPointInPolygon(List list, PointF pointF) {
        int size = list.size();
        int i = 0;
        boolean inside = false;

        while (i < size) {
            PointF pointF2 = (PointF) list.get(i);

            i++;
            // The modulo wraps the last vertex back to the first one, which closes the polygon. An
            // empty list returns false.
            PointF pointF3 = (PointF) list.get(i % list.size());
            // The first test admits only edges that straddle the point's y, so the divisor is
            // never zero. For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the
            // crossing at x=2 lies to the right, giving one toggle and inside = true.
            if (((pointF2.y > pointF.y) != (pointF3.y > pointF.y)) && pointF.x < (((pointF.y - pointF2.y) * (pointF3.x - pointF2.x)) / (pointF3.y - pointF2.y)) + pointF2.x) {
                inside = !inside;
            }
        }

        return inside;
    }

    public static final ArrayList<BombCard> buildReplayList(String str, List<ReplayCard> list) {
        ArrayList<BombCard> arrayList = new ArrayList<BombCard>(IterableUtils.sizeOf(list));
        int i = 0;
        for (ReplayCard r2 : list) {
            int i2 = i + 1;
            // The index is only checked for int overflow; a list longer than Integer.MAX_VALUE
            // makes this throw.
            if (i < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }

            ReplayCard obj = r2;
            String substring = StringUtils.startsWith(obj.label, "\u738b", false) ? "\u738b" : StringUtils.rankOf(obj.label);
            Integer num = obj.order;
            // An explicit order wins; otherwise the face-rank table is used, then the rank parsed
            // as a number, then 3. For example, "Q" gives 12, "7" gives 7 and an unparseable rank
            // gives 3.
            if (num == null) {
                Pair[] pairArr = new Pair[6];
                pairArr[0] = new Pair("J", 11);
                pairArr[1] = new Pair("Q", 12);
                pairArr[2] = new Pair("K", 13);
                pairArr[3] = new Pair("A", 14);
                pairArr[4] = new Pair("2", 15);
                pairArr[5] = new Pair("\u738b", 16);

                num = (Integer) MapUtil.pairsToMap(pairArr).get(substring);
                if (num == null) {
                    num = StringParsing.parseIntOrNull(substring);
                    if (num == null) {
                        num = 3;
                    }
                }
            }

            Collection collection = arrayList;

            String str2 = obj.cardId;
            // A missing card id is built from the prefix and the list position, so with str "r1"
            // the fifth card gets "replay-r1-4".
            if (str2 == null) {
                str2 = "replay-" + str + "-" + i;
            }

            Integer num2 = num;
            BombCard bombCard = new BombCard(num2, str2, substring, substring.equals("\u738b") ? "" : StringUtils.substringFrom(1, obj.label), obj.red);
            collection.add(bombCard);

            i = i2;
        }

        return arrayList;
    }

    public static RectF cornerRect(RectF rectF) {
        // The corner takes the right 54% of the card width, starting at the card's top edge.
        return new RectF(rectF.right - (rectF.width() * 0.54f), rectF.top, rectF.right, CommonUtils.interpolate(rectF, 0.223f, rectF.top));
    }

    /**
     * The result maps f from [f2, f3] onto [0, 1]; f = 150 with bounds 100 and 300 gives 0.25. f2
     * and f3 must differ.
     */
    public static final float clampedProgress(float f, float f2, float f3) {
        return CommonUtils2.clampFloat((f - f2) / (f3 - f2), 0.0f, 1.0f);
    }

    public static final void drawSpriteCard(int cellWidth, int cellHeight, Canvas canvas, RectF bounds, TableView table, Bitmap bitmap, int idx, float alpha, float progress, float scale, float rotation, float alignX, float pivotY) {
        // Nothing would show, so no canvas state is saved at all.
        if (alpha <= 0.0f || progress <= 0.0f) return;
        // The sprite sheet is four cells wide, so idx 6 takes column 2, row 1, with source left
        // 2*cellWidth and top cellHeight.
        int col = idx % 4;
        int row = idx / 4;
        int sx = col * cellWidth;
        int sy = row * cellHeight;

        Rect src = new Rect(sx, sy, sx + cellWidth, sy + cellHeight);
        // Rotation, scale and clip are undone together by restoreToCount.
        int count = canvas.save();
        float lerpX = CommonUtils.interpolate(bounds, alignX, bounds.left);
        float lerpY = bounds.top + bounds.height() * pivotY;
        canvas.rotate(rotation, lerpX, lerpY);
        canvas.scale(scale, scale, lerpX, lerpY);
        // The clip is applied after the rotate and scale, so the left-to-right reveal of width
        // progress follows the transformed card.
        float clipRight = CommonUtils.interpolate(bounds, progress, bounds.left);
        canvas.clipRect(bounds.left, bounds.top, clipRight, bounds.bottom);
        table.spritePaint.setAlpha(LobbyUtils.roundToIntFloat(alpha * 255.0f));
        canvas.drawBitmap(bitmap, src, bounds, table.spritePaint);
        canvas.restoreToCount(count);
    }

    public static void drawSpriteCard5(int cellWidth, int cellHeight, Canvas canvas, RectF bounds, TableView table, Bitmap bitmap, int idx, float alpha, float progress, float scale, int mask) {
        // Bit 512 of mask forces scale 1 and ignores the scale argument; rotation, alignX and
        // pivotY are fixed.
        float scaleStart = (mask & 512) != 0 ? 1.0f : scale;

        drawSpriteCard(cellWidth, cellHeight, canvas, bounds, table, bitmap, idx,
                alpha, progress, scaleStart, 0f, 0.55f, 0.7f);
    }

    /**
     * Each edge is blended independently, so size and position change at the same time.
     */
    public static RectF lerpRect(RectF rectF, RectF rectF2, float f) {
        return new RectF(CommonUtils.interpolateRange(rectF2.left, rectF.left, f, rectF.left), CommonUtils.interpolateRange(rectF2.top, rectF.top, f, rectF.top), CommonUtils.interpolateRange(rectF2.right, rectF.right, f, rectF.right), CommonUtils.interpolateRange(rectF2.bottom, rectF.bottom, f, rectF.bottom));
    }

    public static final float arcY(RectF rectF, float f) {
        // At f = 0 the y is 0.84 of the height, at f = 1 it is 0.66, and at f = 0.5 the sine
        // lowers it by the full 0.04 to 0.71.
        return rectF.top + ((0.84f - (0.18f * f)) - (((float) Math.sin(f * 3.141592653589793d)) * 0.04f)) * rectF.height();
    }

    public static void drawFadedBitmap(final TableView target, Canvas canvas, final Bitmap bitmap, RectF dst, int a) {
        if (bitmap == null) return;
        final RectF mapped = target.mapRect(dst);
        final int sc = canvas.save();
        canvas.rotate(0f, mapped.centerX(), mapped.centerY());
        final Paint p = target.cornerPaint;
        // cornerPaint is shared, so the alpha is clamped to 0..255 for this draw and set back to
        // 255 afterwards.
        p.setAlpha(CommonUtils2.clampInt(a, 0, 255));
        canvas.drawBitmap(bitmap, (Rect) null, mapped, p);
        canvas.restoreToCount(sc);
        p.setAlpha(255);
    }

    // Groups the hand into rows of up to three cards per level (filled up with wildcards), then into pages of at most 17 cards.
    public static Pair layoutHandRows(HandSnapshot snapshot) {
        HandMode mode = snapshot.mode;
        LevelledHandMode levelled;
        // Modes that are not levelled, and levelled modes with zero or fewer levels, fall through
        // to a single page holding every card and an empty id set.
        if (mode instanceof LevelledHandMode) {
            levelled = (LevelledHandMode) mode;
        } else {
            levelled = null;
        }
        List cards = snapshot.cards;
        if (levelled != null) {
            int levels = levelled.levels;
            if (levels > 0) {
                LinkedHashSet used = new LinkedHashSet<>();
                ArrayList rows = new ArrayList<>();
                int level = snapshot.level;
                // With levels 3 and level 10, rows are built for orders 10, 9 and 8 (lowest is 8).
                int lowest = level - levels + 1;
                if (lowest <= level) {
                    while (true) {
                        ArrayList matching = new ArrayList<>();
                        Iterator iterator = cards.iterator();
                        while (iterator.hasNext()) {
                            Object o = iterator.next();
                            BombCard card = (BombCard) o;
                            // Skipping ids already in used keeps a wildcard that padded a higher
                            // row from being counted again in a lower one.
                            if (card.order == level && !used.contains(card.cardId)) {
                                matching.add(o);
                            }
                        }
                        List taken = CollectionOps.take(matching, 3);
                        ArrayList wildcards = new ArrayList<>();
                        Iterator iterator1 = cards.iterator();
                        while (iterator1.hasNext()) {
                            Object o = iterator1.next();
                            BombCard card = (BombCard) o;
                            if (card.isWildcard() && !used.contains(card.cardId)) {
                                wildcards.add(o);
                            }
                        }
                        // If there are too few wildcards the row stays short, and it can even be
                        // empty; empty rows are dropped only on the paged path.
                        ArrayList row = CollectionOps.plus(taken, CollectionOps.take(wildcards, 3 - taken.size()));
                        ArrayList rowIds = new ArrayList<>(IterableUtils.sizeOf(row));
                        for (BombCard card : (ArrayList<BombCard>) row) {
                            rowIds.add(card.cardId);
                        }
                        MutableCollectionOps.addAll(rowIds, used);
                        rows.add(row);
                        if (level == lowest) {
                            break;
                        }
                        level--;
                    }
                }
                // Rows are built from the highest level down, so reversing puts the lowest level
                // first.
                List orderedRows = CollectionOps.reversed(rows);
                ArrayList rest = new ArrayList<>();
                Iterator iterator = cards.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    if (!used.contains(((BombCard) o).cardId)) {
                        rest.add(o);
                    }
                }
                ArrayList restIds = new ArrayList<>(IterableUtils.sizeOf(rest));
                for (BombCard card : (ArrayList<BombCard>) rest) {
                    restIds.add(card.cardId);
                }
                // The second value returned is the set of ids that landed in no level row, on both
                // the single-page and the paged path.
                Set restIdSet = CollectionOps.toSet(restIds);
                // Hands of 17 or fewer cards always form one page: the level rows flattened, then
                // the leftover cards in their original order.
                if (cards.size() <= 17) {
                    List single = CommonUtils2.listOfOne(CollectionOps.plus(IterableUtils.flatten(orderedRows), rest));
                    return new Pair(single, restIdSet);
                }
                LinkedHashMap byOrder = new LinkedHashMap<>();
                for (Object o : rest) {
                    Integer order = ((BombCard) o).order;
                    Object group = byOrder.get(order);
                    if (group == null) {
                        group = CommonUtils.putNewList(byOrder, order);
                    }
                    ((List) group).add(o);
                }
                TreeMap sorted = new TreeMap<>(KeyOrder.INSTANCE);
                sorted.putAll(byOrder);
                Iterable groups = sorted.values();
                ArrayList pairs = new ArrayList<>();
                for (List group : (Iterable<List>) groups) {
                    // Leftovers are grouped by order, sorted by KeyOrder, and cut into chunks of
                    // two, so a pair of the same order is never split across pages.
                    MutableCollectionOps.addAll(CollectionOps.chunked(2, group), pairs);
                }
                int headCount;
                // Six full rows would be 18 cards, so when nothing is left over only five rows go
                // on the first page and the sixth moves on to the packing below.
                if (orderedRows.size() == 6 && rest.isEmpty()) {
                    headCount = 5;
                } else {
                    headCount = Math.min(6, orderedRows.size());
                }
                Collection pages = CollectionUtilsKt.mutableListOf(new List[]{IterableUtils.flatten(CollectionOps.take(orderedRows, headCount))});
                ArrayList page = new ArrayList<>();
                ArrayList remaining = CollectionOps.plus(CollectionOps.drop(headCount, orderedRows), pairs);
                ArrayList nonEmpty = new ArrayList<>();
                for (Object o : remaining) {
                    if (!((List) o).isEmpty()) {
                        nonEmpty.add(o);
                    }
                }
                // Greedy packing: a chunk that would push the page past 17 starts a new page, and
                // chunks are never split. With 16 cards on a page and a pair next, the pair opens
                // a new page.
                for (List chunk : (ArrayList<List>) nonEmpty) {
                    if (!page.isEmpty()) {
                        int size = page.size();
                        if (chunk.size() + size > 17) {
                            pages.add(page);
                            page = new ArrayList<>();
                        }
                    }
                    page.addAll(chunk);
                }
                if (!page.isEmpty()) {
                    pages.add(page);
                }
                return new Pair(pages, restIdSet);
            }
        }
        List single = CommonUtils2.listOfOne(cards);
        return new Pair(single, EmptyValues.INSTANCE);
    }

    public static void drawCardFace(TableView table, Canvas canvas, BombCard card, RectF bounds) {
        RectF mapped = table.mapRect(bounds);
        table.cardBackdrop.draw(canvas, mapped);
        boolean readOnly = table.readOnly;
        // A read-only table draws the cached face bitmap when one exists, and otherwise falls back
        // to drawing the card by hand; the backdrop is always drawn underneath first.
        if (readOnly) {
            Bitmap bitmap = (Bitmap) table.cardBitmaps.get(Values.cardKey(card.rank, card.suit, card.isRed));
            if (bitmap != null) {
                int save = canvas.save();
                RectF target = table.mapRect(bounds);
                canvas.rotate(0.0F, target.centerX(), target.centerY());
                Paint paint = table.cardPaint;
                paint.setAlpha(255);
                canvas.drawBitmap(bitmap, null, target, paint);
                paint.setAlpha(255);
                canvas.restoreToCount(save);
                return;
            }
        }
        String rank = card.rank;
        RectF target = table.mapRect(bounds);
        boolean isRed = card.isRed;
        CardArtist.drawCard(table.cardArtist, canvas, rank, card.suit, isRed, target, 255, 0.0F, 0, !readOnly, 288);
    }

    public static void onReportTargets(boolean suppressed, TableView table, Set targets) {
        if (!suppressed) {
            table.setReportTargets(targets);
        }
    }

    // Renders card previews in the background; stops and frees them once a newer generation has started.
    public static void preloadCardBitmaps(TableView table, Set skipIds, List cards, int generation, ArrayList extraCards, RectF extraBounds, BombCard focusCard, RectF focusBounds, int requestId) {
        Bitmap back = (Bitmap) MapUtil.getValue(table.cardArtist.atlas(), "gf_back");
        back.prepareToDraw();
        // Reading the lazy typefaces forces them to be created on this thread rather than at first
        // draw.
        table.getFiveTitle();
        table.getFiveBody();
        for (Bitmap frame : (ArrayList<Bitmap>) ArrayOps.filterNotNull(new Bitmap[]{table.fiveFrame1, table.fiveFrame2, table.fiveFrame3, table.fiveFrame4})) {
            frame.prepareToDraw();
        }
        LinkedHashMap previews = new LinkedHashMap<>();
        if (!skipIds.contains("back")) {
            previews.put("back", preparePreview(back, Values.areEqual("back", "back")));
        }
        for (BombCard card : (List<BombCard>) cards) {
            if (skipIds.contains(card.cardId)) {
                continue;
            }
            // Each card rechecks the generation; preloadGeneration is volatile, so a newer request
            // seen from this thread stops the loop.
            if (generation == table.preloadGeneration && !Thread.currentThread().isInterrupted()) {
                String cardId = card.cardId;
                previews.put(cardId, preparePreview(table.cardArtist.renderCard(card.rank, card.suit, card.isRed, 720.0F, 1116.0F, false), Values.areEqual(cardId, "back")));
                continue;
            }
            // Previews rendered so far have not been handed over yet, so they are recycled here
            // before abandoning the run.
            Iterable rendered = previews.values();
            for (Bitmap bitmap : (Iterable<Bitmap>) rendered) {
                bitmap.recycle();
            }
            return;
        }
        // The previews reach the UI thread only after every card has been rendered; after this
        // post, this method no longer recycles them.
        table.post(new TableRunnable(generation, table, requestId, previews, cards, 2));
        // Extra and focus cards are rendered after the handoff, and their return values are not
        // kept here.
        for (BombCard card : (ArrayList<BombCard>) extraCards) {
            if (generation == table.preloadGeneration && !Thread.currentThread().isInterrupted()) {
                table.cardArtist.renderCard(card.rank, card.suit, card.isRed, extraBounds.width(), extraBounds.height(), true);
                continue;
            }
            return;
        }
        if (focusCard != null && generation == table.preloadGeneration) {
            table.cardArtist.renderCard(focusCard.rank, focusCard.suit, focusCard.isRed, focusBounds.width(), focusBounds.height(), true);
        }
    }

    public static void warmUpResources(Context context, TableView table) {
        ResourceWarmer.INSTANCE.warm(context, 1.0F, false);
        table.getFiveTitle();
        table.getFiveBody();
        table.getFiveGuideArt();
        ((Bitmap) MapUtil.getValue(table.cardArtist.atlas(), "gf_back")).prepareToDraw();
        Bitmap[] bitmaps = new Bitmap[4];
        Bitmap third = table.fiveFrame3;
        Bitmap fourth = table.fiveFrame4;
        bitmaps[0] = table.fiveFrame1;
        bitmaps[1] = table.fiveFrame2;
        bitmaps[2] = third;
        bitmaps[3] = fourth;
        for (Bitmap frame : (ArrayList<Bitmap>) ArrayOps.filterNotNull(bitmaps)) {
            frame.prepareToDraw();
        }
        // The beat brush atlas is warmed only for interactive tables, and it may be null.
        if (!table.readOnly) {
            Bitmap beatBrushAtlas = table.getBeatBrushAtlas();
            if (beatBrushAtlas != null) {
                beatBrushAtlas.prepareToDraw();
            }
        }
    }

    public static void clearReportSession(TableView table, ArrayList entries, Bitmap bitmap, ReportSession session) {
        // The targets are cleared before any bitmap is recycled.
        table.setReportTargets(EmptyValues.INSTANCE);
        for (ReportEntry entry : (ArrayList<ReportEntry>) entries) {
            Bitmap image = entry.image;
            if (image != null) {
                image.recycle();
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The field is reset only if it still refers to this session, so a newer session is left
        // in place.
        if (table.reportSession == session) {
            table.reportSession = null;
        }
    }

    public static float currentEffects(TableView table) {
        // Effects are zero unless the view is attached, interactive, in the foreground and
        // focused.
        return !table.detached && !table.readOnly && !table.backgrounded && table.hasWindowFocus() ? table.getEffectiveEffects() : 0.0F;
    }

    public static BombReportPlayer buildReportPlayer(TableView table, int seat) {
        boolean detached = table.detached;
        BombReportPlayer player = null;
        String label = null;
        Object result = null;
        // Only seats 1 to 3 produce a player, and only while attached and with table social
        // available; every other case returns null.
        if (!detached && table.getTableSocialAvailable() && 1 <= seat && seat < 4) {
            boolean autoScroll = table.autoScroll;
            // On autoScroll tables, a seat must already be revealed.
            if (!autoScroll || table.revealedSeats.contains(seat)) {
                String number = (String) table.seatNumbers.get(seat);
                List list;
                String fallbackKey;
                // The directory is consulted only without a replay source, off autoScroll, and
                // when the shown number equals the player's name.
                if (table.replaySource == null && !autoScroll && Values.areEqual(number, ((SeatPlayer) table.seatPlayers.get(seat)).name()) && (list = (List) NameDirectory.namesByTable.get(table.tableId)) != null) {
                    fallbackKey = (String) CollectionOps.getOrNull(seat, list);
                } else {
                    fallbackKey = null;
                }
                // An override keyed by the seat number takes priority over the directory.
                String override = (String) ((Map) table.nicknameOverrides).get(number);
                if (override == null) {
                    if (fallbackKey != null) {
                        Object resolved;
                        // A failed lookup is caught and treated as having no label.
                        try {
                            resolved = NameDirectory.resolve(fallbackKey);
                        } catch (Throwable e) {
                            resolved = CommonUtils2.failure(e);
                        }
                        if (!(resolved instanceof ResultFailure)) {
                            result = resolved;
                        }
                        label = (String) result;
                        result = label;
                    }
                } else {
                    label = override;
                    result = label;
                }
                String name = (String) table.seatNames.get(seat);
                Bitmap avatar = table.seatAvatar(seat);
                // With no override and no resolved name, the fixed placeholder label is used.
                if (result == null) {
                    label = "\u2014";
                    result = label;
                }
                player = new BombReportPlayer(number, name, avatar, label);
                result = player;
            }
        }
        return player;
    }

    private final Paint getBankerDeclineInk() {
        return (Paint) bankerInkLazy.getValue();
    }

    private final Bitmap getBeatBrushAtlas() {
        return (Bitmap) beatBrushLazy.getValue();
    }

    private final boolean getCanChooseFiveCards() {
        boolean readOnly = this.readOnly;
        boolean z = false;
        if (!readOnly && !this.autoPlay) {
            // Shuffling, cutting and dealing always allow the choice. During poison choice it is
            // allowed only before the poison seat's turn and before decision 0 is recorded, which
            // is the exact opposite of getOpeningHandVisible.
            if (!SetOps.setOf(new GamePhase2[]{GamePhase2.SHUFFLING, GamePhase2.CUTTING, GamePhase2.DEALING}).contains(this.phase)) {
                if (this.phase != GamePhase2.CHOOSING_POISON) {
                    return z;
                }
                GameController controller = this.gameState;
                // Either condition closes the window even while the phase is still
                // CHOOSING_POISON.
                if (controller.isPoisonSeatTurn() || controller.state.poisonDecisions.get(0) != null) {
                    return z;
                }
            }
            z = true;
        }
        return z;
    }

    private final boolean getCompactClubTeamAvatar() {
        return getShowsClubNameBadge() && !getShowsClubBombJoy();
    }

    private final float getEffectiveEffects() {
        // The value is the product of the two offsets, and it is zero while a gesture or animation
        // runs; getMuted also treats a negative product as muted.
        return !gestureStarted && !animating3 ? offsetX * offsetY : 0.0f;
    }

    private final Typeface getFiveBody() {
        return (Typeface) bodyTypefaceLazy.getValue();
    }

    private final float getFiveFlightDuration() {
        return cutCards.size() > 1 ? 550.0f : 360.0f;
    }

    private final GuideArt getFiveGuideArt() {
        return (GuideArt) guideArtLazy.getValue();
    }

    private final boolean getFivePending() {
        return getOpeningHandVisible() && !readOnly && !autoPlay && !fiveCandidates.isEmpty() && !fiveChosen;
    }

    private final float getFiveReturnDuration() {
        // This adds 240 to the flight duration, giving 790 with several cut cards and 600
        // otherwise.
        return getFiveFlightDuration() + 100.0f + 140.0f;
    }

    private final LinearGradient getFiveSwipeTrail() {
        return (LinearGradient) swipeTrailLazy.getValue();
    }

    private final Typeface getFiveTitle() {
        return (Typeface) titleTypefaceLazy.getValue();
    }

    private final boolean getForegroundFinishRanks() {
        if (!readOnly && !blocked) {
            GamePhase2 gamePhase2 = phase;
            // Finish ranks need an interactive, unblocked table in PLAYING or FINISHED, with
            // either an active round or table social available.
            if ((gamePhase2 == GamePhase2.PLAYING || gamePhase2 == GamePhase2.FINISHED) && (activeRound != null || getTableSocialAvailable())) {
                return true;
            }
        }

        return false;
    }

    private final boolean getMuted() {
        return getEffectiveEffects() <= 0.0f;
    }

    private final boolean getOpeningHandVisible() {
        GamePhase2 gamePhase2 = this.phase;
        if (gamePhase2 != GamePhase2.PLAYING) {
            if (gamePhase2 != GamePhase2.CHOOSING_POISON) {
                return false;
            }
            GameController controller = this.gameState;
            if (!controller.isPoisonSeatTurn() && controller.state.poisonDecisions.get(0) == null) {
                return false;
            }
        }
        return true;
    }

    private final float getPlayerPointScale() {
        // A height of 880 with unitScale 1 gives 2; a unitScale of 0 makes the result infinite.
        return getHeight() / (unitScale * 440.0f);
    }

    private final boolean getRemainingHandsVisible() {
        // Shown only after animStartMillis, for an interactive table whose round ended early and
        // is resolving its last hand or has finished, and not once both bombPlayed and dealt are
        // set.
        return !this.readOnly && this.gameState.state.endedEarly && SystemClock.uptimeMillis() >= this.animStartMillis && (this.gameState.state.resolvingLastHand || this.gameState.state.phase == DealPhase.FINISHED) && !(this.bombPlayed && this.dealt);
    }

    private final boolean getSettlementCardsHidden() {
        return this.blocked && !this.isActive;
    }

    private final boolean getShowsClubBombJoy() {
        // Bomb joy requires the badge, one of the three phases, and not both bombPlayed and dealt.
        return getShowsClubNameBadge() && (!this.bombPlayed || !this.dealt) && SetOps.setOf(new GamePhase2[]{GamePhase2.CHOOSING_POISON, GamePhase2.PLAYING, GamePhase2.FINISHED}).contains(this.phase);
    }

    private final boolean getShowsClubNameBadge() {
        // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE, so only debuggable builds honour the intent
        // extra that forces the badge.
        boolean debuggable = (getContext().getApplicationInfo().flags & 2) != 0;
        boolean z = true;
        if (debuggable) {
            Context context = getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            Activity activity2 = activity;
            Intent intent = activity2 != null ? activity2.getIntent() : null;
            if (intent != null && intent.getBooleanExtra("clubTeamBadgePreview", false)) {
                return true;
            }
        }
        String str = this.roomName;
        // With a room name, the badge appears only for "club"; without one, it follows autoScroll.
        if (str != null ? !str.equals("club") : !this.autoScroll) {
            z = false;
        }
        return z;
    }
}

/*
 * Bundles many small UI callbacks into one class: each instance holds a branch number plus two
 * captured objects, and getValue runs the branch that number selects, casting receiver and
 * argument to the types that branch expects. invoke lets the same object be passed where a Kotlin
 * () -> Unit is taken; it runs getValue and drops its result. Most branches change view or
 * activity state and return UnitObject.INSTANCE, but case 2 returns a SoundPlayer, case 11 a
 * rendered Bitmap and case 21 a Boolean. Callers must pair each id with a receiver and argument of
 * the matching types, or the casts throw ClassCastException.
 */
package app.lobby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ActionTask2 implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Branch selector for getValue; ids 0 to 28 have their own case and any other value reaches
     * the default branch.
     */
    public final int id;
    /**
     * First captured object; its runtime type depends on id, for example a BattleRecordView for 0,
     * a Canvas for 8 and a Context for 11.
     */
    public final Object receiver;
    /**
     * Second captured object, cast per branch like receiver; for case 5 and the default branch it
     * is another ValueProvider that gets run.
     */
    public final Object argument;

    /**
     * Fixes id to 23, the launch branch, so argument is the Splitter whose pattern field holds the
     * LoginView; the ProgressView parameter is not stored.
     */
    public ActionTask2(MainActivity mainActivity, ProgressView progressView, Splitter splitter) {
        this.id = 23;
        this.receiver = mainActivity;
        this.argument = splitter;
    }

    /**
     * General form: i picks the branch, and the two objects must have the types that branch casts
     * to.
     */
    public ActionTask2(Object obj, Object obj2, int i) {
        this.id = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        // Read only by case 21, where it stands for true.
        boolean z = true;
        switch (this.id) {
            case 0:
                BattleRecordView battleRecordView = (BattleRecordView) this.receiver;
                LocalDate localDate = (LocalDate) this.argument;
                // Two-tap range picking: the first tap sets a one-day range and waits, the second
                // tap closes the range.
                if (battleRecordView.awaitingEnd) {
                    LocalDate localDate2 = battleRecordView.selectStart;
                    // awaitingEnd is only set after a first tap stored selectStart, so a null here
                    // fails the check.
                    GameUtils.checkParameterNotNull(localDate2, "a");
                    // Orders the two days so selectStart is never after selectEnd; tapping an
                    // earlier day second swaps them, and tapping the same day again gives a
                    // one-day range.
                    ValuePair pair = localDate2.compareTo(localDate) <= 0 ? new ValuePair(localDate2, localDate) : new ValuePair(localDate, localDate2);
                    battleRecordView.selectStart = (LocalDate) pair.first;
                    battleRecordView.selectEnd = (LocalDate) pair.second;
                    battleRecordView.awaitingEnd = false;
                } else {
                    battleRecordView.selectStart = localDate;
                    battleRecordView.selectEnd = localDate;
                    battleRecordView.awaitingEnd = true;
                }
                // Shown again on both paths so the picker reflects the new range.
                battleRecordView.showDatePicker();
                return UnitObject.INSTANCE;
            case 1:
                // Forwards a fixed keypad label to handleKeypadInput together with the captured
                // FlagState.
                BattleRecordView.handleKeypadInput((BattleRecordView) this.receiver, (FlagState) this.argument, "清空");
                return UnitObject.INSTANCE;
            case 2:
                // Uses the application context, so the returned SoundPlayer is not tied to the
                // lifetime of the context that was captured.
                Context applicationContext = ((Context) this.receiver).getApplicationContext();
                GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
                // The run-fast game type selects its own voice folder; every other game type uses
                // the other folder.
                return new SoundPlayer(applicationContext, ((ReplayTableView) this.argument).roomConfig.gameType == GameType.RUN_FAST ? "runfast/voice-original" : "xinhua/voice-original");
            case 3:
                ReplayTableView replayTableView = (ReplayTableView) this.receiver;
                // The dialog reference is cleared first, whether or not a report follows.
                replayTableView.replayDialog = null;
                // argument is the report key captured when the dialog was set up; a mismatch means
                // the round has changed since, and a detached view never reports.
                if (!replayTableView.detached && ((String) this.argument).equals(replayTableView.buildReportKey())) {
                    replayTableView.reportCurrentRound(false);
                }
                return UnitObject.INSTANCE;
            case 4:
                FriendCircleView friendCircleView = (FriendCircleView) this.receiver;
                friendCircleView.hideKeyboard();
                ClubEntryItem clubEntryItem = (ClubEntryItem) this.argument;
                String str = clubEntryItem.state;
                boolean valuesEqual = GameUtils.valuesEqual(str, "joined");
                ClubEntryDirectory clubEntryDirectory = friendCircleView.circleState;
                // Joined entries take one request path and all others another; in both,
                // hasPendingChanges acts as an in-flight guard, so a tap while it is set does
                // nothing here.
                if (valuesEqual) {
                    FlagCallback flagCallback = new FlagCallback(friendCircleView, 1);
                    clubEntryDirectory.getClass();
                    if (!GameUtils.valuesEqual(str, "joined")) {
                        clubEntryDirectory.label = "请等待管理员同意加入";
                        flagCallback.transform(Boolean.FALSE);
                    } else if (!clubEntryDirectory.hasPendingChanges) {
                        clubEntryDirectory.hasPendingChanges = true;
                        GameUtils.getDefaultState().enqueue(new LambdaAdapter(4, clubEntryItem), new CallbackSwitch(clubEntryDirectory, flagCallback, 3));
                    }
                } else {
                    CircleActions circleActions = new CircleActions(friendCircleView, 5);
                    clubEntryDirectory.getClass();
                    // Only entries in the found state start a request; sortOrder is bumped and one
                    // fresh Splitter is shared between the request and its callback.
                    if (!clubEntryDirectory.hasPendingChanges && GameUtils.valuesEqual(str, "found")) {
                        clubEntryDirectory.hasPendingChanges = true;
                        clubEntryDirectory.sortOrder++;
                        Splitter splitter = new Splitter();
                        GameUtils.getDefaultState().enqueue(new CallbackSwitch(clubEntryItem, splitter, 4), new ActionLambda(clubEntryDirectory, splitter, circleActions, 4));
                    }
                }
                return UnitObject.INSTANCE;
            // Drops the record panel reference before running the wrapped ValueProvider.
            case 5:
                ((ClubCenterView) this.receiver).recordPanel = null;
                ((ValueProvider) this.argument).getValue();
                return UnitObject.INSTANCE;
            case 6:
                ClubRegisterView clubRegisterView = (ClubRegisterView) this.receiver;
                // The stored confirm action is cleared before the room is dissolved with the
                // captured change.
                clubRegisterView.confirmAction = null;
                clubRegisterView.dissolveRoom((RegisterChange) this.argument);
                return UnitObject.INSTANCE;
            case 7:
                ClubRegisterView clubRegisterView2 = (ClubRegisterView) this.receiver;
                RegisterVariant registerVariant = clubRegisterView2.mode;
                RegisterVariant registerVariant2 = (RegisterVariant) this.argument;
                // Does nothing when the tapped mode is already active and the list screen is
                // showing.
                if (!registerVariant2.equals(registerVariant) || !GameUtils.valuesEqual(clubRegisterView2.screen, "list")) {
                    // Read before customBet is reset below, because the full refresh needs its
                    // earlier value.
                    boolean z2 = clubRegisterView2.customBet;
                    clubRegisterView2.pendingRoomId = null;
                    clubRegisterView2.customBet = false;
                    clubRegisterView2.mode = registerVariant2;
                    clubRegisterView2.room = null;
                    clubRegisterView2.selectedRoom = null;
                    clubRegisterView2.notice = "";
                    clubRegisterView2.roomTitle = null;
                    clubRegisterView2.selectedIndex = 0;
                    // From any other screen, goes back to the list with a full layout rebuild; the
                    // flag passed is true when no custom bet was in progress.
                    if (!GameUtils.valuesEqual(clubRegisterView2.screen, "list")) {
                        clubRegisterView2.screen = "list";
                        ClubRegisterView.refreshLayout(clubRegisterView2, !z2, null, 0, 0, 14);
                    } else {
                        LinkedHashMap linkedHashMap = clubRegisterView2.seatPanels;
                        // Panels are cached per mode in seatPanels; addModePanel supplies one when
                        // the map has none for this mode.
                        PlaceholderFrameLayout placeholderFrameLayout = (PlaceholderFrameLayout) linkedHashMap.get(registerVariant2);
                        if (placeholderFrameLayout == null) {
                            placeholderFrameLayout = clubRegisterView2.addModePanel(registerVariant2);
                        }
                        // Only the selected mode's panel stays visible; the others become
                        // INVISIBLE rather than GONE, keeping their layout, and their subtrees are
                        // hidden from accessibility services.
                        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                            RegisterVariant registerVariant3 = (RegisterVariant) entry.getKey();
                            PlaceholderFrameLayout placeholderFrameLayout2 = (PlaceholderFrameLayout) entry.getValue();
                            boolean valuesEqual2 = GameUtils.valuesEqual(registerVariant3, registerVariant2);
                            placeholderFrameLayout2.setVisibility(valuesEqual2 ? 0 : 4);
                            placeholderFrameLayout2.setImportantForAccessibility(valuesEqual2 ? 0 : 4);
                        }
                        // A notice left over from the previous mode is hidden on the newly shown
                        // panel.
                        View findViewWithTag = placeholderFrameLayout.findViewWithTag("register-notice");
                        if (findViewWithTag != null) {
                            findViewWithTag.setVisibility(4);
                        }
                        clubRegisterView2.updateTabs(true);
                        // Each runnable is removed before being reposted, so quick repeated
                        // switches leave a single pending copy; both fire animDuration + 16 ms
                        // later, e.g. 216 ms for a 200 ms animation, and the hide runnable is only
                        // scheduled while no popup is showing.
                        PopupWindow popupWindow = clubRegisterView2.popup;
                        long j = clubRegisterView2.animDuration;
                        if (popupWindow == null) {
                            PopupTask popupTask = clubRegisterView2.hideRunnable;
                            clubRegisterView2.removeCallbacks(popupTask);
                            clubRegisterView2.postDelayed(popupTask, j + 16);
                        }
                        Runnable runnable = clubRegisterView2.redrawRunnable;
                        clubRegisterView2.removeCallbacks(runnable);
                        clubRegisterView2.postDelayed(runnable, j + 16);
                    }
                }
                return UnitObject.INSTANCE;
            case 8:
                int i2 = PaletteColors.colorCream;
                Paint paint = ((ChatBubbleOverlay) this.argument).paint;
                Canvas canvas = (Canvas) this.receiver;
                GameUtils.checkParameterNotNull(canvas, "canvas");
                GameUtils.checkParameterNotNull(paint, "paint");
                // The paint belongs to the overlay and is shared, so shader, style, stroke width,
                // cap and color are all set explicitly here and reset at the end.
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(436207616);
                // Radius 11.5 around (22, 22): a filled disc, then a 0.8-wide outline drawn on the
                // same circle.
                float f = 23.0f / 2;
                canvas.drawCircle(22.0f, 22.0f, f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(77, 166, 196, 207));
                paint.setStrokeWidth(0.8f);
                canvas.drawCircle(22.0f, 22.0f, f, paint);
                paint.setColor(PaletteColors.colorBlue);
                paint.setStrokeWidth(1.1f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Each stroke of the cross runs from 22 − 4.83 to 22 + 4.83 on both axes, so the
                // two arms meet at the circle's center.
                canvas.drawLine(17.17f, 17.17f, 26.83f, 26.83f, paint);
                canvas.drawLine(17.17f, 26.83f, 26.83f, 17.17f, paint);
                // Leaves the shared paint in fill style, butt caps and opaque white for whatever
                // draws next.
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(-1);
                return UnitObject.INSTANCE;
            case 9:
                GameBoardView2 gameBoardView2 = (GameBoardView2) this.receiver;
                String str2 = gameBoardView2.chatText;
                MahjongTable mahjongTable = gameBoardView2.game;
                // chatText holds the replay key that was current when the choice began; if the
                // table has moved on, the partial choice is dropped and the board reset.
                if (GameUtils.valuesEqual(str2, mahjongTable.getReplayKey())) {
                    gameBoardView2.selectedIndex2 = 0;
                    ArrayList arrayList = gameBoardView2.avatarQueue;
                    // The selection so far combined with the group just tapped.
                    ArrayList union = ListOps.union(arrayList, CommonUtils2.singletonListOf((List) this.argument));
                    // Indexing keeps each option's position in pendingMoves, which applyAction
                    // needs to identify the chosen option.
                    IterableWrapper indexed = ListOps.indexed(gameBoardView2.pendingMoves);
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = indexed.iterator();
                    // keep the chi options whose groups start with the current selection
                    while (true) {
                        IndexingIterator indexingIterator = (IndexingIterator) it;
                        if (!indexingIterator.iterator.hasNext()) {
                            break;
                        }
                        Object next = indexingIterator.next();
                        ChiOption chiOption = (ChiOption) ((IndexedValue) next).value;
                        // Prefix test: with selection [A], options [A, B] and [A, C] are kept
                        // while [B, A] and an empty option are not.
                        if (chiOption.groups.size() >= union.size() && ListOps.take(chiOption.groups, union.size()).equals(union)) {
                            arrayList2.add(next);
                        }
                    }
                    // With no matching option the tap is ignored and the stored selection stays as
                    // it was.
                    if (!arrayList2.isEmpty()) {
                        // A single match is applied at once, even when it has more groups than
                        // have been selected so far.
                        if (arrayList2.size() == 1) {
                            int i3 = ((IndexedValue) ListOps.first(arrayList2)).index;
                            gameBoardView2.reset();
                            mahjongTable.applyAction(MeldType.CHI, Seat.HUMAN, i3);
                            gameBoardView2.defaultKey = null;
                            gameBoardView2.refreshBoard();
                        } else {
                            boolean hasLonger = false;
                            Iterator it2 = arrayList2.iterator();
                            while (it2.hasNext()) {
                                if (((ChiOption) ((IndexedValue) it2.next()).value).groups.size() > union.size()) {
                                    hasLonger = true;
                                    break;
                                }
                            }
                            // If any match still needs more groups, the selection is stored in
                            // avatarQueue and the board redrawn so the next group can be picked.
                            if (hasLonger) {
                                arrayList.clear();
                                arrayList.addAll(union);
                                gameBoardView2.animationState = null;
                                gameBoardView2.invalidate();
                            } else {
                                // Here every match has exactly the selection's length, so the
                                // first one is applied and the pending moves and selection are
                                // cleared.
                                Object obj = null;
                                Iterator it3 = arrayList2.iterator();
                                while (it3.hasNext()) {
                                    Object candidate = it3.next();
                                    if (((ChiOption) ((IndexedValue) candidate).value).groups.size() == union.size()) {
                                        obj = candidate;
                                        break;
                                    }
                                }
                                IndexedValue indexedValue = (IndexedValue) obj;
                                if (indexedValue != null) {
                                    gameBoardView2.pendingMoves = EmptyItems.INSTANCE;
                                    arrayList.clear();
                                    gameBoardView2.animationState = null;
                                    mahjongTable.applyAction(MeldType.CHI, Seat.HUMAN, indexedValue.index);
                                    gameBoardView2.defaultKey = null;
                                    gameBoardView2.refreshBoard();
                                }
                            }
                        }
                    }
                } else {
                    // A stale choice clears the selection state and redraws the board.
                    gameBoardView2.reset();
                    gameBoardView2.invalidate();
                }
                return UnitObject.INSTANCE;
            case 10:
                // The argument text comes first, followed by a fixed explanation of what the
                // counts mean; the button only dismisses the dialog.
                new AlertDialog.Builder(((GameBoardView2) this.receiver).getContext()).setTitle("听牌张数说明").setMessage(((String) this.argument) + "\n\n数字为根据本人手牌和桌面公开牌计算的未见张数，不等于牌墙里确定剩余的张数。0 表示四张均已见到，仍保留该候选供查看。").setPositiveButton("知道了", null).show();
                return UnitObject.INSTANCE;
            case 11:
                // Rendered at twice the 560×800 layout size, 1120×1600 pixels; the canvas scale
                // below lets every coordinate be written in layout units.
                Bitmap createBitmap = Bitmap.createBitmap(560 * 2, 800 * 2, Bitmap.Config.ARGB_8888);
                GameUtils.checkNotNullExpression(createBitmap, "createBitmap(...)");
                Canvas canvas2 = new Canvas(createBitmap);
                canvas2.scale(2.0f, 2.0f);
                canvas2.drawColor(Color.rgb(235, 222, 201));
                Path path = new Path();
                float f2 = 12.0f;
                float f3 = 548.0f;
                float f4 = 800.0f - 12.0f;
                // Card panel inset 12 units on every side with 30-unit corners; the same path
                // clips the fill and is later stroked as the border.
                path.addRoundRect(new RectF(f2, f2, f3, f4), 30.0f, 30.0f, Path.Direction.CW);
                Paint paint2 = new Paint(3);
                canvas2.save();
                canvas2.clipPath(path);
                TicketBitmapCache ticketBitmapCache = TicketBitmapCache.instance;
                Context context = (Context) this.receiver;
                // Copies the 400×680-pixel region at (1280, 24) of the panel image into the
                // 536×776 card area, stretching it to fit.
                canvas2.drawBitmap(ticketBitmapCache.loadTicketBitmap(context, "panel"), new Rect(1280, 24, 1680, 704), new RectF(12.0f, 12.0f, f3, f4), paint2);
                int argb = Color.argb(41, 232, 110, 31);
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                // Vertical gradient from the tint color at y = 12 to fully transparent at y = 290;
                // CLAMP keeps everything below that fully transparent.
                paint2.setShader(new LinearGradient(0.0f, 12.0f, 0.0f, 290.0f, argb, 0, tileMode));
                canvas2.drawRect(12.0f, 12.0f, f3, f4, paint2);
                paint2.setShader(null);
                // Restoring drops the clip before the border is stroked, so the outer half of the
                // stroke is not cut off.
                canvas2.restore();
                paint2.setColor(Color.rgb(194, 153, 92));
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(1.5f);
                canvas2.drawPath(path, paint2);
                paint2.setStyle(Paint.Style.FILL);
                Paint paint3 = new Paint(129);
                paint3.setTextAlign(Paint.Align.CENTER);
                int rgb = Color.rgb(158, 107, 51);
                ProfileView.drawLabel(paint3, canvas2, "示例游戏", 58.0f, 28.0f, 600, rgb);
                ProfileView profileView = (ProfileView) this.argument;
                ProfileView.drawLabel(paint3, canvas2, "扫码下载游戏", 113.0f, 38.0f, 700, profileView.defaultColor);
                paint2.setColor(-1);
                // White 404×404 square with 20-unit corners behind the QR code, then outlined in a
                // translucent shade of the border color.
                canvas2.drawRoundRect(new RectF(78.0f, 193.0f, 482.0f, 597.0f), 20.0f, 20.0f, paint2);
                paint2.setColor(Color.argb(102, 194, 153, 92));
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(1.2f);
                canvas2.drawRoundRect(new RectF(78.0f, 193.0f, 482.0f, 597.0f), 20.0f, 20.0f, paint2);
                paint2.setStyle(Paint.Style.FILL);
                // Filtering is off while the QR image is scaled into the 360×360 area 22 units
                // inside the square, so module edges stay hard instead of blurred; it is switched
                // back on afterwards.
                paint2.setFilterBitmap(false);
                canvas2.drawBitmap(ticketBitmapCache.loadTicketBitmap(context, "download-qr"), (Rect) null, new RectF(100.0f, 215.0f, 460.0f, 575.0f), paint2);
                paint2.setFilterBitmap(true);
                paint2.setColor(Color.argb(166, 194, 153, 92));
                paint2.setStrokeWidth(1.0f);
                // Dashed divider across y = 645: 4 units drawn, 5 skipped, repeating.
                paint2.setPathEffect(new DashPathEffect(new float[]{4.0f, 5.0f}, 0.0f));
                canvas2.drawLine(34.0f, 645.0f, 526.0f, 645.0f, paint2);
                paint2.setPathEffect(null);
                ProfileView.drawLabel(paint3, canvas2, "邀好友，一起轻松开局", 686.0f, 23.0f, 500, profileView.defaultColor);
                ProfileView.drawLabel(paint3, canvas2, "games.example", 731.0f, 22.0f, 500, rgb);
                // The caller gets the new bitmap; nothing in this branch keeps a reference to it.
                return createBitmap;
            case 12:
                GameChoice gameChoice = (GameChoice) this.argument;
                CreateRoomPanel createRoomPanel = (CreateRoomPanel) this.receiver;
                // Type and deck count are stored before resetDefaults and rebuild run, and any
                // earlier status message is cleared in between.
                createRoomPanel.game = gameChoice.type;
                createRoomPanel.deckCount = gameChoice.deckCount;
                createRoomPanel.resetDefaults();
                createRoomPanel.statusMessage = null;
                createRoomPanel.rebuild();
                return UnitObject.INSTANCE;
            case 13:
                FishWalletView fishWalletView = (FishWalletView) this.receiver;
                Map map = fishWalletView.contacts;
                String str3 = (String) this.argument;
                // A key with no entry is treated like an empty entry.
                String str4 = (String) map.get(str3);
                if (str4 == null) {
                    str4 = "";
                }
                // A blank entry shows a not-configured message instead of trying to open anything.
                boolean isBlank = StringUtils.isBlank(str4);
                UnitObject unitObject = UnitObject.INSTANCE;
                if (isBlank) {
                    fishWalletView.showContactDialog(str3, "客服 " + str3 + " 联系方式暂未配置");
                } else {
                    Uri parse = Uri.parse(str4);
                    // Only the three listed schemes may be opened; the scheme is lower-cased with
                    // Locale.ROOT so letter case does not matter, and a URI without a scheme gives
                    // null, which is not in the set.
                    Collection setOf = SetOps.setOf(new String[]{"http", "https", "weixin"});
                    String scheme = parse.getScheme();
                    String lowerScheme = null;
                    if (scheme != null) {
                        lowerScheme = scheme.toLowerCase(Locale.ROOT);
                        GameUtils.checkNotNullExpression(lowerScheme, "toLowerCase(...)");
                    }
                    if (!setOf.contains(lowerScheme)) {
                        fishWalletView.showContactDialog(str3, "客服 " + str3 + " 联系方式暂不可用");
                    } else {
                        Object result;
                        // Any Throwable from startActivity, such as no app able to handle the URI,
                        // becomes a failure result and is reported in a dialog instead of
                        // propagating.
                        try {
                            fishWalletView.getContext().startActivity(new Intent("android.intent.action.VIEW", parse).addFlags(268435456));
                            result = unitObject;
                        } catch (Throwable th) {
                            result = CommonUtils2.toFailure(th);
                        }
                        if (result instanceof FailureResult) {
                            fishWalletView.showContactDialog(str3, "暂时无法打开客服 " + str3 + " 的联系方式，请稍后再试");
                        }
                    }
                }
                return unitObject;
            case 14:
                ((EditText) this.receiver).setText((String) this.argument);
                return UnitObject.INSTANCE;
            case 15:
                LinearLayout linearLayout = (LinearLayout) this.receiver;
                // This can run after the layout has left its window; in that case nothing is
                // attached.
                if (linearLayout.isAttachedToWindow()) {
                    GameScreen.attachTo(linearLayout, (GameScreen) this.argument);
                }
                return UnitObject.INSTANCE;
            case 16:
                String str5 = (String) this.argument;
                GameScreen gameScreen = (GameScreen) this.receiver;
                gameScreen.label = str5;
                gameScreen.refresh(true);
                gameScreen.setLoading(false);
                return UnitObject.INSTANCE;
            case 17:
                ((GameScreen) this.receiver).applyState((JSONObject) this.argument);
                return UnitObject.INSTANCE;
            case 18:
                int instanceValue = MainActivity.instance;
                ((MainActivity) this.receiver).showFirstFrame((ProgressView) this.argument);
                return UnitObject.INSTANCE;
            case 19:
                MainActivity mainActivity2 = (MainActivity) this.receiver;
                GameTableView roomScreen = mainActivity2.runFastScreen;
                GameTableView roomScreen2 = (GameTableView) this.argument;
                // Identity check: the callback acts only while the captured screen is still the
                // activity's run-fast screen, so one scheduled for a replaced screen does nothing.
                if (roomScreen == roomScreen2) {
                    mainActivity2.detachAndReset(roomScreen2);
                    LobbyView2 lobbyView = mainActivity2.lobbyView;
                    // An uninitialized lobbyView makes throwUninitialized throw; the throw after
                    // it is never reached.
                    if (lobbyView == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    lobbyView.detach();
                    // The lobby is detached before the screen becomes the content view, and
                    // immersive flags and insets are applied again for the new content.
                    mainActivity2.setContentView(roomScreen2);
                    mainActivity2.applyImmersiveFlags();
                    roomScreen2.onHostResume();
                    roomScreen2.requestApplyInsets();
                }
                return UnitObject.INSTANCE;
            case 20:
                MainActivity mainActivity3 = (MainActivity) this.receiver;
                ContentPanel contentPanel = mainActivity3.bombLayer;
                ContentPanel contentPanel2 = (ContentPanel) this.argument;
                // Same identity guard and screen swap as above, also clearing bombVisible;
                // tableView is refreshed and asked for insets only when it exists.
                if (contentPanel == contentPanel2) {
                    mainActivity3.detachAndReset(contentPanel2);
                    mainActivity3.bombVisible = false;
                    LobbyView2 lobbyView2 = mainActivity3.lobbyView;
                    if (lobbyView2 == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    lobbyView2.detach();
                    mainActivity3.setContentView(contentPanel2);
                    mainActivity3.applyImmersiveFlags();
                    TableView tableView = mainActivity3.tableView;
                    if (tableView != null) {
                        tableView.refresh();
                    }
                    View view = mainActivity3.tableView;
                    if (view != null) {
                        view.requestApplyInsets();
                    }
                }
                return UnitObject.INSTANCE;
            case 21:
                LobbyView profileScreen = ((MainActivity) this.receiver).profileScreen;
                LobbyView profileScreen2 = (LobbyView) this.argument;
                // Returns a Boolean instead of Unit: true only when the captured screen is
                // non-null and still the activity's profile screen.
                return (profileScreen == profileScreen2 && profileScreen2 != null) ? z : false;
            case 22:
                MainActivity mainActivity4 = (MainActivity) this.receiver;
                FrameLayout frameLayout = mainActivity4.wordCardsLayer;
                FrameLayout frameLayout2 = (FrameLayout) this.argument;
                // Same guard and swap as the other screens; here wordCardsVisible is cleared and
                // the word-cards board schedules a refresh when present.
                if (frameLayout == frameLayout2) {
                    mainActivity4.detachAndReset(frameLayout2);
                    mainActivity4.wordCardsVisible = false;
                    LobbyView2 lobbyView5 = mainActivity4.lobbyView;
                    if (lobbyView5 == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    lobbyView5.detach();
                    mainActivity4.setContentView(frameLayout2);
                    mainActivity4.applyImmersiveFlags();
                    GameBoardView2 gameBoardView22 = mainActivity4.wordCardsScreen;
                    if (gameBoardView22 != null) {
                        gameBoardView22.scheduleRefresh();
                    }
                    View view2 = mainActivity4.wordCardsScreen;
                    if (view2 != null) {
                        view2.requestApplyInsets();
                    }
                }
                return UnitObject.INSTANCE;
            case 23:
                MainActivity mainActivity5 = (MainActivity) this.receiver;
                // Marked as launched before choosing between session and login.
                mainActivity5.launched = true;
                LoginView loginView = (LoginView) ((Splitter) this.argument).pattern;
                mainActivity5.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(247, 249, 242)));
                GuestAccountManager guestAccountManager = mainActivity5.authRepository;
                if (guestAccountManager == null) {
                    GameUtils.throwUninitialized("authRepository");
                    throw null;
                }
                // An active account goes straight into a session; otherwise the captured LoginView
                // is shown.
                if (guestAccountManager.activeAccount != null) {
                    mainActivity5.startSession();
                } else {
                    mainActivity5.resetToLogin(loginView);
                }
                // A resume flagged as pending triggers the room check only after the screen choice
                // above.
                if (mainActivity5.resumePending) {
                    mainActivity5.onResumeRoomCheck();
                }
                return UnitObject.INSTANCE;
            // Clears the dialog reference and sets the captured flag back to false.
            case 24:
                ((MainActivity) this.receiver).loginDialog = null;
                ((FlagState) this.argument).value = false;
                return UnitObject.INSTANCE;
            case 25:
                GameDialogs clubLobbyView2 = (GameDialogs) this.receiver;
                // The manage dialog opens only when canManage allows it.
                if (clubLobbyView2.canManage()) {
                    GameDialogs.showRoomManage(clubLobbyView2, (PremiumLobbyV2Room) this.argument);
                }
                return UnitObject.INSTANCE;
            case 26:
                GameTableView roomScreen3 = (GameTableView) this.receiver;
                Context context2 = (Context) this.argument;
                // Skipped when seat changes are allowed, the view is an observer, or hasCards is
                // already set; setting hasCards before opening keeps this to one run per view.
                if (!roomScreen3.allowSeatChange && !roomScreen3.isObserver && !roomScreen3.hasCards) {
                    String str6 = roomScreen3.roomId;
                    // matches() requires the whole id to be six digits: 123456 passes, while 12345
                    // or 1234567 do not.
                    Pattern compile = Pattern.compile("[0-9]{6}");
                    GameUtils.checkNotNullExpression(compile, "compile(...)");
                    GameUtils.checkParameterNotNull(str6, "input");
                    if (compile.matcher(str6).matches()) {
                        AccountWallet accountWallet = AccountWallet.INSTANCE;
                        // Without an owner id nothing is opened and hasCards stays false, so a
                        // later call can try again.
                        if (AccountWallet.ownerId != null) {
                            roomScreen3.hasCards = true;
                            AccountWallet.openDebugRoom(context2, roomScreen3.roomId, new ValueMapper(0));
                        }
                    }
                }
                // Redraws on every path, including when nothing was opened.
                roomScreen3.invalidate();
                return UnitObject.INSTANCE;
            case 27:
                TableView tableView2 = (TableView) this.receiver;
                Context context3 = (Context) this.argument;
                // Redrawn before the checks, so every call updates the view even when no read
                // starts.
                tableView2.invalidate();
                if (!tableView2.autoScroll && !tableView2.readOnly && !tableView2.walletRequested) {
                    AccountWallet accountWallet2 = AccountWallet.INSTANCE;
                    // The "—" placeholder balance blocks this action. Setting walletRequested first keeps
                    // it to a single run.
                    if (!GameUtils.valuesEqual(AccountWallet.balanceText, "—")) {
                        tableView2.walletRequested = true;
                        String str7 = tableView2.tableId;
                        GameUtils.checkParameterNotNull(str7, "room");
                        // only for debuggable builds
                        if ((context3.getApplicationInfo().flags & 2) != 0) {
                            // init runs before credentials are read; a null credential leaves
                            // walletRequested set without starting a read.
                            AccountWallet.init(context3);
                            GuestCredentials guestCredentials = AccountWallet.credentials;
                            if (guestCredentials != null) {
                                AccountWallet.startWalletRead(guestCredentials, new GameCommand(0, str7));
                            }
                        }
                    }
                }
                return UnitObject.INSTANCE;
            case 28:
                QuickSettingsView quickSettingsView = (QuickSettingsView) this.receiver;
                QuickSettingsState quickSettingsState = quickSettingsView.roomState;
                // Card scale goes back to 1.0 and the whole state is applied before the requested
                // page is shown.
                quickSettingsState.cardScale = 1.0f;
                quickSettingsView.roomModel.apply(quickSettingsState);
                quickSettingsView.showPage((String) this.argument);
                return UnitObject.INSTANCE;
            default:
                // Any id without its own case lands here: the wrapped action runs only while the
                // TextView is enabled, so a disabled control ignores taps.
                if (((TextView) this.receiver).isEnabled()) {
                    ((ValueProvider) this.argument).getValue();
                }
                return UnitObject.INSTANCE;
        }
    }
}

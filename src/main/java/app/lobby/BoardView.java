package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/**
 * Card table view for run-fast games.
 */
public final class BoardView extends FrameLayout implements SessionHost, TouchHost {

	public OverlayPanel overlayPanel;

	public boolean onlineSessionActive;

	public Combiner onClubQuickStart;

	public boolean timerScheduled;

	public Callback3 onHallQuickStart;

	public boolean layoutDirty;

	public NoticeDialog noticeDialog;

	public String swipeStartKey;

	public long lastFrameTime;

	public Long hallTutorialShownAt;

	public String swipeLastKey;

	public Long modeSwitchedAt;

	public Bitmap avatarBitmap;

	public double zoomLevel;

	public HallState hallState;

	public double progressValue;

	public GameActivityRef listener;

	public ValueProvider onOnlineSeatLost;

	public List recentPlays;

	public OnlineRoom onlineRoom;

	public boolean roomLeft;

	public boolean dissolvedWithoutScore;

	public boolean leaveSent;

	public boolean released;

	public HallMatchInfo hallMatch;

	public final boolean avatarsEnabled;

	public final Integer initialSeat;

	public final boolean previewMode;

	public final OnlineSession session;

	public final BackgroundRenderer background;

	public final Paint paint;

	public final EffectPlayer effectPlayer;

	public String playerName;

	public final RoomWatcher roomWatcher;

	public final CardLayout cardLayout;

	public final EffectLayer effects;

	public final EffectPlayer voicePlayer;

	public final ChatPanel chatPanel;

	public final TouchGate touchGate;

	public final BoardTask turnTimeoutTask;

	public int seatIndex;

	public TableTheme tableTheme;

	public Bitmap tableBitmap;

	public String avatarKey;

	public Bitmap cardBackBitmap;

	public final Bitmap[] avatarSources;

	public final Bitmap[] avatarCrops;

	public final Paint bitmapPaint;

	public final RectF boardRect;

	public final PendingJoinStore pendingJoins;

	public final HandAnimator handAnimator;

	public final CountdownTimer countdown;

	public final HeartbeatTimer heartbeat;

	public float voiceVolume;

	public boolean voiceEnabled;

	public float boardScale;

	public ViewState viewState;

	public final BoardTask modeHintTask;

	public final Paint overlayPaint;

	public final FrameTask frameTask;

	public String roomCode;

	public String seatToken;

	public final LinkedHashMap avatarCache;

	public LinkedHashSet selectedKeys;

	public boolean replaying;

	public String message;

	public final BoardTask readyTask;

	public final SwipeState swipeState;

	public final LinkedHashMap liftAnimations;

	public float dragOffset;

	public final TutorialLayer tutorial;

	public final BoardTask messageClearTask;

	public final BoardRepeatTask dealTask;

	public final BoardTask autoPassTask;

	public final BoardRepeatTask reconnectTask;

	public final void destroy() {
		// Repeated calls return here, so every release below runs at most once.
		if (released) {
			return;
		}
		background.release();
		// The leave notice is sent only if none went out earlier, and `released` is set only after
		// it, so `notifyLeave` still runs on a live view.
		if (!leaveSent) {
			notifyLeave(true);
		}
		released = true;
		hideHallTutorial();
		modeSwitchedAt = null;
		removeCallbacks(modeHintTask);
		WatcherRegistry.unregister(roomWatcher);
		removeCallbacks(frameTask);
		heartbeat.cancel();
		CountdownTimer countdown = this.countdown;
		countdown.cancel();
		removeCallbacks(reconnectTask);
		removeCallbacks(autoPassTask);
		removeCallbacks(dealTask);
		removeCallbacks(messageClearTask);
		removeCallbacks(turnTimeoutTask);
		removeCallbacks(readyTask);
		timerScheduled = false;
		session.disconnect();
		handAnimator.stop();
		EffectLayer effects = this.effects;
		effects.clear();
		// Recycled bitmaps can no longer be drawn, so this must stay after the frame, deal and
		// timer callbacks are removed.
		Bitmap tableBitmap = this.tableBitmap;
		if (tableBitmap != null) {
			tableBitmap.recycle();
		}
		Bitmap avatarBitmap = this.avatarBitmap;
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}
		Bitmap cardBackBitmap = this.cardBackBitmap;
		if (cardBackBitmap != null) {
			cardBackBitmap.recycle();
		}
		tutorial.release();
		effects.clear();
		countdown.release();
		avatarCache.clear();
		// The listener is cleared last because `notifyLeave` above runs before it.
		listener = null;
	}

	/**
	 * Seat 0 anchors bottom left and any other seat top right, in board units mapped through
	 * `boardScale` and the `boardRect` origin. With scale 0.5 and origin (20, 10), seat 0 lands at
	 * (92.5, 333.5).
	 */
	public final PointF seatAnchor(int seat) {
		PointF point;
		if (seat == 0) {
			point = new PointF(145.0F, 647.0F);
		} else {
			point = new PointF(673.0F, 110.0F);
		}
		RectF boardRect = this.boardRect;
		float left = boardRect.left;
		float x = point.x;
		float scale = this.boardScale;
		float top = boardRect.top;
		float y = point.y * scale + top;
		return new PointF(x * scale + left, y);
	}

	public final void handleBack() {
		// An open overlay takes the back press first, closing its sub page before the panel
		// itself.
		OverlayPanel panel = overlayPanel;
		if (panel != null) {
			if (panel.subPage != null) {
				panel.closeSubPage();
			} else {
				panel.dismissAction.run();
			}
			return;
		}
		if (getClubSessionInProgress()) {
			showMessage("\u672c\u684c\u5c40\u6570\u5c1a\u672a\u6253\u5b8c\uff0c\u8bf7\u7ee7\u7eed\u6e38\u620f\u6216\u7533\u8bf7\u89e3\u6563");
			return;
		}
		int ordinal = viewState.ordinal();
		// States 0 to 2 leave at once. State 3 asks for confirmation unless the room is finished,
		// and any other state throws.
		if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
			if (ordinal != 3) {
				throw new IllegalBranchException();
			}
			OnlineRoom onlineRoom = this.onlineRoom;
			RoomState state;
			RoomPhase phase;
			// A missing room or state counts as not finished, so back still asks for confirmation.
			if (onlineRoom != null && (state = onlineRoom.state) != null) {
				phase = state.phase;
			} else {
				phase = null;
			}
			// A running game asks before leaving
			if (phase != RoomPhase.FINISHED) {
				GameActivityRef listener = this.listener;
				if (listener != null) {
					((MainActivity) listener).confirmLeaveGame();
				}
				return;
			}
		}
		leaveRoom();
		GameActivityRef listener = this.listener;
		if (listener != null) {
			((MainActivity) listener).closeBoard();
		}
	}

	public final void resetSwipe() {
		SwipeState swipeState = this.swipeState;
		swipeState.anchor = null;
		swipeState.moved = false;
		swipeState.active = false;
		swipeState.mode = SwipeMode.NONE;
		swipeState.visited.clear();
		swipeStartKey = null;
		swipeLastKey = null;
		ViewParent parent = getParent();
		if (parent != null) {
			// Parent interception was blocked during the swipe and is allowed again here.
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean previewMode = this.previewMode;
		if (!previewMode) {
			int width = getWidth();
			int height = getHeight();
			// The background is drawn after the children, so it paints over them.
			this.background.draw(canvas, width, height);
		}
		if (!previewMode) {
			OnlineRoom onlineRoom = this.onlineRoom;
			RoomState state;
			GameResult result;
			if (onlineRoom != null && (state = onlineRoom.state) != null) {
				result = state.result;
			} else {
				result = null;
			}
			if (result == null) {
				canvas.save();
				RectF boardRect = this.boardRect;
				canvas.translate(boardRect.left, boardRect.top);
				float scale = this.boardScale;
				canvas.scale(scale, scale);
				LayerFilter layerFilter = new LayerFilter(1);
				TutorialLayer tutorial = this.tutorial;
				tutorial.setFilter(layerFilter);
				tutorial.draw(canvas);
				canvas.restore();
				// A mode switch notice takes priority over the hall tutorial start time.
				Long shownAt = this.modeSwitchedAt;
				int switched;
				if (shownAt != null) {
					switched = 1;
				} else {
					switched = 0;
				}
				if (shownAt == null) {
					shownAt = hallTutorialShownAt;
					if (shownAt == null) {
						return;
					}
				}
				long startTime = shownAt;
				if (switched != 0) {
					// The switch notice appears only while hall matches are enabled, no match is
					// running and the match is not closed.
					if (!getHallMatchEnabled() || isMatchInProgress() || previewMode) {
						return;
					}
					HallMatchInfo hallMatch = this.hallMatch;
					if (Objects.equals(hallMatch != null ? hallMatch.status : null, "closed")) {
						return;
					}
				} else if (!getCanPresentHallSwitchTutorial()) {
					hideHallTutorial();
					return;
				}
				Dialog dialog = noticeDialog;
				if ((dialog == null || !dialog.isShowing()) && !tutorial.isShowing()) {
					// Hint bubble fades in over 220ms and fades out over the last 350ms of 5350ms
					float elapsed = SystemClock.uptimeMillis() - startTime;
					float alpha = Math.min(MathUtil.clamp(elapsed / 220.0F, 0.0F, 1.0F),
							MathUtil.clamp((5350.0F - elapsed) / 350.0F, 0.0F, 1.0F));
					if (alpha <= 0.0F) {
						postInvalidateOnAnimation();
					} else {
						float left = boardRect.left;
						float boardScale = this.boardScale;
						float bubbleLeft = 1030.0F * boardScale + left;
						float margin = 10.0F * boardScale;
						// The alpha layer spans the 600-unit bubble plus a 10-unit margin on each
						// side, all scaled by `boardScale`.
						int saveLayerAlpha = canvas.saveLayerAlpha(bubbleLeft - margin, 8.0F * boardScale,
								margin + (boardScale * 600.0F + bubbleLeft), boardScale * 98.0F, (int) (alpha * 255));
						canvas.translate(bubbleLeft, this.boardScale * 18.0F);
						float bubbleScale = this.boardScale;
						canvas.scale(bubbleScale, bubbleScale);
						// Rounded bubble with a pointer on its right edge
						Path path = new Path();
						// The body is 584 wide and 70 high, and the pointer reaches out to x = 600
						// at mid height (y = 35).
						path.moveTo(18.0F, 0.0F);
						path.lineTo(570.0F, 0.0F);
						path.quadTo(584.0F, 0.0F, 584.0F, 14.0F);
						path.lineTo(584.0F, 26.0F);
						path.lineTo(600.0F, 35.0F);
						path.lineTo(584.0F, 44.0F);
						path.lineTo(584.0F, 52.0F);
						path.quadTo(584.0F, 70.0F, 566.0F, 70.0F);
						path.lineTo(14.0F, 70.0F);
						path.quadTo(0.0F, 70.0F, 0.0F, 56.0F);
						path.lineTo(0.0F, 18.0F);
						path.quadTo(0.0F, 0.0F, 18.0F, 0.0F);
						path.close();
						Paint overlayPaint = this.overlayPaint;
						Paint.Style style = Paint.Style.FILL;
						overlayPaint.setStyle(style);
						overlayPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 70.0F, -84215058, -136384542,
								Shader.TileMode.CLAMP));
						canvas.drawPath(path, overlayPaint);
						// The shader is cleared before the stroke, and the style is set back to
						// FILL for the text.
						overlayPaint.setShader(null);
						overlayPaint.setStyle(Paint.Style.STROKE);
						overlayPaint.setStrokeWidth(1.0F);
						overlayPaint.setColor(-420158027);
						canvas.drawPath(path, overlayPaint);
						overlayPaint.setStyle(style);
						FontCache fontCache = FontCache.INSTANCE;
						Context context = getContext();
						overlayPaint.setTypeface(fontCache.typeface(500, context));
						overlayPaint.setTextSize(26.0F);
						overlayPaint.setTextAlign(Paint.Align.CENTER);
						overlayPaint.setColor(-14394020);
						// The text is centred on x = 292, half the body width, and the baseline is
						// offset so the glyphs centre on y = 35.
						canvas.drawText(switched != 0 ? "\u5df2\u6210\u529f\u5207\u6362\u4e3a8\u5c40\u6a21\u5f0f\u3002"
								: "\u60f3\u8fde\u62538\u5c40\uff1f\u70b9\u8fd9\u91cc\uff0c\u53cc\u65b9\u540c\u610f\u5373\u53ef\u5207\u6362\u3002",
								292.0F, 35.0F - (overlayPaint.getFontMetrics().ascent + overlayPaint.getFontMetrics().descent) / 2,
								overlayPaint);
						canvas.restoreToCount(saveLayerAlpha);
						postInvalidateOnAnimation();
					}
				}
			}
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The touch gate sees events only when no overlay or tutorial is up. Events it consumes
		// never reach the children.
		if (overlayPanel == null && !tutorial.isShowing()) {
			int actionMasked = event.getActionMasked();
			TouchCallback touchCallback = new TouchCallback(this, 5);
			if (touchGate.handle(actionMasked, touchCallback)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public final void resetPaint() {
		Paint paint = this.paint;
		paint.setAlpha(255);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.clearShadowLayer();
	}

	public final boolean resumePendingJoin() {
		PendingJoinStore pendingJoins = this.pendingJoins;
		// `take()` comes before the join, so the stored entry is consumed either way, and the
		// store is also cleared after a failed join.
		PendingJoin pendingJoin = pendingJoins.take();
		if (pendingJoin == null) {
			return false;
		}
		// The heartbeat and `onlineRoom` are reset before joining, so a failed join still leaves
		// `onlineRoom` null.
		heartbeat.cancel();
		onlineRoom = null;
		leaveSent = false;
		boolean joined = session.join(pendingJoin, this);
		if (joined) {
			String code = roomCode = pendingJoin.roomCode;
			roomLeft = false;
			roomWatcher.reset();
			applyTheme(code);
			seatToken = pendingJoin.seatToken;
			onlineSessionActive = true;
			viewState = ViewState.PLAYING;
		}
		if (!joined) {
			pendingJoins.clear();
		}
		return joined;
	}

	public final String displayRoomCode() {
		OnlineRoom onlineRoom = this.onlineRoom;
		String code;
		if (onlineRoom != null) {
			code = onlineRoom.code;
			if (code != null) {
				return code;
			}
		}
		// A blank stored code shows as six dashes.
		code = roomCode;
		if (TextUtil.isBlank(code)) {
			code = "------";
		}
		return code;
	}

	public final boolean getDissolvedWithoutScore() {
		return dissolvedWithoutScore;
	}

	public final GameActivityRef getListener() {
		return listener;
	}

	public final LobbyRoomStatus getLobbyRoomStatus() {
		ViewState state = viewState;
		// Waiting and opponent-ready states always report WAITING. Otherwise only a FINISHED room
		// does, and a missing room counts as PLAYING.
		if (state != ViewState.WAITING && state != ViewState.OPPONENT_READY) {
			OnlineRoom onlineRoom = this.onlineRoom;
			RoomState roomState;
			RoomPhase phase;
			if (onlineRoom != null && (roomState = onlineRoom.state) != null) {
				phase = roomState.phase;
			} else {
				phase = null;
			}
			if (phase != RoomPhase.FINISHED) {
				return LobbyRoomStatus.PLAYING;
			}
		}
		return LobbyRoomStatus.WAITING;
	}

	public final Combiner getOnClubQuickStart$app_online() {
		return onClubQuickStart;
	}

	public final Callback3 getOnHallQuickStart$app_online() {
		return onHallQuickStart;
	}

	public final ValueProvider getOnOnlineSeatLost$app_online() {
		return onOnlineSeatLost;
	}

	public final float getReplayVoiceVolume$app_online() {
		// The volume is 0 unless a replay is running, voice is on and the view is not released.
		return replaying && voiceEnabled && !released ? voiceVolume : 0.0F;
	}

	public final float cardWidth() {
		// At scale 1, this is 120 * 0.84 * 1.04 ≈ 104.8.
		return cardLayout.scale * 120.0F * 0.84F * 1.04F;
	}

	public final void setSelected(List keys, boolean selected) {
		if (keys.isEmpty()) {
			return;
		}
		long uptimeMillis = SystemClock.uptimeMillis();
		Iterator iterator = keys.iterator();
		int changed = 0;
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Only keys whose membership actually changes are animated and counted.
			if (selectedKeys.contains(key) != selected) {
				// The lift offset is sampled before the set changes, so the animation starts from
				// where the card is now.
				float offset = liftOffset(key, uptimeMillis);
				AbstractCollection collection = selectedKeys;
				if (selected) {
					collection.add(key);
				} else {
					collection.remove(key);
				}
				// Animate the card from its current lift to the new target
				liftAnimations.put(key, new LiftAnimation(offset, selected ? 1.0F : 0.0F, uptimeMillis));
				changed++;
			}
		}
		// Nothing changed, so the selection is not refreshed and the message is kept.
		if (changed == 0) {
			return;
		}
		refreshSelection(this, changed, false, 2);
		message = "";
		postInvalidateOnAnimation();
	}

	public final Bitmap croppedAvatar(Bitmap bitmap, boolean first) {
		// There is one cache slot per seat. A hit needs the very same source instance, not an
		// equal bitmap.
		int slot = !first ? 1 : 0;
		Bitmap[] avatarCrops = this.avatarCrops;
		Bitmap cached = avatarCrops[slot];
		Bitmap[] avatarSources = this.avatarSources;
		if (cached != null && avatarSources[slot] == bitmap) {
			return cached;
		}
		// Center-crop to a square on a white background
		int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - min) / 2;
		int top = (bitmap.getHeight() - min) / 2;
		Bitmap cropped = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
		// Density 0 is `Bitmap.DENSITY_NONE`, so the crop is not rescaled for screen density.
		cropped.setDensity(0);
		Canvas canvas = new Canvas(cropped);
		canvas.drawColor(-1);
		canvas.drawBitmap(bitmap, new Rect(left, top, left + min, min + top), new RectF(0.0F, 0.0F, 216.0F, 216.0F),
				bitmapPaint);
		// White fills the crop before drawing, so it can be marked opaque.
		cropped.setHasAlpha(false);
		avatarSources[slot] = bitmap;
		avatarCrops[slot] = cropped;
		return cropped;
	}

	public final void showNoticeDialog(String text) {
		hideHallTutorial();
		Dialog dialog = noticeDialog;
		// Only one notice dialog is kept, and the previous one is dismissed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		Context context = getContext();
		Bitmap bitmap = CommonUtils.captureView(this);
		int themeId = currentThemeId();
		DialogCallback positive = new DialogCallback(21);
		DialogCallback negative = new DialogCallback(21);
		NoticeDialog notice = new NoticeDialog(context, bitmap, false, themeId, positive, negative, text, null, 128);
		notice.show();
		noticeDialog = notice;
	}

	public final void loadAvatar(String avatar) {
		if (!avatarsEnabled) {
			return;
		}
		String trimmed;
		if (avatar != null) {
			trimmed = TextUtil.trim(avatar).toString();
		} else {
			trimmed = null;
		}
		// A null avatar is treated the same as an empty one.
		if (trimmed == null) {
			trimmed = "";
		}
		byte[] bytes = CommonUtils.decodeBytes(trimmed);
		// The key pairs the trimmed text with a hash of its decoded bytes, or 0 when decoding
		// yields null.
		String key = trimmed + ":" + (bytes != null ? Arrays.hashCode(bytes) : 0);
		// The avatar is reloaded only when the key changes or no bitmap is held.
		if (Objects.equals(key, avatarKey) && avatarBitmap != null) {
			return;
		}
		Context context = getContext();
		avatarBitmap = AvatarLoader.load(context, trimmed, new AvatarPlaceholder(context, 0));
		avatarKey = key;
	}

	public final void showMessage(String text) {
		BoardTask messageClearTask = this.messageClearTask;
		// The pending clear is cancelled, so each message gets the full 1800 ms from its own call.
		removeCallbacks(messageClearTask);
		message = text;
		// Messages that contain this phrase open a dialog instead of a toast.
		if (TextSearch.contains(text, "\u5207\u63628\u5c40\u9700\u8981\u53cc\u65b9\u5404\u81f3\u5c11", false)) {
			showNoticeDialog(text);
		} else {
			Context context = getContext();
			AppToast.make(context, text, 1).show();
		}
		invalidate();
		postDelayed(messageClearTask, 1800L);
	}

	public final void applyTheme(String roomCode) {
		TableTheme theme = TableThemes.resolve(GameType.RUN_FAST, roomCode, 1);
		// The table bitmap is reloaded only when the background resource differs. `tableTheme`
		// must already be non-null here.
		if (theme.backgroundRes != tableTheme.backgroundRes) {
			Bitmap tableBitmap = this.tableBitmap;
			if (tableBitmap != null) {
				tableBitmap.recycle();
			}
			this.tableBitmap = loadBitmap(theme.backgroundRes);
		}
		tableTheme = theme;
	}
}

/*
 * Packs many unrelated callbacks into one `ValueProvider`. The `kind` value chooses the branch
 * that `getValue` runs, and four untyped slots hold that branch's inputs, cast to the types it
 * expects. The branches cover several jobs: drawing a card, two signed network calls, a meld
 * action, recording a marker, switching a tab, closing a dialog and animating a marker-style
 * picker. Two branches only swap holder values and run another stored provider. Only the account
 * request and the email login return a result; every other branch ends at the `Unit` return.
 */
package app.lobby

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.obnevio.chesslobby.MainActivity
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

// One callback type for several actions; [kind] selects which one runs.
class UiAction(private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?, private val kind: Int) : ValueProvider {
    /**
     * The String parameter comes second here but is passed on as `third`, so callers give the
     * arguments in a different order.
     */
    constructor(first: Any?, third: String, second: Any?, fourth: Any?, kind: Int) : this(first, second, third, fourth, kind)

    /**
     * Builds a kind 1 action, the account request, taking the user id first. The path goes on as Any?, so the
     * primary constructor takes it (the one above, more specific for a String, would swap path and user id).
     */
    constructor(third: String, first: AccountApi, second: String, fourth: JSONObject) : this(first, second as Any?, third, fourth, 1)

    /**
     * The suppression covers the generic list casts in kind 5 and the final branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): Any? {
        when (kind) {
            // The holders are updated before the stored provider runs, so it already sees the new
            // values.
            7 -> run {
                (first as Holder<*>).value = second
                (third as Holder<*>).value = null
                ((fourth as Holder<*>).value as ValueProvider).getValue()
            }
            3 -> run {
                val view = first as GameBoardView2
                val replayKey = third as String
                // The branch acts only while the game's replay key still matches the captured one,
                // so a stale action does nothing.
                if (!view.anyOwnerAllowed && view.game.getReplayKey() == replayKey) {
                    var candidates = fourth as List<*>
                    val owner = second as MeldType
                    // An empty candidate list falls back to the game's own choices for this meld.
                    if (candidates.isEmpty()) {
                        candidates = view.game.choicesFor(owner)
                    }
                    // A CHI with several options restarts choice with the new list, but only
                    // redraws when that same list is already pending. Any other case applies the
                    // first option (index 0) for the human seat.
                    if (owner == MeldType.CHI && candidates.size > 1) {
                        if (view.pendingMoves != candidates) {
                            view.resetForDeal(candidates)
                        } else {
                            view.invalidate()
                        }
                    } else {
                        view.reset()
                        view.game.applyAction(owner, Seat.HUMAN, 0)
                        view.defaultKey = null
                        view.refreshBoard()
                    }
                }
                Unit
            }
            8 -> run {
                val draw = fourth as Holder<*>
                // Without the first flag set, nothing happens: no flag is raised and no provider
                // runs.
                if (!(first as FlagState).value) return@run
                (second as FlagState).value = true
                (third as Holder<*>).value = null
                (draw.value as ValueProvider).getValue()
            }
            6 -> run {
                (first as FlagState).value = true
                val dialog = second as Holder<*>
                (dialog.value as android.app.Dialog).dismiss()
                val activity = third as MainActivity
                val callback = fourth as Callback2
                activity.pendingDone = callback
                activity.updateSystemUi(4102, onDone = ActivityTask(activity, callback, 24))
            }
            0 -> run {
                run { val paint = first as ChatBubbleOverlay; val canvas = second as Canvas
                    // Draws a 96 × 142 rounded card: a glass-white fill first, then a 0.7-wide
                    // highlight outline on top.
                    paint.paint.color = PaletteColors.colorGlassWhite
                    val dest = RectF(0f, 0f, 96f, 142f)
                    canvas.drawRoundRect(dest, 8f, 8f, paint.paint)
                    paint.paint.style = Paint.Style.STROKE
                    paint.paint.strokeWidth = 0.7f
                    paint.paint.color = PaletteColors.colorHighlight
                    canvas.drawRoundRect(RectF(0f, 0f, 96f, 142f), 8f, 8f, paint.paint)
                    // The style is reset to `FILL` so the later sprite and text draws are filled,
                    // not outlined.
                    paint.paint.style = Paint.Style.FILL
                    // The sprite square of 89.68 starts at (3.16, 14.36), so its right edge sits
                    // at 92.84, inside the 96-wide card.
                    val x = 6.3199997f / 2f
                    val y = 4.720001f / 2f + 12f
                    paint.paint.color = android.graphics.Color.WHITE
                    paint.paint.isFilterBitmap = true
                    val info = fourth as JSONObject
                    paint.drawSpriteFrame(canvas, third as String, info.getInt("poster"), RectF(x, y, x + 89.68f, y + 89.68f))
                    val fm = paint.labelPaint.fontMetrics
                    // The baseline is shifted by half of ascent plus descent, which puts the
                    // text's vertical middle at 126; 48 is half the card width.
                    canvas.drawText(info.getString("label"), 48f, (126f - (fm.ascent + fm.descent) / 2f), paint.labelPaint) }
            }
            1 -> run {
                val userId = third as String
                // The account is fetched by user id, and its token signs the request.
                val account = AccountWallet.acquireAccess(userId)
                val path = second as String
                val response = (first as AccountApi).post(path, fourth as JSONObject, account.token)
                // The response is rejected if the account's access is no longer valid once the
                // request returns.
                if (!AccountWallet.isAccessValid(account)) {
                    throw IllegalStateException("账号已切换，请重新打开账号保护")
                }
                // Every path except "email/bind/code" must echo the same `userId` back.
                if (path != "email/bind/code" && response.getString("userId") != userId) {
                    throw IllegalStateException("账号保护响应不一致")
                }
                return ValuePair(account, response)
            }
            2 -> run {
                // Lowercasing with `Locale.ROOT` keeps the email the same whatever the device
                // language.
                val body = JSONObject().put("email", (third as String).lowercase(Locale.ROOT)).put("code", second as String)
                    .put("challengeId", fourth as String)
                val response = (first as AccountApi).post("email/login", body)
                val user = AccountApi.parseUser(response)
                val token = response.getString("token")
                // The token must be exactly 43 characters from letters, digits, `_` and `-`.
                if (Pattern.compile("[A-Za-z0-9_-]{43}").matcher(token).matches()) {
                    if (response.getDouble("expiresAt").isFinite()
                        && response.getDouble("expiresAt") > System.currentTimeMillis() / 1000.0) {
                        return Pair(response, user)
                    }
                }
                throw IllegalStateException("邮箱登录响应无效")
            }
            4 -> run {
                val view = first as GameBoardView2
                val tracker = view.markerTracker
                val name = third as String
                val area = second as RectF
                tracker.show(name, false)
                // While the tracker is paused, the marker is shown but not recorded.
                if (!tracker.paused) {
                    // Keep at most three recent markers.
                    while (tracker.recent.size > 2) {
                        tracker.recent.removeAt(0)
                    }
                    // The rectangle is copied so later changes to `area` don't move the stored
                    // marker; the time is uptime in seconds.
                    tracker.recent.add(RecentMarker(name, RectF(area), SystemClock.uptimeMillis() / 1000.0))
                }
                (fourth as UiAction).getValue()
                view.invalidate()
            }
            5 -> run {
                val screen = first as GameScreen
                // The key is set first, so each tab below is styled against the new selection.
                screen.selectedKey = third as String
                for ((key, label) in second as ArrayList<Pair<String, TextView>>) {
                    screen.styleTab(label, key == screen.selectedKey)
                }
                val layout = fourth as LinearLayout
                screen.rebuildList(layout)
                screen.updatePreview(layout)
                // The state is captured after the list and preview are rebuilt, so the snapshot
                // includes them.
                screen.savedState = screen.captureState()
                screen.updateButtons(layout)
            }
            else -> run { val targetPoll = first as QuickSettingsView
                val selectedStyle = second as MarkerStyle
                // The choice is saved even when the tapped card is already selected; only the
                // restyling below is skipped in that case.
                targetPoll.context.getSharedPreferences("wordcards_visual", Context.MODE_PRIVATE).edit()
                    .putInt("ting_marker_style_v1", selectedStyle.ordinal).apply()
                val frame = third as FrameLayout
                if (frame.isSelected) return@run
                targetPoll.roomModel.apply(targetPoll.roomState)
                val list = fourth as ArrayList<Triple<MarkerStyle, FrameLayout, TextView>>
                for ((style, card, status) in list) {
                    val selected = style == selectedStyle
                    if (selected != card.isSelected) {
                        // A card's tag holds its running animator. Cancelling it stops two
                        // animations from writing to the same drawable, and the new animator
                        // replaces it at the end.
                        val oldAnimator = card.tag as? ValueAnimator
                        oldAnimator?.cancel()
                        val background = card.background as GradientDrawable
                        // A drawable with no colour counts as 0, which is transparent.
                        val oldFill = background.color?.defaultColor ?: 0
                        val newFill = if (selected) 0xFFF0F6F1.toInt() else 0x85FFFFFF.toInt()
                        val oldColor = card.isSelected
                        val oldTextColor: Int = if (oldColor) targetPoll.accentColor else 0xD9FFFFFF.toInt()
                        val newTextColor: Int = if (selected) targetPoll.accentColor else 0xD9FFFFFF.toInt()
                        // Starting from the current text colour lets an interrupted animation
                        // carry on from where it stopped.
                        val oldText = status.currentTextColor
                        val newText = if (selected) targetPoll.accentColor else 0xFF727977.toInt()
                        // Selection is updated before animating, so the next tap compares against
                        // the new state.
                        card.isSelected = selected
                        // `stateDescription` exists only from API 30.
                        if (Build.VERSION.SDK_INT >= 30) {
                            card.stateDescription = if (selected) "已选中" else "未选中"
                        }
                        status.text = if (selected) "已使用" else "点击切换"
                        val evaluator = ArgbEvaluator()
                        // A 180 ms run from 0 to 1; `ColorAnimator` blends fill and status text
                        // between the old and new colours.
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 180L
                            addUpdateListener(ColorAnimator(background, evaluator, oldFill, newFill, selected,
                                oldTextColor, newTextColor, status, oldText, newText))
                            start()
                            card.tag = this
                        }
                    }
                } }
        }
        return Unit
    }

}

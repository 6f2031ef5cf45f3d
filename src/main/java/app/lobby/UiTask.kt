/*
 * Packs a deferred UI action into one Runnable. Each constructor stores a kind code, a target, an
 * integer and a payload, and run() switches on the kind to cast them and act. The scroll and
 * replay branches first check that the target still holds the view captured at creation; if not,
 * the task does nothing. The MessagePanelView constructor fixes kind 5, and the other two take the
 * kind from the caller. Any kind outside 0 to 5 is treated as a ClubLobbyView scroll.
 */
package app.lobby

import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import java.io.Serializable

internal class UiTask : Runnable {
    private val kind: Int
    private val target: Any
    private val number: Int
    private val data: Any

    /**
     * Fixes kind 5 and stores the generation, which run later compares with the panel's own to
     * discard stale results.
     */
    constructor(generation: Int, target: MessagePanelView, result: kotlin.Result<List<LotusMessage>>) {
        kind = 5
        number = generation
        this.target = target
        data = result
    }

    constructor(target: FrameLayout, data: FrameLayout, number: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.number = number
    }

    constructor(target: Any, number: Int, data: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.number = number
        this.data = data
    }

    /**
     * Each branch casts target and data to the types its kind expects, so a kind paired with other
     * types throws ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> if ((target as BattleRecordView).scrollView == data as ScrollView) data.scrollTo(0, number)
            // The banner shows the round number and cancels the replay transition when tapped.
            // Before scaling it is 234 by 44, centred in the overlay.
            1 -> if ((target as BattleRecordView).replayOverlay == data as FrameLayout) {
                val text = TextView(target.context).apply {
                    this.text = "正在准备第 $number 局回放    取消"
                    setTextColor(target.primaryColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, target.scale * 15f)
                    gravity = Gravity.CENTER
                    background = target.roundedBackground(
                        target.surfaceColor,
                        target.scale * 22f,
                        target.borderColor
                    )
                    elevation = target.scale * 4f
                    isFocusable = true
                    setOnClickListener { target.cancelReplayTransition() }
                }
                data.addView(text, FrameLayout.LayoutParams(target.scaled(234), target.scaled(44), Gravity.CENTER))
            }
            // Forwards the number and payload to the drawer's paint, used as a Session.
            2 -> ((target as CountdownDrawer).paint as Session).onMessage(number, data as Serializable)
            3 -> if ((target as TableView).scrollView == data as ScrollView) data.scrollTo(0, number)
            4 -> {
                // A null rect leaves the buttons untouched.
                val rect: RectF? = (target as TableView).getCardRect(number)
                if (rect != null) {
                    val view = data as ActionButtonsView
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    // Float bounds truncate, so a left of 10.7 becomes a margin of 10. Top-start
                    // gravity with zero right and bottom margins lets width, height, left and top
                    // alone place the view.
                    val width = rect.width().toInt()
                    val height = rect.height().toInt()
                    val left = rect.left.toInt()
                    val top = rect.top.toInt()
                    // Only relayout when the bounds actually changed.
                    if (params.width != width || params.height != height || params.leftMargin != left ||
                        params.topMargin != top
                    ) {
                        params.width = width
                        params.height = height
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = 0
                        params.bottomMargin = 0
                        params.gravity = Gravity.TOP or Gravity.START
                        view.layoutParams = params
                    }
                }
            }
            5 -> {
                val panel = target as MessagePanelView
                // Results of an outdated request are ignored.
                if (number == panel.generation) {
                    @Suppress("UNCHECKED_CAST")
                    val result = data as kotlin.Result<List<LotusMessage>>
                    // Blank ids are dropped and duplicates keep their first entry, so ids a,
                    // blank, a, b leave a and b. The scroll offset is then clamped into 0 to
                    // listMaxScroll.
                    result.onSuccess { entries ->
                        panel.messages = entries.filter { it.id.isNotBlank() }.distinctBy { it.id }
                        panel.listScrollOffset = panel.listScrollOffset.coerceIn(0f, panel.listMaxScroll)
                    }
                    // A failure marks the panel failed, empties the list and returns the scroll to
                    // the top.
                    result.onFailure {
                        panel.loadFailed = true
                        panel.messages = emptyList<LotusMessage>()
                        panel.listScrollOffset = 0f
                    }
                    // Both outcomes end loading and request a redraw.
                    panel.loading = false
                    panel.invalidate()
                }
            }
            else -> if ((target as ClubLobbyView).roomScrollView == data as TouchScrollView) data.scrollTo(0, number)
        }
    }
}

/*
 * Draws a two-step room-creation card as a full-screen overlay, building every child view in code
 * from the panel's fields. Selection handlers change fields such as game, deckCount, amount or
 * customAmount and then call rebuild(), which discards and recreates the whole card before
 * layoutPanel() scales and positions it in the safe area. In step 0 the player picks one of
 * gameOptions; in step 1 they pick a tier or deck count, and in club mode a round count, an amount
 * and options, with a side keypad for custom amounts. onPrimaryClick() advances the step or sets
 * creating and posts a delayed task, and createRoom() hands the chosen values to roomCreator,
 * reporting failures through showError(). While creating or creationPending is set, step changes,
 * keypad use and repeat submissions are ignored.
 */
package app.lobby

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.obnevio.chesslobby.online.R
import java.util.UUID
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

/**
 * The constructor takes a Context plus two collaborators, so the panel can only be built from
 * code; the lint suppression covers the missing inflation constructors. The panel is made
 * clickable in init, so touches that miss the card stop here instead of reaching views behind it.
 */
@SuppressLint("ViewConstructor")
class CreateRoomPanel(
    context: Context,
    @JvmField val config: LobbyActionCallable,
    private val roomCreator: RoomCreator,
) : FrameLayout(context) {
    /**
     * Each null collaborator here has a fallback where it is used: createRoom uses roomCreator
     * when clubRoomCreator is null, resetDefaults uses Pair(8, 5) and false, and onPrimaryClick
     * uses 5.
     */
    private val clubRoomCreator: ClubRoomCreator? = null
    private val clubMode = false
    /**
     * Round counts offered as tiles in club mode; visibleChoices returns this list unchanged.
     */
    private val choices = listOf(8, 16, 24)
    private val presetLookup: ((GameType, Int) -> Pair<Int, Int>?)? = null
    private val trusteeLookup: ((GameType, Int) -> Boolean)? = null
    /**
     * Gates the club editing paths: showKeypad, editAmount, the timeout switch, the new-table
     * tile, the club tile rows and, in club mode after step 0, the primary button.
     */
    @JvmField val editable = true

    private val titleColor = Color.rgb(31, 62, 108)
    @JvmField val accentColor = ButtonStyles.ACCENT_COLOR
    @JvmField val surfaceColor = Color.rgb(235, 245, 252)
    @JvmField val borderColor = Color.rgb(222, 231, 240)

    private val card = FrameLayout(context)
    @JvmField val content = FrameLayout(context)

    /**
     * Bomb appears twice, once per deck count, so a tile is identified by type and deckCount
     * together. This is why the selection check in rebuild and selectGame both use the two values.
     */
    private val gameOptions = listOf(
        GameChoice(GameType.BOMB, 2),
        GameChoice(GameType.BOMB, 3),
        GameChoice(GameType.RUN_FAST, 3),
        GameChoice(GameType.WORD_CARDS, 3),
    )

    @JvmField var game = GameType.BOMB
    /**
     * Keys of club settings the user has touched, in first-touch order. onPrimaryClick refuses to
     * save a club setup with no amount when this is empty, and resetDefaults clears it.
     */
    @JvmField val editedFields = linkedSetOf<String>()
    private var totalRounds = 8
    @JvmField var deckCount = 3
    private var amount = 50
    @JvmField var newTableChecked = false
    @JvmField var timeoutTrusteeship = false
    /**
     * Club amount chosen from a preset tile, in the units LobbyUtils.parseTenthsValue returns; 0
     * means nothing chosen yet, which onPrimaryClick handles separately.
     */
    @JvmField var amountTenths = 0
    /**
     * Raw text typed on the keypad or in the field. While non-empty it takes precedence over
     * amountTenths, so preset tiles show as unselected.
     */
    @JvmField var customAmount = ""
    private var keypad: FrameLayout? = null
    @JvmField var customAmountInput: EditText? = null
    private var amountView: TextView? = null
    private var amountRow: FrameLayout? = null
    private val amountViews = mutableMapOf<Int, FrameLayout>()
    @JvmField var statusMessage: String? = null
    private var step = 0
    @JvmField var creating = false
    @JvmField var creationPending = false
    @JvmField var closed = false
    /**
     * The delayed task posted by onPrimaryClick, kept so onDetachedFromWindow can cancel it.
     */
    private var pendingTask: Runnable? = null
    /**
     * Accessibility importance of sibling views as found on attach, restored and cleared on
     * detach.
     */
    private val savedImportance = mutableMapOf<View, Int>()
    /**
     * gameViews and choiceViews map each choice or value to the tile built for it in the latest
     * rebuild; both are cleared at the start of each rebuild so styling code does not reach
     * discarded tiles.
     */
    private val gameViews = mutableMapOf<GameChoice, FrameLayout>()
    private val choiceViews = mutableMapOf<Int, FrameLayout>()
    /**
     * Card size in unscaled layout units, recomputed by each rebuild; layoutPanel multiplies both
     * by the chosen scale.
     */
    private var panelWidth = 360
    private var panelHeight = 386
    /**
     * Original size, text size, padding and background of each TextView before scaleViewTree
     * changes it, keyed weakly so views dropped by a rebuild can be collected.
     */
    private val scaleCache = WeakHashMap<View, ScrollTextMetrics>()

    /**
     * Returns the same set, not a copy, under a read-only type, so later edits show through to
     * anyone holding it.
     */
    val clubEditedFields: Set<String>
        get() = editedFields

    /**
     * choosingDecks and creationLocked both hold exactly when the panel is outside club mode with
     * bomb selected: the step-1 row then offers deck counts, and the primary button stays disabled
     * with the lock label.
     */
    private val choosingDecks: Boolean
        get() = !clubMode && game == GameType.BOMB

    private val creationLocked: Boolean
        get() = !clubMode && game == GameType.BOMB

    /**
     * A panel width under 450 units selects the smaller keypad, 220 by 374 instead of 280 by 470.
     */
    private val amountCompact: Boolean
        get() = panelWidth < 450

    private val amountKeyboardWidth: Int
        get() = if (amountCompact) 220 else 280

    private val amountKeyboardHeight: Int
        get() = if (amountCompact) 374 else 470

    /**
     * Values for the step-1 tile row: club round counts, the deck counts 3 then 2 for lobby bomb,
     * or RoomTiers.AMOUNTS otherwise. In that last case amountLabel accepts only 50, 100, 200 and
     * 500 and throws IllegalStateException for anything else, so the tiers must stay within that
     * set.
     */
    private val visibleChoices: List<Int>
        get() = when {
            clubMode -> choices
            choosingDecks -> listOf(3, 2)
            else -> RoomTiers.AMOUNTS
        }

    /**
     * Club amount presets, labelled through LobbyUtils.formatCurrency; bomb gets the larger set.
     */
    private val amountPresets: List<Int>
        get() = if (game == GameType.BOMB)
            listOf(50, 100, 200, 500)
        else
            listOf(5, 10, 20, 50)

    /**
     * Used for the step-1 header and the step announcement. For bomb the label depends on
     * deckCount, where 2 picks one label and every other count the other, matching the step-0
     * tiles.
     */
    private val gameTitle: String
        get() = if (game == GameType.BOMB) {
            when (deckCount) {
                2 -> "二副炸弹"
                else -> "三副炸弹"
            }
        } else game.title

    /**
     * Runs before the relayoutTask initializer below, so nothing reached from init may use
     * relayoutTask. The rebuild() here runs while width and height are still 0 and falls back to
     * the display metrics.
     */
    init {
        UUID.randomUUID().toString()
        setBackgroundColor(Theme.shadowColor)
        isClickable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        ReflectionCache.setPaneTitle(this, "\u521b\u5efa\u623f\u95f4")
        // This 706 by 730 size is replaced by the computed panel size as soon as rebuild() runs.
        addView(card, FrameLayout.LayoutParams(706, 730))
        // A top-left pivot lets layoutPanel place the scaled card with translationX and
        // translationY alone, without correcting for scaling around the center.
        card.pivotX = 0f
        card.pivotY = 0f
        card.background = roundedBackground(
            22f,
            Color.rgb(251, 253, 255),
            Color.rgb(234, 240, 246),
        )
        card.elevation = 12f
        card.clipToOutline = true
        card.isClickable = true
        rebuild()
    }

    /**
     * Posted by onSizeChanged; as a property initializer it exists only after init has finished.
     */
    private val relayoutTask = ViewActionRunnable(this, 0)

    /**
     * On each finger-down while the keypad is open, a touch outside both the keypad and the amount
     * row closes it. The event is then dispatched as usual, so the same tap still reaches whatever
     * it lands on. Excluding the amount row keeps a tap on it from closing the keypad only for the
     * row's click handler to reopen it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            keypad?.let { currentKeypad ->
                val inKeypad = Rect().also { currentKeypad.getGlobalVisibleRect(it) }
                    .contains(event.rawX.toInt(), event.rawY.toInt())
                if (!inKeypad) {
                    val amountHit = amountRow?.let { amountRow ->
                        Rect().also { amountRow.getGlobalVisibleRect(it) }
                            .contains(event.rawX.toInt(), event.rawY.toInt())
                    } ?: false
                    if (!amountHit) dismissKeypad()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Ignored when the step is unchanged or a creation is in flight. statusMessage is cleared
     * first so an earlier error does not carry into the new step's status line.
     */
    fun setStep(value: Int) {
        if (value == step || creating || creationPending) return
        statusMessage = null
        step = value
        rebuild()
        if (ValueAnimator.areAnimatorsEnabled()) {
            content.alpha = 0f
            // Entering step 1 slides content in from 12 units to the right, going back slides it
            // in from 12 units to the left; the fade and slide run only when system animations are
            // enabled.
            content.translationX = if (value == 1) 12f else -12f
            content.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(180)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        // Screen readers hear the new step; step 1 adds the game title and seat count, 4 for bomb
        // and 2 for the other games.
        announceForAccessibility(
            if (value == 0) "\u7b2c\u4e00\u6b65\uff0c\u9009\u62e9\u73a9\u6cd5"
            else "\u7b2c\u4e8c\u6b65\uff0c${if (clubMode) "\u73a9\u6cd5\u8bbe\u7f6e" else "\u623f\u95f4\u8bbe\u7f6e"}\uff0c$gameTitle\uff0c${if (game == GameType.BOMB) 4 else 2}\u4eba\u684c",
        )
    }

    /**
     * Recreates the whole card from the fields, so any view reference kept from an earlier rebuild
     * is stale afterwards. The keypad is closed first because it edits the amount input that is
     * about to be discarded.
     */
    fun rebuild() {
        dismissKeypad()
        customAmountInput = null
        amountRow = null
        // Stops any step transition and resets alpha and offset so a rebuild in mid-animation does
        // not leave content half faded or shifted.
        content.animate().cancel()
        content.alpha = 1f
        content.translationX = 0f
        (content.parent as? ViewGroup)?.removeView(content)
        card.removeAllViews()
        content.removeAllViews()
        val screen = if (height > 0) height else resources.displayMetrics.heightPixels
        // Scale is the display density, capped so the logical height is at least 440 units.
        // Example: a 2400 by 1080 pixel view at density 3 gives scale min(3, 1080 / 440) = 2.4545,
        // a logical height of 440 and a logical width of about 978.
        val scale = min(resources.displayMetrics.density, screen / 440f)
        // From API 28 on, the left and right safe insets of a display cutout are taken off the
        // logical width.
        val cutout: DisplayCutout? =
            if (Build.VERSION.SDK_INT >= 28) rootWindowInsets?.displayCutout else null
        val logicalWidth =
            (if (width > 0) width else resources.displayMetrics.widthPixels) / scale -
                ((cutout?.safeInsetLeft ?: 0) + (cutout?.safeInsetRight ?: 0)) / scale
        val logicalHeight = (if (height > 0) height else resources.displayMetrics.heightPixels) / scale
        // A logical height under 540 switches every size in this method to its compact value.
        val compactRules = logicalHeight < 540f
        val horizontalPadding = if (compactRules) 24 else 32
        // Width is 0.82 of the logical height but at least 360, at most 560, no wider than the
        // logical width minus 32, and never under 240. In the example above 0.82 × 440 = 360.8, so
        // panelWidth is 360, panelHeight is min(416, 440 − 24) = 416 and contentWidth is 360 − 2 ×
        // 24 = 312.
        panelWidth = min(
            560f,
            min(max(360f, 0.82f * logicalHeight), logicalWidth - 32),
        ).toInt().coerceAtLeast(240)
        panelHeight = min(if (compactRules) 416 else 640, (logicalHeight - if (compactRules) 24 else 52).toInt()).coerceAtLeast(220)
        val contentWidth = panelWidth - horizontalPadding * 2
        card.layoutParams = FrameLayout.LayoutParams(panelWidth, panelHeight)
        card.background = if (clubMode) {
            ClubTheme.cardBackground(ClubTheme.cardStyle, 15f, Color.rgb(217, 199, 148), 1f)
        } else {
            ButtonStyles.buildRoundedDrawable(20f, Color.rgb(251, 253, 255), Color.WHITE)
        }
        if (clubMode) {
            card.addView(
                ClubTheme.backdrop(context, true),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )
        }
        gameViews.clear()
        choiceViews.clear()

        val headerGap = if (compactRules) 54 else 68
        addText(
            card,
            if (clubMode) "\u73a9\u6cd5\u8bbe\u7f6e" else "\u521b\u5efa\u623f\u95f4",
            horizontalPadding,
            if (compactRules) 8 else 16,
            contentWidth - 44,
            44,
            if (compactRules) 17f else 26f,
            bold = true,
        )
        // Close tile in the top-right corner; its icon is centered with an inset of (44 − icon
        // size) / 2, for example (44 − 12) / 2 = 16 in the compact layout.
        val close = createTile(
            panelWidth - max(10, horizontalPadding - 12) - 44,
            if (compactRules) 8 else 16,
            44,
            44,
            card,
            "\u5173\u95ed\u521b\u5efa\u623f\u95f4",
            TableActions(this, 3)::getValue,
            clubMode,
        )
        val closeIconSize = if (compactRules) 12 else 16
        val closeIcon = SymbolImages.loadSymbolIcon(
            if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            context,
            "xmark",
        )
        val inset = (44 - closeIconSize) / 2
        addViewAt(inset, inset, closeIconSize, closeIconSize, closeIcon, close)

        val chipSize = if (compactRules) 22 else 32
        val chipTextSize = if (compactRules) 12f else 17f
        val chipWidth = if (compactRules) 84 else 115
        val dividerWidth = if (compactRules) 22 else 28
        val dividerGap = if (compactRules) 12 else 18
        // Centers the two step chips with the divider between them. Compact example with
        // panelWidth 360: (360 − (2 × 84 + 22 + 2 × 12)) / 2 = 73, so the divider starts at 73 +
        // 84 + 12 = 169 and the second chip at 73 + 84 + 24 + 22 = 203.
        val chipStart = (panelWidth - (chipWidth * 2 + dividerWidth + dividerGap * 2)) / 2
        // The first chip turns into a check once step 1 is reached; the second chip is passed done
        // = false.
        addCountChip(
            headerGap,
            chipSize,
            chipTextSize,
            chipWidth,
            1,
            chipStart,
            "\u9009\u62e9\u73a9\u6cd5",
            active = step == 0,
            done = step == 1,
        )
        val divider = View(context).apply {
            setBackgroundColor(borderColor)
        }
        val dividerX = chipStart + chipWidth
        addViewAt(dividerX + dividerGap, chipSize / 2 + headerGap, dividerWidth, 1, divider, card)
        addCountChip(
            headerGap,
            chipSize,
            chipTextSize,
            chipWidth,
            2,
            dividerX + dividerGap * 2 + dividerWidth,
            if (clubMode) "\u73a9\u6cd5\u8bbe\u7f6e" else "\u623f\u95f4\u8bbe\u7f6e",
            active = step == 1,
            done = false,
        )

        // The scroll area runs from below the chips down to messageTop, reserving the message
        // strip and button row at the bottom. Compact example: contentTop 54 + 22 + 12 = 88 and
        // messageTop 416 − (58 + 30) = 328, so the scroll is 240 tall.
        val contentTop = headerGap + chipSize + if (compactRules) 12 else 24
        // An error set by showError takes precedence; otherwise lobby bomb shows the locked
        // notice, and other cases show no status line.
        val statusText = statusMessage
            ?: if (creationLocked) "\u5927\u5385\u70b8\u5f39\u623f\u95f4\u521b\u5efa\u5df2\u9501\u5b9a" else null
        val messageHeight = if (compactRules) 30 else 40
        val messageTop = panelHeight - ((if (compactRules) 58 else 78) + messageHeight)
        // Caching and hardware layers are off and children are clipped; in club mode a thin
        // scrollbar thumb stays visible instead of fading.
        val scroll = ScrollView(context).apply {
            isAnimationCacheEnabled = false
            setLayerType(View.LAYER_TYPE_NONE, null)
            clipChildren = true
            clipToPadding = true
            isFillViewport = false
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            scrollBarSize = 2
            setPadding(0, 0, 0, 0)
            if (clubMode) {
                isVerticalScrollBarEnabled = true
                isScrollbarFadingEnabled = false
                setVerticalScrollbarThumbDrawable(
                    GradientDrawable().apply {
                        setColor(Color.argb(102, 77, 98, 87))
                        cornerRadius = 1f
                    },
                )
            }
        }
        addViewAt(
            x = horizontalPadding,
            y = contentTop,
            width = if (clubMode) contentWidth + horizontalPadding - 3 else contentWidth,
            height = max(1, messageTop - contentTop),
            view = scroll,
            parent = card,
        )
        // Height given to content inside the scroll for each step and mode. In club step 1 it is
        // replaced at the end of layout by the real bottom of the last row.
        val scrollTarget = if (step == 0) {
            if (compactRules) 238 else 354
        } else if (!clubMode) {
            if (compactRules) 224 else 304
        } else if (game == GameType.WORD_CARDS) {
            if (compactRules) 288 else 410
        } else {
            if (compactRules) 312 else 444
        }
        scroll.addView(content, FrameLayout.LayoutParams(contentWidth, scrollTarget))
        if (step == 0) {
            addText(
                content,
                "\u9009\u62e9\u60f3\u73a9\u7684\u6e38\u620f",
                0,
                0,
                contentWidth,
                if (compactRules) 18 else 26,
                if (compactRules) 13f else 19f,
                bold = true,
            )
            val tipY = if (compactRules) 23 else 34
            addText(
                content,
                "\u4eba\u6570\u968f\u73a9\u6cd5\u81ea\u52a8\u5339\u914d",
                0,
                tipY,
                contentWidth,
                if (compactRules) 16 else 22,
                if (compactRules) 11f else 15f,
                if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            )
            val gameGap = if (compactRules) 10 else 14
            // Two columns: index % 2 picks the column and index / 2 the row. Compact example:
            // gameWidth is (312 − 10) / 2 = 151, so tile 3 lands at x 161 and y 90 + 51 = 141.
            val gameWidth = (contentWidth - gameGap) / 2
            val gameHeight = if (compactRules) 80 else 116
            val gameTop = if (compactRules) 51 else 74
            gameOptions.forEachIndexed { index, choice ->
                val locked = !clubMode && choice.type == GameType.BOMB
                val title = if (choice.type == GameType.BOMB) {
                    if (choice.deckCount == 2) "二副炸弹" else "三副炸弹"
                } else choice.type.title
                val seats = if (locked) "创建已锁定" else "${if (choice.type == GameType.BOMB) 4 else 2}\u4eba\u684c"
                val tile = createTile(
                    (gameWidth + gameGap) * (index % 2),
                    (gameHeight + gameGap) * (index / 2) + gameTop,
                    gameWidth,
                    gameHeight,
                    content,
                    "$title\uff0c$seats",
                    { selectGame(choice) },
                )
                val iconSize = if (compactRules) 40 else 60
                val iconX = if (compactRules) 12 else 18
                val textX = iconX + iconSize + if (compactRules) 8 else 12
                addGameIcon(tile, choice.type, iconX, (gameHeight - iconSize) / 2, iconSize)
                val textWidth = gameWidth - textX - iconX
                addText(
                    tile,
                    title,
                    textX,
                    if (compactRules) 19 else 28,
                    textWidth,
                    if (compactRules) 19 else 26,
                    if (compactRules) 13f else 18f,
                    bold = true,
                )
                addText(
                    tile,
                    seats,
                    textX,
                    if (compactRules) 46 else 66,
                    textWidth,
                    if (compactRules) 16 else 22,
                    if (compactRules) 11f else 14f,
                    if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
                )
                if (locked) {
                    val lockSize = if (compactRules) 18 else 24
                    val lockInset = if (compactRules) 8 else 12
                    addIcon(
                        tile,
                        android.R.drawable.ic_lock_lock,
                        gameWidth - lockInset - lockSize,
                        lockInset,
                        lockSize,
                        accentColor,
                    ).tag = "selectedMark"
                } else {
                    val check = SymbolImages.loadSymbolIcon(accentColor, context, "checkmark")
                    addViewAt(gameWidth - 18, 8, 10, 10, check, tile)
                    check.tag = "selectedMark"
                }
                // Children are hidden from accessibility so the tile's own description, title plus
                // seats, is read as one item.
                hideChildrenFromAccessibility(tile)
                gameViews[choice] = tile
            }
            gameViews.forEach { (g, tile) ->
                val active = g.type == game && (game != GameType.BOMB || g.deckCount == deckCount)
                tile.isSelected = active
                tile.background = if (clubMode) ClubTheme.modeBackground(1f, tile.isSelected) else roundedBackground(10f, if (tile.isSelected) surfaceColor else Color.WHITE, if (tile.isSelected) Color.rgb(126, 183, 232) else borderColor)
                tile.findViewWithTag<View>("selectedMark")?.apply {
                    visibility =
                        when {
                            tile.isSelected -> View.VISIBLE
                            clubMode -> View.INVISIBLE
                            g.type == GameType.BOMB -> View.VISIBLE
                            else -> View.INVISIBLE
                        }
                }
            }
        } else {
            val topHeight = if (compactRules) 44 else 60
            val iconSize = if (compactRules) 40 else 54
            addGameIcon(content, game, 0, 0, iconSize)
            val titleX = iconSize + 12
            val titleWidth = contentWidth - iconSize - 82
            val titleView = addText(
                content,
                gameTitle,
                titleX,
                0,
                titleWidth,
                if (compactRules) 20 else 28,
                if (compactRules) 13f else 20f,
                bold = true,
            )
            // The title view is narrowed to its measured text width so the seat suffix starts 8
            // units after the title's last glyph, at iconSize + 20 + titleTextWidth.
            val titleTextWidth = titleView.paint.measureText(gameTitle).toInt()
            (titleView.layoutParams as FrameLayout.LayoutParams).width = titleTextWidth
            addText(
                content,
                "\u00b7 ${if (game == GameType.BOMB) 4 else 2}\u4eba\u684c",
                iconSize + 20 + titleTextWidth,
                0,
                contentWidth - iconSize - 90 - titleTextWidth,
                if (compactRules) 20 else 28,
                if (compactRules) 11f else 16f,
                if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
            )
            addText(
                content,
                if (clubMode) "\u4eb2\u53cb\u5708\u623f\u95f4" else "\u5927\u5385\u623f\u95f4",
                titleX,
                if (compactRules) 25 else 35,
                titleWidth,
                if (compactRules) 16 else 22,
                if (compactRules) 11f else 15f,
                if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
            )
            val actionTile = createTile(
                contentWidth - 64,
                0,
                64,
                44,
                content,
                "\u66f4\u6362\u73a9\u6cd5",
                TableActions(this, 4)::getValue,
            )
            addText(
                actionTile,
                "\u66f4\u6362\u73a9\u6cd5 \u203a",
                0,
                0,
                64,
                44,
                if (compactRules) 11f else 15f,
                accentColor,
                gravity = Gravity.RIGHT,
            )

            val sectionGap = if (clubMode) {
                if (compactRules) 8 else 16
            } else {
                if (compactRules) 12 else 20
            }
            // A divider sits sectionGap below the 60- or 44-unit header, and the next section
            // starts a further sectionGap below it.
            val dividerTop = topHeight + sectionGap
            val section = View(context)
            section.setBackgroundColor(borderColor)
            addViewAt(0, dividerTop, contentWidth, 1, section, content)
            val choicesTop = dividerTop + sectionGap

            // nextY is where the following block starts. Club word-card games show a fixed rules
            // box instead of a tile row; every other case lays out visibleChoices with
            // layoutAmountRow.
            val nextY = when {
                clubMode && game == GameType.WORD_CARDS -> {
                    val rulesTitleHeight = if (compactRules) 18 else 26
                    val rulesGap = if (compactRules) 10 else 14
                    val rulesHeight = if (compactRules) 40 else 54
                    addText(content, "\u5bf9\u5c40\u89c4\u5219", 0, choicesTop, contentWidth, rulesTitleHeight, if (compactRules) 13f else 19f, bold = true)
                    val rulesY = choicesTop + rulesTitleHeight + rulesGap
                    addText(
                        content,
                        "15\u80e1\u8d77\u80e1 \u00b7 \u6ee1\u767e\u80e1\u7ed3\u675f",
                        0,
                        rulesY,
                        contentWidth,
                        rulesHeight,
                        if (compactRules) 14f else 18f,
                        accentColor,
                        true,
                        Gravity.CENTER,
                    ).background = roundedBackground(10f, surfaceColor, borderColor)
                    rulesY + rulesHeight + sectionGap
                }
                else -> layoutAmountRow(
                    compactRules,
                    contentWidth,
                    sectionGap,
                    if (choosingDecks) "\u724c\u526f\u9009\u62e9" else if (clubMode) "\u6e38\u620f\u5c40\u6570" else "\u623f\u95f4\u6863\u4f4d",
                    visibleChoices,
                    choicesTop,
                    choiceViews,
                    { amountLabel(it) },
                ) { value ->
                    setAmount(value)
                    // Each tile tap stores its value with setAmount and rebuilds, so labels, the
                    // fee row and the selection all reflect it.
                    rebuild()
                }
            }

            if (clubMode) {
                amountViews.clear()
                val afterClubRow = layoutAmountRow(
                    compactRules,
                    contentWidth,
                    sectionGap,
                    "\u623f\u95f4\u91d1\u989d",
                    amountPresets,
                    nextY,
                    amountViews,
                    { LobbyUtils.formatCurrency(it) },
                ) { value ->
                    amountTenths = value
                    // A preset tap clears customAmount so the preset wins over any typed text.
                    customAmount = ""
                    editedFields.add("rateTenths")
                    rebuild()
                }
                val amountInteractive = editable
                // A preset tile reads as selected only while no custom text exists, the same rule
                // the text watcher below applies.
                amountViews.forEach { (valueAmount, tile) ->
                    tile.isEnabled = amountInteractive
                    tile.findViewWithTag<View>("surface")?.background =
                        ClubTheme.modeBackground(1f, customAmount.isEmpty() && valueAmount == amountTenths)
                    tile.findViewWithTag<View>("selectedMark")?.visibility =
                        if (customAmount.isEmpty() && valueAmount == amountTenths) VISIBLE else INVISIBLE
                }

                val rowHeight = if (compactRules) 36 else 44
                val pillWidth = if (compactRules) 112 else 150
                val row = FrameLayout(context).apply {
                    background = roundedBackground(10f, Color.WHITE, borderColor)
                }
                addViewAt(0, afterClubRow, contentWidth, rowHeight, row, content)
                amountRow = row
                val clubRecognized = addText(
                    row,
                    recognizedAmountText(),
                    contentWidth - pillWidth - 12,
                    0,
                    pillWidth,
                    rowHeight,
                    if (compactRules) 11f else 14f,
                    accentColor,
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                )
                clubRecognized.tag = "clubRecognizedAmount"
                // The field is not focusable and has the system keyboard suppressed; taps on it,
                // on its row or on the recognized-amount label open the panel's own keypad
                // instead.
                val amountInput = EditText(context).apply {
                    hint = "\u81ea\u5b9a\u4e49\u91d1\u989d"
                    contentDescription = "\u81ea\u5b9a\u4e49\u623f\u95f4\u91d1\u989d"
                    tag = "clubCustomAmount"
                    imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
                    // A hardware Enter key-down arrives as IME_NULL with a KeyEvent; it opens the
                    // keypad and consumes the event, while other editor actions fall through.
                    setOnEditorActionListener { view, action, event ->
                        if (action == EditorInfo.IME_NULL &&
                            event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                            event.action == KeyEvent.ACTION_DOWN
                        ) {
                            (view as EditText).showSoftInputOnFocus = false
                            showKeypad(view)
                            true
                        } else {
                            false
                        }
                    }
                    setText(customAmount)
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    showSoftInputOnFocus = false
                    isCursorVisible = false
                    isLongClickable = false
                    setOnClickListener { view ->
                        val editText = view as EditText
                        editText.showSoftInputOnFocus = false
                        editText.isCursorVisible = false
                        showKeypad(editText)
                    }
                    // Returns true for every event, so the EditText's own touch handling such as
                    // cursor placement and selection does not run; the keypad opens on finger-up
                    // when editable.
                    setOnTouchListener { v, event ->
                        if (editable && event.actionMasked == MotionEvent.ACTION_UP) {
                            val target = v as EditText
                            target.showSoftInputOnFocus = false
                            target.isCursorVisible = false
                            showKeypad(target)
                        }
                        true
                    }
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, if (compactRules) 13f else 17f)
                    setTextColor(titleColor)
                    setSingleLine(true)
                    setPadding(12, 0, 0, 0)
                    background = null
                    isEnabled = amountInteractive
                    isFocusable = false
                    isFocusableInTouchMode = false
                    addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                            // Text that does not parse is ignored and customAmount keeps its last
                            // valid value. Tile highlights are refreshed here only while the
                            // keypad is closed.
                            override fun afterTextChanged(s: Editable?) {
                                val input = s?.toString().orEmpty()
                                if (input.isNotEmpty() && LobbyUtils.parseTenthsValue(input) == null) {
                                    return
                                }
                                customAmount = input
                                if (input.isNotEmpty()) {
                                    editedFields.add("rateTenths")
                                }
                                clubRecognized.text = recognizedAmountText()
                                if (keypad == null) {
                                    amountViews.forEach { (value, tile) ->
                                        tile.findViewWithTag<View>("surface")?.background =
                                            ClubTheme.modeBackground(1f, input.isEmpty() && value == amountTenths)
                                        tile.findViewWithTag<View>("selectedMark")?.visibility =
                                            if (input.isEmpty() && value == amountTenths) VISIBLE else INVISIBLE
                                    }
                                }
                            }
                        },
                    )
                }
                addViewAt(0, 0, contentWidth - pillWidth - 20, rowHeight, amountInput, row)
                customAmountInput = amountInput
                row.setOnClickListener { showKeypad(amountInput) }
                clubRecognized.setOnClickListener {
                    amountInput.showSoftInputOnFocus = false
                    amountInput.isCursorVisible = false
                    showKeypad(amountInput)
                }
                if (clubMode) {
                    AppUtils.setClickListenerNoSound(amountInput) {
                        amountInput.showSoftInputOnFocus = false
                        amountInput.isCursorVisible = false
                        showKeypad(amountInput)
                    }
                    AppUtils.attachTapDetector(amountInput)
                    AppUtils.setClickListenerNoSound(row) { showKeypad(amountInput) }
                    AppUtils.setClickListenerNoSound(clubRecognized) {
                        amountInput.showSoftInputOnFocus = false
                        amountInput.isCursorVisible = false
                        showKeypad(amountInput)
                    }
                }

                // The timeout switch is vertically centered in a 76- or 60-unit band that starts
                // 20 or 14 units below the amount row.
                val topRuleTop = afterClubRow + rowHeight + if (compactRules) 14 else 20
                val topRuleHeight = if (compactRules) 60 else 76
                val timeoutSwitch = SwitchView(
                    context,
                    "\u8d85\u65f6\u6258\u7ba1",
                    timeoutTrusteeship,
                ) { ClubSettingUpdater(this, 0).transform(it) }
                timeoutSwitch.tag = "clubSetting.timeoutTrusteeship"
                timeoutSwitch.isEnabled = editable
                addViewAt(
                    contentWidth - 56,
                    (topRuleHeight - 44) / 2 + topRuleTop,
                    56,
                    44,
                    timeoutSwitch,
                    content,
                )
                addText(
                    content,
                    "\u8d85\u65f6\u6258\u7ba1",
                    0,
                    topRuleTop + 8,
                    contentWidth - 70,
                    if (compactRules) 20 else 28,
                    if (compactRules) 14f else 19f,
                    bold = true,
                )
                addText(
                    content,
                    if (timeoutTrusteeship) "\u5012\u8ba1\u65f6\u7ed3\u675f\u540e\u81ea\u52a8\u64cd\u4f5c" else "\u4e0d\u9650\u64cd\u4f5c\u65f6\u95f4\uff0c\u624b\u52a8\u51fa\u724c",
                    0,
                    topRuleTop + (if (compactRules) 33 else 42),
                    contentWidth - 70,
                    if (compactRules) 18 else 24,
                    if (compactRules) 11f else 14f,
                    ClubTheme.secondaryText(),
                ).tag = "clubSetting.timeoutDetail"
                val newTableTop = topRuleTop + topRuleHeight + 4
                val newTable = createTile(0, newTableTop, contentWidth, rowHeight, content, "\u6309\u5f53\u524d\u8bbe\u7f6e\u65b0\u5f00\u4e00\u684c", TableActions(this, 0)::getValue).apply {
                    tag = "clubSetting.newTable"
                    isSelected = newTableChecked
                    isEnabled = editable
                    background = roundedBackground(10f, if (newTableChecked) surfaceColor else Color.WHITE, if (newTableChecked) accentColor else borderColor)
                    contentDescription = "\u6309\u5f53\u524d\u8bbe\u7f6e\u65b0\u5f00\u4e00\u684c\uff0c${if (newTableChecked) "\u5df2\u9009\u4e2d" else "\u672a\u9009\u4e2d"}"
                }
                // The new-table tile carries its check indicator at its left edge, vertically
                // centered in the row, with the label starting at 44.
                addViewAt(12, (rowHeight - 20) / 2, 20, 20, AmountPill(this, context), newTable)
                addText(
                    newTable,
                    "\u6309\u5f53\u524d\u8bbe\u7f6e\u65b0\u5f00\u4e00\u684c",
                    44,
                    0,
                    contentWidth - 108,
                    rowHeight,
                    if (compactRules) 13f else 17f,
                    titleColor,
                    bold = true,
                )
                addText(
                    newTable,
                    if (newTableChecked) "\u5df2\u9009" else "\u9009\u62e9",
                    contentWidth - 60,
                    0,
                    48,
                    rowHeight,
                    if (compactRules) 11f else 14f,
                    if (newTableChecked) accentColor else ClubTheme.secondaryText(),
                    true,
                    Gravity.RIGHT,
                ).tag = "clubSetting.newTableState"
                hideChildrenFromAccessibility(newTable)
                // Content height becomes the bottom of the new-table tile plus 8, replacing
                // scrollTarget so scrolling matches the real rows.
                content.layoutParams = FrameLayout.LayoutParams(contentWidth, newTableTop + rowHeight + 8)
            } else {
                // Lobby fee row: it shows 300 while bomb deck counts are being chosen and the
                // selected tier amount otherwise.
                val row = FrameLayout(context)
                row.background = roundedBackground(10f, Color.rgb(239, 248, 253), Color.TRANSPARENT)
                val rowHeight = if (compactRules) 54 else 72
                addViewAt(0, nextY, contentWidth, rowHeight, row, content)
                val padX = if (compactRules) 12 else 16
                addText(
                    row,
                    "\u521b\u5efa\u95e8\u69db",
                    padX,
                    if (compactRules) 8 else 12,
                    contentWidth - padX * 2 - 86,
                    if (compactRules) 18 else 24,
                    if (compactRules) 12f else 15f,
                    bold = true,
                )
                addText(
                    row,
                    "\u521b\u5efa\u4e0d\u6263\u9c7c\u8c46",
                    padX,
                    if (compactRules) 30 else 40,
                    contentWidth - padX * 2 - 86,
                    if (compactRules) 16 else 20,
                    if (compactRules) 10f else 12f,
                    if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
                )
                addText(
                    row,
                    "${if (choosingDecks) 300 else amount}\u0020\u9c7c\u8c46",
                    contentWidth - padX - 86,
                    0,
                    86,
                    rowHeight,
                    if (compactRules) 15f else 20f,
                    bold = true,
                    gravity = Gravity.RIGHT,
                )
            }
            // Styles the tiles for the current value; when no tile value matches, every tile shows
            // as unselected.
            refreshAmountSelection()
        }

        // The status line allows two lines and is a polite live region, so screen readers read an
        // error when it appears.
        if (statusText != null) {
            addText(
                card,
                statusText,
                horizontalPadding,
                messageTop,
                contentWidth,
                messageHeight,
                if (compactRules) 11f else 14f,
                if (statusMessage != null) Color.RED else if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
                gravity = Gravity.CENTER,
            ).apply {
                setSingleLine(false)
                maxLines = 2
                ellipsize = null
                contentDescription = statusText
                accessibilityLiveRegion = ACCESSIBILITY_LIVE_REGION_POLITE
            }
        }
        // After an error, the scroll jumps to the bottom once the new tree has been laid out; the
        // listener removes itself on its first call so this happens once.
        if (statusMessage != null) {
            scroll.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        scroll.viewTreeObserver.removeOnPreDrawListener(this)
                        scroll.fullScroll(View.FOCUS_DOWN)
                        return true
                    }
                },
            )
        }

        val buttonTop = messageTop + messageHeight
        val buttonHeight = if (compactRules) 40 else 44
        val buttonTextSize = if (compactRules) 14f else 18f
        val buttonWidth = if (compactRules) 76 else 100
        val buttonGap = if (compactRules) 12 else 16
        val buttonWidthPrimary = if (compactRules) 208 else 272
        // Centers the primary button alone in step 0, or the back and primary pair in step 1.
        // Compact step-1 example: (360 − 208 − (76 + 12)) / 2 = 32, so back spans 32 to 108 and
        // primary 120 to 328.
        val buttonStart = (panelWidth - buttonWidthPrimary - (if (step == 1) buttonWidth + buttonGap else 0)) / 2
        if (step == 1) {
            val back = createTile(buttonStart, buttonTop, buttonWidth, buttonHeight, card, "\u4e0a\u4e00\u6b65", TableActions(this, 1)::getValue)
            back.background = if (clubMode) ClubTheme.buttonBackground(6) else ButtonStyles.buildStateButton(2)
            addText(
                back,
                "\u4e0a\u4e00\u6b65",
                0,
                0,
                buttonWidth,
                buttonHeight,
                buttonTextSize,
                if (clubMode) ClubTheme.secondaryText() else Color.rgb(99, 117, 145),
                true,
                Gravity.CENTER,
            )
        }
        val primaryLabel = if (creationLocked) "\u5df2\u9501\u5b9a" else if (step == 0) "\u4e0b\u4e00\u6b65" else "\u521b\u5efa\u623f\u95f4"
        val primary = createTile(
            if (step != 0) buttonStart + buttonWidth + buttonGap else buttonStart,
            buttonTop,
            buttonWidthPrimary,
            buttonHeight,
            card,
            primaryLabel,
            TableActions(this, 2)::getValue,
        ).apply {
            tag = "primary"
            // Locked lobby bomb disables the button and adds a lock icon to the left of its label.
            isEnabled = !creationLocked
            background = if (clubMode) ClubTheme.buttonBackground(7) else ButtonStyles.buildStateButton(3)
        }
        addText(primary, primaryLabel, 0, 0, buttonWidthPrimary, buttonHeight, buttonTextSize, Color.WHITE, true, Gravity.CENTER).tag = "primaryLabel"
        if (creationLocked) {
            addIcon(primary, android.R.drawable.ic_lock_lock, buttonWidthPrimary / 2 - 38, (buttonHeight - 12) / 2, 12, Color.WHITE)
        }
        hideChildrenFromAccessibility(primary)

        // Places the new card at once using the current size, or the display size before
        // measurement; refreshPrimaryButton then reapplies the working label if a request is in
        // flight.
        layoutPanel(if (width > 0) width else resources.displayMetrics.widthPixels, if (height > 0) height else resources.displayMetrics.heightPixels)
        refreshPrimaryButton()
    }

    /**
     * Draws one round step marker and its label on the card: accent fill when active, a check icon
     * instead of the number when done, otherwise the step number in a muted color.
     */
    private fun addCountChip(
        top: Int,
        size: Int,
        textSize: Float,
        width: Int,
        number: Int,
        x: Int,
        label: String,
        active: Boolean,
        done: Boolean,
    ) {
        val fill =
            when {
                active -> accentColor
                done -> if (clubMode) surfaceColor else Color.argb(41, 38, 124, 205)
                else -> Color.rgb(236, 240, 244)
            }
        val chip = View(context).apply { background = roundedBackground(size / 2f, fill, 0) }
        addViewAt(x, top, size, size, chip, card)
        if (done) {
            addIcon(
                card,
                R.drawable.ic_m3_chip_check,
                x + 5,
                top + 5,
                size - 10,
                accentColor,
            )
        } else {
            addText(
                card,
                number.toString(),
                x,
                top,
                size,
                size,
                textSize,
                if (active) Color.WHITE else if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
                true,
                Gravity.CENTER,
            )
        }
        addText(
            card,
            label,
            x + size + 8,
            top,
            width - size - 8,
            size,
            textSize,
            if (active) titleColor else if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            true,
        )
    }

    /**
     * Only direct children change, so the parent's contentDescription stays the single spoken
     * item.
     */
    private fun hideChildrenFromAccessibility(parent: FrameLayout) {
        for (index in 0 until parent.childCount) {
            parent.getChildAt(index).importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Outside deck and club cases, any value other than the four listed throws, so the tier list
     * passed to layoutAmountRow must match.
     */
    fun amountLabel(value: Int): String =
        if (choosingDecks) {
            if (value == 2) "\u4e8c\u526f\u724c" else "\u4e09\u526f\u724c"
        } else if (clubMode) {
            "$value\u5c40"
        } else {
            when (value) {
                50 -> "5\u6bdb"
                100 -> "1\u5143"
                200 -> "2\u5143"
                500 -> "5\u5143"
                else -> throw IllegalStateException("\u65e0\u6548\u6863\u4f4d")
            }
        }

    /**
     * Routes a tapped tile value to the field the current mode edits: round count in club mode,
     * deck count for lobby bomb, tier amount otherwise. Only the club case records an edited
     * field.
     */
    fun setAmount(value: Int) {
        if (clubMode) {
            totalRounds = value
            editedFields.add("totalRounds")
        } else if (choosingDecks) {
            deckCount = value
        } else {
            amount = value
        }
    }

    /**
     * Adds a title and one equal-width tile per value at y, stores each tile in store under its
     * value, and returns the y for the next block. values must not be empty, since tileWidth
     * divides by its size; the compact deck row gives (312 − 8) / 2 = 152.
     */
    private fun layoutAmountRow(
        compact: Boolean,
        width: Int,
        bottomGap: Int,
        title: String,
        values: List<Int>,
        y: Int,
        store: MutableMap<Int, FrameLayout>,
        label: (Int) -> String,
        action: (Int) -> Unit,
    ): Int {
        val headerHeight = if (compact) 18 else 26
        val headerGap = if (clubMode) {
            if (compact) 6 else 10
        } else {
            if (compact) 10 else 14
        }
        val tileHeight =
            if (clubMode) {
                if (compact) 36 else 48
            } else {
                if (compact) 44 else 54
            }
        val gap = if (compact) 8 else 12
        val labelSize = if (compact) 13f else 19f
        addText(content, title, 0, y, width, headerHeight, labelSize, bold = true)
        val tileWidth = (width - (values.size - 1) * gap) / values.size
        values.forEachIndexed { index, value ->
            val tile = createTile(
                (tileWidth + gap) * index,
                y + headerHeight + headerGap,
                tileWidth,
                tileHeight,
                content,
                label(value),
                { action(value) },
            )
            // Each tile holds children tagged surface, label and selectedMark, which
            // refreshAmountSelection and the club refresh code find by tag.
            val surface = View(context)
            addViewAt(0, 0, tileWidth, tileHeight, surface, tile)
            surface.tag = "surface"
            addText(
                tile,
                label(value),
                0,
                0,
                tileWidth,
                tileHeight,
                if (compact) 13f else 18f,
                bold = true,
                gravity = Gravity.CENTER,
            ).tag = "label"
            val check = SymbolImages.loadSymbolIcon(accentColor, context, "checkmark.circle.fill")
            addViewAt(tileWidth - 15, 5, 10, 10, check, tile)
            check.tag = "selectedMark"
            hideChildrenFromAccessibility(tile)
            store[value] = tile
        }
        // Lobby compact example: the next block starts at y + 18 + 10 + 44 + bottomGap.
        return y + headerHeight + headerGap + tileHeight + bottomGap
    }

    /**
     * Builds a focusable, clickable TileLayout with sound effects off; TileClickListener receives
     * the clickable flag together with the action and the tile.
     */
    private fun createTile(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        parent: FrameLayout,
        label: String,
        action: () -> Unit,
        clickable: Boolean = true,
    ): FrameLayout {
        val tile = TileLayout(context)
        tile.isClickable = true
        tile.isFocusable = true
        tile.isSoundEffectsEnabled = false
        tile.contentDescription = label
        tile.onFocusChangeListener = TileFocusListener(4, this)
        tile.setOnClickListener(TileClickListener(this, clickable, tile, action))
        addViewAt(x, y, width, height, tile, parent)
        return tile
    }

    /**
     * The when covers each GameType, including MAHJONG, which gameOptions does not list; as an
     * expression it must stay exhaustive, so a new GameType needs a drawable here.
     */
    private fun addGameIcon(parent: FrameLayout, gameType: GameType, x: Int, y: Int, size: Int) {
        val drawable =
            when (gameType) {
                GameType.BOMB -> R.drawable.menu_bomb
                GameType.MAHJONG -> R.drawable.menu_mahjong
                GameType.RUN_FAST -> R.drawable.menu_run_fast
                GameType.WORD_CARDS -> R.drawable.menu_word_cards
            }
        addIcon(parent, drawable, x, y, size, null)
    }

    /**
     * Icons are ignored by accessibility; a null tint keeps the drawable's own colors.
     */
    private fun addIcon(parent: FrameLayout, resId: Int, x: Int, y: Int, size: Int, tint: Int?): ImageView {
        val view = ImageView(context)
        view.setImageResource(resId)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        if (tint != null) {
            view.setColorFilter(tint)
        }
        view.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        addViewAt(x, y, size, size, view, parent)
        return view
    }

    /**
     * Positions by margins, so x and y are offsets in the parent, in the same unscaled units as
     * every other size in this class.
     */
    private fun addViewAt(x: Int, y: Int, width: Int, height: Int, view: View, parent: FrameLayout) {
        val params = FrameLayout.LayoutParams(width, height)
        params.leftMargin = x
        params.topMargin = y
        parent.addView(view, params)
    }

    /**
     * A stroke of 0 means no border, and since Color.TRANSPARENT is 0, passing it also gives a
     * borderless fill. Borders are 1 pixel in layout units.
     */
    fun roundedBackground(radius: Float, color: Int, stroke: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        if (stroke != 0) {
            drawable.setStroke(1, stroke)
        }
        return drawable
    }

    /**
     * Text sizes are raw pixels in layout units, so the card's scale alone decides the size on
     * screen. Vertical centering is always added to the given gravity; text is one line and
     * ellipsized at the end unless a caller changes that afterwards.
     */
    private fun addText(
        parent: FrameLayout,
        text: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        size: Float,
        color: Int = titleColor,
        bold: Boolean = false,
        gravity: Int = Gravity.LEFT,
    ): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        view.setTextColor(color)
        view.typeface = Typeface.create("sans-serif", if (bold) Typeface.BOLD else Typeface.NORMAL)
        view.gravity = gravity or Gravity.CENTER_VERTICAL
        view.includeFontPadding = false
        view.setSingleLine()
        view.ellipsize = TextUtils.TruncateAt.END
        addViewAt(x, y, width, height, view, parent)
        return view
    }

    /**
     * Hides any system keyboard for the field, then, if no keypad is open, builds one beside the
     * card and lays the panel out wider. Compact geometry: margin 16 and gap 7 give keyWidth (220
     * − 32 − 14) / 3 = 58 and innerWidth 188; the display row sits at 58, the four key rows span
     * 112 to 293, the action buttons start at 305 and the range hint at 351, inside the 374
     * height.
     */
    fun showKeypad(input: EditText) {
        if (!editable || creating || creationPending || closed) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(input.windowToken, 0)
        // While a keypad is open, further calls stop here, so customAmountInput keeps pointing at
        // the field that opened it.
        if (keypad != null) return
        customAmountInput = input
        val compact = amountCompact
        val margin = if (compact) 16 else 20
        val gap = if (compact) 7 else 10
        val keyWidth = (amountKeyboardWidth - margin * 2 - gap * 2) / 3
        val keyHeight = if (compact) 40 else 50
        val innerWidth = amountKeyboardWidth - margin * 2
        val container =
            FrameLayout(context).apply {
                tag = "clubAmountKeypad"
                contentDescription = "\u81ea\u5b9a\u4e49\u91d1\u989d\u6570\u5b57\u952e\u76d8"
                background = ClubTheme.cardBackground(ClubTheme.cardStyle, 15f, Color.rgb(217, 199, 148), 1f)
                clipToOutline = true
                addView(
                    ClubTheme.backdrop(context, true),
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    ),
                )
                elevation = 12f
                isClickable = true
                pivotX = 0f
                pivotY = 0f
            }
        // Added to the panel rather than the card, so layoutPanel can scale it and place it to the
        // right of the card with its own translation.
        addView(container, FrameLayout.LayoutParams(amountKeyboardWidth, amountKeyboardHeight))
        keypad = container

        addText(
            container,
            "\u81ea\u5b9a\u4e49\u91d1\u989d",
            margin,
            margin,
            innerWidth - 32,
            32,
            if (compact) 15f else 19f,
            bold = true,
        )
        val close = createTile(
            amountKeyboardWidth - margin - 32,
            margin,
            32,
            32,
            container,
            "\u6536\u8d77\u6570\u5b57\u952e\u76d8",
            TableActions(this, 5)::getValue,
            true,
        )
        addText(
            close,
            "\u2304",
            0,
            0,
            32,
            32,
            20f,
            if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            gravity = Gravity.CENTER,
        )
        hideChildrenFromAccessibility(close)

        val displayTop = margin + 42
        val displayHeight = if (compact) 42 else 52
        val displayRow = FrameLayout(context)
        displayRow.background = roundedBackground(10f, surfaceColor, 0)
        addViewAt(margin, displayTop, innerWidth, displayHeight, displayRow, container)
        amountView = addText(
            displayRow,
            customAmount.ifEmpty { "0" },
            12,
            0,
            innerWidth - 42,
            displayHeight,
            if (compact) 25f else 31f,
            accentColor,
            true,
        )
        addText(
            displayRow,
            "\u5143",
            innerWidth - 30,
            0,
            20,
            displayHeight,
            if (compact) 13f else 16f,
            accentColor,
        )

        val padTop = displayTop + displayHeight + 12
        // Each key's string is passed to editAmount.
        val pad = AmountKeypad(
            context,
            keyWidth,
            keyHeight,
            gap,
            if (compact) 23f else 28f,
            titleColor,
            borderColor,
            9f,
            null,
            TableActions(this, 6),
            Transformer2 { editAmount(it as String) },
        )
        addViewAt(margin, padTop, innerWidth, keyHeight * 4 + gap * 3, pad, container)
        val keypadBottom = padTop + keyHeight * 4 + gap * 3
        val actionY = keypadBottom + 12
        val clear = createTile(
            margin,
            actionY,
            keyWidth,
            40,
            container,
            "\u6e05\u7a7a",
            TableActions(this, 7)::getValue,
            true,
        )
        clear.tag = "clubAmountKey.\u6e05\u7a7a"
        clear.background = if (clubMode) ClubTheme.buttonBackground(6) else ButtonStyles.buildStateButton(2)
        addText(
            clear,
            "\u6e05\u7a7a",
            0,
            0,
            keyWidth,
            40,
            if (compact) 13f else 16f,
            if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            true,
            Gravity.CENTER,
        )
        hideChildrenFromAccessibility(clear)
        val doneWidth = innerWidth - keyWidth - gap
        val done = createTile(
            margin + keyWidth + gap,
            actionY,
            doneWidth,
            40,
            container,
            "\u5b8c\u6210",
            TableActions(this, 8)::getValue,
            true,
        )
        done.tag = "clubAmountKey.\u5b8c\u6210"
        done.background = if (clubMode) ClubTheme.buttonBackground(7) else ButtonStyles.buildStateButton(3)
        addText(
            done,
            "\u5b8c\u6210",
            0,
            0,
            doneWidth,
            40,
            if (compact) 14f else 17f,
            Color.WHITE,
            true,
            Gravity.CENTER,
        )
        hideChildrenFromAccessibility(done)

        addText(
            container,
            "0.1\u20131000\u5143 \u00b7 \u6700\u591a\u4e00\u4f4d\u5c0f\u6570",
            margin,
            keypadBottom + 58,
            innerWidth,
            18,
            if (compact) 10f else 12f,
            if (clubMode) ClubTheme.defaultTextColor else Color.rgb(99, 117, 145),
            gravity = Gravity.CENTER,
        )
        // Highlights the amount row while the keypad is open; dismissKeypad restores the plain
        // border.
        amountRow?.background = roundedBackground(10f, surfaceColor, accentColor)
        layoutPanel(width, height)
    }

    /**
     * Appends one key's string to customAmount. Apart from pieces ending in a space, the result
     * must still parse with LobbyUtils.parseTenthsValue or the key is ignored, and the 1000 key is
     * accepted only into an empty amount. Setting the field's text fires its watcher, which
     * updates the recognized-amount label.
     */
    private fun editAmount(value: String) {
        if (!editable) return
        if ((value == "1000" && customAmount.isNotEmpty()) ||
            (!value.endsWith(" ") && LobbyUtils.parseTenthsValue(customAmount + value) == null)
        ) {
            return
        }
        customAmount = customAmount + value
        amountView?.text = customAmount
        customAmountInput?.setText(customAmount)
    }

    /**
     * Also runs when no keypad is open: it still clears amountView, drops focus and resets the row
     * border. The relayout happens only once the panel has a measured size.
     */
    fun dismissKeypad() {
        keypad?.let(::removeView)
        keypad = null
        amountView = null
        customAmountInput?.clearFocus()
        amountRow?.background = roundedBackground(10f, Color.WHITE, borderColor)
        if (width > 0 && height > 0) {
            layoutPanel(width, height)
        }
    }

    /**
     * Hides every sibling of this panel's parent from accessibility, remembering each previous
     * value, so screen readers stay inside the overlay; then fades in over 180 ms when animations
     * are enabled.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val root = parent as? View
        (root?.parent as? ViewGroup)?.let { parent ->
            for (index in 0 until parent.childCount) {
                parent.getChildAt(index).let { child ->
                    if (child === root) return@let
                    savedImportance[child] = child.importantForAccessibility
                    child.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            }
        }
        if (ValueAnimator.areAnimatorsEnabled()) {
            alpha = 0f
            animate().alpha(1f).setDuration(180).start()
        }
    }

    /**
     * Cancels the delayed task from onPrimaryClick, the relayout task and both animations, then
     * restores the siblings' accessibility importance. createRoom also returns early once the
     * panel is detached.
     */
    override fun onDetachedFromWindow() {
        pendingTask?.let(::removeCallbacks)
        removeCallbacks(relayoutTask)
        animate().cancel()
        content.animate().cancel()
        savedImportance.forEach { (view, value) -> view.importantForAccessibility = value }
        savedImportance.clear()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Removing before posting merges several size changes into a single relayoutTask run.
        removeCallbacks(relayoutTask)
        post(relayoutTask)
    }

    /**
     * Picks one scale for card and keypad: the smaller of density and height / 440, further
     * limited so the card fits the safe area's width and card plus keypad fit the view with
     * 16-pixel side and 12-pixel vertical margins. Example without a keypad on 2400 by 1080 at
     * density 3 with a 360 by 416 panel: min(3, 2.4545), 2368 / 360 and 1056 / 416 give 2.4545
     * unless the safe area is narrower.
     */
    private fun layoutPanel(width: Int, height: Int) {
        val safeArea = CardRenderer3.safeAreaRect(this, panelWidth.toFloat(), panelHeight.toFloat(), width, height)
        val totalWidth = panelWidth + (if (keypad != null) amountKeyboardWidth + 12 else 0)
        val totalHeight = max(panelHeight, if (keypad != null) amountKeyboardHeight else 0)
        val scale =
            minOf(
                min(resources.displayMetrics.density, height / 440f),
                safeArea.width() / panelWidth,
                (width - 32f) / totalWidth,
                (height - 24f) / totalHeight,
            )
        var left = safeArea.centerX() - panelWidth * scale / 2f
        if (keypad != null) {
            // With the keypad open, the card moves left when needed so the keypad's right edge
            // stays 16 pixels inside the view.
            left = minOf(left, width - 16f - totalWidth * scale)
        }
        card.scaleX = scale
        card.scaleY = scale
        if (clubMode && !(scale <= 0f)) {
            scaleViewTree(scale, content)
        }
        card.translationX = left
        card.translationY = safeArea.centerY() - panelHeight * scale / 2f
        keypad?.let {
            it.scaleX = scale
            it.scaleY = scale
            // The keypad sits 12 units right of the card at the same scale and is centered
            // vertically on its own height.
            it.translationX = left + (panelWidth + 12) * scale
            it.translationY = safeArea.centerY() - amountKeyboardHeight * scale / 2f
        }
    }

    // Lays text out at the scaled size and counter-scales the view so it stays sharp inside the scaled card.
    private fun scaleViewTree(scale: Float, view: View) {
        if (view is TextView) {
            val params = view.layoutParams ?: return
            if (params.width <= 0 || params.height <= 0) return
            // Original metrics are captured only on a view's first pass, so a later call with
            // another scale recomputes from them instead of compounding. Example at scale 2.5: a
            // 100 by 20 view with 14-pixel text becomes 250 by 50 with 35-pixel text, drawn at 1 /
            // 2.5 inside a card scaled by 2.5.
            val metrics = scaleCache.getOrPut(view) {
                ScrollTextMetrics(
                    params.width,
                    params.height,
                    view.textSize,
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    view.paddingBottom,
                    view.background as? GradientDrawable,
                )
            }
            params.width = ceil(metrics.width * scale).toInt()
            params.height = ceil(metrics.height * scale).toInt()
            view.layoutParams = params
            view.pivotX = 0f
            view.pivotY = 0f
            view.scaleX = 1f / scale
            view.scaleY = 1f / scale
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                metrics.size * scale,
            )
            view.setPadding(
                (metrics.left * scale).toInt(),
                (metrics.top * scale).toInt(),
                (metrics.right * scale).toInt(),
                (metrics.bottom * scale).toInt(),
            )
            // A mutated copy of the cached background gets the scaled corner radius and a
            // borderColor stroke about scale pixels wide, at least 1; the cached original keeps
            // its unscaled values.
            metrics.background?.let {
                val copy = it.constantState?.newDrawable()?.mutate() as? GradientDrawable
                if (copy != null) {
                    copy.cornerRadius = it.cornerRadius * scale
                    copy.setStroke(max(1, round(scale).toInt()), borderColor)
                    view.background = copy
                }
            }
            // TextViews end the walk; only ViewGroups are descended into.
            return
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                scaleViewTree(scale, view.getChildAt(index))
            }
        }
    }

    /**
     * Stores both type and deck count from the tapped tile and rebuilds; the step stays 0 until
     * the primary button advances it.
     */
    private fun selectGame(choice: GameChoice) {
        game = choice.type
        deckCount = choice.deckCount
        rebuild()
    }

    /**
     * The selected value is the round count in club mode, the deck count for lobby bomb and the
     * tier amount otherwise; matching tiles get the highlighted fill, accent label and visible
     * check mark.
     */
    private fun refreshAmountSelection() {
        val selected = if (clubMode) totalRounds else if (choosingDecks) deckCount else amount
        choiceViews.forEach { (value, tile) ->
            tile.isSelected = value == selected
            tile.findViewWithTag<View>("surface")?.background =
                if (clubMode) {
                    ClubTheme.modeBackground(1f, tile.isSelected)
                } else {
                    roundedBackground(
                        10f,
                        if (tile.isSelected) surfaceColor else Color.WHITE,
                        if (tile.isSelected) Color.rgb(126, 183, 232) else borderColor,
                    )
                }
            tile.findViewWithTag<View>("selectedMark")?.visibility =
                if (tile.isSelected) VISIBLE else INVISIBLE
            tile.findViewWithTag<TextView>("label")?.apply {
                setTextColor(if (tile.isSelected) accentColor else titleColor)
                typeface = Typeface.create("sans-serif", Typeface.BOLD)
                setPadding(0, 0, 0, 0)
            }
        }
        if (clubMode) {
            choiceViews.values.forEach { it.isEnabled = editable }
        }
    }

    /**
     * Three outcomes: empty text, text that fails LobbyUtils.parseTenthsValue, and a parsed value
     * formatted with LobbyUtils.formatCurrency.
     */
    private fun recognizedAmountText(): String {
        if (customAmount.isEmpty()) return "\u81ea\u52a8\u8bc6\u522b"
        val tenths = LobbyUtils.parseTenthsValue(customAmount) ?: return "\u8bf7\u8f93\u5165\u6709\u6548\u91d1\u989d"
        return "\u8bc6\u522b\u4e3a${LobbyUtils.formatCurrency(tenths)}"
    }

    /**
     * Both in-flight flags are cleared before rebuild so the rebuilt primary button is enabled
     * again. statusMessage stays set and shows in red until setStep or the next submission clears
     * it.
     */
    fun showError(message: String) {
        statusMessage = message
        creating = false
        creationPending = false
        rebuild()
        announceForAccessibility(message)
    }

    /**
     * Enabled only when idle, not locked and, in club mode, either on step 0 or editable. The
     * label checks run in priority order: working, locked, step 0, club state, then the lobby
     * label. Returns when no view tagged primary is on the card.
     */
    fun refreshPrimaryButton() {
        val working = creating || creationPending
        val primary = card.findViewWithTag<View>("primary") ?: return
        val editable = editable
        val club = clubMode
        primary.isEnabled = !working && !creationLocked && (!club || step == 0 || editable)
        val label =
            when {
                working -> if (clubMode) "\u6b63\u5728\u4fdd\u5b58\u2026" else "\u6b63\u5728\u521b\u5efa\u2026"
                creationLocked -> "\u5df2\u9501\u5b9a"
                step == 0 -> "\u4e0b\u4e00\u6b65"
                clubMode -> if (!editable) "\u4ec5\u7ba1\u7406\u5458\u53ef\u4fdd\u5b58" else if (newTableChecked) "\u5f00\u65b0\u684c\u5b50" else "\u4fdd\u5b58\u73a9\u6cd5"
                else -> "\u521b\u5efa\u623f\u95f4"
            }
        primary.contentDescription =
            when {
                working -> if (clubMode) "\u6b63\u5728\u4fdd\u5b58\u73a9\u6cd5" else "\u6b63\u5728\u521b\u5efa\u623f\u95f4"
                else -> label
            }
        primary.findViewWithTag<TextView>("primaryLabel")?.text = label
    }

    /**
     * The lock check comes first so a locked lobby bomb does not even advance; step 0 only
     * advances, and the in-flight, closed and editable checks apply only to a real submission.
     */
    fun onPrimaryClick() {
        if (creationLocked) return
        if (step == 0) {
            setStep(1)
            return
        }
        if (creating || creationPending || closed) return
        if (clubMode && !editable) return
        // A non-empty custom amount must parse; its value replaces any preset amountTenths before
        // the zero check below.
        if (clubMode && customAmount.isNotEmpty()) {
            val parsed = LobbyUtils.parseTenthsValue(customAmount)
            if (parsed == null) {
                showError("\u91d1\u989d\u8bf7\u8f93\u51650.1\u81f31000\u5143\uff0c\u6700\u591a\u4e00\u4f4d\u5c0f\u6570")
                return
            }
            amountTenths = parsed
            editedFields.add("rateTenths")
        }
        // With no club amount set, a new table is refused, an untouched setup is refused, and
        // otherwise the preset amount for this game is used: 5 when presetLookup gives nothing,
        // and at least 1.
        if (clubMode && amountTenths == 0) {
            if (newTableChecked) {
                showError("\u8bf7\u9009\u62e9\u623f\u95f4\u91d1\u989d\u6216\u8f93\u5165\u81ea\u5b9a\u4e49\u91d1\u989d")
                return
            }
            if (editedFields.isEmpty()) {
                showError("\u8bf7\u5148\u9009\u62e9\u8981\u4fee\u6539\u7684\u5c40\u6570\u3001\u91d1\u989d\u6216\u6258\u7ba1\u8bbe\u7f6e")
                return
            }
            amountTenths = max(1, presetLookup?.invoke(game, deckCount)?.second ?: 5)
        }
        if (creationLocked) {
            showError("\u5927\u5385\u70b8\u5f39\u623f\u95f4\u521b\u5efa\u5df2\u9501\u5b9a")
            return
        }
        // The keypad closes and the button shows its working state at once; the posted
        // ViewActionRunnable runs 160 ms later and is held in pendingTask so detaching cancels it.
        dismissKeypad()
        statusMessage = null
        creating = true
        card.findViewWithTag<View>("primary")?.let { primary ->
            primary.isEnabled = false
            primary.contentDescription = if (clubMode) "\u6b63\u5728\u4fdd\u5b58\u73a9\u6cd5" else "\u6b63\u5728\u521b\u5efa\u623f\u95f4"
            primary.findViewWithTag<TextView>("primaryLabel")?.text =
                if (clubMode) "\u6b63\u5728\u4fdd\u5b58\u2026" else "\u6b63\u5728\u521b\u5efa\u2026"
        }
        announceForAccessibility(if (clubMode) "\u6b63\u5728\u4fdd\u5b58\u73a9\u6cd5" else "\u6b63\u5728\u521b\u5efa\u623f\u95f4")
        val task = ViewActionRunnable(this, 1)
        postDelayed(task, 160)
        pendingTask = task
    }

    fun createRoom() {
        // Passes the game with rounds in club mode, the deck count for lobby bomb, or the tier
        // amount otherwise. Any exception becomes an on-card error through showError, with a fixed
        // text when its message is null.
        if (!isAttachedToWindow || closed) return
        try {
            if (clubMode) {
                if (clubRoomCreator != null) {
                    clubRoomCreator.create(game, totalRounds, deckCount)
                } else {
                    roomCreator.createRoom(game, totalRounds)
                }
            } else {
                roomCreator.createRoom(game, if (choosingDecks) deckCount else amount)
            }
        } catch (error: Exception) {
            showError(error.message ?: "\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
        } finally {
            // creating is cleared only while attached; creationPending is left for
            // setCreationPending to clear.
            if (isAttachedToWindow) {
                creating = false
                refreshPrimaryButton()
            }
        }
    }

    /**
     * Club only: restores the round count and trusteeship from the lookups, 8 rounds and off when
     * they are absent, and resets amountTenths to 0 so onPrimaryClick fills the preset amount
     * later.
     */
    fun resetDefaults() {
        if (!clubMode) return
        val defaultPreset = presetLookup?.invoke(game, deckCount) ?: Pair(8, 5)
        editedFields.clear()
        totalRounds = defaultPreset.first
        amountTenths = 0
        customAmount = ""
        timeoutTrusteeship = trusteeLookup?.invoke(game, deckCount) ?: false
    }

    // LobbyView calls it under the internal name the app module gives it, whatever the build's module name.
    @JvmName("setCreationPending\$app_online")
    internal fun setCreationPending(value: Boolean) {
        // Set from outside while a request awaits its result; refreshPrimaryButton disables the
        // button with the working label while true and restores it once cleared.
        creationPending = value
        refreshPrimaryButton()
    }
}

/*
 * Shows a club's room-card ledger as a full-screen panel with three parts: a balance summary, a
 * filterable and pageable list of ledger entries, and a detail page for one chosen entry. Every
 * widget is placed at fixed coordinates on a 1240×690 design canvas, which applyScale then scales
 * and moves to fit the view. rebuildViews recreates the widget tree for either list or detail
 * mode. updateViews then fills that tree from balanceData, entries, loading and errorText, and
 * requestPage writes those fields from the server response before calling updateViews again. A
 * Beijing-day clock, derived from server time, schedules a refresh at midnight that prunes
 * charges, clears today's totals and fetches again.
 */
package app.lobby

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * club supplies the id used in the request path and the fallback club name; api performs the GET
 * that requestPage runs through requester.postAsync.
 */
class CardLedgerView(
    context: Context,
    @JvmField val club: ClubProfileIdentity,
    @JvmField val playerID: String,
    @JvmField val playerName: String,
    @JvmField val api: DeckTask
) : FrameLayout(context) {
    private val requester = DeckPersistence.getDefaultState()
    private val bodyFont = Typeface.createFromAsset(context.assets, "club_peach/body.otf")
    private val primaryColor = Color.rgb(0, 79, 80)
    private val accentColor = Color.rgb(0, 156, 134)
    private val mutedColor = Color.rgb(59, 107, 112)
    private val goldColor = Color.rgb(160, 120, 42)
    private val redColor = Color.rgb(191, 79, 39)
    /**
     * Inner container that holds every widget in 1240×690 design pixels; only this view is scaled
     * and translated, never the outer frame.
     */
    private val canvas = FrameLayout(context)
    private var clubNameView: TextView? = null
    private var lockIconView: ImageView? = null
    private var lockNoteView: TextView? = null
    private val summaryViews = ArrayList<TextView>()
    private var unitView: TextView? = null
    private var listContainer: LinearLayout? = null
    /**
     * Holds the last response's data object: balance, clubName, todayConsumed, todaySessions, the
     * paging cursors nextBefore and snapshot, entries and serverNow.
     */
    @JvmField var balanceData: JSONObject = JSONObject()
    /**
     * Rows currently listed; a first-page response replaces them and a load-more response appends
     * to them.
     */
    @JvmField var entries: List<JSONObject> = emptyList()
    @JvmField var selectedEntry: JSONObject? = null
    private var filterKind: String = "all"
    /**
     * Each requestPage call increments this counter and captures the new value, so only the most
     * recent request's callback may change state.
     */
    @JvmField var requestSeq = 0
    @JvmField var loadTag: Int? = null
    @JvmField var errorText = ""
    /**
     * Set at the start of every request and cleared only when the callback passes its guard, so a
     * response dropped while detached leaves it true.
     */
    @JvmField var loading = false
    @JvmField var attached = true
    /**
     * Server epoch millis captured together with elapsedBase; serverNow() extrapolates from this
     * pair by adding the elapsed realtime since capture.
     */
    @JvmField var serverTimeBase: Long? = null
    @JvmField var elapsedBase = 0L
    /**
     * Start of the current Beijing day, first taken from the device clock and then moved forward
     * by refreshIfDayChanged.
     */
    @JvmField var dayStartMillis = shanghaiDayStart(System.currentTimeMillis())
    /**
     * Posted by scheduleDayRollover to run at the next Beijing midnight and removed again when the
     * view detaches.
     */
    private val refreshTask: Runnable = TaskDispatcher(13, this)
    init {
        isClickable = true
        isFocusableInTouchMode = true
        setBackgroundColor(Theme.shadowColor)
        addView(canvas, LayoutParams(1240, 690))
        // A top-left pivot lets applyScale place the scaled canvas by setting translationX/Y to
        // the target rectangle's left and top.
        canvas.pivotX = 0f
        canvas.pivotY = 0f
        rebuildViews()
        requestPage()
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A request still marked loading after a detach had its response dropped by the guard in
        // requestPage, so it has to be issued again here.
        val resume = !attached && loading
        attached = true
        val day = dayStartMillis
        refreshIfDayChanged()
        // When the day did change, refreshIfDayChanged has already issued a request, so this one
        // is sent only when the day stayed the same.
        if (resume && day == dayStartMillis) requestPage()
    }
    override fun onDetachedFromWindow() {
        attached = false
        // Cancels the pending midnight refresh; scheduleDayRollover posts it again only while the
        // view is attached and visible.
        removeCallbacks(refreshTask)
        super.onDetachedFromWindow()
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyScale()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Catches a day change that happened while the window was hidden, because
        // scheduleDayRollover posts nothing while the window is invisible.
        if (isAttachedToWindow && visibility == View.VISIBLE) refreshIfDayChanged()
    }

    fun rebuildViews() {
        // Full teardown on every mode or filter change; listContainer is reset so that updateViews
        // stops before rendering rows while the detail page is shown.
        canvas.removeAllViews()
        summaryViews.clear()
        listContainer = null
        addImage("alliance/alliance-panel", 0, 0, 1240, 690)
        addImage("alliance/alliance-logo", 34, 22, 68, 68)
        addText("房卡账本", 120, 21, 520, 46, 34f, true)
        clubNameView = addText(balanceData.optString("clubName", club.name), 120, 66, 760, 30, 20f)
        val closeButton = FrameLayout(context)
        closeButton.background = roundedBackground(Color.argb(128, 255, 255, 255), 29f)
        closeButton.isClickable = true
        closeButton.isFocusable = true
        closeButton.contentDescription = "关闭房卡账本"
        AppUtils.setClickListenerNoSound(closeButton, ClickAction2(3, this))
        addIconButton("close", 9, 9, layout = closeButton)
        canvas.addView(closeButton, frameParams(58, 58, 1151, 29))
        addDivider(32, 110, 1176)
        val summary = View(context)
        summary.background = roundedBackground(Color.argb(19, 0, 156, 134))
        canvas.addView(summary, frameParams(1176, 98, 32, 121))
        addText("圈主账户", 64, 145, 158, 47, 24f, true)
        addText("可用房卡", 220, 151, 130, 38, 23f)
        // summaryViews is filled in a fixed order that updateViews relies on: index 0 is the
        // available balance, 1 is today's consumption, 2 is today's sessions.
        summaryViews += addText("—", 357, 133, 246, 74, 62f, true)
        unitView = addText("张", 610, 156, 33, 34, 22f)
        addDivider(675, 143, 1, 53)
        addText("今日消耗", 716, 132, 160, 30, 21f, color = mutedColor)
        summaryViews += addText("— 张", 716, 164, 211, 42, 32f, true)
        addDivider(955, 143, 1, 53)
        addText("今日场次", 994, 132, 164, 30, 21f, color = mutedColor)
        summaryViews += addText("— 场", 994, 164, 205, 42, 32f, true, goldColor)
        // A non-null selectedEntry switches the panel from the tabbed list to the detail page for
        // that entry.
        val detail = selectedEntry
        if (detail != null) {
            addText(kindLabel(detail), 36, 239, 500, 44, 29f, true)
            addText(formatAmountLabel(detail), 968, 231, 240, 55, 34f, true, kindColor(detail))
            // The six label/value rows step down 44px each, from y=303 to y=523.
            var y = 303
            listOf(
                "流水编号" to detail.optString("id"),
                "发生时间" to formatTime(detail, true),
                "关联房间" to if (detail.optString("roomId").isBlank()) {
                    "—"
                } else {
                    "${gameName(detail.optString("game"))} · ${detail.optString("roomId")}"
                },
                "操作人" to detail.optString("operator"),
                "扣卡账户" to detail.optString("payer"),
                "说明" to detail.optString("reason")
            ).forEach { (label, value) ->
                addText(label, 40, y, 170, 36, 18f, color = mutedColor)
                addText(value, 223, y, 558, 36, 18f)
                y += 44
            }
            addDivider(816, 305, 1, 230)
            addText("可用余额", 854, 305, 325, 36, 20f, true)
            val before = formatCount("beforeAvailable", detail)
            val after = formatCount("afterAvailable", detail)
            addText("$before  →  $after", 854, 353, 330, 55, 27f, true)
            addText("账户总额 ${formatCount("afterTotal", detail)}", 854, 430, 330, 32, 18f, color = mutedColor)
            addText("已锁定 ${formatCount("afterLocked", detail)}", 854, 475, 330, 32, 18f, color = goldColor)
            // A note is shown when the balance is hidden from this viewer; otherwise a legacy
            // entry gets an explanation for its dashes, and any other entry gets an empty string.
            addText(if (!detail.optBoolean("balanceVisible")) "账户余额仅原扣卡圈主可见" else if (detail.optBoolean("legacy")) "历史记录缺失的余额以“—”显示" else "", 40, 606, 830, 40, 17f, color = mutedColor)
            addButton("返回流水", 954, 592, 254, 52, true) { selectedEntry = null; rebuildViews() }
        } else {
            listOf("all" to "全部", "charge" to "消耗", "grant" to "到账", "lock" to "锁定").forEachIndexed { index, (kind, label) ->
                val tab = addText(label, 32 + index * 294, 232, 294, 48, 24f, filterKind == kind, if (filterKind == kind) accentColor else primaryColor)
                tab.gravity = Gravity.CENTER
                tab.isFocusable = true
                tab.isClickable = true
                // Re-clicking the active tab does nothing; a new filter rebuilds the tabs and
                // starts a fresh first-page request, and the old rows stay visible until its
                // response replaces them.
                AppUtils.setClickListenerNoSound(tab) { if (filterKind != kind) { filterKind = kind; rebuildViews(); requestPage() } }
                // The 90px underline is centred in its tab: 32 + (294 − 90) / 2 = 134, plus 294
                // for each following tab.
                if (filterKind == kind) { val underline = View(context); underline.setBackgroundColor(accentColor); canvas.addView(underline, frameParams(90, 3, 134 + index * 294, 278)) }
            }
            addDivider(32, 288, 1176)
            val scroll = ScrollView(context)
            scroll.isFillViewport = false
            val list = LinearLayout(context)
            list.orientation = LinearLayout.VERTICAL
            listContainer = list
            scroll.addView(list, LayoutParams(-1, -2))
            canvas.addView(scroll, frameParams(1176, 336, 32, 289))
            val note = View(context)
            note.background = roundedBackground(Color.argb(14, 0, 156, 134), 12f)
            note.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            canvas.addView(note, frameParams(1176, 46, 32, 637))
        }
        // The lock icon and note are created in both modes; updateViews decides whether they are
        // visible and what the note says.
        lockIconView = addIconButton("lock", 496, 640, mutedColor)
        lockNoteView = addText("", 546, 637, 260, 46, 22f, color = mutedColor)
        updateViews()
        applyScale()
    }

    fun updateViews() {
        clubNameView?.text = balanceData.optString("clubName", club.name)
        val balance = balanceData.optJSONObject("balance") ?: JSONObject()
        // Both modes add exactly three summary views, so this guard only prevents index errors if
        // rebuildViews has not yet run.
        if (summaryViews.size == 3) {
            summaryViews[0].text = formatCount("available", balance)
            // fitTextSize returns the measured width of the amount, which is used below to place
            // the unit right after the digits.
            val amountWidth = summaryViews[0].fitTextSize(62f, 246f)
            unitView?.let unit@{ unit ->
                val amountMetrics = summaryViews[0].paint.fontMetrics
                val unitMetrics = unit.paint.fontMetrics
                // With centred gravity and no font padding, the baseline falls at top + (h −
                // ascent − descent) / 2, since ascent is negative; this gives the amount's
                // baseline.
                val amountCenterY = 133f + (74f - amountMetrics.ascent - amountMetrics.descent) / 2f
                val unitHeight = 34f
                // Subtracting the unit box's own baseline offset from the amount's baseline puts
                // the unit's top where its baseline lines up with the digits.
                val unitCenterY = amountCenterY - (unitHeight - unitMetrics.ascent - unitMetrics.descent) / 2f
                val params = unit.layoutParams as LayoutParams
                // The amount label starts at 357; the extra 8px is a gap, and the width is capped
                // at the label's 246px so the unit never drifts past the box.
                params.leftMargin = 365 + amountWidth.coerceAtMost(246f).toInt()
                params.topMargin = unitCenterY.toInt()
                unit.layoutParams = params
                unit.translationX = 0f
            }
            summaryViews[1].text = "${formatCount("todayConsumed", balanceData)} 张"
            summaryViews[1].contentDescription = "今日消耗，${formatCount("todayConsumed", balanceData)} 张，按北京时间统计实际扣卡"
            summaryViews[2].text = "${formatCount("todaySessions", balanceData)} 场"
            summaryViews[2].contentDescription =
                "今日完成场次，${formatCount("todaySessions", balanceData)} 场，按北京时间统计完整房间总结算"
            summaryViews[1].fitTextSize(32f, 211f)
            summaryViews[2].fitTextSize(32f, 205f)
        }
        lockNoteView?.let { note ->
            note.text = if (errorText.isNotEmpty() || selectedEntry != null) {
                ""
            } else {
                "锁定房卡不计入消耗"
            }
        }
        // The lock hint belongs only to the list view with no error, so it is hidden on the detail
        // page and whenever a load failed.
        lockIconView?.visibility = if (errorText.isNotEmpty() || selectedEntry != null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        lockNoteView?.let { note ->
            val params = note.layoutParams as LayoutParams
            // When an error is present the note moves from beside the lock icon to the left edge,
            // and it switches to two smaller red lines instead of one auto-sized line.
            params.leftMargin = if (errorText.isEmpty()) 546 else 36
            note.layoutParams = params
        }
        lockNoteView?.let { note ->
            val showError = errorText.isNotEmpty()
            note.isSingleLine = !showError
            if (showError) {
                note.maxLines = 2
                note.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                note.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17f)
            } else {
                note.configureAutoSize(22f, 0.75f)
            }
            note.setTextColor(if (showError) redColor else mutedColor)
        }
        // In detail mode listContainer is null, so the method ends here and only the summary and
        // note are refreshed.
        val list = listContainer ?: return
        list.removeAllViews()
        for (entry in entries) {
            val row = FrameLayout(context)
            row.isFocusable = true
            row.isClickable = true
            // Clicking a row captures that entry as selectedEntry and rebuilds the panel into
            // detail mode.
            AppUtils.setClickListenerNoSound(row) { selectedEntry = entry; rebuildViews() }
            list.addView(row, LinearLayout.LayoutParams(-1, 84))
            val iconName = when (entry.optString("kind")) {
                "charge" -> "charge"
                "grant" -> "grant"
                "lock" -> "lock"
                "unlock" -> "unlock"
                else -> "info"
            }
            // Entries that lock or unlock cards get a gold icon; every other kind, including
            // unknown ones that use the info icon, gets the primary colour.
            addIcon(15, 19, 46, if (entry.optString("kind") in listOf("lock", "unlock")) goldColor else primaryColor, row, iconName)
            addText(kindLabel(entry), 89, 8, 500, 34, 23f, true, layout = row)
            val sub = when (entry.optString("kind")) {
                "charge" -> "${gameName(entry.optString("game"))} · 房号 ${entry.optString("roomId")}  |  操作人 ${entry.optString("operator")}"
                "grant" -> "圈主账户到账 · ${entry.optString("operator")}"
                "alliance_transfer" -> entry.optString("reason")
                "alliance_refund" -> entry.optString("reason")
                else -> "${entry.optString("peer")} · ${if (entry.optString("kind") == "lock") "双方已确认" else "恢复原账户"}"
            }
            addText(sub, 89, 44, 480, 32, 19f, color = mutedColor, layout = row)
            addText(formatTime(entry, false), 590, 20, 250, 44, 20f, color = mutedColor, layout = row)
            addLabel(formatAmountLabel(entry), 872, 5, 254, 38, 26f, true, kindColor(entry), row)
            // Entries whose balance is hidden show only a completion label, and entries with a
            // null afterAvailable get a legacy note instead of a number.
            addText(
                when {
                    !entry.optBoolean("balanceVisible") -> "已完成"
                    entry.isNull("afterAvailable") -> "历史未记录可用余额"
                    else -> "可用余额 ${formatCount("afterAvailable", entry)} 张"
                },
                872, 44, 265, 32, 19f, color = mutedColor, layout = row
            )
            addIcon(1142, 27, 30, mutedColor, row, "chevron")
            addDivider(0, 83, 1176, layout = row)
        }
        // A non-null nextBefore cursor means the server has more rows; the button requests the
        // next page and reads as loading while any request is running.
        if (!balanceData.isNull("nextBefore")) {
            val more = FrameLayout(context)
            list.addView(more, LinearLayout.LayoutParams(-1, 65))
            addButton(if (loading) "读取中" else "加载更多", 443, 10, 290, 45, false, more) { requestPage(true) }
        }
        // The placeholder shows loading, empty or the localized error in that order of priority,
        // and it offers a retry only after a failed, finished request.
        if (entries.isEmpty()) {
            val empty = FrameLayout(context)
            list.addView(empty, LinearLayout.LayoutParams(-1, 270))
            addIcon(569, 61, 38, mutedColor, empty, "info")
            addLabel(if (loading) "加载中…" else if (errorText.isEmpty()) "暂无房卡记录" else errorText.localizeError(), 80, 114, 1016, 44, 23f, true, mutedColor, empty).gravity = Gravity.CENTER
            if (errorText.isNotEmpty() && !loading) addButton("重试", 443, 176, 290, 45, false, empty) { requestPage() }
        }
    }
    private fun addImage(path: String, x: Int, y: Int, w: Int, h: Int) {
        val image = ImageView(context)
        image.setImageBitmap(loadBitmap(path))
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        canvas.addView(image, frameParams(w, h, x, y))
    }

    private fun addIcon(
        x: Int,
        y: Int,
        size: Int,
        color: Int,
        layout: FrameLayout = canvas,
        name: String
    ): ImageView {
        val icon = ImageView(context)
        icon.setImageBitmap(loadBitmap("card-ledger/$name"))
        icon.setColorFilter(color)
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        icon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        layout.addView(icon, frameParams(size, size, x, y))
        return icon
    }

    private fun addLabel(
        content: String,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        size: Float,
        bold: Boolean,
        color: Int,
        layout: FrameLayout = canvas
    ): TextView {
        val label = TextView(context)
        label.text = content
        label.typeface = bodyFont
        label.paint.isFakeBoldText = bold
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        label.setTextColor(color)
        label.includeFontPadding = false
        label.gravity = Gravity.CENTER_VERTICAL
        label.isSingleLine = true
        label.configureAutoSize(size, 0.75f)
        layout.addView(label, frameParams(w, h, x, y))
        return label
    }

    private fun addText(
        content: String,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        size: Float,
        bold: Boolean = false,
        color: Int = primaryColor,
        layout: FrameLayout = canvas
    ): TextView {
        return addLabel(content, x, y, w, h, size, bold, color, layout)
    }

    private fun addIconButton(
        name: String,
        x: Int,
        y: Int,
        color: Int = primaryColor,
        layout: FrameLayout = canvas
    ): ImageView {
        return addIcon(x, y, 40, color, layout, name)
    }

    private fun addButton(
        text: String,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        selected: Boolean = false,
        layout: FrameLayout = canvas,
        action: ValueProvider
    ) {
        val button = addLabel(text, x, y, w, h, 22f, selected, if (selected) Color.WHITE else primaryColor, layout)
        button.gravity = Gravity.CENTER
        // A corner radius of half the height gives pill ends, for example 26 for a 52px-high
        // button; the selected style fills with the accent colour and strokes in gold.
        button.background = roundedBackground(
            if (selected) accentColor else Color.argb(128, 255, 255, 255),
            h / 2f,
            if (selected) goldColor else Color.argb(60, 0, 156, 134)
        )
        button.isClickable = true
        button.isFocusable = true
        AppUtils.setClickListenerNoSound(button, ActionClickListener2(8, action))
    }

    private fun addDivider(
        x: Int,
        y: Int,
        w: Int,
        h: Int = 1,
        layout: FrameLayout = canvas
    ) {
        val divider = View(context)
        divider.setBackgroundColor(Color.argb(46, 0, 156, 134))
        divider.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        layout.addView(divider, frameParams(w, h, x, y))
    }

    @JvmOverloads fun requestPage(resetIfNewDay: Boolean = false, fromCache: Boolean = false) {
        val seen = dayStartMillis
        // The token is compared with requestSeq in the callback, so a newer request, such as one
        // started by a tab switch, makes this response stale.
        val token = ++requestSeq
        val beforeDay = resetIfNewDay
        loading = true
        errorText = ""
        updateViews()
        val params = mutableListOf("type" to filterKind)
        // A true argument asks for the next page by sending the stored cursors; the callback then
        // appends the new rows instead of replacing the list.
        if (resetIfNewDay) {
            params.add("before" to balanceData.optInt("nextBefore").toString())
            params.add("snapshot" to balanceData.optInt("snapshot").toString())
        }
        // Each value is URL-encoded, for example the first page of the charge tab gives
        // "type=charge".
        val query = params.joinToString("&") { (key, value) -> "$key=${java.net.URLEncoder.encode(value, "UTF-8")}" }
        var result = JSONObject()
        // The first lambda assigns result through api.get, and the callback reads that captured
        // variable.
        requester.postAsync({ result = api.get("/clubs/${club.id}/card-ledger?$query") }) { err, _ ->
            if (!attached || token != requestSeq || seen != dayStartMillis) return@postAsync
            loading = false
            if (err != null || result.optBoolean("ok") != true) {
                // After a failed load-more, the cursors are removed so that the load-more button
                // disappears and only the error remains.
                if (beforeDay) { balanceData.remove("nextBefore"); balanceData.remove("snapshot") }
                // A thrown error's message takes priority over the server's message field, which
                // in turn falls back to a fixed failure text.
                errorText = err?.let { CommonUtils2.messageOf(it) } ?: result.optString("message", "房卡账本读取失败")
                updateViews()
                return@postAsync
            }
            val response = result
            balanceData = response.optJSONObject("data") ?: JSONObject()
            // optJSONArray returns null when entries is absent; toModelList is applied to that
            // result as it stands.
            entries = if (!beforeDay) balanceData.optJSONArray("entries")
                .toModelList { json, index -> json.getJSONObject(index) } else entries + (balanceData.optJSONArray("entries")
                .toModelList { json, index -> json.getJSONObject(index) })
            val serverNow = balanceData.optString("serverNow")
            // Syncing the clock before updateViews lets a response that crosses midnight trigger
            // refreshIfDayChanged straight away.
            if (serverNow.isNotBlank()) {
                val value = Shanghai.parseTimestamp(serverNow)
                serverTimeBase = value
                elapsedBase = SystemClock.elapsedRealtime()
                refreshIfDayChanged()
            }
            updateViews()
            // Requests issued by refreshIfDayChanged pass fromCache=true; that method already
            // schedules the next rollover itself.
            if (!fromCache) scheduleDayRollover()
        }
    }
    // Start of the day containing [time] in Beijing time (UTC+8), as epoch millis.
    private fun shanghaiDayStart(time: Long): Long {
        val offset = 8 * 60 * 60 * 1000L
        val millisPerDay = 24 * 60 * 60 * 1000L
        // floorDiv keeps times before the epoch on the right day; for example 100,000,000 gives
        // floor(128,800,000 / 86,400,000) = 1, and 86,400,000 − 28,800,000 = 57,600,000.
        return Math.floorDiv(time + offset, millisPerDay) * millisPerDay - offset
    }
    fun serverNow(): Long {
        val base = serverTimeBase ?: return System.currentTimeMillis()
        // elapsedRealtime is monotonic, so the estimate is unaffected by changes to the device's
        // wall clock once a server time has been seen.
        return base + SystemClock.elapsedRealtime() - elapsedBase
    }
    fun refreshIfDayChanged() {
        // Without a server time this uses the device clock, so the first rollover check depends on
        // that clock.
        val currentDay = shanghaiDayStart(serverNow())
        if (currentDay != dayStartMillis) {
            dayStartMillis = currentDay
            // Only charges from the previous day are removed; every other kind stays in the list
            // through isVisibleToday.
            entries = entries.filter { isVisibleToday(it) }
            // Clearing nextBefore hides load-more, and removing today's totals makes formatCount
            // show dashes until fresh data arrives.
            balanceData.remove("nextBefore")
            balanceData.remove("todayConsumed"); balanceData.remove("todaySessions")
            // A selected entry that is no longer visible today sends the panel back to list mode;
            // a null selection compares as null, not false, and takes the updateViews branch.
            if (selectedEntry?.let { isVisibleToday(it) } == false) { selectedEntry = null; rebuildViews() } else updateViews()
            requestPage(fromCache = true)
        }
        scheduleDayRollover()
    }
    /**
     * The delay runs until the next Beijing midnight, at least 1ms; for example 30 seconds before
     * midnight posts the task 30,000ms ahead. Any earlier post is removed first, so only one stays
     * pending.
     */
    fun scheduleDayRollover() { removeCallbacks(refreshTask); if (isAttachedToWindow && windowVisibility == View.VISIBLE) postDelayed(refreshTask, (dayStartMillis + 24 * 60 * 60 * 1000L - serverNow()).coerceAtLeast(1L)) }
    // Charges only stay listed while they fall inside the current Beijing day.
    fun isVisibleToday(entry: JSONObject): Boolean { if (entry.optString("kind") != "charge") return true; val occurredAt = entry.optDouble("at") * 1000; return occurredAt >= dayStartMillis && occurredAt < dayStartMillis + 24 * 60 * 60 * 1000L }
    /**
     * Every image path is resolved to a PNG asset under club_peach; the stream is closed after
     * decoding.
     */
    private fun loadBitmap(path: String): Bitmap? = context.assets.open("club_peach/$path.png").use { BitmapFactory.decodeStream(it) }
    private fun applyScale() {
        // Before the first layout pass the size is zero, so scaling waits for onSizeChanged.
        if (width <= 0 || height <= 0) return
        val cardBounds = CardRenderer3.cardRectFor(this, 1240f, 690f)
        // The same factor is used for both axes, so the design keeps its aspect ratio; a target
        // 930px wide gives 930 / 1240 = 0.75.
        val factor = cardBounds.width() / 1240f
        canvas.scaleX = factor
        canvas.scaleY = factor
        canvas.translationX = cardBounds.left
        canvas.translationY = cardBounds.top
    }
    private fun roundedBackground(color: Int, radius: Float = 18f, strokeColor: Int = Color.TRANSPARENT): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
            setStroke(1, strokeColor)
        }
    }

    /**
     * Outgoing kinds are red, lock and unlock are gold, and grants, refunds and unknown kinds use
     * the accent colour.
     */
    private fun kindColor(entry: JSONObject): Int = when (entry.optString("kind")) {
        "charge", "alliance_transfer" -> redColor
        "lock", "unlock" -> goldColor
        else -> accentColor
    }

    companion object {
        private fun frameParams(w: Int, h: Int, x: Int, y: Int) = LayoutParams(w, h).apply { leftMargin = x; topMargin = y }
        // Shrinks the text (not below 12px, at most 8 steps) until it fits maxWidth; returns the measured width.
        private fun TextView.fitTextSize(maxPx: Float, maxWidth: Float): Float {
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE); setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx)
            var width = paint.measureText(text.toString())
            // Each pass shrinks the size in proportion to the overflow; for example 62px text
            // measuring 300 against 246 loses 62 × 56 / 300 ≈ 11.6, which gives about 50.4px and a
            // width of about 244. Once the text fits or reaches 12px, the remaining passes do
            // nothing.
            repeat(8) { if (width <= maxWidth - 2f || textSize <= 12f) return@repeat; setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize - maxOf(1f, textSize * (width - maxWidth + 2f) / width)).coerceAtLeast(12f)); width = paint.measureText(text.toString()) }
            return width
        }
        /**
         * Unknown or missing kinds fall back to a generic change label instead of an empty string.
         */
        private fun kindLabel(entry: JSONObject): String = mapOf("charge" to "房间开局", "grant" to "房卡到账", "lock" to "联盟锁定", "unlock" to "解除锁定", "alliance_transfer" to "转入联盟", "alliance_refund" to "联盟房卡退回")[entry.optString("kind")] ?: "房卡变动"
        private fun gameName(game: String): String = mapOf("bomb" to "新化炸弹", "runFast" to "跑得快", "wordCards" to "放炮罚")[game].orEmpty()
        /**
         * A null or missing key gives a dash; other values are grouped in the US style, so 12345
         * becomes "12,345".
         */
        private fun formatCount(key: String, source: JSONObject): String = if (source.isNull(key)) "—" else NumberFormat.getIntegerInstance(Locale.US).format(source.optLong(key))
        /**
         * Any kind not matched earlier, unlock included, gets the release prefix; for example a
         * charge of 3 reads "−3 张".
         */
        private fun formatAmountLabel(entry: JSONObject): String { val sign = when (entry.optString("kind")) { "charge" -> "−"; "lock" -> "锁定 "; "grant", "alliance_refund" -> "+"; "alliance_transfer" -> "−"; else -> "解除 " }; return "$sign${formatCount("amount", entry)} 张" }
        /**
         * at is in epoch seconds. Only charges are forced to UTC+8, the zone used for the daily
         * totals, while other kinds format in the device's default zone.
         */
        private fun formatTime(entry: JSONObject, second: Boolean): String { val pattern = if (second) "yyyy-MM-dd HH:mm:ss" else "M月d日 HH:mm"; val fmt = SimpleDateFormat(pattern, Locale.CHINA); if (entry.optString("kind") == "charge") fmt.timeZone = TimeZone.getTimeZone("GMT+08:00"); return fmt.format(Date((entry.optDouble("at") * 1000).toLong())) }
    }
}

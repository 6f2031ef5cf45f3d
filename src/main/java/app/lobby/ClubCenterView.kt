/*
 * Renders a club user-center card laid out in a fixed 780 by 378 design-unit space, scaled to the
 * safe area found in onMeasure. rebuild discards and recreates the whole view tree from the store
 * and this view's own fields: selected tab, search text, saving and switch flags, the selected
 * member and the record panel. rebuildRows then fills the scrolling member or application list,
 * its footer and the member action card. On attach, a load starts through requestLoad or retryTask
 * is posted, and changes go through applyChange, which marks saving and submits the action off the
 * view before redrawing. Companion helpers drive a six-digit keypad input and find a field again
 * after a rebuild.
 */
package app.lobby

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.obnevio.chesslobby.online.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * Every child is placed through placeView, so all coordinates in this class are design units
 * multiplied by scale. The outer frame fills the window as a dimmed, clickable backdrop, and
 * content is the card holding the UI.
 */
class ClubCenterView(
    context: Context,
    @JvmField val store: ClubManagement,
    @JvmField val avatarCache: ActionDispatcher2,
    @JvmField val onOpen: DeckTask,
    @JvmField val onClose: DeckTask,
) : FrameLayout(context) {
    /**
     * The palette is shared by every label, icon and drawable builder below. textColor is also the
     * tint applied to bitmaps in addSymbol.
     */
    @JvmField val textColor = Color.rgb(23, 63, 55); @JvmField val subTextColor = Color.rgb(87, 117, 122)
    @JvmField val accentColor = Color.rgb(0, 140, 117); @JvmField val dividerColor = Color.rgb(199, 219, 209)
    val panelColor = Color.rgb(247, 251, 245); val warningColor = Color.rgb(176, 96, 24)
    val regularFont = Typeface.create("sans-serif", Typeface.NORMAL)
    /**
     * On API 28 and later a semibold helper derives the face. Older versions use the bold style of
     * the same family. newTextView switches any label of size 17 or more to this face.
     */
    val boldFont = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) UiCompat.semiBold(regularFont)
        else Typeface.create(regularFont, Typeface.BOLD)
    /**
     * scale converts design units to pixels. It stays 1 until the first measure that sees a new
     * size, and rebuild skips layout while lastWidth is still 0.
     */
    val content = FrameLayout(context); @JvmField var scale = 1f; val layoutListener = GlobalLayoutHandler(this, 4)
    val backdrop = ClubTheme.backdrop(context, false)
    /**
     * selectedTab holds one of the keys compared later: "成员" for members, "申请" for applications
     * and "记录" for records. rebuild shows pendingToast at most once and then empties it.
     */
    @JvmField var selectedTab = "成员"; @JvmField var searchText = ""; @JvmField var pendingToast = ""
    @JvmField var placeholder = ""; @JvmField var emptyText = ""; @JvmField var timeLimit = "24小时"
    /**
     * The last measured size. onMeasure lays out again only when one of these differs, and a zero
     * width means layout has not happened yet.
     */
    var lastWidth = 0; var lastHeight = 0
    /**
     * clearOverlay removes overlay from content. onKeypadKey accepts a key only for the field held
     * in activeInput.
     */
    @JvmField var overlay: FrameLayout? = null; @JvmField var activeInput: EditText? = null
    @JvmField var state = 0; @JvmField var saveStatus: TextView? = null
    /**
     * While saving is true, applyChange ignores new requests and the mode switches are disabled.
     * pendingSwitch is the mode being switched to (true for operating, false for closed) and shows
     * "切换中…". A non-null lastRunMode makes addModeSwitch animate from that earlier mode. rebuild
     * sets it back to null after drawing both switches.
     */
    @JvmField var saving = false; @JvmField var pendingSwitch: Boolean? = null; @JvmField var lastRunMode: Boolean? = null; @JvmField var unusedFlag = false
    /**
     * loading stops requestLoad from starting a second load. requestId goes up by one for each
     * load and again on detach.
     */
    @JvmField var loading = false; @JvmField var errorMessage = ""; @JvmField var requestId = 0
    /**
     * A non-null selectedMember makes rebuildRows draw the action card for that member above
     * everything else. A non-null recordPanel replaces the list area with a scrolling panel, and
     * its transform fills that panel.
     */
    @JvmField var memberDetail: Member? = null; @JvmField var selectedMember: Member? = null; @JvmField var recordPanel: Transformer2? = null
    /**
     * Only a full rebuild with a known size creates these. rebuildRows returns early until they
     * exist.
     */
    lateinit var rows: FrameLayout; lateinit var footer: FrameLayout
    val retryTask = TaskRunner2(8, this)

    /**
     * Evaluated on every access. The current user must be a joined member and must not be banned.
     */
    val canReadRecords: Boolean
        get() {
            val me = store.findMember(store.currentUserId())
            return me != null && me.joined && !ClubManagement.isBanned(me)
        }

    init {
        // The root takes clicks, so taps outside the card reach ClickHandler2 and not the views
        // behind. content is also clickable, so taps on empty parts of the card stop there and do
        // not reach the root's listener.
        setBackgroundColor(Theme.shadowColor); isClickable = true; isFocusableInTouchMode = true
        setOnClickListener(ClickHandler2(this, 4)); content.isClickable = true
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The insets listener is installed only on API 30 and later. requestApplyInsets in
        // onAttachedToWindow asks for a pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) setOnApplyWindowInsetsListener(InsetsListener2(6, this))
        contentDescription = "亲友圈用户中心"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With a user already known, the retry task runs on the next loop. Otherwise a load starts
        // at once, and the following line schedules the same task 3000 ms later. Each line reads
        // hasCurrentUser separately, so if requestLoad produces a user synchronously, the delayed
        // post is skipped.
        if (store.hasCurrentUser()) post(retryTask) else requestLoad()
        if (!store.hasCurrentUser()) postDelayed(retryTask, 3_000)
        // This listener is removed again in onDetachedFromWindow.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener); requestApplyInsets()
    }
    override fun onDetachedFromWindow() {
        // Bumping requestId and the store's generation means the id held by an in-flight
        // ActionCallback4 no longer matches the current one. Resetting loading lets a later attach
        // start a fresh load.
        requestId++; loading = false; store.requestCounter.incrementAndGet()
        // Cancels a pending post or postDelayed of retryTask made on attach.
        removeCallbacks(retryTask)
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Height has a floor of 1, so only a zero width skips the layout block below.
        val measuredHeight = maxOf(1, MeasureSpec.getSize(heightMeasureSpec))
        if (measuredWidth > 0 && measuredHeight > 0 && (measuredWidth != lastWidth || measuredHeight != lastHeight)) {
            lastWidth = measuredWidth; lastHeight = measuredHeight
            // safeAreaRect gives the rect that the 780:378 design occupies within the measured
            // size. Example: a rect 1560 px wide gives scale 2, so content becomes 1560 by 756 px,
            // offset by the rect's left and top.
            val r = CardRenderer3.safeAreaRect(this, 780f, 378f, measuredWidth, measuredHeight)
            scale = r.width() / 780f
            content.layoutParams = LayoutParams((780f * scale).toInt(), (378f * scale).toInt(), Gravity.TOP or Gravity.LEFT)
                .apply { leftMargin = r.left.toInt(); topMargin = r.top.toInt() }
            val s = scale; val border = Color.rgb(217, 199, 148)
            content.background = ClubTheme.cardBackground(ClubTheme.cardStyle, 15f, border, s)
            // Elevation is truncated to whole pixels. rebuild runs here because every child's size
            // and position depends on the new scale.
            content.clipToOutline = true; content.elevation = (8f * s).toInt().toFloat(); rebuild()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Runs only when no load is active and no current user exists yet. rebuild is called before
     * store.load so the spinner and "正在连接…" show while waiting. Example: with requestId at 3, this
     * load's callback gets id 4.
     */
    fun requestLoad() {
        if (!loading && !store.hasCurrentUser()) {
            loading = true; errorMessage = ""
            val id = ++requestId
            rebuild()
            store.load(ActionCallback4(id, this, 1))
        }
    }

    /**
     * The previous pendingSwitch and operating state are read before saving is set. The redraw
     * then shows "保存中…" and disables the switches. CallbackSwitch wraps the store and action, and
     * the state returned by GameUtils.getDefaultState() submits it with LambdaAdapter around
     * LobbyTask2 as the completion.
     */
    fun applyChange(message: String, action: () -> Unit) {
        if (saving) return
        // The switch and operating state are captured before the action runs, so LobbyTask2
        // can compare them with the result.
        val previousSwitch = pendingSwitch
        val wasOperating = store.isOperating()
        saving = true
        rebuild()
        val onDone = LobbyTask2(this, previousSwitch, message, wasOperating)
        GameUtils.getDefaultState().submit(CallbackSwitch(store, action, 7), LambdaAdapter(6, onDone))
    }

    fun showPanel(title: String, action: () -> Unit) {
        // Clearing pendingToast first drops any queued toast, so the following rebuild shows no
        // toast for this panel.
        pendingToast = ""; recordPanel = ActionLambda(this, title, action, 7); rebuild()
    }

    /**
     * Removes the overlay view, if any, and forgets the keypad's target field, so later keypad
     * keys close nothing but the overlay.
     */
    fun clearOverlay() {
        overlay?.let { content.removeView(it) }
        overlay = null; activeInput = null
    }

    /**
     * Also closes the soft keyboard for this window and clears focus, unlike clearOverlay alone.
     */
    fun dismissInput() {
        clearOverlay()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }

    /**
     * Each call rebuilds from nothing, so views added to content earlier are lost. The focused
     * field's hint and caret are recorded first and restored afterwards, because the old EditText
     * is discarded and a new one with the same hint takes its place.
     */
    fun rebuild() {
        val focused = content.findFocus() as? EditText; val hint = focused?.hint
        // Before the first measure there is no valid scale, so rebuild only restores focus and
        // stops.
        val selection = focused?.selectionStart ?: 0; if (lastWidth == 0) { restoreFocus(focused, hint, selection); return }
        // backdrop is added first so it sits behind every later child of content.
        clearOverlay(); content.removeAllViews(); placeView(0f, 0f, 780f, 378f, backdrop, content)
        addIcon(content, "person.crop.circle", 24f, 12f, 32f, textColor)
        addLabel(content, "用户中心", 70f, 8f, 132f, 42f, 27f).typeface = boldFont
        addDivider(content, 210f, 19f, 0.7f, 20f)
        // With no current user, only the header, the close button and either a spinner or an error
        // with a reload button are drawn, and the rest of the layout is skipped.
        if (!store.hasCurrentUser()) {
            addLabel(content, if (loading) "正在连接…" else "连接暂时中断", 223f, 15f, 350f, 28f, 14f, subTextColor)
            addSquareClose(back = false)
            addDivider(content, 0f, 56f, 780f, 0.7f)
            if (loading) {
                placeView(374f, 145f, 32f, 32f, ProgressBar(context).apply {
                    isIndeterminate = true; indeterminateTintList = ColorStateList.valueOf(accentColor)
                    contentDescription = "正在加载用户中心"
                }, content)
                addLabel(content, "正在加载成员资料…", 160f, 194f, 460f, 32f, 16f, subTextColor, true)
            } else {
                // A blank errorMessage falls back to a generic network message, shown in at most
                // two lines.
                addLabel(content, errorMessage.ifBlank { "暂时无法加载，请检查网络后重试" }, 80f, 150f, 620f, 48f, 15f, warningColor, true).maxLines = 2
                placeView(320f, 218f, 140f, 42f, addButton("重新加载", true, StateAction(this, 2)), content)
            }
            restoreFocus(focused, hint, selection); return
        }
        // Online counts joined members that are online and not banned. The header's total on the
        // next line counts all joined members, banned ones included. Example: 10 joined, 5 online
        // with 1 of those banned, gives "在线 4/10".
        val members = store.joinedMembers(); val onlineCount = members.count { !ClubManagement.isBanned(it) && it.online }
        addLabel(content, (if (store.canManage()) "亲友圈管理" else "成员预览") + " · 在线 $onlineCount/${store.joinedMembers().size}",
            223f, 15f, 350f, 28f, 14f, if (store.canManage()) subTextColor else accentColor)
        // Switch text wins over save text when both apply. The label is kept in saveStatus for
        // later updates.
        saveStatus = addLabel(content, if (pendingSwitch != null) "切换中…" else if (saving) "保存中…" else "", 600f, 15f, 105f, 28f, 12f, subTextColor, true)
        addSquareClose(back = true); addDivider(content, 0f, 56f, 780f, 0.7f)
        View(context).apply { setBackgroundColor(Color.argb(14, 0, 140, 117)); placeView(0f, 57f, 230f, 321f, this, content) }
        addDivider(content, 230f, 57f, 0.7f, 321f)
        // The door symbol and the status dot (accent when operating, orange when closed) follow
        // store.isOperating().
        addSymbol(content, if (store.isOperating()) "door-open-large-source-frame" else "door-closed-large-source-frame", 83f, 80f, 64f, 62f)
        View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL; setColor(if (store.isOperating()) accentColor else Color.rgb(255, 149, 0))
                setStroke((2f * scale).toInt(), Color.WHITE)
            }
        }.also { placeView(135f, 130f, 12f, 12f, it, content) }
        addLabel(content, if (store.isOperating()) "亲友圈运营中" else "亲友圈已打烊", 15f, 149f, 200f, 29f, 21f, centered = true)
        addLabel(content, if (store.isOperating()) "各玩法自动开桌，成员可入座" else "未开局桌已收起，原桌继续完成", 12f, 183f, 206f, 22f, 12f, subTextColor, true)
        // lastRunMode is set back to null after both switches are drawn, so only the first rebuild
        // after it is set runs the color animation.
        addModeSwitch("运营模式", true, 222f); addModeSwitch("打烊模式", false, 269f); lastRunMode = null
        // The records entry appears only for a joined, non-banned current user.
        if (canReadRecords) { addDivider(content, 20f, 328f, 190f, 0.7f)
            FrameLayout(context).apply { isClickable = true; isFocusable = true; contentDescription = "亲友圈记录"
                AppUtils.setPressClickListener(this, ClickHandler2(this@ClubCenterView, 2)); addIcon(this, "doc.text", 0f, 12f, 18f, textColor)
                addLabel(this, "亲友圈记录", 28f, 0f, 138f, 43f, 16f)
                addIcon(this, "chevron.right", 178f, 16f, 12f, textColor)
                placeView(20f, 329f, 190f, 43f, this, content)
            }
        }
        // Managers get member and application tabs. An orange badge shows the number of
        // applications whose status is "pending", and it is skipped at zero.
        if (store.canManage()) {
            addSectionEntry("成员管理", "成员", 248f, 92f)
            val applications = store.fetchApplications(); val pendingCount = applications.count { it.status == "pending" }
            addSectionEntry("入圈申请", "申请", 362f, 126f)
            if (pendingCount > 0) addLabel(content, "$pendingCount", 465f, 70f, 22f, 18f, 11f, Color.WHITE, true).background =
                createRoundedDrawable(9f, Color.rgb(255, 149, 0), Color.rgb(255, 149, 0))
        } else addSectionEntry("圈内成员", "成员", 248f, 92f)
        addDivider(content, 248f, 98f, 514f, 0.7f)
        addLabel(content, "", 248f, 348f, 514f, 24f, 11f, accentColor)
        // The toast is shown once with its text passed through localizeError, then emptied so
        // later rebuilds do not show it again.
        if (pendingToast.isNotEmpty()) {
            AppToast.makeText(context, CommonUtils2.localizeError(pendingToast), 1).show(); pendingToast = "" }
        // Non-managers may stay on the records tab only while they can read records. Otherwise the
        // tab falls back to members and any record panel is dropped. Selection and search are
        // always reset for them.
        if (!store.canManage()) { if (selectedTab != "记录" || !canReadRecords) { recordPanel = null; selectedTab = "成员" }
            selectedMember = null; searchText = "" }
        // In record-panel mode, the list, search field and invite button are not built. The panel
        // scrolls below the column area, starts with a back row, and transform appends the rest
        // before rebuild returns.
        recordPanel?.let { transform ->
            val scrollView = ScrollView(context); val recordPanel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            scrollView.addView(recordPanel)
            // pendingToast was emptied above, so this height is 257 units in practice.
            placeView(248f, 111f, 514f, if (pendingToast.isEmpty()) 257f else 229f, scrollView, content)
            LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL; isClickable = true; isFocusable = true
                contentDescription = "返回成员"
                AppUtils.setPressClickListener(this, ClickHandler2(this@ClubCenterView, 3))
                val iconSize = (13f * scale).toInt()
                addView(SymbolImages.loadSymbolIcon(textColor, context, "chevron.left"), LinearLayout.LayoutParams(iconSize, iconSize))
                addView(createLabel("返回成员", 13f), LinearLayout.LayoutParams(-2, (17f * scale).toInt())
                    .apply { leftMargin = (6f * scale).toInt() })
                recordPanel.addView(this, LinearLayout.LayoutParams(-1, (17f * scale).toInt())
                    .apply { bottomMargin = (10f * scale).toInt() })
            }
            transform.transform(recordPanel)
            restoreFocus(focused, hint, selection); return
        }
        if (store.canManage()) {
            FrameLayout(context).apply {
                background = buildCardBackground(Color.argb(128, 255, 255, 255), 8f); placeView(522f, 60f, 150f, 34f, this, content)
                addIcon(this, "magnifyingglass", 10f, 9.5f, 15f, textColor)
                // numeric is true, so this field has no soft keyboard and takes its digits from
                // the keypad. It starts from searchText so the query survives rebuilds.
                val searchField = createInput("玩家 ID", searchText, true).apply {
                    background = null; setPadding(0, 0, 0, 0)
                }
                placeView(31f, 0f, 115f, 34f, searchField, this)
                val clearButton = addIcon(this, "xmark.circle.fill", 127f, 10f, 14f, subTextColor)
                // The clear icon shows only when a query exists. AmountTextWatcher receives the
                // icon along with later text changes.
                clearButton.visibility = if (searchText.isEmpty()) View.GONE else View.VISIBLE
                clearButton.apply {
                    isClickable = true; isFocusable = true
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    contentDescription = "清空搜索"
                }
                AppUtils.setPressClickListener(clearButton, ClearTextClickListener(searchField, 0))
                searchField.addTextChangedListener(AmountTextWatcher(this@ClubCenterView, clearButton, 4))
            }
            val inviteButton = addButton("邀请", true, StateAction(this, 3))
            placeView(680f, 60f, 82f, 34f, inviteButton, content)
            // Left padding keeps the label clear of the person icon drawn on top at x 692.
            inviteButton.setPadding((21f * scale).toInt(), 0, 0, 0)
            addIcon(content, "person.badge.plus", 692f, 69f, 16f, Color.WHITE)
        }
        View(context).apply { setBackgroundColor(Color.argb(14, 0, 140, 117)); placeView(248f, 107f, 514f, 23f, this, content) }
        addLabel(content, if (selectedTab == "申请") "申请人" else "玩家信息", 257f, 107f, 242f, 23f, 11f, subTextColor)
        addLabel(content, if (selectedTab == "申请") "申请状态" else "状态", 544f, 107f, 74f, 23f, 11f, subTextColor, true)
        addLabel(content, if (selectedTab == "申请") "审核操作" else "操作", 626f, 107f, 128f, 23f, 11f, subTextColor, true)
        // The list scrolls within the area from y 131 to 343, which is 212 units tall, and the
        // footer is a 25-unit strip below it.
        rows = FrameLayout(context); placeView(248f, 131f, 514f,
            (if (pendingToast.isEmpty()) 343f else 318f) - 131f,
            ScrollView(context).apply { isVerticalScrollBarEnabled = false; addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }, content)
        footer = FrameLayout(context); placeView(248f, if (pendingToast.isEmpty()) 343f else 318f, 514f, 25f, footer, content); rebuildRows()
        restoreFocus(focused, hint, selection)
    }

    private fun restoreFocus(focused: EditText?, hint: CharSequence?, selection: Int) {
        if (focused != null) {
            val input = findInputByHint(content, hint)
            if (input != null) {
                input.requestFocus()
                input.setSelection(selection.coerceIn(0, input.text.length))
            }
        }
    }

    /**
     * Clears and refills only the list and footer, leaving the header and tabs as they are. It
     * does nothing while a record panel is shown.
     */
    fun rebuildRows() {
        if (!::rows.isInitialized) return
        if (recordPanel != null) return; rows.removeAllViews(); footer.removeAllViews()
        val isRequestTab = selectedTab == "申请"
        // The application tab lists members behind pending applications and drops any whose user
        // id matches no member. Otherwise all joined members appear, ordered by the chained
        // comparators.
        val data = if (isRequestTab) store.fetchApplications().filter { it.status == "pending" }
            .mapNotNull { request -> store.findMember(request.userId) }
            else store.joinedMembers().sortedWith(KeyComparator(6, KeyComparator(5, SortComparator2(7))))
        // A blank query keeps every row. Otherwise a row stays when the member id contains the
        // query, compared case-sensitively, so "12" matches "31245".
        val filtered = data.filter { searchText.isBlank() || it.id.contains(searchText, false) }
        if (filtered.isEmpty()) addLabel(rows, if (isRequestTab) "暂无待处理的入圈申请" else "没有符合条件的成员",
            0f, 40f, 514f, 50f, 14f, subTextColor, true)
        // Each row is 56 units tall, so index 3 starts at y 168 and its divider sits at 223.
        filtered.forEachIndexed { index, member ->
            val y = index * 56f
            addAvatar(rows, member, 7f, y + 8f, 39f)
            val nameLabel = addLabel(rows, member.name, 54f, y + 5f, 216f, 25f, 15f)
            addLabel(rows, "ID ${member.id}", 55f, y + 30f, 170f, 18f, 12f, subTextColor)
            // For non-member roles, the name label shrinks to the measured text width (converted
            // back from pixels by dividing by scale), capped so the badge fits. Example: an owner
            // badge is 28 wide, so the name is capped at 216 - 28 - 5 = 183 units.
            if (member.role != "member") {
                val roleWidth = if (member.role == "owner") 28f else 37f
                val nameWidth = minOf(216f - roleWidth - 5f, nameLabel.paint.measureText(member.name) / scale)
                nameLabel.layoutParams = (nameLabel.layoutParams as LayoutParams).apply { width = (nameWidth * scale).toInt() }
                addLabel(rows, ClubManagement.roleLabel(member), 54f + nameWidth + 5f, y + 10f, roleWidth, 16f, 9f,
                    accentColor, true).background = createRoundedDrawable(4f, Color.argb(26, 0, 140, 117), 0)
            }
            val status = if (isRequestTab) "待审核" else store.statusText(member)
            // Status text with a line break uses 10-unit text over two lines. The color is red for
            // banned, subdued for offline and accent otherwise.
            addLabel(rows, status, 278f, y + 5f, 106f, 46f, if (status.contains('\n')) 10f else 12f,
                if (ClubManagement.isBanned(member)) Color.rgb(193, 56, 50)
                    else if (!member.online) subTextColor else accentColor, true).also { it.setSingleLine(false); it.maxLines = 2 }
            if (isRequestTab) {
                // The pending request for this member is found again by user id and passed to the
                // approve and reject handlers.
                val request = store.fetchApplications().first { it.userId == member.id && it.status == "pending" }
                placeView(382f, y + 12f, 57f, 30f, addButton("通过", true, DecisionCallback(this, request, 1)), rows)
                placeView(445f, y + 12f, 57f, 30f, addButton("拒绝", false, TaskRunnable2(this, member, request, 4)), rows)
            } else if (!store.canManage() || member.id == store.currentUserId() || member.role == "owner" ||
                (!store.isOwner() && member.role != "member")
            ) addLabel(rows, if (member.id == store.currentUserId()) "本人" else "—", 396f, y + 12f, 88f, 31f, 12f, subTextColor, true)
            else {
                val manageButton = addButton("管理", false, ResourceFactory(7))
                placeView(401f, y + 12f, 82f, 31f, manageButton, rows)
                // Right padding leaves room for the chevron icon drawn at x 463 over the button.
                manageButton.setPadding(0, 0, (16f * scale).toInt(), 0); manageButton.background = buildCardBackground(Color.argb(20, 0, 140, 117), 7f)
                addIcon(rows, "chevron.down", 463f, y + 23f, 10f, textColor)
                manageButton.contentDescription = "管理${member.name}"
                AppUtils.setPressClickListener(manageButton, SwitchClickListener(this, member, 7))
            }
            addDivider(rows, 7f, y + 55f, 500f, 0.7f)
        }
        addLabel(footer, if (isRequestTab) "${filtered.size} 条待处理申请" else "共 ${filtered.size} 位成员",
            0f, 0f, 280f, 22f, 12f, subTextColor)
        addLabel(footer, "上下滑动查看更多", 300f, 0f, 214f, 22f, 11f, subTextColor).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        // A full-size clickable layer goes under the card so taps outside it reach ClickHandler2
        // rather than the list. The card is 144 units tall for an owner, who gets the extra role
        // row, and 96 otherwise.
        selectedMember?.let { member ->
            val owner = store.isOwner(); val cardHeight = if (owner) 144f else 96f
            FrameLayout(context).apply {
                isClickable = true; isFocusable = true; setOnClickListener(ClickHandler2(this@ClubCenterView, 7))
                placeView(0f, 0f, 780f, 378f, this, content)
            }
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL; setPadding((6f * scale).toInt(), (6f * scale).toInt(), (6f * scale).toInt(), (6f * scale).toInt())
                elevation = (8f * scale).toInt().toFloat(); background = createRoundedDrawable(16f, Color.argb(245, 245, 251, 247), Color.argb(205, 218, 199, 147))
                placeView(526f, 170f, 204f, cardHeight, this, content)
                // Promotion is offered only to members who are not banned, and demoting a manager
                // is always enabled.
                if (owner) addActionRow(this, if (member.role == "manager") "取消管理员" else "设为管理员",
                    "person.badge.key", enabled = member.role == "manager" || !ClubManagement.isBanned(member), rejectStyle = false, callback = MemberActionTask(this@ClubCenterView, member, 6))
                val banned = ClubManagement.isBanned(member)
                addActionRow(this, if (banned) "解封" else "封禁", if (banned) "lock.open" else "nosign", enabled = true,
                    rejectStyle = false, callback = MemberActionTask(this@ClubCenterView, member, 7))
                addActionRow(this, "移出亲友圈", "person.badge.minus", enabled = true, rejectStyle = true,
                    callback = MemberActionTask(this@ClubCenterView, member, 8))
            }
        }
    }

    /**
     * Builds the records page as wrapped text and cards. Each event shows its message, the
     * operator's name or raw actor id when no member matches, and the time formatted as month-day
     * hours:minutes.
     */
    fun buildRecordsPage(panel: LinearLayout) {
        addWrappedText(panel, "亲友圈记录", 19f, textColor)
        if (!canReadRecords) addWrappedText(panel, "仅本圈成员可查看记录", 13f, subTextColor)
        else {
            // With no events, only the empty message is added and the loop below adds nothing.
            if (store.fetchEvents().isEmpty()) addWrappedText(panel, "暂无管理记录", 13f, subTextColor)
            val format: DateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
            for (record in store.fetchEvents()) {
                val card = addCard(panel)
                addWrappedText(card, record.message, 15f, textColor)
                val operator = store.findMember(record.actorId)?.name ?: record.actorId
                addWrappedText(card, "操作人 $operator", 13f, subTextColor)
                addWrappedText(card, format.format(Date(record.createdAt)), 13f, subTextColor)
            }
        }
    }

    /**
     * Adds a 50-unit header with avatar, name, id with role label, and a two-line status. Banned
     * members show "已封禁" instead of the store's status text.
     */
    fun addMemberHeader(parent: LinearLayout, member: Member) {
        val header = FrameLayout(context)
        parent.addView(header, LinearLayout.LayoutParams(-1, (50f * scale).toInt()).apply { bottomMargin = (10f * scale).toInt() })
        addAvatar(header, member, 0f, 2f, 42f)
        addLabel(header, member.name, 52f, 0f, 270f, 25f, 17f)
        val role = ClubManagement.roleLabel(member)
        addLabel(header, "ID: ${member.id} · $role", 52f, 28f, 290f, 18f, 12f, subTextColor)
        val statusLabel = addLabel(header, if (ClubManagement.isBanned(member)) "已封禁" else store.statusText(member),
            350f, 0f, 120f, 50f, 12f, accentColor, true)
        statusLabel.setSingleLine(false); statusLabel.maxLines = 2
    }

    /**
     * current means the store's mode equals this switch's mode, and switching means a change to
     * this mode is pending. The button is enabled only for managers while nothing is saving.
     */
    fun addModeSwitch(title: String, operating: Boolean, y: Float) {
        val current = store.isOperating() == operating
        val switching = pendingSwitch == operating
        val button = addButton(if (switching) "切换中…" else title, false, ClubStatusAction(this, current, operating))
        placeView(20f, y, 190f, 39f, button, content)
        button.background = ClubTheme.modeBackground(scale, current)
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 16f)
        button.setTextColor(textColor); button.gravity = Gravity.CENTER_VERTICAL
        button.setPadding((42f * scale).toInt(), 0, 0, 0)
        button.contentDescription = title; button.isSelected = current
        button.isEnabled = store.canManage() && !saving
        // The offset centers the 23.875-unit-tall symbol in the 39-unit button: (39 - 23.875) / 2
        // = 7.5625.
        addSymbol(content, if (operating) "door-open-mode" else "door-closed-mode", 32f, y + 7.5625f, 19.125f, 23.875f)
        if (switching) {
            val progress = ProgressBar(context)
            progress.indeterminateTintList = ColorStateList.valueOf(accentColor)
            progress.contentDescription = "正在切换$title"
            placeView(181f, y + 11f, 17f, 17f, progress, content)
        } else addIcon(content, if (current) "largecircle.fill.circle" else "circle", 181f, y + 11f, 17f, if (current) accentColor else textColor)
        // When lastRunMode is set, the button's color animates over 260 ms from the color it had
        // as the earlier mode to the color for its current state.
        val previous = lastRunMode
        if (previous != null) {
            val wasCurrent = previous == operating
            val targetColor = if (current) Color.argb(41, 0, 140, 117) else Color.argb(153, 255, 255, 255)
            val startColor = if (wasCurrent) Color.argb(41, 0, 140, 117) else Color.argb(153, 255, 255, 255)
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 260L
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener(ColorUpdateListener(button, this, startColor, targetColor, wasCurrent, current))
            animator.start()
        }
    }

    /**
     * The tab looks active only when it is selected and no record panel covers the list, and only
     * then is the 3-unit underline drawn.
     */
    fun addSectionEntry(title: String, tab: String, x: Float, width: Float) {
        val active = selectedTab == tab && recordPanel == null
        val entry = addButton(title, false, TabAction(this, tab, 1))
        placeView(x, 64f, width, 32f, entry, content)
        entry.background = null; entry.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 17f); entry.typeface = boldFont
        entry.setTextColor(if (active) textColor else subTextColor)
        if (active) {
            val underline = View(context)
            underline.background = createRoundedDrawable(2f, accentColor, accentColor)
            placeView(x, 95f, width, 3f, underline, content)
        }
    }

    /**
     * A cached bitmap is used when one exists, otherwise the default person drawable. A corner
     * radius of half the size plus clipToOutline makes the avatar round.
     */
    fun addAvatar(parent: FrameLayout, member: Member, x: Float, y: Float, size: Float) {
        val avatarView = ImageView(context)
        val bitmap = avatarCache.getAvatar(member.id) as Bitmap?
        if (bitmap != null) avatarView.setImageBitmap(bitmap) else avatarView.setImageResource(R.drawable.ic_person_circle)
        avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        avatarView.background = buildCardBackground(panelColor, size / 2)
        avatarView.clipToOutline = true
        avatarView.contentDescription = member.name + "的头像"
        placeView(x, y, size, size, avatarView, parent)
    }

    fun buildCardBackground(fillColor: Int, cornerRadius: Float = 8f): GradientDrawable = createRoundedDrawable(cornerRadius, fillColor, dividerColor)
    /**
     * Stroke width is at least 1 px. Example: at scale 1, 0.7 truncates to 0 and is raised to 1.
     */
    fun createRoundedDrawable(cornerRadius: Float, fillColor: Int, lineColor: Int): GradientDrawable = GradientDrawable().apply { setColor(fillColor); this.cornerRadius = cornerRadius * scale; setStroke(maxOf(1, (0.7f * scale).toInt()), lineColor) }
    /**
     * Text size is set in pixels as size times scale. Text is single-line with an end ellipsis
     * unless a caller changes it.
     */
    fun newTextView(text: String, size: Float, color: Int, centered: Boolean): TextView = TextView(context).apply {
        this.text = text; setTextColor(color); setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale); typeface = regularFont; includeFontPadding = false
        gravity = if (centered) Gravity.CENTER else Gravity.CENTER_VERTICAL; maxLines = 1; ellipsize = TextUtils.TruncateAt.END
        if (size >= 17f) typeface = boldFont
    }
    fun createLabel(text: String, size: Float, color: Int = textColor): TextView = newTextView(text, size, color, false)
    fun addLabel(parent: FrameLayout, text: String, x: Float, y: Float, width: Float, height: Float, size: Float, color: Int = textColor, centered: Boolean = false): TextView = newTextView(text, size, color, centered).also { placeView(x, y, width, height, it, parent) }
    fun addIcon(parent: FrameLayout, name: String, x: Float, y: Float, size: Float, tint: Int): ImageView = SymbolImages.loadSymbolIcon(tint, context, name).also { placeView(x, y, size, size, it, parent) }
    /**
     * Decoded bitmaps are cached under a prefixed key, so each asset is read from the APK only
     * once. The result is tinted with textColor and hidden from accessibility.
     */
    fun addSymbol(parent: FrameLayout, assetId: String, x: Float, y: Float, width: Float, height: Float) {
        val cacheKey = "ios-native:$assetId"
        val bitmap = SymbolImages.cache.get(cacheKey) as Bitmap? ?: context.assets
            .open("ios-native-symbols/$assetId.png").use(BitmapFactory::decodeStream)!!
            .also { SymbolImages.cache.put(cacheKey, it) }
        val symbolView = ImageView(context); symbolView.setImageBitmap(bitmap); symbolView.setColorFilter(textColor); symbolView.scaleType = ImageView.ScaleType.FIT_CENTER; symbolView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO; placeView(x, y, width, height, symbolView, parent)
    }
    /**
     * Numeric fields cannot take focus and show no soft keyboard. The digits-only filter and
     * 6-character limit match the keypad, and taps go to SwitchClickListener. Other fields are set
     * up by setupReadOnlyField.
     */
    fun createInput(placeholder: String, initialText: String, numeric: Boolean): EditText = EditText(context).apply {
        setText(initialText); hint = placeholder; contentDescription = placeholder; setTextColor(textColor); setHintTextColor(subTextColor)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 13f * scale); typeface = regularFont; setSingleLine(); setPadding((10f * scale).toInt(), 0, (10f * scale).toInt(), 0)
        minHeight = 0; minimumHeight = 0; includeFontPadding = false
        background = buildCardBackground(Color.argb(128, 255, 255, 255), 8f); imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        if (numeric) {
            inputType = InputType.TYPE_CLASS_NUMBER; filters = arrayOf(DigitsKeyListener.getInstance("0123456789"), InputFilter.LengthFilter(6))
            isFocusable = false; isFocusableInTouchMode = false; isCursorVisible = false
            showSoftInputOnFocus = false
            AppUtils.setPressClickListener(this, SwitchClickListener(this@ClubCenterView, this, 9)); AppUtils.attachTapDetector(this)
        } else CardRenderer3.setupReadOnlyField(this, this@ClubCenterView, content)
    }
    /**
     * The back flag only chooses which ClickHandler2 variant handles the tap. The 38-unit button
     * sits at the card's top right.
     */
    fun addSquareClose(back: Boolean) = FrameLayout(context).apply { isClickable = true; isFocusable = true
        contentDescription = "关闭用户中心"
        AppUtils.setPressClickListener(this, ClickHandler2(this@ClubCenterView, if (back) 1 else 0))
        addSymbol(this, "club-center-close-source-frame", 0f, 0f, 38f, 38f); placeView(718f, 9f, 38f, 38f, this, content)
    }
    fun addDivider(parent: FrameLayout, x: Float, y: Float, width: Float, height: Float) =
        View(context).apply { setBackgroundColor(dividerColor) }.also { placeView(x, y, width, height, it, parent) }
    /**
     * Sizes and margins are truncated after scaling. Example: x 24.5 at scale 1.5 gives 36.75,
     * placed at 36 px.
     */
    fun placeView(x: Float, y: Float, width: Float, height: Float, view: View, parent: FrameLayout) =
        parent.addView(view, LayoutParams((width * scale).toInt(), (height * scale).toInt()).apply {
            leftMargin = (x * scale).toInt(); topMargin = (y * scale).toInt()
        })
    /**
     * Chips are 36 units tall with an 8-unit gap to the right. Destructive styling takes
     * precedence over selected, and only destructive chips change text color.
     */
    fun addChip(parent: LinearLayout, text: String, selected: Boolean = false, destructive: Boolean = false,
                callback: () -> Unit) = addButton(text, selected, callback).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f * scale); setPadding((15f * scale).toInt(), 0, (15f * scale).toInt(), 0)
        background = createRoundedDrawable(18f, if (destructive) Color.rgb(255, 230, 217) else if (selected) accentColor
            else Color.argb(230, 255, 255, 255), Color.argb(51, 0, 140, 117))
        if (destructive) setTextColor(Color.rgb(173, 56, 41))
    }.also { parent.addView(it, LinearLayout.LayoutParams(-2, (36f * scale).toInt()).apply { rightMargin = (8f * scale).toInt() }) }
    /**
     * A 42-unit row with icon and a label that takes the remaining width. rejectStyle turns both
     * red.
     */
    fun addActionRow(parent: LinearLayout, text: String, icon: String, enabled: Boolean = true, rejectStyle: Boolean = false,
                     callback: () -> Unit) {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL; row.isClickable = true; row.isFocusable = true
        // Disabled rows are dimmed and stay clickable. GroupEditClickListener receives the enabled
        // flag along with the callback.
        row.contentDescription = text; row.alpha = if (enabled) 1f else 0.42f
        row.setPadding((scale * 10f).toInt(), 0, (scale * 10f).toInt(), 0)
        AppUtils.setPressClickListener(row, GroupEditClickListener(enabled, callback))
        row.background = createRoundedDrawable(10f, if (rejectStyle) Color.argb(20, 218, 72, 61) else Color.argb(22, 255, 255, 255), 0)
        val iconSize = (scale * 20f).toInt()
        row.addView(SymbolImages.loadSymbolIcon(if (rejectStyle) Color.rgb(184, 55, 47) else textColor, context, icon),
            LinearLayout.LayoutParams(iconSize, iconSize))
        val label = createLabel(text, 14f, if (rejectStyle) Color.rgb(184, 55, 47) else textColor)
        label.gravity = Gravity.CENTER_VERTICAL
        row.addView(label, LinearLayout.LayoutParams(0, (scale * 42f).toInt(), 1f).apply { leftMargin = (10f * scale).toInt() })
        parent.addView(row, LinearLayout.LayoutParams(-1, (42f * scale).toInt()).apply { bottomMargin = (2f * scale).toInt() })
    }
    /**
     * Buttons are centered 13-unit labels. Selected ones get white text on the selected background
     * from ClubTheme, and presses go through SwitchClickListener with the callback.
     */
    fun addButton(text: String, selected: Boolean, callback: () -> Unit): TextView = newTextView(text, 13f,
        if (selected) Color.WHITE else textColor, true).apply { background = ClubTheme.buttonBackground(7f, scale, selected)
        isClickable = true; isFocusable = true; contentDescription = text; AppUtils.setPressClickListener(this, SwitchClickListener(this@ClubCenterView, callback, 8)) }
    /**
     * A vertical card with 14-unit padding and a 12-unit bottom gap, added to parent and returned
     * for filling.
     */
    fun addCard(parent: LinearLayout): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL; setPadding((14f * scale).toInt(), (14f * scale).toInt(), (14f * scale).toInt(), (14f * scale).toInt())
        background = createRoundedDrawable(16f, Color.argb(184, 255, 255, 255), Color.argb(33, 0, 140, 117))
    }.also { parent.addView(it, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (12f * scale).toInt() }) }
    /**
     * Lifts the single-line limit and ellipsis that createLabel sets, so the whole text wraps.
     */
    fun addWrappedText(parent: LinearLayout, text: String, size: Float, color: Int): TextView =
        createLabel(text, size, color).apply { maxLines = Int.MAX_VALUE; ellipsize = null
            parent.addView(this, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10f * scale).toInt() }) }
    fun addRow(parent: LinearLayout): LinearLayout = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL
        parent.addView(this, LinearLayout.LayoutParams(-1, -2)) }

    companion object {
        // Handles one key of the numeric keypad for the given input; a pending replace starts a new value
        @JvmStatic
        fun onKeypadKey(input: EditText, counter: TextView, key: String, view: ClubCenterView, replaceAll: FlagState) {
            if (view.activeInput === input && input.isAttachedToWindow && input.isEnabled) {
                if (key == "完成") { view.clearOverlay(); return }
                var current = input.text.toString()
                var next = ""
                if (key != "清空") {
                    if (key == "删除") next = current.dropLast(1)
                    else {
                        // A pending replace, or any non-digit character already present, makes the
                        // next digit start a fresh value.
                        if (replaceAll.value || !current.all { it in '0'..'9' }) current = ""
                        // Returning here leaves replaceAll and the text as they were.
                        if (current.length >= 6) return
                        next = current + key
                    }
                }
                replaceAll.value = false
                input.setText(next); input.setSelection(input.text.length); updateDigitCount(input, counter); return
            }
            // A key for a field that is no longer active, attached and enabled just closes the
            // overlay.
            view.clearOverlay()
        }

        @JvmStatic
        fun updateDigitCount(input: EditText, counter: TextView) {
            val value = input.text.toString()
            val count = if (value.all { it in '0'..'9' }) value.length else 0
            counter.text = "$count / 6"
        }

        @JvmStatic
        fun findInputByHint(view: View, hint: CharSequence?): EditText? {
            if (view is EditText && view.hint == hint) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findInputByHint(view.getChildAt(i), hint)?.let { return it }
                }
            }
            return null
        }
    }
}

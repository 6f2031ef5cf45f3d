/*
 * Builds the lobby login screen as a fixed 1820x864 design canvas of absolutely placed children,
 * which onMeasure and onLayout scale uniformly and center over a full-bleed background image. The
 * init block assembles a scrolling notice strip, the title, three login-method buttons, a status
 * line and an agreement checkbox row. startLogin runs a request while the registered buttons are
 * disabled, then reports through statusText and listener. Attaching starts the notice carousel
 * animation; detaching cancels it along with any login in flight and the stored dialog. The
 * companion holds email-dialog helpers that share state through FlagState and Splitter holders:
 * onSubmit validates input, flips setBusy and sends the code check through the account-manager
 * extensions at the end.
 */
package app.lobby

import kotlin.Result
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.obnevio.chesslobby.online.R
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * auth supplies the account calls used by the email-dialog helpers, and listener is invoked after
 * a successful login from either startLogin or onSubmit.
 */
class LoginView(
    context: Context,
    @JvmField val auth: GuestAccountManager,
    @JvmField val listener: () -> Unit
) : FrameLayout(context) {
    /**
     * Text colour of buttons and inputs; createStateDrawable uses the same RGB values for the
     * pressed tint of transparent backgrounds.
     */
    @JvmField val darkColor = Color.rgb(8, 57, 85)
    @JvmField val accentColor = Color.rgb(78, 130, 149)
    @JvmField val borderColor = Color.rgb(149, 214, 215)
    /**
     * Used by setStatus for the agreement error and failed startLogin results; showError in the
     * companion uses its own red instead.
     */
    @JvmField val errorColor = Color.rgb(179, 66, 64)
    @JvmField val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    /**
     * Every child added through place lives here at design size; onLayout scales and centers this
     * one frame rather than each child.
     */
    @JvmField val content = FrameLayout(context)
    /**
     * Laid out to the full view size outside the scaled canvas, so CENTER_CROP covers any aspect
     * ratio without letterboxing.
     */
    @JvmField val backgroundView = ImageView(context).apply {
        setImageResource(R.drawable.login_background)
        alpha = 1f
        scaleType = ImageView.ScaleType.CENTER_CROP
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }
    /**
     * The gradient runs from (0,0) to (102,52), the same box that bounds clipPath, so its three
     * stops stretch across that shape.
     */
    @JvmField val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = LinearGradient(
            0f,
            0f,
            102f,
            52f,
            intArrayOf(0xfff8dba1.toInt(), 0xfffce3b3.toInt(), 0xfff1c678.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
    }
    /**
     * Outline: the top edge runs to x=78, a quarter arc of radius 24 around (78,24) turns down to
     * (102,24), the edge drops to (102,52), then cuts back in to (94,43) and along y=43 to (39,43)
     * before closing to the origin.
     */
    @JvmField val clipPath = Path().apply {
        moveTo(0f, 0f)
        lineTo(78f, 0f)
        arcTo(RectF(54f, 0f, 102f, 48f), -90f, 90f, false)
        lineTo(102f, 52f)
        lineTo(94f, 43f)
        lineTo(39f, 43f)
        close()
    }
    @JvmField val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(54, 20, 7)
        textSize = 24f
        // UiCompat.semiBold is only called on API 28 and later; older versions fall back to the
        // view's medium typeface.
        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UiCompat.semiBold(Typeface.DEFAULT)
        } else {
            this@LoginView.typeface
        }
        textAlign = Paint.Align.CENTER
    }
    /**
     * createButton registers each button here so startLogin can disable and dim them together;
     * supportButton is removed right after creation, so it stays usable during a login.
     */
    @JvmField val buttons = ArrayList<Button>()
    @JvmField val agreementBox: CheckBox
    @JvmField val agreementRow: LinearLayout
    @JvmField val animationDuration = 900L
    /**
     * Gap in canvas pixels between the two notice copies; it also seeds trackWidth and enters the
     * carousel travel distance, so all three must use the same value.
     */
    @JvmField val trackGap = 52
    @JvmField val carouselViewport: FrameLayout
    @JvmField val carouselTrack: LinearLayout
    /**
     * The joined text also becomes the viewport's contentDescription, because the scrolling labels
     * themselves are hidden from accessibility.
     */
    @JvmField val carouselNotice = listOf(
        "合理规划娱乐时间，保持张弛有度。",
        "选择正规游戏渠道，远离盗版与不良内容。",
        "保护账号和个人信息，谨防陌生链接与网络诈骗。",
        "理性消费、适度游戏，享受轻松健康的生活。"
    ).joinToString("   ·   ")
    /**
     * Must be assigned before the init block sets agreementBox checked, since that fires the
     * change listener and calls clearStatus on it.
     */
    lateinit var statusText: TextView
    lateinit var supportButton: LoginButton
    /**
     * Created in onAttachedToWindow; it is cancelled before a new one starts and cancelled again
     * on detach, so reattaching never leaves two animations running.
     */
    @JvmField var animator: ObjectAnimator? = null

    /**
     * Right system-window inset in screen pixels, set by the insets listener and read in onLayout
     * to pull supportButton clear of it.
     */
    @JvmField var scrollOffset = 0
    /**
     * Handle of the startLogin request in flight; its callback clears it and onDetachedFromWindow
     * cancels it.
     */
    @JvmField var loginRequest: Cancellable? = null
    /**
     * Any dialog stored here is dismissed and cleared when the view detaches.
     */
    @JvmField var dialog: Dialog? = null
    /**
     * Blocks a second startLogin until the first request's callback runs.
     */
    @JvmField var busy = false

    init {
        setBackgroundColor(Color.WHITE)

        addView(backgroundView)
        addView(content)

        // The strip is 910 wide: the title takes x 0–185, the carousel 185–835 and the page dots
        // 835–910, each 58 tall and centered vertically in the strip's 66.
        val noticeGroup = FrameLayout(getContext()).apply {
            background = createRoundedDrawable(
                Color.argb(120, 255, 255, 255),
                33f,
                Color.argb(188, 255, 255, 255),
                2f
            )
            elevation = dp(5).toFloat()
        }
        val noticeTitle = LinearLayout(getContext()).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            background = createRoundedDrawable(Color.rgb(16, 149, 165), 30f, null, 0f)
            addView(
                ImageView(getContext()).apply {
                    setImageResource(R.drawable.settings_ic_speaker)
                    imageTintList = ColorStateList.valueOf(Color.WHITE)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                },
                LinearLayout.LayoutParams(28, 28).apply { marginEnd = 10 }
            )
            addView(
                createLabel("动态消息", 24f, Color.WHITE, true),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        noticeGroup.addView(
            noticeTitle,
            FrameLayout.LayoutParams(185, 58, Gravity.CENTER_VERTICAL or Gravity.LEFT).apply { leftMargin = 0 }
        )

        carouselViewport = FrameLayout(getContext()).apply {
            clipChildren = true
            clipToPadding = true
            contentDescription = "动态消息：$carouselNotice"
        }
        carouselTrack = LinearLayout(getContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // Two copies of the notice so the track can loop seamlessly
        var trackWidth = trackGap
        // trackWidth ends as trackGap plus two label widths, which matches the second copy's
        // marginStart; for example, a 1200-pixel notice gives 52 + 1200 + 1200 = 2452.
        repeat(2) { index ->
            val notice = createLabel(carouselNotice, 25f, Color.rgb(75, 131, 148), true).apply {
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                isSingleLine = true
                maxLines = 1
                ellipsize = null
                setHorizontallyScrolling(true)
                breakStrategy = android.text.Layout.BREAK_STRATEGY_SIMPLE
                hyphenationFrequency = android.text.Layout.HYPHENATION_FREQUENCY_NONE
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // Measured from the label's own paint so each copy gets exactly its text width; the
            // floor of 1 keeps the layout width positive even for empty text.
            val noticeWidth = max(
                1,
                ceil(android.text.Layout.getDesiredWidth(carouselNotice, notice.paint).toDouble()).toInt()
            )
            trackWidth += noticeWidth
            carouselTrack.addView(
                notice,
                LinearLayout.LayoutParams(noticeWidth, 58).apply {
                    if (index == 1) marginStart = trackGap
                }
            )
        }
        // The track is far wider than the 650-pixel viewport, which clips it so only the visible
        // window of the scrolling text shows.
        carouselViewport.addView(carouselTrack, FrameLayout.LayoutParams(trackWidth, 58))
        noticeGroup.addView(
            carouselViewport,
            FrameLayout.LayoutParams(650, 58, Gravity.CENTER_VERTICAL or Gravity.LEFT).apply { leftMargin = 185 }
        )
        // Page indicator of two dots: a filled teal one followed by an outlined one.
        val page = LinearLayout(getContext()).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            addView(
                View(getContext()).apply { background = createRoundedDrawable(Color.rgb(16, 149, 165), 8f, null, 0f) },
                LinearLayout.LayoutParams(14, 14).apply { marginEnd = 13 }
            )
            addView(
                View(getContext()).apply {
                    background = createRoundedDrawable(
                        Color.TRANSPARENT,
                        8f,
                        Color.argb(140, 16, 149, 165),
                        2f
                    )
                },
                LinearLayout.LayoutParams(14, 14)
            )
        }
        noticeGroup.addView(
            page,
            FrameLayout.LayoutParams(75, 58, Gravity.CENTER_VERTICAL or Gravity.LEFT).apply { leftMargin = 835 }
        )
        // Left 455 plus half of 910 puts the strip's center at x=910, the middle of the 1820
        // canvas; the title, subtitle, status and agreement row share that center.
        place(noticeGroup, 455, 87, 910, 66)

        place(ImageView(getContext()).apply {
            setImageResource(R.drawable.login_koi)
            scaleType = ImageView.ScaleType.FIT_CENTER
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }, 835, 180, 133, 133)

        place(createLabel("云帆游戏", 84f, darkColor, false).apply {
            typeface = Typography.INSTANCE.getTitleTypeface(context)
            letterSpacing = 0.024f
        }, 656, 320, 510, 98)
        // 790 + 240/2 = 910 centers the subtitle; the two gradient rules at 714–782 and 1040–1108
        // flank it, fading outward.
        place(createLabel("选择登录方式", 31f, accentColor, false), 790, 432, 240, 45)
        place(
            View(getContext()).apply {
                background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0, accentColor))
            },
            714,
            452,
            68,
            2
        )
        place(
            View(getContext()).apply {
                background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(accentColor, 0))
            },
            1040,
            452,
            68,
            2
        )

        // Each login button builds a LoginDialogLauncher with this view and a different kind (0,
        // 1, 2) and calls getValue when clicked.
        val guest = createButton("游客登录", R.drawable.login_guest, false, onClick = {
            LoginDialogLauncher(this, 0).getValue()
        })
        // Primary styling: an opaque white fill with no border, elevation 3 and, by createButton's
        // rule for this icon, a 72-pixel icon.
        val wechat = createButton("微信登录", R.drawable.login_wechat, true, onClick = {
            LoginDialogLauncher(this, 1).getValue()
        })
        val phone = createButton("邮箱登录", R.drawable.login_phone, false, onClick = {
            LoginDialogLauncher(this, 2).getValue()
        })
        // Replaces the icon createButton set with a bitmap from assets, tinted darkColor and
        // bounded at 54x54, the same size the default rule gives 36-pixel text; use closes the
        // stream even if decoding throws.
        context.assets.open("club_peach/alliance/symbol-envelope.fill.png").use { inputStream ->
            val src = BitmapFactory.decodeStream(inputStream)
            phone.setCompoundDrawables(BitmapDrawable(phone.resources, src).apply { setTint(darkColor); setBounds(0,0,54,54) }, null, null, null)
        }
        place(guest, 293, 535, 388, 112)
        place(wechat, 708, 535, 405, 112)
        place(phone, 1140, 535, 389, 112)

        // INVISIBLE rather than GONE keeps the slot reserved so the agreement row below never
        // jumps; the polite live region announces each new message.
        statusText = createLabel("", 23f, errorColor, false).apply {
            visibility = INVISIBLE
            accessibilityLiveRegion = ACCESSIBILITY_LIVE_REGION_POLITE
        }
        place(statusText, 390, 661, 1040, 43)

        // The agreement image holds the unchecked and checked states side by side
        val ratioBitmap = BitmapFactory.decodeResource(resources, R.drawable.login_agreement_ios)
        // Each cell is a square as tall as the image, so the image must be at least twice as wide
        // as it is tall or createBitmap throws; the checked cell starts at x = checkSize.
        val checkSize = ratioBitmap.height
        agreementBox = CheckBox(getContext()).apply {
            buttonDrawable = null
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 0)
            includeFontPadding = false
            minWidth = 0
            minHeight = 0
            minimumWidth = 0
            minimumHeight = 0
            contentDescription = "我已阅读并同意用户协议和隐私政策"
            val drawable = StateListDrawable()
            // The checked state is added first because the empty state set matches any state and
            // therefore has to come last as the fallback.
            drawable.addState(intArrayOf(android.R.attr.state_checked), 
                BitmapDrawable(resources, Bitmap.createBitmap(ratioBitmap, checkSize, 0, checkSize, checkSize)).apply { isFilterBitmap = true })
            drawable.addState(intArrayOf(), 
                BitmapDrawable(resources, Bitmap.createBitmap(ratioBitmap, 0, 0, checkSize, checkSize)).apply { isFilterBitmap = true })
            background = drawable
            // Checking the box clears any status, such as the error from checkAgreement;
            // unchecking leaves the current status in place.
            setOnCheckedChangeListener { _, checked ->
                if (checked) clearStatus()
            }
            // Returns false so the checkbox still toggles normally; the listener only shrinks it
            // to 0.9 on press and restores it on release or cancel.
            setOnTouchListener(object : View.OnTouchListener { override fun onTouch(v: View, event: MotionEvent): Boolean { if (event.action == MotionEvent.ACTION_DOWN) { v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start() } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) { v.animate().scaleX(1f).scaleY(1f).setDuration(100).start() }; return false } })
        }
        // Starts checked; this fires the listener above and calls clearStatus, so statusText has
        // to exist by now.
        agreementBox.isChecked = true

        val protocolText = "我已阅读并同意 《用户协议》 和 《隐私政策》"
        // u + 6 and p + 6 in the spans cover the six characters of each bracketed title, so the
        // links span exactly those titles.
        val u = protocolText.indexOf("《用户协议》")
        val p = protocolText.indexOf("《隐私政策》")
        val spannable = SpannableString(protocolText)
        spannable.setSpan(LinkSpan(this, "《用户协议》") { null }, u, u + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(LinkSpan(this, "《隐私政策》") { null }, p, p + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val protocolLabel = createLabel("", 24f, Color.rgb(75, 131, 148), false).apply {
            text = spannable
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            letterSpacing = 0f
            isSingleLine = true
            setHorizontallyScrolling(true)
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.argb(40, 78, 130, 149)
        }
        // The label is given exactly its measured text width so the whole row can be centered by
        // computed width.
        val protocolWidth = ceil(android.text.Layout.getDesiredWidth(protocolText, protocolLabel.paint).toDouble()).toInt()
        agreementRow = LinearLayout(getContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(agreementBox, LinearLayout.LayoutParams(46, 46))
            addView(protocolLabel, LinearLayout.LayoutParams(protocolWidth, 46).apply { marginStart = 12 })
        }
        // The row is the text width plus the 46-pixel box and its 12-pixel margin; for example,
        // protocolWidth 500 gives 558 and a left margin of round(910 − 279) = 631.
        val rowWidth = protocolWidth + 58
        place(agreementRow, (910f - rowWidth / 2f).roundToInt(), 715, rowWidth, 46)
        // A 30-pixel text size is below 36, so createButton picks a 42-pixel icon and 14-pixel
        // padding; the transparent background makes the pressed state a faint darkColor tint.
        supportButton = createButton("客服", R.drawable.login_support, false, textSize = 30f).apply {
            background = createStateDrawable(Color.TRANSPARENT, 12f, null, 0f)
            setTextColor(accentColor)
            setOnClickListener { }
        }
        buttons.remove(supportButton)
        place(supportButton, 1627, 36, 158, 62)

        // Only the right inset is kept, and the insets are returned unconsumed so children can
        // still read them.
        setOnApplyWindowInsetsListener { _, insets ->
            scrollOffset = insets.systemWindowInsetRight
            requestLayout()
            insets
        }
    }

    fun clearStatus() {
        statusText.text = ""
        statusText.visibility = INVISIBLE
    }

    /**
     * Text sizes are density-multiplied pixels that ignore font scale. The primary style has a
     * teal fill, white text and a dp(13) radius wrapped in CardBackgroundDrawable; the secondary
     * style has a transparent fill, teal text and a dp(9) radius.
     */
    fun createActionButton(text: String, primary: Boolean): Button {
        val button = Button(context)
        button.text = text
        button.isAllCaps = false
        button.isSingleLine = true
        button.letterSpacing = 0f
        button.minWidth = 0
        button.minHeight = 0
        button.minimumWidth = 0
        button.minimumHeight = 0
        button.setPadding(0, 0, 0, 0)
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, density() * if (primary) 17f else 13f)
        button.includeFontPadding = false
        button.typeface = typeface
        button.setTextColor(if (primary) Color.WHITE else Color.rgb(16, 149, 165))
        button.background = createStateDrawable(
            if (primary) Color.rgb(16, 149, 165) else 0,
            dp(if (primary) 13 else 9).toFloat(),
            null,
            0f
        )
        if (primary) {
            button.background = CardBackgroundDrawable(this, 13f, button.background)
        }
        // Clearing stateListAnimator removes the platform's default press elevation animation,
        // leaving only the drawable states.
        button.stateListAnimator = null
        return button
    }

    /**
     * Rounds to the nearest pixel; for example, density 2.75 gives dp(13) = round(35.75) = 36.
     */
    fun dp(value: Int): Int = (density() * value).roundToInt()

    fun density(): Float = resources.displayMetrics.density

    /** Pixels per sp: the density times the user's font scale, for text sized in sp. */
    fun textScale(): Float = density() * resources.configuration.fontScale

    /**
     * A focused card gets a teal stroke of 1.5 × density and an unfocused one a translucent border
     * of 1 × density, over a nearly opaque white fill; at density 3 the focused stroke rounds from
     * 4.5 to 5 pixels.
     */
    fun createCardBackground(focused: Boolean): CardBackgroundDrawable {
        val drawable = createRoundedDrawable(
            Color.argb(237, 255, 255, 255),
            dp(13).toFloat(),
            if (focused) Color.rgb(16, 149, 165) else Color.argb(166, 149, 214, 215),
            density() * if (focused) 1.5f else 1f
        )
        return CardBackgroundDrawable(this, 13f, drawable)
    }

    /**
     * A null background removes the platform underline, and LengthFilter caps both typed and
     * pasted text at maxLength characters; the text size follows density only.
     */
    fun createInput(maxLength: Int, hint: String): EditText {
        val input = EditText(context)
        input.hint = hint
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, density() * 16f)
        input.includeFontPadding = false
        input.setTextColor(darkColor)
        input.setHintTextColor(Color.argb(77, 60, 60, 67))
        input.background = null
        input.setPadding(0, 0, 0, 0)
        input.isSingleLine = true
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        return input
    }

    /**
     * textSize is in raw canvas pixels because the whole canvas is scaled in onLayout; medium only
     * switches to the shared typeface.
     */
    fun createLabel(text: String, textSize: Float, color: Int, medium: Boolean): TextView {
        val label = TextView(context)
        label.text = text
        label.gravity = Gravity.CENTER
        label.includeFontPadding = false
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        label.setTextColor(color)
        if (medium) {
            label.typeface = typeface
        }
        return label
    }

    fun createButton(
        text: String,
        iconRes: Int,
        primary: Boolean,
        textSize: Float = 36f,
        onClick: () -> Unit = {}
    ): LoginButton {
        val button = LoginButton(primary, iconRes, this, context)
        button.text = text
        button.isAllCaps = false
        button.isSingleLine = true
        button.letterSpacing = 0f
        button.gravity = Gravity.CENTER
        button.minWidth = 0
        button.minHeight = 0
        button.minimumWidth = 0
        button.minimumHeight = 0
        button.setPadding(12, 0, 12, 0)
        button.includeFontPadding = false
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        button.typeface = typeface
        button.setTextColor(darkColor)
        // Primary buttons get a white fill without a stroke; others get translucent white with a
        // 2-pixel borderColor stroke, both with radius 24.
        button.background = createStateDrawable(
            if (primary) Color.WHITE else Color.argb(88, 255, 255, 255),
            24f,
            if (primary) null else borderColor,
            2f
        )
        if (primary) {
            button.elevation = 3f
            button.translationZ = 0f
        }
        button.stateListAnimator = null
        // Icon size: the WeChat icon is 72, smaller text (under 36) gets 42, and everything else
        // 54; smaller text also shrinks the icon gap from 28 to 14.
        val iconSize = if (iconRes == R.drawable.login_wechat) {
            72
        } else if (textSize < 36f) {
            42
        } else {
            54
        }
        val icon = button.context.getDrawable(iconRes)?.mutate()?.apply { setBounds(0, 0, iconSize, iconSize) }
        button.setCompoundDrawables(icon, null, null, null)
        button.compoundDrawablePadding = if (textSize < 36f) 14 else 28
        // Returns false so the click listener below still fires; the listener only adds the 0.97
        // press scale.
        button.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(80).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    view.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
            false
        }
        button.setOnClickListener { onClick() }
        buttons.add(button)
        return button
    }

    /**
     * request receives the completion callback and returns a Cancellable, which is stored so
     * detaching can cancel it; a second call while busy is ignored.
     */
    fun startLogin(message: String, request: ((Result<Unit>) -> Unit) -> Cancellable) {
        if (busy) return
        busy = true
        for (button in buttons) {
            button.isEnabled = false
            button.alpha = 0.65f
        }
        setStatus(accentColor, message)
        // The callback restores busy, loginRequest and the buttons before reporting, so listener
        // runs with the screen already re-enabled; a failure without a message shows an empty red
        // status.
        loginRequest = request { result ->
            loginRequest = null
            busy = false
            for (button in buttons) {
                button.isEnabled = true
                button.alpha = 1f
            }
            result.onSuccess {
                clearStatus()
                listener()
            }.onFailure { error ->
                setStatus(errorColor, error.message.orEmpty())
            }
        }
    }

    /** Places [view] on the 1820x864 design canvas. */
    fun place(view: View, leftMargin: Int, topMargin: Int, width: Int, height: Int) {
        // Margins and sizes are canvas units; they become screen pixels only through content's
        // scale.
        val params = FrameLayout.LayoutParams(width, height)
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        content.addView(view, params)
    }

    /**
     * Pressed and focused fills darken each channel slightly; for example, white (255,255,255)
     * becomes (242,247,249) with the same alpha.
     */
    fun createStateDrawable(color: Int, radius: Float, strokeColor: Int?, strokeWidth: Float): StateListDrawable {
        val alpha: Int
        val red: Int
        val green: Int
        val blue: Int
        // A fully transparent colour cannot be darkened, so the pressed fill becomes darkColor's
        // RGB at alpha 20 instead.
        if (Color.alpha(color) == 0) {
            alpha = 20
            red = 8
            green = 57
            blue = 85
        } else {
            alpha = Color.alpha(color)
            red = (Color.red(color) * 0.95f).toInt()
            green = (Color.green(color) * 0.97f).toInt()
            blue = (Color.blue(color) * 0.98f).toInt()
        }
        val pressedColor = Color.argb(alpha, red, green, blue)
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            createRoundedDrawable(pressedColor, radius, strokeColor, strokeWidth)
        )
        // Focused uses the pressed fill and guarantees a visible outline, falling back to
        // borderColor at 2 pixels when no stroke was given.
        drawable.addState(
            intArrayOf(android.R.attr.state_focused),
            createRoundedDrawable(pressedColor, radius, strokeColor ?: borderColor, if (strokeWidth > 0f) strokeWidth else 2f)
        )
        drawable.addState(intArrayOf(), createRoundedDrawable(color, radius, strokeColor, strokeWidth))
        return drawable
    }

    /**
     * Returns true when checked; otherwise it shows the agreement error and moves focus to the
     * box.
     */
    fun checkAgreement(): Boolean {
        if (agreementBox.isChecked) return true
        setStatus(errorColor, "请先阅读并同意用户协议和隐私政策")
        agreementBox.requestFocus()
        return false
    }

    fun setStatus(color: Int, message: String) {
        statusText.setTextColor(color)
        statusText.text = message
        statusText.visibility = VISIBLE
    }

    /**
     * Example: on a 2400x1080 view the scale is min(1.319, 1.25) = 1.25, the canvas spans 2275
     * pixels, offsetX = round(62.5) = 63 and offsetY = 0.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        backgroundView.layout(0, 0, width, height)
        val scale = min(width / 1820f, height / 864f).coerceAtLeast(0.1f)
        val offsetX = ((width - 1820 * scale) / 2f).roundToInt()
        val offsetY = ((height - 864 * scale) / 2f).roundToInt()
        // Only the part of the right inset that exceeds the side margin moves the button, divided
        // by scale because translation is in canvas units; an inset of 100 with offsetX 63 gives
        // −29.6.
        supportButton.translationX = -(max(0, scrollOffset - offsetX) / scale)
        content.pivotX = 0f
        content.pivotY = 0f
        content.scaleX = scale
        content.scaleY = scale
        // content is laid out at its design size, and the top-left pivot makes the scale grow or
        // shrink it from the centered offset.
        content.layout(offsetX, offsetY, offsetX + 1820, offsetY + 864)
        // A 44-dp touch size converted into canvas units, at least 32; for example, density 2.75
        // at scale 1.25 gives round(121 / 1.25) = 97, so half is 48.
        val minTouch = ((44 * resources.displayMetrics.density).roundToInt() / scale).roundToInt().coerceAtLeast(32)
        // checkX is the center of the 46-wide box, and 738 = 715 + 23 is the row's vertical
        // center, so the enlarged square is centered on the checkbox.
        val checkX = (agreementRow.layoutParams as FrameLayout.LayoutParams).leftMargin + 23
        val half = minTouch / 2
        // The delegate is set on content, so the rect is in canvas coordinates, matching the
        // margins used in place.
        content.touchDelegate = TouchDelegate(Rect(checkX - half, 738 - half, checkX + half, 738 + half), agreementBox)
    }

    /**
     * Takes whatever size is offered and measures content at exactly the design size, leaving all
     * fitting to onLayout's scale.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        backgroundView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        content.measure(
            MeasureSpec.makeMeasureSpec(1820, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(864, MeasureSpec.EXACTLY)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestApplyInsets()
        animator?.cancel()
        // Posted so the track has been laid out and its width is known; a zero width leaves no
        // animation.
        carouselTrack.post {
            // (trackWidth + gap) / 2 equals one notice width plus the gap, so after that shift the
            // second copy sits exactly where the first started and the repeat is invisible.
            val travel = (carouselTrack.width + trackGap) / 2f
            if (travel > 0f) {
                animator = ObjectAnimator.ofFloat(carouselTrack, "translationX", 0f, -travel).apply {
                    // The speed is 65 canvas pixels per 1.8 seconds; for example, a travel of 1300
                    // gives a 36000 ms cycle.
                    duration = (travel / 65f * 1800).roundToLong()
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending login so its callback cannot touch a detached view, then stops the
        // carousel and closes the dialog before the superclass detaches.
        loginRequest?.cancel()
        loginRequest = null
        animator?.cancel()
        animator = null
        dialog?.dismiss()
        dialog = null
        super.onDetachedFromWindow()
    }

    companion object {
        /** Read by a click catcher that only swallows the click (SwitchClickListener2 kind 0). */
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun createRoundedDrawable(color: Int, radius: Float, strokeColor: Int?, strokeWidth: Float): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadius = radius
            if (strokeColor != null) {
                drawable.setStroke(max(1, strokeWidth.roundToInt()), strokeColor)
            }
            return drawable
        }

        /** Adapts the email login dialog to the current window insets. */
        @JvmStatic
        fun applyDialogInsets(
            closeButton: ImageButton,
            title: TextView,
            header: LinearLayout,
            loginView: LoginView,
            root: FrameLayout,
            scroll: ScrollView,
            status: TextView,
            card: LinearLayout,
            emailInput: EditText,
            codeRef: Splitter,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            compact: Boolean
        ) {
            // Compact mode shows the close button in place of the title and drops the header's top
            // margin.
            closeButton.visibility = if (compact) View.VISIBLE else View.GONE
            title.visibility = if (compact) View.GONE else View.VISIBLE
            val params = header.layoutParams as LinearLayout.LayoutParams
            val topMargin = if (compact) 0 else loginView.dp(8)
            // The layout params are reassigned only when the margin really changes, avoiding
            // needless layout requests on each inset pass.
            if (params.topMargin != topMargin) {
                params.topMargin = topMargin
                header.layoutParams = params
            }
            // Uses the larger side inset on both sides so the centered card stays symmetric.
            val horizontal = max(left, right)
            if (root.paddingLeft != horizontal || root.paddingTop != top || root.paddingRight != horizontal ||
                root.paddingBottom != bottom
            ) {
                root.setPadding(horizontal, top, horizontal, bottom)
                resizeDialogCard(root, loginView, status, card)
                // Posted so it runs after the new padding has been laid out; it prefers the code
                // field when focused and otherwise checks the email field, scrolling the focused
                // field's rectangle into view.
                scroll.post {
                    val focused = if ((codeRef.pattern as EditText).hasFocus()) (codeRef.pattern as EditText) else emailInput
                    if (focused.hasFocus()) {
                        val rect = Rect()
                        focused.getDrawingRect(rect)
                        card.offsetDescendantRectToMyCoords(focused, rect)
                        card.requestRectangleOnScreen(rect)
                    }
                }
            }
        }

        @JvmStatic
        fun setBusy(
            busyRef: FlagState,
            emailInput: EditText,
            codeRef: Splitter,
            login: Button,
            sendCode: Button,
            loginView: LoginView,
            busy: Boolean
        ) {
            // Disables both inputs and the login button and shows the waiting label while a
            // request runs.
            busyRef.value = busy
            val enabled = !busy
            emailInput.isEnabled = enabled
            (codeRef.pattern as EditText).isEnabled = enabled
            login.isEnabled = enabled
            login.text = if (busy) "请稍候…" else "登录"
            // Send-code is enabled only when not busy and the resend countdown for the trimmed
            // email has reached 0.
            sendCode.isEnabled = !busy && loginView.auth.guestApi.secondsUntilResend(getTrimmedText(emailInput)) == 0
        }

        @JvmStatic
        fun onSubmit(
            busyRef: FlagState,
            emailInput: EditText,
            statusText: TextView,
            codeRef: Splitter,
            loginView: LoginView,
            sentCodeRef: Splitter,
            login: Button,
            sendCode: Button,
            dialog: Dialog,
            sentEmailRef: Splitter,
            requestRef: Splitter
        ) {
            // Checks in order: no request running, agreement accepted, valid email, a six-digit
            // code, and a code already sent to this email; the first failure shows its message and
            // stops.
            if (busyRef.value) return
            if (!loginView.agreementBox.isChecked) {
                showError(statusText, loginView, "请先在登录页勾选同意用户协议和隐私政策", null)
                return
            }
            if (!isValidEmail(emailInput)) {
                showError(statusText, loginView, "请输入正确的邮箱地址", emailInput)
                return
            }
            if (!Pattern.compile("^[0-9]{6}$").matcher((codeRef.pattern as EditText).text.toString()).matches()) {
                showError(statusText, loginView, "请输入6位邮箱验证码", (codeRef.pattern as EditText))
                return
            }
            val sentCode: String? = sentCodeRef.pattern as String?
            if (sentCode == null || !(sentEmailRef.pattern as String?).equals(getTrimmedText(emailInput), ignoreCase = true)) {
                showError(statusText, loginView, "请先获取验证码", null)
                return
            }

            setBusy(busyRef, emailInput, codeRef, login, sendCode, loginView, true)
            statusText.text = "正在登录…"
            val email = getTrimmedText(emailInput)
            val code = (codeRef.pattern as EditText).text.toString()
            // Clears the stored request first; on success it dismisses the dialog before calling
            // listener, and on failure it re-enables the form and shows the error.
            val callback: (Result<Unit>) -> Unit = { result ->
                requestRef.pattern = null
                result.onSuccess {
                    dialog.dismiss()
                    loginView.listener()
                }.onFailure { error ->
                    setBusy(busyRef, emailInput, codeRef, login, sendCode, loginView, false)
                    showError(statusText, loginView, error.message.orEmpty(), null)
                }
            }
            val auth = loginView.auth
            // A blank sent code is reported through failRequest, so every path yields a
            // Cancellable and answers through the same callback.
            requestRef.pattern = if (!Pattern.compile("^[0-9]{6}$").matcher(code).matches()) {
                auth.failRequest(callback, 30000L, AuthError(1, "请输入6位邮箱验证码"))
            } else if (sentCode.isBlank()) {
                auth.failRequest(callback, 30000L, AuthError(1, "请先获取验证码"))
            } else {
                auth.enqueue({ callback(it) }) { auth.verifyEmailCode(email, code, sentCode) }
            }
        }

        @JvmStatic
        fun getTrimmedText(input: EditText): String = input.text.toString().trim()

        /**
         * Uses a fixed red and announces the message for accessibility; when an input is given it
         * is focused and the soft keyboard is requested.
         */
        @JvmStatic
        fun showError(statusText: TextView, loginView: LoginView, message: String, input: EditText?) {
            statusText.setTextColor(Color.rgb(166, 69, 59))
            statusText.text = message
            statusText.announceForAccessibility(message)
            if (input != null) {
                input.requestFocus()
                // Posted so the keyboard request runs after the focus change has been processed.
                input.post {
                    val imm = loginView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        /**
         * Example at density 2 on an 800x700 root without padding: cardWidth = min(780, 688) =
         * 688, and with a status message cardHeight = min(644, 652) = 644.
         */
        @JvmStatic
        fun resizeDialogCard(root: FrameLayout, loginView: LoginView, statusText: TextView, card: LinearLayout) {
            val width = (root.width - root.paddingLeft - root.paddingRight).coerceAtLeast(1)
            val height = (root.height - root.paddingTop - root.paddingBottom).coerceAtLeast(1)
            val cardWidth = min(loginView.dp(390), width - loginView.dp(56)).coerceAtLeast(1)
            val text = statusText.text
            val targetHeight = loginView.dp(if (!text.isNullOrEmpty()) 322 else 290)
            val cardHeight = min(targetHeight, (height - loginView.dp(24)).coerceAtLeast(1))
            val params = card.layoutParams as? FrameLayout.LayoutParams
            // The params are replaced only when the size changed, which keeps the card centered
            // without extra layout passes.
            if (params == null || params.width != cardWidth || params.height != cardHeight) {
                card.layoutParams = FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER)
            }
        }

        @JvmStatic
        fun isValidEmail(input: EditText): Boolean {
            val email = getTrimmedText(input)
            if (email.length <= 254) {
                val pattern = Pattern.compile("^[A-Za-z0-9.!#\$%&'*+/=?^_`{|}~-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)+$")
                if (pattern.matcher(email).matches()) {
                    return true
                }
            }
            return false
        }
    }
}

// The login requests the email dialog makes of the account manager. Each answers its callback on the
// main thread, once, and hands back the request so that closing the dialog cancels it.

/** Fails a request with [error]: callWithTimeout posts the failure of a start that throws it. */
fun GuestAccountManager.failRequest(callback: (Result<Unit>) -> Unit, timeoutMs: Long, error: Throwable): Cancellable =
    callWithTimeout(loginResult(callback), timeoutMs, Transformer2 { throw error })

/**
 * Runs a login in sequence (startSequencedCall with its default flag and 30 s timeout): the account
 * that [request]'s start answers with becomes the active one.
 */
fun GuestAccountManager.enqueue(callback: (Result<Unit>) -> Unit, request: () -> Transformer2): Cancellable =
    GuestAccountManager.startSequencedCall(this, loginResult(callback), false, 0L, request(), 6)

/**
 * The start of an email login: RoomCallback2 kind 0 posts email/login with the emailed code; its
 * answer (an AccountInfo) reaches the sequenced call as the account record it activates.
 */
fun GuestAccountManager.verifyEmailCode(email: String, code: String, challengeId: String) = Transformer2 { finish ->
    RoomCallback2(this, code, email, challengeId, 0).transform(Transformer2 { outcome ->
        val value = (outcome as app.lobby.Result).value
        (finish as Transformer2).transform(app.lobby.Result((value as? AccountInfo)?.record ?: value))
    })
}

/**
 * A login's report as the dialogs read it. Activating the account resets the wallet its login read,
 * so a success reads the wallet again before the lobby shows it.
 */
fun GuestAccountManager.loginResult(callback: (Result<Unit>) -> Unit) = Transformer2 { outcome ->
    val error = ResultFailure.exceptionOf((outcome as app.lobby.Result).value)
    // Success is reported only from loadWallet's completion, so the lobby listener runs after the
    // wallet has been read again; a failure skips the wallet and reports at once.
    if (error == null) loadWallet { callback(Result.success(Unit)); UnitObject.INSTANCE } else callback(Result.failure(error))
    UnitObject.INSTANCE
}

/*
 * Builds a profile panel laid out on a fixed 1736×740 pixel canvas inside contentLayer, which
 * onLayout scales and centers to fit the real view size. The constructor places the hero
 * background, title bar, avatar, nickname and ID rows, menu items, logout and account-status rows,
 * and a QR code with a share button. Each tappable item goes through setupButton, which adds an
 * accessibility label, an optional press-scale animation and a click listener. refreshIdentity
 * keeps the ID text in sync with AccountWallet and starts an email-status request whenever the
 * owner changes while the view is attached. The wallet observer is added on attach and removed on
 * detach, and detach also cancels pending work. While a nickname editor is open, it covers the
 * whole view until dismissInput removes it.
 */
package app.lobby

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.StateListAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

class ProfileView(
    context: Context,
    @JvmField val profileStore: DataHolder,
    @JvmField val fallbackId: String,
    @JvmField val listener: LambdaAdapter,
) : FrameLayout(context) {

    /**
     * This is the default text color and the icon tint for the dark-on-light items.
     */
    @JvmField val defaultColor = Color.rgb(14, 59, 62) // #0e3b3e
    /**
     * This is a private preferences file; loadNickname reads its "nickname" key.
     */
    @JvmField val prefs = context.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE)

    /**
     * Every placeAt child goes into this layer in unscaled canvas pixels, so a single scale set in
     * onLayout resizes the whole panel.
     */
    @JvmField val contentLayer = FrameLayout(context)
    @JvmField val avatarView = ImageView(context)
    @JvmField val nicknameView: TextView
    @JvmField val nicknameRow: LinearLayout
    @JvmField val idView: TextView
    @JvmField val accountStatusView: TextView
    @JvmField val loader = SynchronizedLazy(ActionTask2(context, this, 11))
    @JvmField var resetPending = false
    @JvmField var animator: Cancellable? = null
    /**
     * This holds the owner whose status was last requested; null makes the next refreshIdentity
     * call request again, even for the same owner.
     */
    @JvmField var lastAccountEmail: String? = null
    /**
     * The request is cancelled before a new one starts and again on detach, so this view never has
     * more than one status request outstanding.
     */
    @JvmField var pendingRequest: ThreadCanceller? = null
    @JvmField val profileObserver = DialogActionHandler(this, 0)
    /**
     * The listener is stored once so that addObserver and removeObserver receive the same lambda
     * reference; a new lambda at detach would not match the one registered.
     */
    @JvmField val profileListener: () -> Unit = { profileObserver.getValue() }
    /**
     * While this is set, the editor is measured with the parent's specs and laid out over the full
     * view, outside the scaled layer.
     */
    @JvmField var activeInput: NicknameEditView? = null

    init {
        setBackgroundColor(Theme.shadowColor)
        isFocusableInTouchMode = true
        setOnClickListener(ActionClickListener3(this, 0))

        contentLayer.isClickable = true
        // The layout params here are nominal; onMeasure and onLayout always force the layer to
        // 1736×740.
        addView(contentLayer, LayoutParams(1736, 740))

        // 1. Background Hero Wash
        placeAt(AvatarView2(0, 0, 1736, 740, context), 0, 0, 1736, 740)
        // Both background layers cover the full canvas and are added first, so every later child
        // draws above them.
        placeAt(DecorativeLinesView(context), 0, 0, 1736, 740)

        // 2. Top Bar
        placeAt(IconView3(context, Icon2.PROFILE, Color.WHITE), 54, 30, 82, 82)
        addTextAt(
            "个人资料",
            168,
            17,
            550,
            92,
            65,
            Color.WHITE,
        )
        placeAt(
            FrameLayout(context).apply {
                addView(
                    IconView3(context, Icon2.CLOSE, defaultColor),
                    LayoutParams(48, 48, Gravity.CENTER),
                )
                // The close control's 108×96 hit area is larger than its 48-pixel icon.
                setupButton(this, "关闭个人资料", false, true, DialogActionHandler(this@ProfileView, 3))
            },
            1620,
            2,
            108,
            96,
        )

        // 3. Avatar Area: a ring with a placeholder icon, the photo clipped to a circle on top.
        placeAt(
            FrameLayout(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.rgb(250, 239, 227)) // LobbyProfileBright
                    setStroke(3, Color.rgb(239, 194, 123)) // PrimaryWarm
                }
                // The ring is hidden from accessibility because the avatar image placed on top of
                // it carries the "change avatar" description.
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                addView(
                    IconView3(context, Icon2.PERSON, Color.rgb(184, 176, 168)),
                    LayoutParams(108, 112, Gravity.CENTER),
                )
            },
            77,
            144,
            212,
            212,
        )
        avatarView.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.TRANSPARENT)
            }
            // The oval background provides the outline, so the cropped photo is clipped to a
            // circle.
            clipToOutline = true
            contentDescription = "更换头像"
            isSoundEffectsEnabled = false
            setOnClickListener(ActionClickListener3(this@ProfileView, 1))
        }
        // The photo is inset 5 pixels on each side of the 212-pixel ring (77+5, 144+5,
        // 212−2·5=202), which leaves the stroked rim visible.
        placeAt(avatarView, 82, 149, 202, 202)

        // 4. Info Area
        nicknameView = createTextView("", 56, Color.WHITE, bold = true).apply {
            // Together with single-line ellipsizing, this width cap keeps a long nickname from
            // pushing the pencil icon far to the right.
            maxWidth = 548
            // The nickname text is hidden from accessibility; the row announces it instead through
            // its label and its state description.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        nicknameRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutDirection = LAYOUT_DIRECTION_LTR
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 0, 14, 0)
            addView(nicknameView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(
                IconView3(context, Icon2.PENCIL, Color.rgb(255, 241, 217)),
                LinearLayout.LayoutParams(43, 43).apply { leftMargin = 14 },
            )
        }
        setupButton(nicknameRow, "修改昵称", true, true, DialogActionHandler(this, 4))
        placeAt(nicknameRow, 333, 150, ViewGroup.LayoutParams.WRAP_CONTENT, 92)

        idView = createTextView("", 40, Color.WHITE).apply {
            maxWidth = 495
        }
        val copyIcon = IconView3(context, Icon2.COPY, Color.WHITE)
        // Passing iconStart false puts the copy icon after the ID text.
        val idRow = createIconRow(idView, copyIcon, 43, 18, iconStart = false)
        // This runnable is what DeferredAction4 cancels and reposts 1400 ms after each copy, to
        // restore the icon.
        val resetIconTask = TaskDispatcher(24, copyIcon)
        // Press is false, so the ID row gets no scale animation; suppressSound is true.
        setupButton(
            idRow,
            "复制玩家 ID",
            true,
            false,
            DeferredAction4(
                context,
                this,
                copyIcon,
                idRow,
                resetIconTask,
                0,
            ),
        )
        placeAt(idRow, 333, 239, ViewGroup.LayoutParams.WRAP_CONTENT, 80)

        // 5. Bottom Bar
        val menuIds = listOf(MenuSection.WALLET, MenuSection.RECORDS, MenuSection.SUPPORT, MenuSection.SETTINGS)
        val menuTitles = listOf("鱼豆中心", "用户中心", "客服中心", "设置")
        // There is one more start than there are titles, so item i is starts[i+1]−starts[i] wide:
        // item 0 is 333−42=291 and item 3 is 1157−937=220.
        val starts = listOf(42, 333, 631, 937, 1157)
        menuTitles.forEachIndexed { index, title ->
            val width = starts[index + 1] - starts[index]
            val item = LinearLayout(context).apply {
                gravity = Gravity.CENTER
                orientation = LinearLayout.HORIZONTAL
                addView(AvatarView2(index * 80, 740, 80, 80, context), LinearLayout.LayoutParams(74, 74))
                addView(
                    createTextView(title, 35).apply {
                        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = 13 },
                )
            }
            setupButton(
                item,
                title,
                false,
                true,
                DeferredAction2(
                    this,
                    menuIds,
                    index,
                    1,
                ),
            )
            placeAt(item, starts[index], 441, width, 120)
        }

        val logoutRow = createIconRow(
            createTextView("退出账号", 38),
            IconView3(context, Icon2.EXIT, defaultColor),
            47,
            16,
            iconStart = true,
        ).apply { setPadding(20, 0, 0, 0) }
        setupButton(logoutRow, "退出账号", false, true, DialogActionHandler(this, 1))
        placeAt(logoutRow, 54, 599, 310, 100)

        // refreshIdentity resets this text to the same label whenever the account owner changes.
        accountStatusView = createTextView("账号保护", 38)
        val statusRow = createIconRow(accountStatusView, IconView3(context, Icon2.NEXT, defaultColor), 31, 18, iconStart = false).apply {
            // Right gravity pushes the text and arrow to the right of the 282-pixel slot, leaving
            // the arrow 8 pixels from the edge.
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setPadding(0, 0, 8, 0)
        }
        setupButton(
            statusRow,
            "账号保护，查看绑定状态",
            true,
            true,
            AssetProvider(context, 3),
        )
        placeAt(statusRow, 854, 599, 282, 100)

        addTextAt("扫码下载游戏", 1238, 83, 467, 77, 52, center = true)
        placeAt(
            ImageView(context).apply {
                setImageDrawable(
                    BitmapDrawable(resources, TicketBitmapCache.instance.loadTicketBitmap(context, "download-qr")).apply {
                        // Filtering and anti-aliasing are off so that FIT_XY scaling to 333 pixels
                        // keeps the QR modules hard-edged instead of blurred.
                        isFilterBitmap = false
                        setAntiAlias(false)
                    },
                )
                scaleType = ImageView.ScaleType.FIT_XY
                contentDescription = "星辰游戏官方下载二维码，可截图保存"
            },
            1302,
            178,
            333,
            333,
        )

        placeAt(
            FrameLayout(context).apply {
                addView(
                    createIconRow(createTextView("分享二维码", 48, Color.WHITE, bold = true), IconView3(context, Icon2.SHARE, Color.WHITE), 45, 20, true).apply {
                        gravity = Gravity.CENTER
                        background = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(Color.rgb(232, 110, 31), Color.rgb(184, 71, 15)),
                        ).apply {
                            // A radius of 47, half the 94-pixel height, gives the share button
                            // pill-shaped ends.
                            cornerRadius = 47f
                            setStroke(3, Color.rgb(255, 219, 156))
                        }
                    },
                    LayoutParams(430, 94, Gravity.CENTER),
                )
                setupButton(this, "分享二维码", true, true, DialogActionHandler(this@ProfileView, 2))
            },
            1246,
            532,
            448,
            112,
        )

        // Content is filled only after every view field exists. The view is not attached yet at
        // this point, so refreshIdentity sets the ID text, clears lastAccountEmail and skips the
        // status request.
        val nickname = loadNickname()
        nicknameView.text = nickname
        ViewCompat.setStateDescription(nicknameRow, nickname)
        avatarView.setImageBitmap(profileStore.loadAvatarBitmap())
        refreshIdentity()
    }

    /**
     * The stored value is trimmed before the blank check, so a null, empty or whitespace-only
     * nickname all show the guest fallback.
     */
    fun loadNickname(): String = prefs.getString("nickname", null)?.trim()
        .orEmpty()
        .ifBlank { "游客" }

    /**
     * A blank value or a lone dash from the wallet counts as unset and falls back to the
     * constructor's fallbackId.
     */
    fun currentPlayerId(): String = AccountWallet.balanceText
        .takeUnless { it.isBlank() || it == "—" }
        ?: fallbackId

    fun refreshIdentity() {
        idView.text = "玩家 ID ${currentPlayerId()}"
        // The state description goes on idView's parent, the ID row, because that row is the
        // focusable button; this relies on createIconRow having added idView to it.
        ViewCompat.setStateDescription(idView.parent as View, currentPlayerId())
        val owner = AccountWallet.ownerId
        // The ID text is refreshed on every call, but an unchanged owner ends the call here
        // without a new request.
        if (owner == lastAccountEmail) return
        pendingRequest?.cancel()
        pendingRequest = null
        lastAccountEmail = owner
        accountStatusView.text = "账号保护"
        // With no owner, or while detached, the remembered owner is cleared so that a later call
        // after attach still issues the request.
        if (owner == null || !isAttachedToWindow) {
            lastAccountEmail = null
            return
        }
        pendingRequest = EmailAuth(context).requestAsync(
            owner,
            "email/status",
            null,
            CallbackSwitch(this, owner, 14),
        )
    }

    /**
     * Sizes are raw pixels because everything is drawn on the unscaled canvas. Bold text uses
     * sans-serif BOLD; other text uses sans-serif-medium at normal weight.
     */
    fun createTextView(
        text: String,
        size: Int,
        color: Int = defaultColor,
        bold: Boolean = false,
        center: Boolean = false,
    ): TextView = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        typeface = Typeface.create(if (bold) "sans-serif" else "sans-serif-medium", if (bold) Typeface.BOLD else Typeface.NORMAL)
        includeFontPadding = false
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        gravity = (if (center) Gravity.CENTER_HORIZONTAL else Gravity.LEFT) or Gravity.CENTER_VERTICAL
    }

    /**
     * The row is forced to left-to-right so icon order does not flip in RTL locales. Its text is
     * hidden from accessibility because the row, once set up as a button, carries the label.
     */
    fun createIconRow(
        text: TextView,
        icon: IconView3,
        iconSize: Int,
        gap: Int,
        iconStart: Boolean,
    ): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutDirection = LAYOUT_DIRECTION_LTR
        gravity = Gravity.CENTER_VERTICAL
        text.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val iconParams = LinearLayout.LayoutParams(iconSize, iconSize)
        if (iconStart) {
            textParams.leftMargin = gap
            addView(icon, iconParams)
            addView(text, textParams)
        } else {
            iconParams.leftMargin = gap
            addView(text, textParams)
            addView(icon, iconParams)
        }
    }

    /**
     * Does nothing when no editor is open. The keyboard is hidden with the editor's window token
     * before the view is removed, because a detached view has no token. Afterwards the background,
     * the content layer's visibility, its accessibility and its focusability are restored, and
     * focus returns to the nickname row.
     */
    fun dismissInput() {
        val input = activeInput ?: return
        activeInput = null
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
        input.clearFocus()
        removeView(input)
        setBackgroundColor(Theme.shadowColor)
        contentLayer.visibility = VISIBLE
        contentLayer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_AUTO
        contentLayer.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        nicknameRow.requestFocus()
    }

    fun showToast(message: String) {
        WeakContextHolder.mainHandler
        LobbyToast.makeText(context, message, 0).show()
    }

    /**
     * Positions a child absolutely on the 1736×740 canvas using top-left gravity and margins;
     * width or height may be WRAP_CONTENT.
     */
    fun placeAt(view: View, left: Int, top: Int, width: Int, height: Int) {
        contentLayer.addView(
            view,
            LayoutParams(width, height).apply {
                leftMargin = left
                topMargin = top
                gravity = Gravity.LEFT or Gravity.TOP
            },
        )
    }

    fun addTextAt(
        text: String,
        left: Int,
        top: Int,
        width: Int,
        height: Int,
        size: Int,
        color: Int = defaultColor,
        center: Boolean = false,
    ) {
        placeAt(
            createTextView(
                text,
                size,
                color,
                bold = true,
                center = center,
            ),
            left,
            top,
            width,
            height,
        )
    }

    /**
     * This registration is paired with removeObserver in onDetachedFromWindow, so the wallet calls
     * this view only while it is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AccountWallet.addObserver(profileListener)
    }

    override fun onDetachedFromWindow() {
        // Teardown runs before super, while the view is still attached. Clearing lastAccountEmail
        // makes the next refreshIdentity after reattach request the status again.
        dismissInput()
        animator?.cancel()
        animator = null
        resetPending = false
        pendingRequest?.cancel()
        pendingRequest = null
        lastAccountEmail = null
        AccountWallet.removeObserver(profileListener)
        super.onDetachedFromWindow()
    }

    /**
     * Scales the canvas to at most 68% of the width and 65% of the height, keeping its aspect
     * ratio, around a top-left pivot, then centers it with translation. Example for a 2000×1000
     * view: scaleX=1360/1736≈0.783 and scaleY=650/740≈0.878, so scale≈0.783;
     * translationX=(2000−1360)/2=320 and translationY=(1000−579.7)/2≈210.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val scaleX = width * 0.68f / 1736f
        val scaleY = height * 0.65f / 740f
        val scale = minOf(scaleX, scaleY)
        contentLayer.layout(0, 0, 1736, 740)
        contentLayer.pivotX = 0f
        contentLayer.pivotY = 0f
        contentLayer.scaleX = scale
        contentLayer.scaleY = scale
        contentLayer.translationX = (width - 1736f * scale) / 2f
        contentLayer.translationY = (height - 740f * scale) / 2f
        activeInput?.let { it.layout(0, 0, width, height) }
    }

    /**
     * The measured size is taken straight from the specs, whatever their mode, while the content
     * layer is always measured at exactly 1736×740.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec),
        )
        contentLayer.measure(
            MeasureSpec.makeMeasureSpec(1736, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(740, MeasureSpec.EXACTLY),
        )
        activeInput?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * createTextView as the Java nickname editor calls it: mask bits 4, 8 and 16 take color,
         * bold and center from their defaults instead of the values passed.
         */
        @JvmStatic
        fun createText(view: ProfileView, text: String, size: Int, color: Int, bold: Boolean, center: Boolean, mask: Int): TextView =
            view.createTextView(
                text,
                size,
                if (mask and 4 != 0) view.defaultColor else color,
                if (mask and 8 != 0) false else bold,
                if (mask and 16 != 0) false else center,
            )

        @JvmStatic
        fun setupButton(
            view: View,
            label: String,
            suppressSound: Boolean,
            press: Boolean,
            onClick: ValueProvider,
        ) {
            view.contentDescription = label
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            view.isFocusable = true
            view.isSoundEffectsEnabled = false
            // Default sound effects are always turned off here; suppressSound only chooses which
            // click-listener wiring is used.
            view.accessibilityDelegate = ButtonAccessibilityDelegate()
            if (press) {
                // StateListAnimator runs the first state set that matches, so the
                // pressed-and-enabled entry must come before the empty set, which matches every
                // state: a press shrinks the view to 96.5% in 75 ms, and any other state returns
                // it to 100% over 130 ms.
                view.stateListAnimator = StateListAnimator().apply {
                    addState(
                        intArrayOf(
                            android.R.attr.state_pressed,
                            android.R.attr.state_enabled,
                        ),
                        scaleAnimator(view, 0.965f, 75),
                    )
                    addState(intArrayOf(), scaleAnimator(view, 1f, 130))
                }
            }
            if (suppressSound) {
                AppUtils.setClickListenerNoSound(view, ActionClickListener2(10, onClick))
            } else view.setOnClickListener(ActionClickListener2(11, onClick))
        }

        /**
         * Animates both axes to the same target scale with a decelerating curve.
         */
        fun scaleAnimator(view: View, scale: Float, duration: Long): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, scale),
        ).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }

        @JvmStatic
        fun drawLabel(
            textPaint: Paint,
            canvas: Canvas,
            label: String,
            y: Float,
            size: Float,
            weight: Int,
            color: Int,
        ) {
            textPaint.color = color
            textPaint.textSize = size
            // From API 28 the numeric weight is used directly; on older versions any weight of 600
            // or more becomes bold and anything lower becomes normal.
            textPaint.typeface = if (Build.VERSION.SDK_INT >= 28) {
                UiCompat.withWeight(Typeface.DEFAULT, weight)
            } else {
                Typeface.create("sans-serif", if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
            }
            // Since fontMetrics.top is negative, y marks the top of the glyphs rather than the
            // baseline; for example, y=100 with top=−40 puts the baseline at 140, always at x=280.
            canvas.drawText(label, 280f, y - textPaint.fontMetrics.top, textPaint)
        }
    }
}

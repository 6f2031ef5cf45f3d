/*
 * Shows a club's profile panel or a one-field form for renaming the club, built on a fixed-size
 * design canvas that is scaled and positioned to fit this view. `mode` decides which layout is
 * shown. `rebuildContent` throws away every child and rebuilds the chosen layout, while
 * `onMeasure` and `updateLayoutScale` keep the canvas size and transform in step with that mode. A
 * rename goes from `submitEdit` to `saveName`, which checks the name and avatar before handing the
 * profile to `ClubRoomManager`. `statusText` and `nameInput` point at views from the latest
 * rebuild only, and `saving`, `errorMessage` and `mode` are shared across rebuilds.
 */
package app.lobby

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obnevio.chesslobby.MainActivity

import kotlin.math.max
import kotlin.math.min

/**
 * `canEdit` blocks `saveName` for users who may not edit, and it enables or disables the avatar
 * and rename buttons on the profile panel. `cloudStyle` picks which of the two table-style options
 * is drawn as selected.
 */
internal class ClubProfileView(
    context: Context,
    @JvmField var profile: ClubProfileIdentity,
    @JvmField val canEdit: Boolean,
    val cloudStyle: Boolean,
    val onEditAction: ActionHandler3,
    val onStyleSelect: ActionHandler3,
    @JvmField val onDismiss: DismissHandler,
) : FrameLayout(context) {
    /**
     * This is the design surface that every child view is placed on, using absolute margins in
     * design pixels. Only its scale and translation change; its children never move. Its layout
     * size is reset to the current mode's constants by `onMeasure` and `updateLayoutScale`.
     */
    val canvas = FrameLayout(context)

    init {
        Color.rgb(5, 70, 73)
        Color.rgb(115, 140, 149)
    }

    /**
     * The body face is loaded once per view and reused by `addTextView` for all plain text.
     */
    val bodyFont = FontCache.instance.loadTypeface(0, context, "club_peach/body.otf")
    /**
     * On SDK 28 and above the heading weight comes from `UiCompat.semiBold`. Older versions fall
     * back to the platform bold style of the same face.
     */
    val headingFont = if (Build.VERSION.SDK_INT >= 28) {
        UiCompat.semiBold(bodyFont)
    } else {
        Typeface.create(bodyFont, Typeface.BOLD)
    }
    @JvmField val primaryColor = Color.rgb(7, 68, 68)
    @JvmField val mutedColor = Color.rgb(85, 119, 122)
    @JvmField val accentColor = Color.rgb(14, 117, 102)
    /**
     * Both serif faces are lazy, so the serif asset is read only when a heading or the edit form
     * first needs it.
     */
    private val serif by lazy { FontCache.instance.loadTypeface(0, context, "club_peach/serif.ttf") }
    private val headingSerif by lazy { boldSerif(this) }

    /**
     * This is non-null only while the rename form is built. `rebuildContent` clears it first, so
     * in profile mode `hideKeyboard` and `submitEdit` find no input.
     */
    @JvmField var nameInput: EditText? = null
    var statusText: TextView? = null
    /**
     * This is set at the start of a save. Any further `saveName` calls are ignored while it stays
     * true.
     */
    @JvmField var saving = false
    /**
     * "profile" selects the 1108×576 panel. Any other value makes layout use the 1040×250 edit
     * size, and "name" is the value that builds the rename form.
     */
    @JvmField var mode = "profile"
    @JvmField var errorMessage = ""
    /**
     * Only `updateLayoutScale` reads this value, and only when it is positive.
     */
    @JvmField var insetBottom = 0
    @JvmField var attached = true
    /**
     * This listener is registered on attach and removed on detach, so it never outlives the
     * window.
     */
    val layoutListener = GlobalLayoutHandler(this, 5)

    companion object {
        // These are the design sizes in pixels at scale 1. Every margin and size in the builders
        // below is in the same units.
        private const val PROFILE_CANVAS_WIDTH = 1108
        private const val PROFILE_CANVAS_HEIGHT = 576
        private const val EDIT_CANVAS_WIDTH = 1040
        private const val EDIT_CANVAS_HEIGHT = 250

        @JvmStatic
        fun boldSerif(view: ClubProfileView): Typeface {
            val sdk = Build.VERSION.SDK_INT
            val serif = view.serif
            return if (sdk >= 28) UiCompat.semiBold(serif) else Typeface.create(serif, Typeface.BOLD)
        }

        // Draws four gradient petals rotated around (centerX, centerY).
        @JvmStatic
        fun drawPetals(canvas: Canvas, paint: Paint, centerX: Float, centerY: Float) {
            // The paint is forced to a white fill. The shader then replaces the colour for each
            // petal.
            paint.style = Paint.Style.FILL
            paint.color = Color.WHITE
            for (angle in 0 until 360 step 90) {
                // Saving before the rotation and restoring to that count after each petal keeps
                // the rotations from piling up. Without it, the second petal would be turned 90°
                // and the third 270°.
                val save = canvas.save()
                canvas.rotate(angle.toFloat(), centerX, centerY)
                // Each petal is an oval 8.8 px wide, running from 12 px above the centre to 0.8 px
                // above it. After rotation, the petals sit at 0°, 90°, 180° and 270°.
                val top = centerY - 12
                paint.shader = LinearGradient(
                    centerX - 4,
                    top,
                    centerX + 3,
                    centerY,
                    0xFFADD2B9.toInt(),
                    0xFF559887.toInt(),
                    Shader.TileMode.CLAMP,
                )
                canvas.drawOval(centerX - 4.4f, top, centerX + 4.4f, centerY - 0.8f, paint)
                canvas.restoreToCount(save)
            }
            // Clearing the shader stops later drawing with this same paint from picking up the
            // last petal's gradient.
            paint.shader = null
        }

        @JvmStatic
        fun createLayoutParams(width: Int, height: Int, leftMargin: Int, topMargin: Int): FrameLayout.LayoutParams {
            val params = FrameLayout.LayoutParams(width, height)
            params.leftMargin = leftMargin
            params.topMargin = topMargin
            return params
        }
    }

    init {
        // A clickable root consumes touches that miss every child, so taps on the dimmed backdrop
        // do not reach views underneath.
        isClickable = true
        isFocusableInTouchMode = true
        // Clipping is off here and on the canvas so that content is not clipped to the layout
        // bounds after scaling.
        clipChildren = false
        clipToPadding = false
        // The canvas starts at the profile size. `onMeasure` swaps in the edit size when `mode` is
        // not "profile".
        addView(
            canvas,
            FrameLayout.LayoutParams(PROFILE_CANVAS_WIDTH, PROFILE_CANVAS_HEIGHT),
        )
        // A pivot at the top-left corner makes scaling grow from the origin, so the translations
        // in `updateLayoutScale` alone decide where the scaled canvas lands.
        canvas.pivotX = 0f
        canvas.pivotY = 0f
        canvas.clipChildren = false
        canvas.clipToPadding = false
        // The insets listener is only installed on SDK 30 and above.
        if (Build.VERSION.SDK_INT >= 30) {
            setOnApplyWindowInsetsListener(InsetsListener2(7, this))
        }
        // This runs after all the property initializers above it, so `mode`, `errorMessage` and
        // the fonts are already set when the first layout is built.
        rebuildContent()
    }

    /**
     * This does nothing when no status view exists. An error shows in a reddish colour, and
     * anything else shows in `mutedColor`.
     */
    fun setStatusText(text: String, hasError: Boolean) {
        statusText?.let {
            it.text = text
            it.setTextColor(if (hasError) 0xFF954C42.toInt() else mutedColor)
        }
    }

    fun saveName(
        nextProfile: ClubProfileIdentity,
        onComplete: ValueProvider,
    ) {
        // Repeated taps while a save is running, and callers without edit rights, return here
        // without touching any state.
        if (saving || !canEdit) return
        saving = true
        errorMessage = ""
        setStatusText("正在保存…", hasError = false)
        // The validation message below and the manager's result both go through this one wrapped
        // callback.
        val callback = ActionLambda(this, nextProfile, onComplete, 8)
        val name = nextProfile.name
        // Length is counted in code points, not UTF-16 units. A three-character Chinese name
        // counts 3 and passes, one letter counts 1 and fails, and a surrogate-pair character
        // counts as one.
        val length = name.codePointCount(0, name.length)
        // Any character below 32 or equal to 127, which covers tab, newline and DEL, makes the
        // name invalid.
        val validName = length in 2..6 && name.none { it.code < 32 || it.code == 127 }
        // The `&&` skips the avatar lookup when the name is already invalid.
        val validAvatar = validName && AvatarCatalog.isAvatarAvailable(context, nextProfile.avatarKey)
        // On failure the message goes to the callback and no save request is sent. `saving` is not
        // reset in this method.
        if (!validName || !validAvatar) {
            callback.transform("名称请输入 2–6 个字，并选择有效图片")
            return
        }
        ClubRoomManager.instance.saveProfile(
            LambdaAdapter(7, nextProfile),
            LambdaAdapter(8, callback),
        )
    }

    fun hideKeyboard() {
        // The input is null whenever the profile panel is showing, so this returns early there.
        val input = nameInput ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding uses the input's window token, so this has to run while the view is still
        // attached. That is why `onDetachedFromWindow` calls it before `super`.
        imm.hideSoftInputFromWindow(input.windowToken, 0)
        input.clearFocus()
    }

    fun updateLayoutScale() {
        // The view has no size before its first layout, and dividing by zero would give an
        // infinite or NaN scale.
        if (width <= 0 || height <= 0) return
        val isProfile = mode == "profile"
        val sourceWidth = if (isProfile) PROFILE_CANVAS_WIDTH else EDIT_CANVAS_WIDTH
        val sourceHeight = if (isProfile) PROFILE_CANVAS_HEIGHT else EDIT_CANVAS_HEIGHT
        val params = canvas.layoutParams
        // The layout params are replaced only when the size differs, which avoids a new layout
        // request on every call.
        if (params.width != sourceWidth || params.height != sourceHeight) {
            canvas.layoutParams = createLayoutParams(sourceWidth, sourceHeight, 0, 0)
        }
        if (!isProfile) {
            // Edit mode hands its whole fit to `GameUtils.fitPanelToLayout` and skips the profile
            // math below.
            GameUtils.fitPanelToLayout(this, canvas, EDIT_CANVAS_WIDTH, EDIT_CANVAS_HEIGHT)
            return
        }

        val hasActiveInset = insetBottom > 0 && mode != "profile"
        val windowHeight = if (hasActiveInset && Build.VERSION.SDK_INT >= 30) {
            val activity = context as? MainActivity
            activity?.windowManager?.currentWindowMetrics?.bounds?.height() ?: height
        } else {
            height
        }
        val availableHeight = if (hasActiveInset) {
            val captionLocation = IntArray(2)
            getLocationInWindow(captionLocation)
            (windowHeight - captionLocation[1] - insetBottom).coerceIn(1, this.height)
        } else {
            this.height
        }
        // The scale is the smaller of width/1870 and height/841, so the panel plus surrounding
        // margins fit both ways. For example, a 1080×2000 view gives min(0.5775, 2.378) = 0.5775.
        val scale = min(
            width / 1870f,
            windowHeight / (PROFILE_CANVAS_HEIGHT + 265).toFloat(),
        ).let {
            if (hasActiveInset) min(it, availableHeight / (PROFILE_CANVAS_HEIGHT + 24).toFloat()) else it
        }

        canvas.scaleX = scale
        canvas.scaleY = scale
        // This centres the scaled panel horizontally and nudges it 3 design px to the right. At
        // 1080 wide and scale 0.5775 that is (1080 − 639.9) / 2 + 1.73 ≈ 221.8.
        canvas.translationX = (width - PROFILE_CANVAS_WIDTH * scale) / 2f +
            if (isProfile) 3f * scale else 0f
        canvas.translationY = if (hasActiveInset) {
            max(0f, availableHeight - (PROFILE_CANVAS_HEIGHT + 12) * scale)
        } else {
            (height - PROFILE_CANVAS_HEIGHT * scale) / 2f +
                if (isProfile) 21.5f * scale else 0f
        }
    }

    fun rebuildContent() {
        val root = canvas
        // Every child is discarded on each rebuild. The two references are nulled so that later
        // calls never touch views that were removed.
        root.removeAllViews()
        statusText = null
        nameInput = null
        // The backdrop tint depends on the mode.
        setBackgroundColor(
            if (mode == "profile") 0x59192621 else 0x8C142B2E.toInt(),
        )
        root.background = null
        val isEditOnly = mode == "name"
        val mutedColor = this.mutedColor
        val primaryColor = this.primaryColor
        val bodyFont = this.bodyFont
        // The rename form ends in its own `updateLayoutScale` call and returns, so none of the
        // profile panel below is built.
        if (isEditOnly) {
            root.clipToOutline = false
            addImageView(
                "jade_letter_edit",
                0,
                0,
                EDIT_CANVAS_WIDTH,
                EDIT_CANVAS_HEIGHT,
            ).scaleType = ImageView.ScaleType.FIT_XY
            // The drawing overlays take their paint routine from `IconPainter` and are hidden from
            // accessibility.
            addTouchOverlay(root, 0, 0, EDIT_CANVAS_WIDTH, EDIT_CANVAS_HEIGHT, IconPainter(this, 2))

            addHeadingText(
                "修改亲友圈名称",
                86,
                18,
                249,
                57,
                32f,
                typeface = headingSerif,
            ).apply {
                // This marks the title as an accessibility heading on SDK 28 and above.
                if (Build.VERSION.SDK_INT >= 28) UiCompat.setHeading(this)
            }
            nameInput = EditText(context).apply {
                setSingleLine(true)
                inputType = InputType.TYPE_CLASS_TEXT
                // The Done action, with no full-screen or extract editor, keeps the form visible
                // in landscape. The editor listener below receives that action.
                imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN or
                    EditorInfo.IME_FLAG_NO_EXTRACT_UI
                typeface = bodyFont
                setTextColor(primaryColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f)
                setHintTextColor(mutedColor)
                setIncludeFontPadding(false)
                setPadding(22, 0, 22, 0)
                // This has two layers: an opaque rounded fill with a border, and a state-dependent
                // outline inset 3 px on every side. The outline changes colour when the field has
                // focus.
                background = LayerDrawable(
                    arrayOf(
                        GradientDrawable().apply {
                            setColor(0xFFFBF9EE.toInt())
                            cornerRadius = 12f
                            setStroke(1, 0xFFC9B88C.toInt())
                        },
                        StateListDrawable().apply {
                            addState(
                                intArrayOf(android.R.attr.state_focused),
                                GradientDrawable().apply {
                                    setColor(Color.TRANSPARENT)
                                    cornerRadius = 9f
                                    setStroke(1, 0x9E579480.toInt())
                                },
                            )
                            addState(
                                intArrayOf(),
                                GradientDrawable().apply {
                                    setColor(Color.TRANSPARENT)
                                    cornerRadius = 9f
                                    setStroke(1, 0x5189A49B)
                                },
                            )
                        },
                    ),
                ).apply { setLayerInset(1, 3, 3, 3, 3) }

                hint = "输入亲友圈名称（2–6 字）"
                contentDescription = "亲友圈名称输入框"
                // The field starts with the current name, and the cursor is placed at its end.
                setText(profile.name)
                setSelection(text.length)
                // Input is limited by `AvatarCatalog.nameFilter` as the user types. `saveName`
                // still checks length and control characters on its own.
                filters = arrayOf<InputFilter>(AvatarCatalog.nameFilter)
                setOnEditorActionListener(EditorActionHandler3(this@ClubProfileView, 5))
            }.also {
                root.addView(
                    it,
                    createLayoutParams(
                        540,
                        74,
                        52,
                        88,
                    ),
                )
            }
            addClickableArea(
                "取消",
                620,
                87,
                140,
                75,
                enabled = true,
                action = ActionTask(this, 2),
            ).apply {
                // The decorative box and label are children of the clickable area and are hidden
                // from accessibility, so only the area's content description is announced.
                addView(
                    View(context).apply {
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        background = GradientDrawable().apply {
                            setColor(0x087EADA0)
                            cornerRadius = 9f
                            setStroke(1, 0x7784A89E)
                        }
                    },
                    createLayoutParams(
                        139,
                        56,
                        0,
                        10,
                    ),
                )
                addTextViewWithTypeface(
                    "取消",
                    0,
                    0,
                    140,
                    75,
                    30f,
                    0xFF386765.toInt(),
                    serif,
                    this,
                ).apply {
                    gravity = Gravity.CENTER
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }

            addClickableArea(
                "确定",
                795,
                90,
                186,
                69,
                enabled = true,
                action = ActionTask(this, 3),
            ).apply {
                addImageView("jade_letter_done", 0, 4, 186, 61, this).scaleType =
                    ImageView.ScaleType.FIT_XY
                addTextViewWithTypeface("确定", 0, 0, 186, 68, 32f, Color.WHITE, headingSerif, this)
                    .apply {
                        gravity = Gravity.CENTER
                        setLetterSpacing(0.1f)
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
            }

            // The status line shows the last error in the error colour if there is one, and
            // otherwise the default hint. A polite live region lets screen readers announce later
            // `setStatusText` changes.
            statusText = addTextView(
                errorMessage.ifEmpty { "名称 2–6 个字，亲友圈 ID 保持不变" },
                54,
                174,
                922,
                43,
                23f,
                if (errorMessage.isEmpty()) mutedColor else 0xFF954C42.toInt(),
            ).also { it.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE }
            // The form's sizes differ from the panel's, so the fit is recomputed straight after
            // building.
            updateLayoutScale()
            return
        }

        root.clipToOutline = false
        addImageView("jade_letter_panel", 0, 0, PROFILE_CANVAS_WIDTH, PROFILE_CANVAS_HEIGHT)
            .scaleType = ImageView.ScaleType.FIT_XY
        addTouchOverlay(
            root,
            0,
            0,
            PROFILE_CANVAS_WIDTH,
            PROFILE_CANVAS_HEIGHT,
            IconPainter(this, 3),
        )

        addHeadingText("亲友圈资料", 101, 14, 168, 58, 32f, typeface = headingSerif)
        // The close icon is drawn inside the 78×78 hit area at (24, 24), so the touch target stays
        // larger than the 30×30 glyph.
        addTouchOverlay(
            addClickableArea(
                "关闭亲友圈资料",
                1009,
                5,
                78,
                78,
                true,
                ActionTask(this, 8),
            ),
            24,
            24,
            30,
            30,
            IconPainter(this, 5),
        )

        val avatars = AvatarCatalog.loadAvatars(context)
        // If the profile's avatar cannot be loaded, the "koi" asset is shown instead.
        val avatarBitmap = runCatching {
            AvatarCatalog.loadAvatarBitmap(context, profile.avatarKey)
        }.getOrElse {
            AvatarCatalog.loadAvatarBitmap(context, "koi")
        }
        ImageView(context).apply {
            setImageBitmap(avatarBitmap)
            // The "koi" avatar gets a custom crop. It is scaled to cover the 185 px circle,
            // enlarged 10% more, then centred and shifted 3 px left and 3 px down. A 200×100 image
            // gives scale max(0.925, 1.85) × 1.1 = 2.035, which places it at (−114, −6.25).
            if (profile.avatarKey == "koi") {
                scaleType = ImageView.ScaleType.MATRIX
                val drawable = drawable
                val scale = max(185f / drawable.intrinsicWidth, 185f / drawable.intrinsicHeight) * 1.1f
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                    postTranslate(
                        (185f - drawable.intrinsicWidth * scale) / 2f - 3f,
                        (185f - drawable.intrinsicHeight * scale) / 2f + 3f,
                    )
                }
                imageMatrix = matrix
            } else {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
            }
            // Clipping to the oval background's outline makes the avatar round. The foreground
            // adds a ring over the clipped edge.
            clipToOutline = true
            foreground = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.TRANSPARENT)
                setStroke(3, 0xFFE8CDA0.toInt())
            }
            // When the key is not in the catalogue, the fallback label is used for the
            // description.
            val selectedLabel = avatars
                .firstOrNull { it.key == profile.avatarKey }
                ?.name
                ?: "本地图片"
            contentDescription = "当前头像：$selectedLabel"
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }.also {
            root.addView(it, createLayoutParams(185, 185, 94, 78))
        }

        // The avatar button is built with `canEdit` as its enabled flag, so it is dimmed and
        // disabled for users who cannot edit.
        addClickableArea(
            "更换头像",
            302,
            114,
            198,
            56,
            canEdit,
            ActionTask(this, 0),
        ).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xFFE6F1E9.toInt(), 0xFFCCE5D8.toInt()),
            ).apply {
                cornerRadius = 28f
                setStroke(1, 0xFFADCABB.toInt())
            }
            elevation = 1.5f
            addHeadingText("更换头像", 27, 1, 129, 53, 30f, typeface = headingSerif, layout = this)
                .importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            addTouchOverlay(this, 162, 15, 22, 26, IconPainter(this@ClubProfileView, 0))
        }
        addHeadingText("从本地选择图片", 307, 171, 224, 51, 25f, mutedColor, bodyFont)

        addHeadingText(profile.name, 91, 251, 409, 105, 72f, typeface = headingSerif).apply {
            letterSpacing = 0.068f
            // Long names are shrunk by `TextAutoFit` starting from 72 px, with 0.28 passed as its
            // second value.
            TextAutoFit.fit(this, 72f, 0.28f)
        }

        val editButton = addClickableArea(
            "修改",
            530,
            267,
            150,
            72,
            canEdit,
            ActionTask(this, 1),
        )
        addTouchOverlay(editButton, 14, 20, 33, 33, IconPainter(this, 1))
        addTextViewWithTypeface("修改", 61, 0, 78, 72, 30f, mutedColor, bodyFont, editButton).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        addHeadingText("亲友圈 ID", 94, 352, 166, 61, 28f, mutedColor, bodyFont)
        addHeadingText(profile.number, 270, 350, 227, 64, 37f, typeface = headingSerif).apply {
            letterSpacing = 0.26f
        }
        addImageView(
            "lock",
            513,
            365,
            27,
            33,
            tinted = true,
        ).setColorFilter(accentColor)
        addHeadingText("不可更改", 557, 353, 150, 59, 25f, mutedColor, bodyFont)
        // Editors see the last error message, which may be empty. Everyone else sees a fixed
        // notice that they cannot edit.
        statusText = addTextView(
            if (canEdit) errorMessage else "仅圈主或管理员可修改资料",
            93,
            405,
            845,
            27,
            19f,
            mutedColor,
        )

        addHeadingText("桌面样式", 94, 465, 164, 61, 29f, mutedColor, bodyFont)
        listOf("经典桌面", "云扇桌面").forEachIndexed { index, title ->
            val selected = (index == 1) == cloudStyle
            val option = addClickableArea(
                title,
                if (index == 0) 269 else 496,
                463,
                197,
                69,
                enabled = true,
                action = DissolveClickListener(this, index == 1, 1),
            ).apply {
                isSelected = selected
                if (Build.VERSION.SDK_INT >= 30) {
                    // The selected state is exposed to accessibility services only on SDK 30 and
                    // above.
                    stateDescription = if (selected) "已选中" else "未选中"
                }
            }
            addTouchOverlay(option, 7, 15, 34, 37, ClubSelectListener(selected, this))
            addTextViewWithTypeface(
                title,
                56,
                0,
                137,
                66,
                29f,
                if (selected) primaryColor else mutedColor,
                if (selected) headingFont else bodyFont,
                option,
            ).importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // Only the selected option gets the underline drawn beneath its title.
            if (selected) addTouchOverlay(option, 55, 59, 123, 4, IconPainter(this, 4))
        }

        addClickableArea(
            "完成",
            812,
            470,
            217,
            64,
            enabled = true,
            action = ActionTask(this, 7),
        ).apply {
            addImageView("jade_letter_done", 0, 0, 217, 64, this).scaleType =
                ImageView.ScaleType.FIT_XY
            addTextViewWithTypeface("完成", 0, 0, 217, 61, 36f, Color.WHITE, headingSerif, this)
                .apply {
                    gravity = Gravity.CENTER
                    setLetterSpacing(0.1f)
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
        }
        // The final fit runs only after all children exist.
        updateLayoutScale()
    }

    fun submitEdit() {
        // If no input exists the name becomes empty, and an empty name then fails the length check
        // in `saveName`.
        val nextName = nameInput?.text?.toString()?.trim().orEmpty()
        // The new profile is a copy of the current one built with the trimmed text.
        saveName(
            ClubProfileIdentity.`copy$default`(profile, nextName, null, 4),
            ActionTask(this, 4),
        )
    }

    fun addImageView(
        assetName: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        container: FrameLayout = canvas,
        tinted: Boolean = false,
    ): ImageView {
        val view = ImageView(context)
        // Every image, including panel art, is loaded through `AvatarCatalog.loadAvatarBitmap` by
        // asset name.
        view.setImageBitmap(AvatarCatalog.loadAvatarBitmap(view.context, assetName))
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        // `tinted` applies a fixed grey-green filter. A caller may still call `setColorFilter`
        // again to override it, as the lock icon does.
        if (tinted) {
            view.setColorFilter(Color.rgb(88, 130, 130))
        }
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        container.addView(view, createLayoutParams(width, height, x, y))
        return view
    }

    /**
     * Areas are always added to `canvas`, whatever their visual parent should be. Callers put
     * content inside the returned layout.
     */
    fun addClickableArea(
        description: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        enabled: Boolean,
        action: ValueProvider,
    ): FrameLayout {
        val area = FrameLayout(context)
        area.contentDescription = description
        area.isFocusable = true
        // The click listener is installed even on disabled areas. Disabling the area afterwards
        // keeps it from firing.
        AppUtils.setClickListenerNoSound(area, ClickAction2(action))
        area.isEnabled = enabled
        if (!enabled) {
            // At 0.52 alpha, disabled areas look greyed out.
            area.alpha = 0.52f
        }
        area.setOnTouchListener(PressFeedbackListener(4))
        canvas.addView(area, createLayoutParams(width, height, x, y))
        return area
    }

    fun addTextView(
        text: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        textSize: Float,
        color: Int,
        container: FrameLayout = canvas,
    ): TextView {
        val view = TextView(context)
        view.text = text
        view.typeface = bodyFont
        // Fake bold is switched off so that the weight comes only from the typeface.
        view.paint.isFakeBoldText = false
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        view.setTextColor(color)
        view.includeFontPadding = false
        view.gravity = Gravity.CENTER_VERTICAL
        view.setSingleLine(true)
        // Text starts at `textSize` and is fitted by `TextAutoFit`, with 0.65 passed as its second
        // value.
        TextAutoFit.fit(view, textSize, 0.65f)
        container.addView(view, createLayoutParams(width, height, x, y))
        return view
    }

    fun addHeadingText(
        text: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        textSize: Float,
        color: Int = primaryColor,
        typeface: Typeface,
        layout: FrameLayout = canvas,
    ): TextView = addTextViewWithTypeface(
        text,
        x,
        y,
        width,
        height,
        textSize,
        color,
        typeface,
        layout,
    )

    fun addTextViewWithTypeface(
        text: String,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        textSize: Float,
        color: Int,
        typeface: Typeface,
        container: FrameLayout,
    ): TextView = addTextView(
        text,
        x,
        y,
        width,
        height,
        textSize,
        color,
        container,
    ).also { it.typeface = typeface }

    fun addTouchOverlay(
        siblingContainer: FrameLayout,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        draw: Combiner,
    ) {
        // Each overlay is a `BrushView` that uses the given drawing routine. It sits in
        // `siblingContainer` at the given offset.
        val overlay = BrushView(draw, context)
        overlay.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        siblingContainer.addView(overlay, createLayoutParams(width, height, x, y))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inset listeners may not have run while the view was detached, so requesting insets again
        // after re-registering refreshes the layout.
        attached = true
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        requestApplyInsets()
    }

    override fun onDetachedFromWindow() {
        // The keyboard is hidden and the listener removed before `super`, while the window token
        // and the tree observer are still valid.
        attached = false
        hideKeyboard()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This repeats the size check in `updateLayoutScale` so that measurement uses the right
        // canvas size even when `mode` changes before a rescale.
        val isProfile = mode == "profile"
        val sourceWidth = if (isProfile) PROFILE_CANVAS_WIDTH else EDIT_CANVAS_WIDTH
        val sourceHeight = if (isProfile) PROFILE_CANVAS_HEIGHT else EDIT_CANVAS_HEIGHT
        if (canvas.layoutParams.width != sourceWidth || canvas.layoutParams.height != sourceHeight) {
            canvas.layoutParams = createLayoutParams(sourceWidth, sourceHeight, 0, 0)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Every size change recomputes scale and translation so the design canvas keeps fitting.
        updateLayoutScale()
    }

}

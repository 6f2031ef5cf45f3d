/*
 * Shows a modal editing panel over host in place of anchor, copying the text, hint, input type and
 * filters of source and writing the text back to source only when the edit is confirmed. The panel
 * is laid out in fixed units, 1200 wide, and refitted by updatePanelScale whenever the overlay's
 * size or layout changes. While attached, the window is set not to adjust for the keyboard and the
 * keyboard inset becomes bottom padding; detaching restores the mode and shows anchor again. Each
 * way out goes through finish, which runs once.
 */
package app.lobby

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obnevio.chesslobby.online.R

class InlineEditOverlay(
    val source: EditText,
    val host: FrameLayout,
    val anchor: View,
    title: String,
    multiline: Boolean,
) : FrameLayout(source.context) {
    val panel = FrameLayout(context)
    val input = EditText(context)
    /**
     * Panel height in layout units; the input gets inputHeight - 120, which is 176 for multiline
     * or 80 for a single line.
     */
    val inputHeight = if (multiline) 296 else 200
    val textColor = Color.rgb(9, 48, 51)
    /**
     * Face index 2 of the bundled font collection at weight 600, also used by the buttons.
     */
    val typeface = Typeface.Builder(context.assets, "records/RecordsSerif.ttc")
        .setTtcIndex(2)
        .setWeight(600)
        .setItalic(false)
        .build()
    /**
     * Set by finish and by onDetachedFromWindow, so later finish calls do nothing.
     */
    var dismissed = false
    /**
     * Window soft-input mode from before attaching; null means there is nothing to restore.
     */
    var savedSoftInputMode: Int? = null
    /**
     * Reruns the fit after any layout pass, including ones that change padding but not this view's
     * size and so never reach onSizeChanged.
     */
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updatePanelScale() }

    init {
        val labelColor = Color.rgb(83, 111, 114)
        tag = "club-compact-input"
        isClickable = true
        isFocusableInTouchMode = true
        elevation = 200f
        // The dimming background is used only when anchor sits directly in host and host is a
        // ClubLobbyView.
        if (anchor.parent === host && host is ClubLobbyView) {
            setBackgroundColor(Theme.shadowColor)
        }
        anchor.visibility = View.INVISIBLE
        // A tap outside the panel confirms the edit; the panel is clickable, so taps on it stop
        // there.
        setOnClickListener { finish(true) }

        val panelParams = LayoutParams(1200, inputHeight).apply { leftMargin = 0; topMargin = 0 }
        addView(panel, panelParams)
        // Pivot at the top-left corner, so any scale applied to the panel grows it from there.
        panel.pivotX = 0f
        panel.pivotY = 0f
        panel.isClickable = true
        panel.clipToOutline = true
        panel.background = roundedBackground(17f, Color.rgb(243, 248, 243), Color.rgb(192, 183, 146))
        val panelTexture = ImageView(context).apply {
            setImageResource(R.drawable.profile_jade_panel)
            scaleType = ImageView.ScaleType.CENTER_CROP
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        panel.addView(panelTexture, LayoutParams(1200, inputHeight).apply { leftMargin = 0; topMargin = 0 })
        panel.foreground = roundedBackground(17f, Color.TRANSPARENT, Color.rgb(221, 222, 198))

        val label = TextView(context).apply {
            text = title.ifBlank { "输入内容" }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f)
            setTextColor(labelColor)
            includeFontPadding = true
            gravity = Gravity.CENTER_VERTICAL
        }
        panel.addView(label, LayoutParams(1128, 48).apply { leftMargin = 36; topMargin = 18 + 1 })

        input.apply {
            typeface = this@InlineEditOverlay.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f)
            setTextColor(textColor)
            setHintTextColor(labelColor)
            hint = source.hint
            background = roundedBackground(13f, 0xACFFFFFF.toInt(), Color.rgb(161, 196, 185))
            // The 72-unit right padding keeps text clear of the clear icon, which covers x 700–764
            // inside the input's 36–766 span.
            setPadding(20, if (multiline) 12 else 0, 72, if (multiline) 12 else 0)
            includeFontPadding = false
            minHeight = 0
            minimumHeight = 0
            inputType = source.inputType
            filters = source.filters
            isSingleLine = !multiline
            gravity = if (multiline) Gravity.TOP or Gravity.START else Gravity.CENTER_VERTICAL
            // The no-extract and no-fullscreen flags keep the keyboard from replacing the panel
            // with its own full-screen editor.
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
            setText(source.text)
            setSelection(text.length)
            contentDescription = title
            // Only a single-line input confirms on Done, Go or an Enter key-down; multiline
            // returns false so the default handling applies.
            setOnEditorActionListener { _, actionId, event ->
                val keyDown = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
                if (!multiline && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || keyDown)) {
                    finish(true)
                    true
                } else {
                    false
                }
            }
        }
        panel.addView(input, LayoutParams(730, inputHeight - 120).apply { leftMargin = 36; topMargin = 84 })

        val clear = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setColorFilter(labelColor)
            setPadding(6, 6, 6, 6)
            contentDescription = "清空输入内容"
            isClickable = true
            AppUtils.setClickListenerNoSound(this) {
                input.setText("")
                input.setSelection(0)
            }
        }
        panel.addView(clear, LayoutParams(64, 78).apply { leftMargin = 700; topMargin = 85 })
        // Kind 2 hides the clear icon (INVISIBLE) while the text is empty.
        input.addTextChangedListener(SearchTextWatcher(2, clear))
        // The text set earlier came before the watcher was added, so the starting visibility is
        // set by hand.
        clear.visibility = if (input.text.isEmpty()) View.INVISIBLE else View.VISIBLE

        // Cancel spans x 786–936 and confirm 956–1160, leaving 40 units at the right of the panel.
        addButton(this, "取消", 786, false)
        addButton(this, "确定", 956, true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the keyboard height becomes bottom padding, since the window itself is
            // set not to resize; insets are passed on unconsumed.
            setOnApplyWindowInsetsListener { view, insets ->
                val imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                view.setPadding(0, 0, 0, imeBottom)
                insets
            }
        }
        // Back on key-up saves rather than cancels; Enter on a single line saves on key-down.
        // These keys reach the overlay only while it has focus.
        setOnKeyListener { _, keyCode, event ->
            when {
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    finish(true)
                    true
                }
                !multiline && keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN -> {
                    finish(true)
                    true
                }
                else -> false
            }
        }
    }

    fun finish(save: Boolean) {
        if (dismissed) return
        // Saving is refused while the keyboard still has a composing span, showing an error and
        // leaving the overlay open; cancelling ignores composition.
        val composing = save && BaseInputConnection.getComposingSpanStart(input.text) >= 0
        if (composing) {
            input.error = "请先在输入法中确认候选字"
            return
        }
        // Marked before removal, so a second tap or key during removal returns early.
        dismissed = true
        if (save) {
            source.setText(input.text.toString())
        }
        input.clearFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the overlay's window token, which is gone after detaching, so the keyboard is
        // hidden before removeView.
        manager.hideSoftInputFromWindow(windowToken, 0)
        host.removeView(this)
    }

    fun updatePanelScale() {
        if (width > 0 && height > 0) {
            GameUtils.fitPanelToLayout(this, panel, 1200, inputHeight)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context as? Activity
        activity?.window?.let { window ->
            savedSoftInputMode = window.attributes.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or (window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv()))
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Makes the insets listener run now rather than on the next inset change.
        requestApplyInsets()
        input.requestFocus()
        // Posted so the keyboard request comes after focus has settled in the attached view.
        input.post {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDetachedFromWindow() {
        // Also reached when the overlay is removed without finish, so restoring anchor and the
        // window mode lives here.
        dismissed = true
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        anchor.visibility = View.VISIBLE
        val activity = context as? Activity
        activity?.window?.let { window -> savedSoftInputMode?.let(window::setSoftInputMode) }
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePanelScale()
    }

    companion object {
        fun addButton(overlay: InlineEditOverlay, textValue: String, x: Int, primary: Boolean) {
            val buttonWidth = if (primary) 204 else 150
            overlay.panel.addView(TextView(overlay.context).apply {
                text = textValue
                typeface = overlay.typeface
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 34f)
                setTextColor(if (primary) Color.WHITE else overlay.textColor)
                gravity = Gravity.CENTER
                includeFontPadding = false
                if (primary) {
                    val button = BitmapFactory.decodeResource(resources, R.drawable.records_jade_button)
                    val bitmap = Bitmap.createBitmap(button, 250, 150, 1680, 370)
                    // The bitmap is drawn first with a transparent rounded stroke over it; outline
                    // clipping trims the bitmap's corners.
                    background = LayerDrawable(
                        arrayOf(
                            BitmapDrawable(resources, bitmap),
                            roundedBackground(8f, Color.TRANSPARENT, Color.rgb(193, 166, 110)),
                        )
                    )
                    outlineProvider = RoundedOutlineProvider(1)
                    clipToOutline = true
                } else {
                    background = roundedBackground(8f, 0x40FFFFFF, Color.rgb(125, 168, 148))
                }
                isClickable = true
                isFocusable = true
                contentDescription = if (primary) "确认输入" else "取消输入"
                AppUtils.setClickListenerNoSound(this) {
                    // Confirm saves and cancel discards, both through finish and its guards.
                    if (primary) overlay.finish(true) else overlay.finish(false)
                }
            }, FrameLayout.LayoutParams(buttonWidth, 78).apply { leftMargin = x; topMargin = 85 })
        }

        fun roundedBackground(radius: Float, color: Int, stroke: Int): GradientDrawable = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
            setStroke(1, stroke)
        }
    }
}

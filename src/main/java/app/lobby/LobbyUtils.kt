/*
 * Gathers static helpers for a lobby app: builders for dp-sized buttons, labels, inputs and
 * rounded backgrounds, the email-binding dialog's control and size updates, an immersive
 * full-screen profile dialog, theme attribute checks, media preparation for upload, and game
 * routines for run-fast state hashing, meld detection from replay cues, replay annotation and room
 * matching. Most view builders go through dpToPx and createRoundedDrawable, whose defaultsMask
 * bits 4, 8 and 16 override the corner, the stroke colour and the stroke width. In the bind
 * dialog, applyProtectionState and updateLayoutPadding change visibility or padding and then call
 * updateDialogSize, while updateBindControls toggles the controls around a busy request. Shared
 * state sits in the companion: activeDialog limits the profile dialog to one at a time, the
 * device-feature caches fill on first use, and profileProvider supplies the profile shown.
 */
package app.lobby

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.obnevio.chesslobby.online.R
import com.google.android.gms.common.api.Status

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.UUID
import java.util.regex.Pattern

import org.json.JSONObject

abstract class LobbyUtils {

    abstract fun onComplete(ok: EffectsHelper)

    abstract fun onError(error: Throwable)

    companion object {
        @JvmField
        val flagArray = BooleanArray(3)
        // The profile dialog opened by showSupportDialog; a new one is refused while this one is
        // still showing.
        @JvmField
        var activeDialog: FullscreenDialog? = null
        @JvmField
        val lock = Any()
        @JvmField
        val interpolatorNames = arrayOf("standard", "accelerate", "decelerate", "linear")
        @JvmField
        var pendingFlag = false
        @JvmField
        var pendingCount = 0

        // Checked by validateMaterialTheme for every theme; the variant array below is checked
        // only for themes that do not resolve as Material.
        @JvmField
        val colorPrimaryAttrs = intArrayOf(R.attr.colorPrimary)

        @JvmField
        val colorPrimaryVariantAttrs = intArrayOf(R.attr.colorPrimaryVariant)

        // Resolves the attribute with references followed and fails with an
        // IllegalArgumentException naming both the component and the resource name of the
        // attribute when the theme has no value for it.
        @JvmStatic
        fun requireThemeValue(attributeResId: Int, context: Context, componentName: String): TypedValue = resolveThemeValue(attributeResId, context)
            ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. " + "You can either set the attribute in your theme or update your theme to inherit from " + "Theme.MaterialComponents (or a descendant).", componentName,
                    context.resources.getResourceName(attributeResId)
                )
            )

        // NaN is rejected, and values outside the Int range saturate instead of wrapping: 3.0E9
        // gives Integer.MAX_VALUE and 2.5 gives 3.
        @JvmStatic fun roundToInt(value: Double): Int {
            if (java.lang.Double.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return if (value > 2.147483647E9) {
                Integer.MAX_VALUE
            } else if (value < -2.147483648E9) {
                Integer.MIN_VALUE
            } else {
                Math.round(value).toInt()
            }
        }

        // Null until isSpecialDevice first queries the package manager; after that the cached
        // answer is reused.
        @JvmField
        var isWatchDevice: Boolean? = null

        // The hash covers every field of the run-fast snapshot that a replay of the same actions
        // must reproduce, in a fixed order with '|' between them, so reordering fields, changing a
        // separator or renaming an enum constant changes every hash. The turn clock and the
        // suggestions are left out: they are not part of the game state. An absent value still
        // writes its separator (as ""), so later fields keep their positions.
        @JvmStatic fun computeStateHash(snapshot: RunFastSnapshot): String {
            val state = snapshot.state
            // Each element must be a RunFastCard, or the cast throws; a null list gives an empty
            // string, so its separator still appears.
            fun cardIds(cards: List<*>?): String = cards.orEmpty().joinToString(",") { (it as RunFastCard).id }
            val raw = buildString {
                append(snapshot.roomId).append('|').append(snapshot.seed).append('|')
                append(state.phase.name).append('|').append(state.currentPlayer?.name ?: "").append('|').append(state.firstPlayPending).append('|')
                append(state.humanCardsRemaining).append('|').append(state.opponentCardsRemaining).append('|').append(state.hiddenCardsRemaining).append('|')
                append(state.previousPlay?.type?.name ?: "").append('|').append(cardIds(state.previousPlay?.cards as List<*>?)).append('|')
                append(state.lastActionText ?: "").append('|')
                append(cardIds(snapshot.humanHand as List<*>)).append('|').append(cardIds(snapshot.opponentRemainingHand as List<*>?)).append('|')
                append(snapshot.trusteeEnabled).append('|').append(snapshot.opponentTrusteeEnabled).append('|').append(snapshot.bombScoreDelta).append('|')
                // Log lines are joined with the unit separator U+001F rather than ',' or '|'.
                append((state.eventLog as List<*>?).orEmpty().joinToString("\u001F"))
            }
            // SHA-256 of the serialized state, rendered as lowercase hex
            return MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }

        // Math.round on a Float already clamps to the Int range, so only NaN needs a check; -2.5f
        // rounds to -2.
        @JvmStatic
        fun roundToIntFloat(value: Float): Int {
            if (java.lang.Float.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        // Cached like isWatchDevice; isSpecialDevice reads it with a non-null assertion right
        // after filling it.
        @JvmField
        var isChinaGoogleDevice: Boolean? = null

        @JvmField
        var cachedFeatureCheck: Boolean? = null

        @JvmField
        var cachedPlatformCheck: Boolean? = null

        @JvmField
        var roomProvider: Callback2? = null

        // When set, its value must be a Pair of a nickname String and a nullable Bitmap, as
        // showSupportDialog casts it that way.
        @JvmField
        var profileProvider: ValueProvider? = null

        // Accepts only two shapes: /assets/content/ plus 1 to 100 letters, digits, underscores or
        // hyphens, or /media/ plus exactly 64 lowercase hex characters, each ending in .jpg or
        // .png. For example /media/ with 63 hex characters fails, and so does an uppercase
        // extension.
        @JvmStatic
        fun isValidMediaPath(value: String): Boolean {
            return Pattern.compile("^/(?:assets/content/[A-Za-z0-9_-]{1,100}|media/[a-f0-9]{64})\\.(?:jpg|png)$")
                .matcher(value)
                .matches()
        }

        // Reads the checkpoint file under the app's files directory; when readCheckpoint yields
        // null there is no active battle, otherwise the room id is taken from the checkpoint
        // itself.
        @JvmStatic
        fun loadActiveBattle(context: Context): ActiveBattle? {
            val checkpoint = DataHolder(File(File(context.applicationContext.filesDir, "runfast-battle"), "active-battle-v1.bin")).readCheckpoint()
            return checkpoint?.let { ActiveBattle(roomId = it.roomId, checkpoint = it) }
        }

        // Settles a task from an API status: a status code of zero or below delivers the result as
        // success, and anything else completes the task with an exception.
        @JvmStatic
        fun deliverResult(status: Status, result: Any?, completer: TaskCompleter) {
            if (status.statusCode <= 0) {
                completer.setResult(result)
                return
            }
            // A status that carries a resolution is wrapped as ApiStatusException, any other
            // failure as a plain StatusException.
            val failure = if (status.resolution != null) ApiStatusException(status) else StatusException(status)
            val task = completer.task
            // The completion check and the writes to completed and exception share the task's
            // lock, so a second completion is caught before either field changes.
            synchronized(task.lock) {
                task.ensureNotComplete()
                task.completed = true
                task.exception = failure
            }
            // Listeners are flushed only after the lock is released.
            task.listenerQueue.flush(task)
        }

        @JvmStatic
        fun addFullWidthRow(layout: LinearLayout, density: Float, view: View, height: Int, defaultsMask: Int) {
            // Bit 8 of the mask forces wrap-content (-2) and ignores the given height; otherwise
            // the height is in dp.
            val rowHeight = if ((defaultsMask and 8) != 0) -2 else height
            val params = LinearLayout.LayoutParams(
                -1,
                if (rowHeight >= 0) dpToPx(rowHeight, density) else rowHeight
            )
            // Every row gets a fixed 10 dp gap above it and fills the parent's width.
            params.topMargin = dpToPx(10, density)
            layout.addView(view, params)
        }

        // A primary button is filled with the given colour and uses white text at 16 dp, while a
        // secondary one is transparent, shows the colour in its text and uses 13 dp; both have 11
        // dp corners and no minimum size or padding.
        @JvmStatic
        fun createButton(context: Context, density: Float, color: Int, label: String, primary: Boolean): Button {
            return Button(context).apply {
                text = label
                isAllCaps = false
                setSingleLine(true)
                letterSpacing = 0.0f
                includeFontPadding = false
                // Text size is given in pixels already scaled by density, so it does not follow
                // the user's font scale setting.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (primary) 16.0f else 13.0f) * density)
                typeface = getSansTypeface(600)
                setTextColor(if (primary) -1 else color)
                minWidth = 0
                minimumWidth = 0
                minHeight = 0
                minimumHeight = 0
                setPadding(0, 0, 0, 0)
                background = createPressableBackground(
                    density = density,
                    if (primary) {
                        color
                    } else {
                        Color.TRANSPARENT
                    },
                    cornerDp = 11
                )
                // Clearing the state list animator removes the platform's press elevation
                // animation from the button.
                stateListAnimator = null
            }
        }

        // Uses Math.rint, which rounds halves to the even neighbour: 11 dp at density 1.5 is 16.5
        // and becomes 16, while 10 dp at 2.625 is 26.25 and becomes 26.
        @JvmStatic
        fun dpToPx(dp: Int, density: Float): Int {
            return Math.rint(
                (dp * density).toDouble()
            ).toFloat().toInt()
        }

        @JvmStatic
        fun createCardLayout(context: Context, backgroundColor: Int, strokeColor: Int, density: Float): LinearLayout {
            return LinearLayout(context).apply {
                gravity = 16
                setPadding(dpToPx(13, density), 0, dpToPx(13, density), 0)
                // Mask 20 sets bits 4 and 16, so the given corner 0 and stroke width 0 are
                // replaced by 11 dp corners and a 1 dp stroke in strokeColor.
                background = createRoundedDrawable(density, backgroundColor, 0, strokeColor, 0.0f, 20)
            }
        }

        // On API 28 and above the exact weight is applied; on older versions weights of 600 and
        // above map to bold and anything lighter to normal.
        @JvmStatic
        fun getSansTypeface(weight: Int): Typeface {
            return if (Build.VERSION.SDK_INT >= 28) {
                Typeface.create(Typeface.create("sans-serif", Typeface.NORMAL), weight, false)
            } else {
                Typeface.create("sans-serif", if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
            }
        }

        // Hides the soft keyboard with the first input's window token, then clears focus from both
        // inputs and hands it to the given layout.
        @JvmStatic
        fun hideKeyboard(context: Context, firstInput: EditText, secondInput: EditText, focusTarget: LinearLayout) {
            (
                context
                    .getSystemService("input_method") as? InputMethodManager
            )?.hideSoftInputFromWindow(firstInput.windowToken, 0)
            firstInput.clearFocus()
            secondInput.clearFocus()
            focusTarget.requestFocus()
        }

        @JvmStatic
        fun createIconButton(context: Context, density: Float, iconResId: Int, description: String): ImageButton {
            return ImageButton(context).apply {
                setImageResource(iconResId)
                imageTintList = ColorStateList.valueOf(-1)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setPadding(dpToPx(10, density), dpToPx(10, density), dpToPx(10, density), dpToPx(10, density))
                background = createPressableBackground(density, Color.TRANSPARENT, 20)
                contentDescription = description
            }
        }

        @JvmStatic
        fun createInputField(context: Context, density: Float, textColor: Int, hintText: String, inputTypeFlags: Int): EditText {
            return EditText(context).apply {
                hint = hintText
                inputType = inputTypeFlags
                setSingleLine()
                includeFontPadding = false
                setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 14.0f)
                setTextColor(textColor)
                setHintTextColor(Color.argb(77, 60, 60, 67))
                setPadding(0, 0, 0, 0)
                background = null
                imeOptions = 268435456
            }
        }

        @JvmStatic
        fun createLabel(context: Context, textColor: Int, density: Float, label: String, sizeDp: Float, bold: Boolean): TextView {
            return TextView(context).apply {
                text = label
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeDp * density)
                includeFontPadding = false
                typeface = getSansTypeface(if (bold) 600 else 400)
            }
        }

        // Bit 16 of the mask replaces the requested size with 13 dp; the label is never bold.
        @JvmStatic
        fun createLabelDefaultSize(
            context: Context,
            textColor: Int,
            density: Float,
            label: String,
            sizeDp: Float,
            defaultsMask: Int
        ): TextView = createLabel(
            context = context,
            textColor = textColor,
            density = density,
            label = label,
            sizeDp = if ((defaultsMask and 16) != 0) 13.0f else sizeDp,
            bold = false
        )

        // Two states are registered in order and StateListDrawable uses the first match, so the
        // pressed state has to come before the empty catch-all set.
        @JvmStatic
        fun createPressableBackground(density: Float, color: Int, cornerDp: Int): StateListDrawable {
            return StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    createRoundedDrawable(
                        density,
                        if (Color.alpha(color) != 0) {
                            Color.rgb(
                                151,
                                57,
                                18
                            )
                        } else {
                            Color.argb(
                                20,
                                174,
                                70,
                                25
                            )
                        },
                        cornerDp,
                        null,
                        0.0f,
                        24
                    )
                )
                addState(intArrayOf(), createRoundedDrawable(density, color, cornerDp, null, 0.0f, 24))
            }
        }

        // Switches the bind form between busy and idle: inputs, buttons and dialog cancelling all
        // follow the flag, which is also stored in busyState for other callers.
        @JvmStatic
        fun updateBindControls(
            busyState: FlagState,
            emailInput: EditText,
            codeInput: EditText,
            sendCodeButton: Button,
            cooldown: LongValue,
            submitButton: Button,
            protectedState: FlagState,
            secondaryButton: Button,
            closeButton: ImageButton,
            dialog: Dialog,
            busy: Boolean
        ) {
            busyState.value = busy
            val idle = !busy
            emailInput.isEnabled = idle
            codeInput.isEnabled = idle
            // The send-code button also waits for the cooldown, whose value is a deadline on the
            // elapsedRealtime clock; at 5000 ms with a deadline of 65000 it stays disabled even
            // when idle.
            sendCodeButton.isEnabled = !busy && SystemClock.elapsedRealtime() >= cooldown.value
            submitButton.isEnabled = idle
            submitButton.text = if (busy) {
                "正在处理…"
            } else if (protectedState.value) {
                "完成"
            } else {
                "绑定邮箱并保护账号"
            }
            secondaryButton.isEnabled = idle
            closeButton.isEnabled = idle
            // While busy the dialog cannot be cancelled, so a request in flight is not abandoned
            // by a back press.
            dialog.setCancelable(idle)
        }

        // Applies a server response to the bind dialog: the isProtected flag chooses between the
        // protected view and the bind form, and the texts and visibilities follow from it.
        @JvmStatic
        fun applyProtectionState(
            protectedState: FlagState,
            bindForm: LinearLayout,
            submitButton: Button,
            secondaryButton: Button,
            statusLabel: TextView,
            emailHintLabel: TextView,
            errorLabel: TextView,
            titleLabel: TextView,
            detailLabel: TextView,
            container: FrameLayout,
            messageLabel: TextView,
            card: LinearLayout,
            density: Float,
            response: JSONObject
        ) {
            // org.json's getBoolean throws JSONException if isProtected is missing; emailHint is
            // read only when the account is protected.
            protectedState.value = response.getBoolean("isProtected")
            bindForm.visibility = if (protectedState.value) 8 else 0
            submitButton.visibility = bindForm.visibility
            secondaryButton.visibility = 8
            statusLabel.text = if (protectedState.value) "已保护" else "待绑定"
            emailHintLabel.text = if (protectedState.value) response.getString("emailHint") else ""
            emailHintLabel.visibility = if (protectedState.value) 0 else 8
            errorLabel.visibility = 8
            submitButton.visibility = 0
            submitButton.text = if (protectedState.value) {
                "完成"
            } else {
                "绑定邮箱并保护账号"
            }
            titleLabel.text = if (protectedState.value) {
                "用绑定邮箱登录，找回原账号与资产。"
            } else {
                "绑定邮箱，重装换机也能找回原账号。"
            }
            detailLabel.text = if (protectedState.value) {
                "原 ID、余额、房卡和亲友圈身份保持不变。"
            } else {
                "绑定成功前，请勿卸载或清除数据。\n绑定不转移账号，也不会扣减余额。"
            }
            // Visibility changes alter the card's target height, so the size is recomputed last.
            updateDialogSize(density, container, bindForm, card, messageLabel, protectedState)
        }

        // The mask bits override the explicit arguments: 4 forces 11 dp corners, 8 removes the
        // stroke and 16 forces a 1 dp stroke width.
        @JvmStatic
        fun createRoundedDrawable(
            density: Float,
            fillColor: Int,
            cornerDpIn: Int,
            strokeColorIn: Int?,
            strokeWidthDpIn: Float,
            defaultsMask: Int
        ): GradientDrawable {
            var cornerDp = cornerDpIn
            var strokeColor = strokeColorIn
            var strokeWidthDp = strokeWidthDpIn
            if ((defaultsMask and 4) != 0) {
                cornerDp = 11
            }
            if ((defaultsMask and 8) != 0) {
                strokeColor = null
            }
            if ((defaultsMask and 16) != 0) {
                strokeWidthDp = 1.0f
            }
            return GradientDrawable().apply {
                setColor(fillColor)
                cornerRadius = dpToPx(cornerDp, density).toFloat()
                val intValue = strokeColor
                if (intValue != null) {
                    // The stroke is never thinner than one pixel: 0.2 dp at density 2.0 is 0.4,
                    // rint gives 0, and the max lifts it to 1.
                    setStroke(maxOf(1, Math.rint((strokeWidthDp * density).toDouble()).toFloat().toInt()), intValue)
                }
            }
        }

        // Sizes the card from the container's inner area: the width is at most 350 dp and leaves a
        // 48 dp margin, and the height depends on the dialog state and leaves 24 dp.
        @JvmStatic
        fun updateDialogSize(
            density: Float,
            container: FrameLayout,
            bindForm: LinearLayout,
            card: LinearLayout,
            messageLabel: TextView,
            protectedState: FlagState
        ) {
            // Both available sizes are kept at 1 or more so that a container not yet laid out does
            // not produce zero or negative sizes.
            val availableWidth = maxOf(1, container.width - container.paddingLeft - container.paddingRight)
            val availableHeight = maxOf(1, container.height - container.paddingTop - container.paddingBottom)
            // A protected account or a hidden form uses 232 dp; an open form uses 332 dp, or 368
            // dp when a message is shown.
            val heightDp = if (!protectedState.value) {
                if (bindForm.visibility == 0) {
                    if (messageLabel.text.isNullOrEmpty()) {
                        332
                    } else {
                        368
                    }
                } else {
                    232
                }
            } else {
                232
            }
            // With density 2.0 and a 600 px wide container without padding, 350 dp is 700 px and
            // 600 minus 96 is 504, so the card is 504 px wide.
            val width = minOf(dpToPx(350, density), maxOf(1, availableWidth - dpToPx(48, density)))
            val height = minOf(dpToPx(heightDp, density), maxOf(1, availableHeight - dpToPx(24, density)))
            val layoutParams = card.layoutParams
            // New layout params are set only when the size actually changes, which avoids a
            // relayout on every call; gravity 17 centres the card in the frame.
            if (layoutParams.width != width || layoutParams.height != height) {
                card.layoutParams = FrameLayout.LayoutParams(
                    width,
                    height,
                    17
                )
            }
        }

        @JvmStatic
        fun updateLayoutPadding(
            closeButton: ImageButton,
            container: FrameLayout,
            scrollView: ScrollView,
            protectedState: FlagState,
            bindForm: LinearLayout,
            messageLabel: TextView,
            card: LinearLayout,
            density: Float,
            emailInput: EditText,
            codeInput: EditText,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            showClose: Boolean
        ) {
            closeButton.visibility = if (showClose) 0 else 8
            // The larger side inset is applied to both sides so the card stays centred.
            val horizontal = maxOf(left, right)
            // Nothing happens unless the padding differs, so repeated calls with the same insets
            // do not resize or post focus work again.
            if (container.paddingLeft != horizontal || container.paddingRight != horizontal || container.paddingTop != top || container.paddingBottom != bottom) {
                container.setPadding(horizontal, top, horizontal, bottom)
                updateDialogSize(density, container, bindForm, card, messageLabel, protectedState)
                // The focus runnable is posted to run after the scroll view processes the new
                // layout.
                scrollView.post(
                    FocusRunnable(card, emailInput, codeInput, 0)
                )
            }
        }

        // Opens the profile dialog over an Activity that is not finishing, and only when no
        // previous dialog is still showing.
        @JvmStatic
        fun showSupportDialog(host: View, title: String?, room: String, defaultAvatar: ValueProvider?) {
            val context = host.context
            val imageCache = ImageCache(host, defaultAvatar, 0)
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing) {
                val current = activeDialog
                val canShow = (current == null || !current.isShowing)
                if (canShow) {
                    val provider = profileProvider
                    // Without a provider the nickname comes from the lobby_profile preferences,
                    // defaulting to the string shown, and the avatar stays null.
                    val profile = if (provider != null) {
                        provider.value as Pair<*, *>
                    } else {
                        Pair(
                            (context as Activity)
                                .getSharedPreferences("lobby_profile", 0)
                                .getString("nickname", "游客") ?: "游客",
                            null
                        )
                    }
                    val dialog = FullscreenDialog(context, activity).apply {
                        // Dialog.setOwnerActivity: the name alone would write FullscreenDialog's own final field.
                        setOwnerActivity(activity)
                        window?.setBackgroundDrawableResource(android.R.color.transparent)
                        window?.let { dialogWindow -> applyImmersiveWindow(dialogWindow, activity) }
                    }
                    val card = ProfileCard(
                        context,
                        profile.first as String,
                        profile.second as Bitmap?,
                        title,
                        room,
                        imageCache,
                        BackgroundTask2(7, dialog)
                    )
                    dialog.setContentView(card)
                    dialog.setOnDismissListener(DialogDismissHandler(card, dialog, 2))
                    // The dialog is recorded before it is shown, so a second call during show
                    // already sees it.
                    activeDialog = dialog
                    dialog.show()
                    // The immersive setup is applied again after show, because the window is only
                    // fully attached then; the layout is widened to match parent in both
                    // directions.
                    dialog.window?.apply {
                        setBackgroundDrawableResource(android.R.color.transparent)
                        setLayout(-1, -1)
                        clearFlags(2)
                        applyImmersiveWindow(this, activity)
                    }
                    // The card's close action is registered as a wallet observer before the first
                    // refresh, and a second refresh is posted to run after layout.
                    AccountWallet.addObserver(card.closeAction)
                    card.refresh()
                    card.post(card.refreshTask)
                    card.inputView.requestFocus()
                }
            }
        }

        // Always throws: builds a ClassCastException whose message names the runtime class, or
        // null, and the target type, and trims the stack trace at this class before throwing.
        @JvmStatic
        fun throwClassCast(value: Any?, targetType: String) {
            val cce = ClassCastException(
                (value?.javaClass?.name ?: "null") + " cannot be cast to " + targetType
            )
            GameUtils.trimStackTrace(cce, LobbyUtils::class.java.name)
            throw cce
        }

        // Finds the meld that completes the hand around the given tile and returns the rest of the
        // hand, the meld and a label.
        @JvmStatic
        fun findHuMeldGroup(
            hand: List<Int>,
            melds: List<Int>,
            tile: Int,
            ownTile: Boolean
        ): SettlementCards? {
            val scored = HandScorer.scoreWithDefaults(
                48,
                tile,
                hand,
                melds,
                ownTile,
                false,
                false
            ) ?: return null
            // Only groups that contain the tile are candidates; the lowest scoreMeldGroup wins, so
            // a run scoring 0 is chosen over a triplet from another seat scoring 2 or 3.
            val candidates = (scored.groups as List<*>).map { group -> (group as List<*>).map { (it as Number).toInt() } }
                .filter { group -> tile in group }
            val best = candidates.minByOrNull { group -> scoreMeldGroup(ownTile, tile, group) }
                ?: return null
            // The label depends on the meld's shape and on ownTile: four equal tiles, three equal
            // tiles, any other three, or anything else.
            val s = if (best.distinct().size == 1 && best.size == 4) {
                if (ownTile) "提" else "跑"
            } else if (best.distinct().size == 1 && best.size == 3) {
                if (ownTile) "偎" else "碰"
            } else {
                if (best.size == 3) "吃" else "胡"
            }
            // Each tile of the meld removes one matching copy from the hand; if the hand lacks any
            // copy, no result is returned.
            val remaining = hand.toMutableList()
            for (number in best) {
                if (!remaining.remove(number.toInt())) {
                    return null
                }
            }
            return SettlementCards(ArrayList<Any?>(remaining), best, s)
        }

        // Reads the last two voice cues: the last must be a hu clip from this seat, and the one
        // before must name the tile.
        @JvmStatic
        fun findHuMeldFromTiles(
            hand: List<Int>,
            melds: List<Int>,
            cues: List<ReplayVoiceCue>,
            seat: Int
        ): SettlementCards? {
            val last = cues.lastOrNull() ?: return null
            if (cues.size < 2 || last.clip != "hu" || last.seat != seat) return null
            val previous = cues[cues.lastIndex - 1]
            val tile = previous.clip.toIntOrNull() ?: return null
            // The tile cue must come earlier by id, be from seat 0 or 1, and name a known tile;
            // ownTile is true only when that seat is the same seat.
            if (previous.id >= last.id || previous.seat !in 0..1 || tile !in HandScorer.allTiles) return null
            val winningSeat = previous.seat
            return findHuMeldGroup(hand, melds, tile, winningSeat == seat)
        }

        // Scores only groups of identical tiles claimed from another seat: four scores 3, three
        // scores 3 when tile divided by 100 is 2 and 2 otherwise, and everything else scores 0.
        @JvmStatic
        fun scoreMeldGroup(ownTile: Boolean, tile: Int, group: List<Int>): Int {
            return if (!ownTile && group.toSet().size == 1) {
                when {
                    group.size == 4 -> 3
                    group.size == 3 -> if (tile / 100 == 2) 3 else 2
                    else -> 0
                }
            } else {
                0
            }
        }

        // Picks a room for a game: a room already owned for that game is returned first, else the
        // best open waiting room.
        @JvmStatic
        fun createRoomForGame(rooms: List<ClubQuickTarget>, game: MenuEntry, preferredSize: Int?): ClubQuickTarget? {
            rooms.firstOrNull { room ->
                room.game == game && room.own
            }
                ?.let { joined -> return joined }
            // Open means waiting and not full; for BOMB the deck must also be 2 or 3.
            var candidates = rooms.filter { room ->
                room.game == game && room.waiting && room.count < room.capacity && (
                    game != MenuEntry.BOMB ||
                        room.deck in listOf(2, 3)
                    )
            }
            // Rooms that already have players replace the full candidate list whenever at least
            // one exists.
            val occupiedRooms = candidates.filter { room -> room.count > 0 }
            if (occupiedRooms.isNotEmpty()) {
                candidates = occupiedRooms
            }
            if (game == MenuEntry.BOMB) {
                // An invalid preferred size falls back to 0 when occupied rooms exist, and 0
                // matches no deck, so the filter below keeps every candidate; with no occupied
                // rooms it falls back to 3.
                val size = preferredSize?.takeIf { value ->
                    value in listOf(2, 3)
                } ?: if (occupiedRooms.isNotEmpty()) 0 else 3
                val sized = candidates.filter { room -> room.deck == size }
                // A size filter that matches nothing is ignored rather than leaving no room.
                if (sized.isNotEmpty()) {
                    candidates = sized
                }
            }
            val selector = SortComparator2(8)
            // The first room in the order given by the comparator wins; an empty list gives null.
            return candidates.sortedWith(KeyComparator(7, selector)).firstOrNull()
        }

        // Rebuilds every round of the archive, replacing each seat's repeated avatar data with the
        // frame index where that data first appeared in its current run.
        @JvmStatic
        fun annotateHandTiles(archive: ReplayArchive): ReplayArchive = ReplayArchive.copy(
            archive, null,
            (archive.rounds as List<*>).map { round ->
                round as ReplayRound
                // Last avatar data seen per player, with the frame index where it appeared
                val seen = LinkedHashMap<String?, Pair<String, Int>>()
                ReplayRound.`copy$default`(
                    round, 0,
                    ArrayList((round.frames as List<*>).mapIndexed { index, frame ->
                        frame as ReplayFrame
                        // Only the seats are replaced; every other field of the frame is kept.
                        ReplayFrame.`copy$default`(
                            frame, null, ArrayList((frame.players as List<*>).map { player ->
                                var working = player as ReplaySeat
                                val handKey = player.avatarData
                                val previous = seen[working.id]
                                // A frame with no avatar data leaves the recorded data untouched.
                                if (handKey != null) {
                                    if (previous?.first == handKey) {
                                        // Only avatarData and avatarDataReference are replaced.
                                        working = ReplaySeat.copy(
                                            working, null, null, null, null, null, 0, null, null, null, null, null, null,
                                            previous.second, null, 0x3FFF and 0x80.inv() and 0x1000.inv()
                                        )
                                    } else {
                                        // The entry is updated only when the data changes, so
                                        // later repeats keep pointing at the first frame of the
                                        // run.
                                        seen[working.id] = Pair(handKey, index)
                                    }
                                }
                                working
                            }), null, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, 670725930
                        )
                    }),
                    1
                )
            },
            null, 1 or 64
        )

        // Makes a dialog window edge-to-edge with transparent bars and hidden system bars,
        // following the Activity's cutout mode.
        @JvmStatic
        fun applyImmersiveWindow(window: Window, activity: Activity) {
            window.addFlags(-2147482368)
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= 29) {
                CompatUtils.disableBarContrast(window)
            }
            if (Build.VERSION.SDK_INT >= 28) {
                val attributes = window.attributes
                // The cutout mode is copied from the Activity so the dialog covers the same
                // display area as the Activity behind it.
                attributes.layoutInDisplayCutoutMode =
                    activity.window.attributes.layoutInDisplayCutoutMode
                if (Build.VERSION.SDK_INT >= 30) {
                    SystemUiHelper.clearFitInsetsTypes(attributes)
                }
                window.attributes = attributes
            }
            window.decorView.setPadding(0, 0, 0, 0)
            // API 30 and above hide the bars through the insets controller and allow transient
            // bars on swipe; older versions use the deprecated immersive sticky flags.
            if (Build.VERSION.SDK_INT >= 30) {
                SystemUiHelper.disableFitsSystemWindows(window)
                window.decorView.windowInsetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    SystemUiHelper.setTransientBarsBySwipe(controller)
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long {
            val buffer = ByteArray(bufferSize)
            var length = input.read(buffer)
            var bytesCount = 0L
            while (length >= 0) {
                output.write(buffer, 0, length)
                bytesCount += length
                length = input.read(buffer)
            }
            return bytesCount
        }

        // Counts elements per extracted key, keeping the order in which keys are first seen: a, b,
        // a gives a=2, b=1.
        @JvmStatic
        fun countGroups(grouping: KeyGrouping): LinkedHashMap<Any?, Int> {
            val counts = LinkedHashMap<Any?, Int>()
            for (element in grouping.sourceIterator()) {
                val key = grouping.extract(element)
                counts[key] = (counts[key] ?: 0) + 1
            }
            return counts
        }

        @JvmStatic fun applyKeyInput(current: String, key: String): String {
            var value = current
            return when (key) {
                "清空" -> ""
                "退格" -> value.dropLast(1)
                "." -> if (value.contains('.')) value else if (value.isEmpty()) "0." else "$value."
                else -> {
                    // At most one decimal place and four integer digits
                    if (key in "0".."9" && key.length == 1) {
                        if (!value.contains('.') || value.substringAfter('.', value).isEmpty()) {
                            if (!value.contains('.') && value.length >= 4) {
                                value
                            } else if (value == "0") {
                                key
                            } else {
                                "$value$key"
                            }
                        } else {
                            value
                        }
                    } else {
                        value
                    }
                }
            }
        }

        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            return first == second
        }

        // Returns a colour state list from a per resources-and-theme cache, inflating XML when
        // needed and falling back to the framework.
        @JvmStatic fun loadColorStateList(resId: Int, context: Context): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = ResourcesThemeKey(resources, theme)
            synchronized(ResourceFonts.cacheLock) {
                val array = ResourceFonts.colorStateCache[key]
                if (array != null && array.size() > 0) {
                    val entry = array.get(resId)
                    if (entry != null) {
                        // A cached entry counts only when the configuration matches and the theme
                        // hash matches, with 0 standing for a null theme; a stale entry is removed
                        // so the lookup below replaces it.
                        if (entry.configuration == key.resources.configuration && (
                                theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode()
                                )
                        ) {
                            return entry.colorStateList
                        }
                        array.remove(resId)
                    }
                }
            }

            // A TypedValue is reused per thread, since the lookup runs outside the cache lock.
            val holder = ResourceFonts.threadTypedValue
            var value = holder.get()
            if (value == null) {
                value = TypedValue()
                holder.set(value)
            }
            resources.getValue(resId, value, true)
            var inflated: ColorStateList? = null
            // Color literals are left to the framework; only XML resources are inflated here
            if (value.type < 28 || value.type > 31) {
                val xml = resources.getXml(resId)
                try {
                    inflated = ColorStateList.createFromXml(resources, xml, theme)
                } catch (e: Exception) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                }
            }
            // Only successfully inflated lists are cached; failures and colour literals go to
            // resources.getColorStateList every time.
            val colorStateList = inflated
            if (colorStateList != null) {
                synchronized(ResourceFonts.cacheLock) {
                    ResourceFonts.colorStateCache.getOrPut(key) { SparseArray() }.append(
                        resId,
                        ThemeCacheKey(
                            colorStateList,
                            key.resources.configuration,
                            theme
                        )
                    )
                }
                return colorStateList
            }
            return resources.getColorStateList(resId, theme)
        }

        // Maps a primitive class to its wrapper class, such as int to java.lang.Integer and void
        // to Void; a class that is not primitive is returned unchanged.
        @JvmStatic
        fun toBoxedClass(type: ClassSupplier): Class<*> {
            val notWrapped = type.targetClass
            return if (notWrapped.isPrimitive) {
                when (notWrapped.name) {
                    "double" -> java.lang.Double::class.java
                    "int" -> Int::class.javaObjectType
                    "byte" -> java.lang.Byte::class.java
                    "char" -> Character::class.java
                    "long" -> java.lang.Long::class.java
                    "void" -> Void::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "short" -> java.lang.Short::class.java
                    else -> notWrapped
                }
            } else {
                notWrapped
            }
        }

        // Returns the last value reached from start by whole steps that does not pass end: start
        // 0, end 10, step 3 gives 9; start 10, end 0, step -3 gives 1. A zero step throws.
        @JvmStatic
        fun alignToStep(start: Int, endIn: Int, step: Int): Int {
            var end = endIn
            if (step > 0) {
                if (start < end) {
                    var endMod = end % step
                    if (endMod < 0) {
                        endMod += step
                    }
                    var startMod = start % step
                    if (startMod < 0) {
                        startMod += step
                    }
                    // Subtracting the difference of the two residues modulo step lands end on
                    // start's residue; each modulo is corrected to non-negative so negative bounds
                    // work too.
                    var diff = (endMod - startMod) % step
                    if (diff < 0) {
                        diff += step
                    }
                    end -= diff
                }
            } else {
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // An empty range for the direction, such as start above end with a positive step,
                // returns end unchanged.
                if (start > end) {
                    val negatedStep = -step
                    var startMod = start % negatedStep
                    if (startMod < 0) {
                        startMod += negatedStep
                    }
                    var endMod = end % negatedStep
                    if (endMod < 0) {
                        endMod += negatedStep
                    }
                    var diff = (startMod - endMod) % negatedStep
                    if (diff < 0) {
                        diff += negatedStep
                    }
                    end += diff
                }
            }
            return end
        }

        // Returns false only when all of the listed signs are absent; any one of them, such as a
        // discard by any seat, makes it true.
        @JvmStatic
        fun hasNoActions(frame: ReplayFrame): Boolean {
            val lastAction = frame.lastAction
            // The frame's center cards, its last action, the word-card cues and reveal, and the
            // seats' discards and melds are what a frame shows of play.
            return !(
                (frame.center as List<*>).isEmpty() && lastAction?.kind != "play" && lastAction?.kind != "pass" &&
                    ((frame.wordState?.cues as List<*>?)?.size ?: 0) <= 0 && frame.wordState?.revealing != true &&
                    (frame.players as List<*>).none { player ->
                        player as ReplaySeat
                        (player.discards as List<*>?).orEmpty().isNotEmpty() || (player.melds as List<*>?).orEmpty().isNotEmpty()
                    }
                )
        }

        // Both feature lookups are cached in the companion; the result is true only when the
        // second feature is present and the API level is 30 or above.
        @JvmStatic
        fun isSpecialDevice(context: Context): Boolean {
            val packageManager = context.packageManager
            if (isWatchDevice == null) {
                isWatchDevice = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            if (isChinaGoogleDevice == null) {
                isChinaGoogleDevice = context.packageManager.hasSystemFeature("cn.google")
            }
            return isChinaGoogleDevice!! && Build.VERSION.SDK_INT >= 30
        }

        // Formats an amount in tenths: zero or less gives an empty string, under 10 gives tenths
        // with their unit, and otherwise the amount divided by 10 with trailing zeros removed, so
        // 15 gives 1.5 and 100 gives 10.
        @JvmStatic
        fun formatCurrency(amount: Int): String {
            return if (amount <= 0) {
                ""
            } else if (amount < 10) {
                "${amount}毛"
            } else {
                "${BigDecimal(amount).movePointLeft(1).stripTrailingZeros().toPlainString()}元"
            }
        }

        // Tries, in order, a bundled avatar resource, an inline JPEG, the DataHolder loader and
        // finally the fallback provider; a blank source returns null without trying the fallback.
        @JvmStatic
        fun loadAvatarBitmap(context: Context, source: String?, fallback: ValueProvider): Bitmap? {
            val trimmed = source?.trim().orEmpty()
            if (trimmed.isBlank()) {
                return null
            }
            if (trimmed.startsWith("mahjong-avatar-")) {
                val index = trimmed.removePrefix("mahjong-avatar-").toIntOrNull()
                // Only indices 0 to 152 map to a resource; a prefixed id outside that range falls
                // through to the later sources.
                if (index != null && index in 0 until 153) {
                    return BitmapFactory.decodeResource(
                        context.resources,
                        context.resources.getIdentifier(RobotProfiles.avatarResourceName(index), "drawable", context.packageName)
                    )
                }
            }
            AvatarCatalog.decodeInlineJpeg(trimmed)?.let { bytes ->
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { decoded ->
                    return decoded
                }
            }
            // Any exception from the loader is swallowed and treated as a missing bitmap.
            val loaded = runCatching {
                DataHolder(context, trimmed).loadAvatarBitmap()
            }.getOrNull() as Bitmap?
            return loaded ?: fallback.value as Bitmap?
        }

        // Maps the three known notice ids to their preference keys; any other id has no key.
        @JvmStatic fun noticeKeyForId(id: String): String? = when (id) {
            "city-cooperation-20260919" -> "city_cooperation_notice"
            "friends-support-20260919" -> "friends_support_notice"
            "anti-collusion-20260919" -> "anti_collusion_notice"
            else -> null
        }

        // When flag 2 of the group is set, checks that the component has a text appearance, and
        // throws if it does not.
        @JvmStatic
        fun checkTextAppearance(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int, defStyleRes: Int, vararg textAppearanceIndices: Int) {
            val array = context.obtainStyledAttributes(attrs, StyleableIds.attrsGroupV, defStyleAttr, defStyleRes)
            if (!array.getBoolean(2, false)) {
                array.recycle()
                return
            }
            // With indices given, every listed attribute must resolve to a resource id; without
            // them, attribute 0 of the group array is checked instead.
            val hasTextAppearance = if (textAppearanceIndices.isNotEmpty()) {
                val themedArray = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes)
                var textAppearance = 1
                for (index in textAppearanceIndices) {
                    if (themedArray.getResourceId(index, -1) == -1) {
                        textAppearance = 0
                        break
                    }
                }

                // Both typed arrays are recycled before the exception can be thrown.
                themedArray.recycle()
                textAppearance == 1
            } else {
                array.getResourceId(0, -1) != -1
            }
            array.recycle()
            if (!hasTextAppearance) {
                throw IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).")
            }
        }

        // Parses a decimal with at most one fractional digit into tenths and accepts only results
        // from 1 to 10,000.
        @JvmStatic
        fun parseTenthsValue(input: String): Int? {
            val s = input.trim()
            if (!Pattern.compile("(?:[0-9]+(?:\\.[0-9]?)?|\\.[0-9])").matcher(s).matches()) {
                return null
            }
            // Exactly two characters starting with 0 are read as a tenth: 05 becomes 0.5 and
            // yields 5, while 1.5 yields 15, 0 yields null and 1000.1 yields 10001, which is out
            // of range.
            val normalized = if (Pattern.compile("0[0-9]").matcher(s).matches()) {
                "0.${s.last()}"
            } else {
                s
            }
            return runCatching {
                normalized
                    .toBigDecimal()
                    .movePointRight(1)
                    .intValueExact()
            }.getOrNull()?.takeIf { number -> number in 1..10_000 }
        }

        // Validates a picked video or image and writes an upload copy into the cache directory,
        // throwing with a user-facing message on any limit or format failure.
        @JvmStatic
        @Throws(IOException::class)
        fun prepareMediaUpload(context: Context, uri: Uri): MediaItem {
            val contentResolver = context.contentResolver
            val type = contentResolver.getType(uri).orEmpty()
            if (type.startsWith("video/")) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull()
                        ?: 0L
                    // The duration is checked before any copying; a missing duration reads as 0
                    // and fails, and the limit allows up to 60.5 seconds.
                    require(durationMs in 1..60_500) { "视频最长 60 秒，请裁剪后重试" }
                } finally {
                    retriever.release()
                }
                val file = File(context.cacheDir, "support-prepare-${UUID.randomUUID()}.mp4")
                try {
                    (contentResolver.openInputStream(uri) ?: error("视频读取失败")).use { input ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(32768)
                            var total = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                total += read
                                // The size limit of 20 MiB is checked while copying, so an
                                // oversized video fails without being written out in full.
                                require(total <= 20_971_520) { "视频最大 20 MB，请压缩或裁剪后重试" }
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                    val header = ByteArray(12)
                    FileInputStream(file).use { input ->
                        require(input.read(header) == header.size) { "视频文件不完整" }
                    }
                    // ISO base media files carry "ftyp" at offset 4 and the major brand at offset 8
                    val brand = String(header, 8, 4, Charsets.US_ASCII)
                    require(String(header, 4, 4, Charsets.US_ASCII) == "ftyp") { "请选择 MP4 或 MOV 视频" }
                    return MediaItem(
                        file,
                        if (brand == "qt  ") {
                            "video/quicktime"
                        } else {
                            "video/mp4"
                        }
                    )
                } catch (error: Exception) {
                    // The partial copy is deleted on any failure before the exception is rethrown.
                    file.delete()
                    throw error
                }
            }
            require(type.startsWith("image/")) { "请选择图片或视频" }
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // The first pass reads only the dimensions; a stream that cannot be opened leaves them
            // at zero and fails the check below.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "图片读取失败" }
            var sample = 1
            // Halves until the longest side over the sample is 3200 or less: 8000 px needs 4,
            // giving 2000 px.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 3200) sample *= 2
            val decoded = contentResolver.openInputStream(uri)
                ?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
                ?: error("图片读取失败")
            // Then scales the longest side down to at most 1600 px, so 2000 px scales by 0.8;
            // smaller images keep scale 1.
            val scale = minOf(1f, 1600f / maxOf(decoded.width, decoded.height))
            // An unreadable orientation is treated as normal rather than failing the upload.
            val orientation = runCatching {
                contentResolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                }
            }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL
            val matrix = Matrix().apply {
                // Scaling is applied first, and the EXIF rotation or mirror afterwards on the
                // scaled image.
                postScale(scale, scale)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> postScale(-1f, 1f)
                    ExifInterface.ORIENTATION_FLIP_VERTICAL -> postScale(1f, -1f)
                    ExifInterface.ORIENTATION_TRANSPOSE -> {
                        postRotate(90f)
                        postScale(-1f, 1f)
                    }
                    ExifInterface.ORIENTATION_TRANSVERSE -> {
                        postRotate(270f)
                        postScale(-1f, 1f)
                    }
                }
            }
            val oriented = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            val file = File(context.cacheDir, "support-prepare-${UUID.randomUUID()}.jpg")
            return try {
                file.outputStream().use { oriented.compress(Bitmap.CompressFormat.JPEG, 78, it) }
                // The 2 MiB cap is checked on the written JPEG; a failing file is deleted, and the
                // bitmaps are recycled on every path.
                require(file.length() <= 2_097_152) { "图片过大，请选择较小的图片" }
                MediaItem(file, "image/jpeg")
            } catch (error: Exception) {
                file.delete()
                throw error
            } finally {
                // createBitmap may return the same instance as its source, so oriented is recycled
                // only when it is a separate bitmap.
                if (oriented !== decoded) oriented.recycle()
                decoded.recycle()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: InputStream): ByteArray {
            // available is only an estimate; it sets the starting capacity and the buffer grows as
            // needed.
            val output = ByteArrayOutputStream(Math.max(8192, input.available()))
            copyStream(input, output, 8192)
            return output.toByteArray()
        }

        // Returns null when the theme has no value for the attribute; references are resolved to
        // their final value.
        @JvmStatic
        fun resolveThemeValue(attributeResId: Int, context: Context): TypedValue? {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(attributeResId, value, true)) {
                value
            } else {
                null
            }
        }

        // Checks the theme: colorPrimary is always required, and colorPrimaryVariant too when the
        // enforcement flag is set and the theme does not resolve isMaterialTheme to true.
        @JvmStatic
        fun validateMaterialTheme(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
            val array = context.obtainStyledAttributes(attrs, StyleableIds.attrsGroupV, defStyleAttr, defStyleRes)
            val enforceMaterialTheme = array.getBoolean(1, false)
            array.recycle()
            var matchMaterialStyle = false
            if (enforceMaterialTheme) {
                val typedValue = TypedValue()
                // A missing isMaterialTheme attribute or a false boolean value both count as not
                // being a Material theme.
                if (!context.theme.resolveAttribute(R.attr.isMaterialTheme, typedValue, true) || typedValue.type == 18 && typedValue.data == 0) {
                    matchMaterialStyle = true
                }
            }

            if (matchMaterialStyle) {
                checkStyleAttributes(context, colorPrimaryVariantAttrs, "Theme.MaterialComponents")
            }

            checkStyleAttributes(context, colorPrimaryAttrs, "Theme.AppCompat")
        }

        // Throws at the first attribute the theme lacks, recycling the array before throwing and
        // after a full pass.
        @JvmStatic
        fun checkStyleAttributes(context: Context, attributes: IntArray, themeName: String) {
            val array = context.obtainStyledAttributes(attributes)
            val length = attributes.size
            for (index in 0 until length) {
                if (!array.hasValue(index)) {
                    array.recycle()
                    throw IllegalArgumentException(
                        "The style on this component requires your app theme to be $themeName (or a descendant)."
                    )
                }
            }
            array.recycle()
        }
    }
}

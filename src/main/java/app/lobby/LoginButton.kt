package app.lobby

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.Button

/**
 * A login-screen button. iconRes is its icon (set by LoginView.createButton); a primary button
 * draws a thin accent line under its text so it stands out from the outlined ones.
 */
class LoginButton(
    val primary: Boolean,
    val iconRes: Int,
    val loginView: LoginView,
    context: Context,
) : Button(context) {
    private val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = loginView.accentColor
        strokeWidth = 3f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (primary && isEnabled) {
            val y = height - paddingBottom - 10f
            canvas.drawLine(width * 0.3f, y, width * 0.7f, y, accentPaint)
        }
    }
}

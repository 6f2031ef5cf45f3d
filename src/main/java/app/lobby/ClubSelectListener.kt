package app.lobby

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Draws the radio mark of a club profile option in its 34×37 box: a ring, and for the selected
 * option the profile's four petals inside it.
 */
internal class ClubSelectListener(private val selected: Boolean, private val owner: ClubProfileView) : Combiner {
    override fun combine(first: Any?, second: Any?): Any {
        val canvas = first as Canvas
        val paint = second as Paint
        val centerX = 17f
        val centerY = 18.5f
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = if (selected) owner.accentColor else owner.mutedColor
        canvas.drawCircle(centerX, centerY, 14f, paint)
        if (selected) {
            paint.style = Paint.Style.FILL
            canvas.drawCircle(centerX, centerY, 11f, paint)
            ClubProfileView.drawPetals(canvas, paint, centerX, centerY)
        }
        return UnitObject.INSTANCE
    }
}

/*
 * Collects text-layout options in mutable fields, and build turns them into an Android
 * StaticLayout through StaticLayout.Builder. The constructor sets the defaults: the whole text,
 * normal alignment, no line limit, spacing 1.0, normal hyphenation, padding on and no ellipsis.
 * Callers adjust the fields before calling build. build also writes back to text, end and
 * alignment, so those changes remain if it is called again.
 */
package app.lobby;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public int maxLines;
    public float lineSpacingMultiplier;
    public boolean rtl;
    public CharSequence text;
    public TextUtils.TruncateAt ellipsize;
    public final TextPaint paint;
    public int hyphenationFrequency;
    public final int width;
    public boolean includePad;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.end = this.text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }
        int width = Math.max(0, this.width);
        CharSequence ellipsized = this.text;
        // Single-line text is shortened up front to fit the width.
        if (this.maxLines == 1) {
            ellipsized = TextUtils.ellipsize(ellipsized, this.paint, width, this.ellipsize);
        }
        // Ellipsizing can shorten the text, so end is clamped to stay inside the text handed to
        // obtain. For example, 40 characters cut to 12 give an end of 12.
        this.end = Math.min(ellipsized.length(), this.end);
        if (this.rtl && this.maxLines == 1) {
            // Single-line right-to-left text is aligned to the opposite edge, and this overwrites
            // the alignment field.
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builderObtain = StaticLayout.Builder.obtain(ellipsized, 0, this.end, this.paint, width);
        builderObtain.setAlignment(this.alignment);
        builderObtain.setIncludePad(this.includePad);
        builderObtain.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsize;
        if (truncateAt != null) {
            builderObtain.setEllipsize(truncateAt);
        }
        builderObtain.setMaxLines(this.maxLines);
        float f = this.lineSpacingMultiplier;
        // Line spacing is set only when the multiplier differs from 1.0, with zero extra spacing
        // added.
        if (f != 1.0f) {
            builderObtain.setLineSpacing(0.0f, f);
        }
        if (this.maxLines > 1) {
            // Hyphenation is set only when more than one line is allowed.
            builderObtain.setHyphenationFrequency(this.hyphenationFrequency);
        }
        return builderObtain.build();
    }
}

/*
 * Font-load callback whose kind selects the owner type. For kind 0 the owner is a Chip, and a
 * loaded font re-applies its text and forces relayout and redraw. For other kinds the owner is a
 * TextMeasurer: it is marked dirty, and any host ChipDrawable is re-measured and invalidated.
 */
package app.lobby;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

/**
 * FontCallback：字体加载结果回调，刷新 Chip 文本或标记文字绘制需要重新测量。
 */
public final class FontCallback extends MahjongScoring {
    public final Object owner;
    public final int kind;

    public FontCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private void noop(int reason) {
    }

    @Override
    public void onFontError(int result) {
        // Kind 0 ignores load errors, so the chip keeps its current typeface.
        switch (kind) {
        case 0:
            return;
        default: {
            TextMeasurer ref = (TextMeasurer) owner;
            ref.dirty = true;
            // A null host skips the redraw but leaves dirty set, so the next measure still
            // recomputes.
            StateProvider d = (StateProvider) ref.host.get();
            if (d != null) {
                ChipDrawable drawable = (ChipDrawable) d;
                drawable.updateMetrics();
                drawable.invalidateSelf();
            }
        }
        }
    }

    @Override
    public void onFontLoaded(Typeface tf, boolean fromCache) {
        switch (kind) {
        case 0: {
            Chip chip = (Chip) owner;
            ChipDrawable cd = chip.chipDrawable;
            // Setting the text again, either the drawable's custom text when flagged or the
            // current text, makes the chip measure with the new typeface.
            chip.setText(cd.hasCustomText ? cd.customText : chip.getText());
            chip.requestLayout();
            chip.invalidate();
            return;
        }
        default: {
            // A result from the cache needs no re-measure here. Only a fresh load marks the
            // measurer dirty.
            if (fromCache) {
                return;
            }
            TextMeasurer ref = (TextMeasurer) owner;
            ref.dirty = true;
            StateProvider d = (StateProvider) ref.host.get();
            if (d != null) {
                ChipDrawable drawable = (ChipDrawable) d;
                drawable.updateMetrics();
                drawable.invalidateSelf();
            }
        }
        }
    }
}

/*
 * Holds a barrier type and forwards margin and gone-widget settings to its BarrierHelper params.
 * applyToParams maps types 5 and 6 to side 0 or 1 depending on the boolean flag, leaves other
 * types as they are, and writes the resolved side into a BarrierHelper widget.
 */
package app.lobby;

import android.content.Context;

public final class GuidelineHelper extends GuidelineBase {
    public int type;
    public int resolvedType;
    /**
     * Must be assigned before getMargin, setMargin, setDpMargin or setAllowsGoneWidget is called.
     */
    public BarrierHelper layoutParams;

    @Override
    public final void applyToParams(ConstraintWidget constraintWidget, boolean z) {
        // Example: type 5 resolves to 1 when z is true and to 0 when false; type 6 is the reverse,
        // and any other type passes through unchanged.
        this.resolvedType = this.type;
        if (z) {
            int i = this.type;
            if (i == 5) {
                this.resolvedType = 1;
            } else if (i == 6) {
                this.resolvedType = 0;
            }
        } else {
            int i2 = this.type;
            if (i2 == 5) {
                this.resolvedType = 0;
            } else if (i2 == 6) {
                this.resolvedType = 1;
            }
        }
        // Other widget types keep the resolved value only in this helper.
        if (constraintWidget instanceof BarrierHelper) {
            ((BarrierHelper) constraintWidget).barrierSide = this.resolvedType;
        }
    }

    public final int getMargin() {
        return this.layoutParams.barrierMargin;
    }

    public final int getType() {
        return this.type;
    }

    public final void setAllowsGoneWidget(boolean z) {
        this.layoutParams.allowsGoneWidgets = z;
    }

    public final void setDpMargin(int i) {
        // Converts dp to pixels rounded to nearest, for example 3 dp at density 2.5 gives 7.5 +
        // 0.5 = 8 px.
        setMargin((int) ((i * getResources().getDisplayMetrics().density) + 0.5f));
    }

    public final void setMargin(int i) {
        this.layoutParams.barrierMargin = i;
    }

    public final void setType(int i) {
        this.type = i;
    }

    public GuidelineHelper(Context context) {
        super(context);
    }
}

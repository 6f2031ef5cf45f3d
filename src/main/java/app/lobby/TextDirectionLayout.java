/*
 * Sets a StaticLayout builder's text direction to the result of the TextView's
 * getTextDirectionHeuristic, called reflectively through LayoutReflection with FIRSTSTRONG_LTR
 * passed as the fallback.
 */
package app.lobby;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionLayout extends StaticLayoutHook {
    @Override
    public void applyLayout(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic) LayoutReflection.invokeMethod(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}

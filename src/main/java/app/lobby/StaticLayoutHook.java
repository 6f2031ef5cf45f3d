/*
 * Base class for hooks that configure a StaticLayout.Builder for a TextView.
 * isHorizontallyScrolling reads the flag by reflection, passing FALSE as the default.
 */
package app.lobby;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class StaticLayoutHook {
    public abstract void applyLayout(StaticLayout.Builder builder, TextView textView);

    public boolean isHorizontallyScrolling(TextView textView) {
        return (Boolean) TextViewReflection.invokeMethodReflectively(textView, "getHorizontallyScrolling", Boolean.FALSE);
    }
}

package app.lobby;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.Objects;

/**
 * One accessibility property of a view (kind 1: the state description): set through the
 * framework from minSdk on, kept under tagKey below it. A change is announced with the given
 * content-change type, and an unchanged value is not set again.
 */
public final class TagPropertyAccessor {
    public final int tagKey;
    public final Class type;
    public final int contentChangeType;
    public final int minSdk;
    public final int kind;

    public TagPropertyAccessor(int tagKey, Class type, int contentChangeType, int minSdk, int kind) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.minSdk = minSdk;
        this.kind = kind;
    }

    public final Object get(View view) {
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            return view.getStateDescription();
        }
        Object value = view.getTag(this.tagKey);
        return this.type.isInstance(value) ? value : null;
    }

    public final void set(View view, Object value) {
        if (Objects.equals(get(view), value)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            view.setStateDescription((CharSequence) value);
            return;
        }
        view.setTag(this.tagKey, value);
        if (view.isAttachedToWindow()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            event.setContentChangeTypes(this.contentChangeType);
            view.sendAccessibilityEventUnchecked(event);
        }
    }
}

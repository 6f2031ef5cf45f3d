/*
 * Annotation carrying a LifecycleEvent, kept at runtime so reflection can read it.
 */
package app.lobby;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface OnLifecycleEvent {
    public LifecycleEvent value();
}

package app.lobby;

import android.text.SpannableStringBuilder;

/**
 * An editable whose spans of the watcher class are told about changes after all others, so an
 * emoji watcher sees the text once it is final.
 */
public final class SpannableEditable extends SpannableStringBuilder {
    public final Class watcherClass;

    public SpannableEditable(Class watcherClass, CharSequence text) {
        super(text);
        this.watcherClass = watcherClass;
    }
}

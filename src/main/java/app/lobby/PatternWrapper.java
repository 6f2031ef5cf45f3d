package app.lobby;

import java.util.regex.Pattern;

/** A compiled regular expression kept with its source. */
public class PatternWrapper {
    public final Object nativePattern;

    public PatternWrapper(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    public final boolean matches(CharSequence input) {
        return ((Pattern) this.nativePattern).matcher(input).matches();
    }
}

package app.lobby;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A mutable box that lambdas share (value and pattern hold whatever the lambda keeps), which can
 * also be built from a regular expression to split text around its matches. Holder extends it, so
 * a Holder can be passed where a Splitter is asked for; it extends ObjectHolder (which holds
 * pattern), so it can be passed where that is asked for. value is volatile because Holder swaps it
 * with compare-and-set.
 */
public class Splitter extends ObjectHolder implements Serializable {
    public volatile Object value;

    public Splitter() {
    }

    public Splitter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * Splits around every match and keeps empty pieces, trailing ones included; text with no
     * match comes back as one piece.
     */
    public final List split(CharSequence input) {
        Matcher matcher = ((Pattern) this.pattern).matcher(input);
        if (!matcher.find()) {
            ArrayList single = new ArrayList(1);
            single.add(input.toString());
            return single;
        }
        ArrayList pieces = new ArrayList(10);
        int start = 0;
        do {
            pieces.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        } while (matcher.find());
        pieces.add(input.subSequence(start, input.length()).toString());
        return pieces;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}

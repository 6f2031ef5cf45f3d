package app.lobby;

/**
 * The number grammar the decimal parser accepts before handing the text to BigDecimal: optional
 * sign, digits with an optional fraction (or a fraction alone), optional exponent.
 */
public final class DecimalPatterns {
    public static final PatternWrapper splitter = new PatternWrapper("[+-]?(?:\\d+(?:\\.\\d*)?|\\.\\d+)(?:[eE][+-]?\\d+)?");

    private DecimalPatterns() {
    }
}

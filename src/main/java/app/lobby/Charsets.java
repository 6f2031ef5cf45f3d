/*
 * Provides the UTF-8 and US-ASCII charsets as constants that are resolved once, when the class
 * loads.
 */
package app.lobby;

import java.nio.charset.Charset;

/**
 * The class is abstract and has only static members, so it is used without creating an instance.
 */
public abstract class Charsets {
    public static final Charset UTF_8;
    public static final Charset US_ASCII;

    static {
        // Six charsets are looked up and checked for null, but only UTF-8 and US-ASCII are kept in
        // fields.
        Charset charsetForName = Charset.forName("UTF-8");
        GameUtils.checkNotNullExpression(charsetForName, "forName(...)");
        UTF_8 = charsetForName;
        GameUtils.checkNotNullExpression(Charset.forName("UTF-16"), "forName(...)");
        GameUtils.checkNotNullExpression(Charset.forName("UTF-16BE"), "forName(...)");
        GameUtils.checkNotNullExpression(Charset.forName("UTF-16LE"), "forName(...)");
        Charset charsetForName5 = Charset.forName("US-ASCII");
        GameUtils.checkNotNullExpression(charsetForName5, "forName(...)");
        US_ASCII = charsetForName5;
        GameUtils.checkNotNullExpression(Charset.forName("ISO-8859-1"), "forName(...)");
    }

    /** UTF_8 under the short name most readers use; set after the static block above has run. */
    public static final Charset utf8 = UTF_8;
}

/*
 * Reads a character sequence backwards one code point at a time and returns each one's Unicode
 * bidirectional class. Callers set index to one past the position to read; each call steps it back
 * over one char or a whole surrogate pair.
 */
package app.lobby;

public final class BidiCharReader {
    public static final byte[] DIRECTIONALITY_TABLE;
    public int index;
    public char lastChar;
    public final CharSequence text;
    public final int length;

    static {
        // Caches the directionality of every char below 1792 once per class load, so lookups for
        // those chars are a plain array read.
        byte[] table = new byte['\u0700'];
        for (int i = 0; i < 1792; i++) {
            table[i] = Character.getDirectionality(i);
        }
        DIRECTIONALITY_TABLE = table;
    }

    public BidiCharReader(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    public final byte previousDirectionality() {
        byte directionality;
        // index must be at least 1 here, otherwise charAt throws.
        char charAt = this.text.charAt(this.index - 1);
        this.lastChar = charAt;
        // On a low surrogate the whole code point ending at index is read and index moves back by
        // its char count, 2 for a valid pair and 1 for an unpaired surrogate; lastChar still holds
        // the low surrogate.
        if (Character.isLowSurrogate(charAt)) {
            int index = this.index;
            CharSequence text = this.text;
            int codePointBefore = Character.codePointBefore(text, index);
            this.index -= Character.charCount(codePointBefore);
            directionality = Character.getDirectionality(codePointBefore);
        } else {
            this.index--;
            char ch = this.lastChar;
            if (ch < 1792) {
                directionality = DIRECTIONALITY_TABLE[ch];
            } else {
                directionality = Character.getDirectionality(ch);
            }
        }
        return directionality;
    }
}

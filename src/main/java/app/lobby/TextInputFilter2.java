/*
 * Android InputFilter with two modes chosen at construction. Mode 0 keeps only ASCII digits, and
 * any other mode caps the field at six code points. Each mode returns null when the incoming text
 * can stay unchanged, which tells the framework to accept the source as typed, and returns the
 * shortened replacement otherwise.
 */
package app.lobby;

import android.text.InputFilter;
import android.text.Spanned;

public final class TextInputFilter2 implements InputFilter {
  public final int mode;
  public TextInputFilter2(int i) {
    this.mode = i;
  }
  @Override
  public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
    CharSequence charSequence2 = charSequence;
    int i5 = i;
    int i6 = i2;
    Spanned spanned2 = spanned;
    int i7 = i3;
    int i8 = i4;
    CharSequence filtered;
    switch (this.mode) {
    case 0:
        // Digits only: returns null when the input is already all digits, else the input without non-digits.
        CharSequence sourceSequence = charSequence2.subSequence(i5, i6);
        int sourceIndex = 0;
        while (true) {
            // The scan stops at the first non-digit. Reaching the end means every character was a
            // digit, so the sequence is nulled and the input is accepted as is.
            if (sourceIndex >= sourceSequence.length()) {
                sourceSequence = null;
                break;
            }
            char sourceChar = sourceSequence.charAt(sourceIndex);
            // ':' is the character right after '9', so this test accepts exactly '0' through '9'.
            // For example, "a1b2" becomes "12".
            if ('0' <= sourceChar && sourceChar < ':') {
                sourceIndex++;
            } else {
                break;
            }
        }
        if (sourceSequence != null) {
            StringBuilder valueBuilder = new StringBuilder();
            int charIndex = 0;
            int length = sourceSequence.length();
            while (charIndex < length) {
                char value = sourceSequence.charAt(charIndex);
                if ('0' <= value && value < ':') {
                    valueBuilder.append(value);
                }
                charIndex++;
            }
            filtered = valueBuilder;
        } else {
            filtered = null;
        }
        return filtered;
    default:
        // Limits the whole text to 6 code points, cutting the inserted text if needed.
        String previous = spanned2.toString();
        // The room left equals 6, minus the current length, plus the span being replaced. For
        // example, existing text "abcde" with 2 characters replaced leaves 6 - 5 + 2 = 3, so
        // inserting "wxyz" keeps "wxy".
        int availableCount = (6 - previous.codePointCount(0, previous.length())) + previous.codePointCount(i7, i8);
        String inserted = charSequence2.subSequence(i5, i6).toString();
        if (inserted.codePointCount(0, inserted.length()) <= availableCount) {
            filtered = null;
        } else {
            // If the existing text already exceeds six code points, the room is negative and is
            // treated as 0, which produces an empty insertion. Counting by code points keeps
            // surrogate pairs together.
            int end = inserted.offsetByCodePoints(0, availableCount < 0 ? 0 : availableCount);
            String trimmed = inserted.substring(0, end);
            GameUtils.checkNotNullExpression(trimmed, "substring(...)");
            filtered = trimmed;
        }
        return filtered;
    }
  }
}

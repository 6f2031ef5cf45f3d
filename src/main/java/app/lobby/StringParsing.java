/*
 * Parses decimal text into an Integer or a Long. It returns null instead of throwing for empty
 * input, a lone sign, a non-digit or a value out of range.
 */
package app.lobby;

public abstract class StringParsing extends DecimalParser {
    // Accumulates the value negatively so that the minimum value can be parsed without overflow.
    public static Integer parseIntOrNull(String string){
        GameUtils.checkParameterNotNull(string, "<this>");
        int length = string.length();
        if(length == 0) return null;
        int result = 0;
        char first = string.charAt(0);
        // limit is the most negative allowed accumulator: -2147483647 for unsigned or plus-signed
        // input, and Integer.MIN_VALUE after a minus sign.
        int limit = -2147483647;
        int index;
        boolean negative;
        // Only a first char below '0' is treated as a sign; anything other than + or - in that
        // position returns null.
        if(GameUtils.compareInts(first, 48) < 0){
            index = 1;
            if(length == 1) return null;
            if(first != '+'){
                if(first != '-') return null;
                limit = Integer.MIN_VALUE;
                negative = true;
            } else {
                negative = false;
            }
        } else {
            negative = false;
            index = 0;
        }
        // Starts as a looser threshold than limit / 10. The first time result drops below it, it
        // is replaced by limit / 10 and checked again, and any later crossing means overflow.
        int limitBeforeMultiply = -59652323;
        for (; index < length; index++) {
            // Character.digit also accepts non-ASCII decimal digits, so those parse as well.
            int digit = Character.digit((int) string.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -59652323) {
                    return null;
                }
                limitBeforeMultiply = limit / 10;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            int shifted = result * 10;
            // Example: 2147483648 reaches shifted = -2147483640 against limit + 8 = -2147483639
            // and returns null, while -2147483648 meets its limit exactly and parses.
            if (shifted < limit + digit) return null;
            result = shifted - digit;
        }
        // result is already negative for minus-signed input; any other input is negated back to
        // positive.
        return negative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }
    public static Long parseLongOrNull(String string){
        GameUtils.checkParameterNotNull(string, "<this>");
        int length = string.length();
        if(length == 0) return null;
        int index = 0;
        char first = string.charAt(0);
        // The same scheme as parseIntOrNull, with long bounds: -9223372036854775807, or
        // Long.MIN_VALUE after a minus sign.
        long limit = -9223372036854775807L;
        boolean negative;
        if(GameUtils.compareInts(first, 48) < 0){
            negative = true;
            if(length == 1) return null;
            if(first != '+'){
                if(first != '-') return null;
                limit = Long.MIN_VALUE;
                index = 1;
            } else {
                negative = false;
                index = 1;
            }
        } else {
            negative = false;
        }
        long result = 0L;
        long limitBeforeMultiply = -256204778801521550L;
        for (; index < length; index++) {
            int digit = Character.digit((int) string.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) {
                    return null;
                }
                limitBeforeMultiply = limit / 10;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            long shifted = result * 10;
            long digitValue = digit;
            if (shifted < limit + digitValue) return null;
            result = shifted - digitValue;
        }
        return negative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}

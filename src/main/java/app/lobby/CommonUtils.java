/*
 * Static helpers for hashing, string building, JSON access, thread creation and drawing
 * arithmetic, used as single steps of generated equals, hashCode and toString methods and of
 * layout math. A small set of core forms each do one step, and many short methods further down
 * forward unchanged to one of them, so editing a core form changes every name that forwards to it.
 * Hash steps all follow (hash + seed) * multiplier, so calls chain with each result seeding the
 * next. JSON reads that index through an iterator rethrow checked exceptions unchecked through
 * sneakyThrow, so callers need not declare them.
 */
package app.lobby;

import android.graphics.RectF;

import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonUtils {
    /**
     * Example: subtractSumQuotient(10, 20, 2, 100) is 100 - 15 = 85; a zero divisor gives infinity
     * or NaN, as float division does, rather than an exception.
     */
    public static float subtractSumQuotient(float first, float second, float divisor, float base) {
        return base - ((first + second) / divisor);
    }

    /**
     * Example: a 200-wide rect with scale 0.25 and offset 10 gives 60; the rect's height plays no
     * part.
     */
    public static float scaledWidthPlus(RectF rectF, float scale, float offset) {
        return (rectF.width() * scale) + offset;
    }

    /**
     * One hash step: add seed to the value's hash, then multiply; int overflow wraps silently.
     * Float.hashCode works on the float's bits, so 0.0 and -0.0 hash differently.
     */
    public static int hashFloat(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier;
    }

    /**
     * Example: hashInt(5, 7, 31) is (5 + 7) * 31 = 372, since Integer.hashCode returns the int
     * itself.
     */
    public static int hashInt(int value, int seed, int multiplier) {
        return (Integer.hashCode(value) + seed) * multiplier;
    }


    /**
     * Uses the list's own hashCode, so element order and every element's hash count; a null list
     * throws NullPointerException.
     */
    public static int hashList(int seed, int multiplier, List list) {
        return (list.hashCode() + seed) * multiplier;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so true with seed 0 and multiplier
     * 31 yields 38161.
     */
    public static int hashBoolean(int seed, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + seed) * multiplier;
    }

    /**
     * Appends the boxed value, then returns first + second independently of the list; for example
     * value 9, index 3, step 1 appends 9 and returns 4.
     */
    public static int addAndSum(int value, ArrayList arrayList, int first, int second) {
        arrayList.add(Integer.valueOf(value));
        return first + second;
    }

    /**
     * Unlike accumulateHash below, a null string throws NullPointerException here.
     */
    public static int hashString(String str, int seed, int multiplier) {
        return (str.hashCode() + seed) * multiplier;
    }

    // Same fold as hashString, but a null string (an optional field) adds 0.
    public static int accumulateHash(String str, int seed, int multiplier) {
        return ((str == null ? 0 : str.hashCode()) + seed) * multiplier;
    }


    /**
     * Builds the RectF from the four edges and returns whatever LobbyView.scaleRect gives for it,
     * so the result follows that view's scaling.
     */
    public static RectF mapRect(float left, float top, float right, float bottom, LobbyView lobbyView) {
        return lobbyView.scaleRect(new RectF(left, top, right, bottom));
    }

    /**
     * Example: 3 and "px" give "3px".
     */
    public static String intPlusString(int value, String str) {
        return value + str;
    }

    /**
     * Example: "Level " and 4 give "Level 4".
     */
    public static String appendInt(String str, int value) {
        return new StringBuilder(str).append(value).toString();
    }

    /**
     * Example: "(", 2 and ")" give "(2)".
     */
    public static String appendIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Takes the next int from the iterator as an index into the array and adds that JSONObject to
     * the list; a missing or non-object entry makes getJSONObject throw JSONException, which is
     * rethrown undeclared, and an exhausted iterator's exception propagates the same way.
     */
    public static void addNextObject(IntIterator intIterator, JSONArray jSONArray, ArrayList arrayList) {
        try {
            arrayList.add(jSONArray.getJSONObject(intIterator.nextInt()));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String concat(String first, String second) {
        return first + second;
    }
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
    /**
     * Order matters: value is checked against valueExpression before the JSON is touched, then
     * getString reads key, throwing JSONException when it is absent, and the string read is
     * checked against resultExpression before being returned.
     */
    public static String getCheckedString(String value, String valueExpression, JSONObject jSONObject, String key, String resultExpression) throws JSONException {
        GameUtils.checkNotNullExpression(value, valueExpression);
        String string = jSONObject.getString(key);
        GameUtils.checkNotNullExpression(string, resultExpression);

        return string;
    }

    /**
     * Mutates sb and returns its whole text; for example sb holding "Size(w=" with 3 and ")"
     * returns "Size(w=3)".
     */
    public static String appendIntAndBuild(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Example: (10 - 4) * 0.5 + 1 = 4; the same form as interpolate below.
     */
    public static float offsetScaleAdd(float value, float offset, float scale, float add) {
        return (value - offset) * scale + add;
    }


    /**
     * Leaves sb holding the result as well as returning it.
     */
    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Example: 2 * 3 * 4 + 1 = 25.
     */
    public static float multiplyAdd(float first, float second, float third, float add) {
        return (first * second * third) + add;
    }

    /**
     * Daemon threads do not keep the JVM running once all non-daemon threads have ended, so
     * daemon=true threads never hold exit back.
     */
    public static Thread newThread(Runnable runnable, String name, boolean daemon) {
        Thread thread = new Thread(runnable, name);

        thread.setDaemon(daemon);
        return thread;
    }

    /**
     * Always puts a fresh empty list, replacing any list already under key, and returns that same
     * list, so items the caller adds later are seen through the map.
     */
    public static ArrayList putNewList(LinkedHashMap linkedHashMap, Integer key) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(key, arrayList);
        return arrayList;
    }

    /**
     * receiver.getClass() only forces a NullPointerException when receiver is null; the iterator
     * is built from range with a start of 0.
     */
    public static RankIterator newRankIterator(RankRange receiver, RankRange range) {
        receiver.getClass();
        return new RankIterator(0, range);
    }
    /**
     * Appends the exception message to the caller's sb, a null message appending "null", then logs
     * the combined text under tag through Log.e.
     */
    public static void logError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }


    /**
     * Example: divideDifference(3, 4, 20, 2) is (20 - 12) / 2 = 4; the same formula as
     * centerOffset below.
     */
    public static float divideDifference(float first, float second, float minuend, float divisor) {
        return (minuend - (first * second)) / divisor;
    }

    public static String buildConcat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * Maps anchor codes 1 to 9 to their names, for example 4 gives "RIGHT"; any other code, 0
     * included, throws NullPointerException through throw null.
     */
    public static String anchorName(int anchor) {
        switch (anchor) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    /**
     * Converts a 1-based code to 0-based, for example 9 becomes 8; 0 throws NullPointerException,
     * and negative values are reduced by one without a check.
     */
    public static int toZeroBased(int i) {
        if (i == 0) throw null;
        return i - 1;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static ClubRoomManager getApiClient() { return GameUtils.getDefaultState(); }

    // Outlined steps of generated equals/hashCode/toString and of drawing code. Callers name the
    // same step differently; each name below hands on to one of the forms above.

    // Hash steps: (hash of value + seed) * multiplier. A null string adds 0, as optional fields do.
    public static int combineString(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int combineStringHash(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int combineHash(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    /**
     * hashCombine and mixHash are overloaded for String and int, and mixHash also for (seed,
     * multiplier, List); Java picks the overload by argument types, so changing a caller's
     * argument type can switch which hash step runs.
     */
    public static int hashCombine(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int hashStep(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int hashStringStep(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int hashWithString(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int mix(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int mixHash(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int mixString(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int mixStringHash(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }
    public static int addStringHash(String value, int seed, int multiplier) { return accumulateHash(value, seed, multiplier); }

    /**
     * Int steps hash the int itself: combineInt(2, 1, 31) is (2 + 1) * 31 = 93.
     */
    public static int combineInt(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int hashCombine(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int hashIntStep(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int hashStepInt(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int mixInt(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int mixIntHash(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }
    public static int mixHash(int value, int seed, int multiplier) { return hashInt(value, seed, multiplier); }

    /**
     * Float steps use Float.hashCode, which maps every NaN to the same canonical bits, so any NaN
     * gives one result.
     */
    public static int combineFloat(float value, int seed, int multiplier) { return hashFloat(value, seed, multiplier); }
    public static int floatHash(float value, int seed, int multiplier) { return hashFloat(value, seed, multiplier); }
    public static int hashCombineFloat(float value, int seed, int multiplier) { return hashFloat(value, seed, multiplier); }
    public static int hashMix(float value, int seed, int multiplier) { return hashFloat(value, seed, multiplier); }
    public static int mixFloat(float value, int seed, int multiplier) { return hashFloat(value, seed, multiplier); }

    /**
     * Boolean steps take seed and multiplier first, unlike the value-first String, int and float
     * steps, so argument order must follow each signature.
     */
    public static int combineBoolean(int seed, int multiplier, boolean value) { return hashBoolean(seed, multiplier, value); }
    public static int hashWithBoolean(int seed, int multiplier, boolean value) { return hashBoolean(seed, multiplier, value); }
    public static int mixBoolean(int seed, int multiplier, boolean value) { return hashBoolean(seed, multiplier, value); }
    public static int addBooleanHash(int seed, int multiplier, boolean value) { return hashBoolean(seed, multiplier, value); }

    /**
     * List steps also take seed and multiplier first; the list's hash depends on its current
     * elements, so mutating a list after hashing changes what a later call returns.
     */
    public static int addHash(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }
    public static int combineList(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }
    public static int hashWithList(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }
    public static int mixHash(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }
    public static int hashValue(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }

    // toString tails: the last value and the closing text appended, then the text built.
    public static String finish(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String finishString(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String finishToString(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String appendField(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String appendLast(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String appendTail(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String appendWithSuffix(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String joinPath(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String joinInto(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String startList(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    public static String join(StringBuilder sb, String value, String tail) { return appendAndBuild(sb, value, tail); }
    /**
     * The int overloads of finishToString and appendWithSuffix append the number's decimal digits,
     * while the same-named String overloads append the text as it is.
     */
    public static String finishToString(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }
    public static String appendWithSuffix(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }
    public static String appendIntAndClose(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }
    public static String appendIntToString(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }
    public static String concatWith(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }

    /**
     * Returns the open builder, not a String, so more text can be appended before a finish step
     * builds it.
     */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    // Plain concatenations; a null part reads "null", as string templates do.
    public static String append(String first, String second) { return first + second; }
    public static String concat(String first, int second) { return first + second; }
    public static String concat(String first, Object second, String third) { return first + second + third; }
    /**
     * This appendInt takes a StringBuilder and mutates it, while appendInt(String, int) above
     * builds a new string; the first argument's type picks the overload.
     */
    public static String appendInt(StringBuilder sb, int value, String tail) { return appendIntAndBuild(sb, value, tail); }
    public static String format(String first, String second) { return first + second; }
    public static String concatValue(String first, Object second) { return first + second; }
    public static String concat3(String first, String second, String third) { return first + second + third; }
    public static String join(String first, String second, String third) { return first + second + third; }
    public static String join(String first, int second, String third) { return first + second + third; }
    public static String concatStrings(String first, int second, String third) { return first + second + third; }
    public static String surround(String first, Integer second, String third) { return first + second + third; }
    /**
     * Example: concatInt("Room ", 12) gives "Room 12".
     */
    public static String concatInt(String text, int value) { return appendInt(text, value); }
    public static String appendNumber(String text, int value) { return appendInt(text, value); }
    public static String prefixedNumber(String text, int value) { return appendInt(text, value); }
    /**
     * Example: concatSuffix(5, " players") gives "5 players".
     */
    public static String concatSuffix(int value, String suffix) { return intPlusString(value, suffix); }
    public static String formatCount(int value, String suffix) { return intPlusString(value, suffix); }
    public static String formatWithSuffix(int value, String suffix) { return intPlusString(value, suffix); }
    public static String prefixNumber(int value, String suffix) { return intPlusString(value, suffix); }
    public static String numberWithSuffix(Integer value, String suffix) { return value + suffix; }

    /**
     * Equality and null checks forward to GameUtils unchanged, so their null handling and the
     * exceptions they throw are those of GameUtils.
     */
    public static boolean areEqual(Object first, Object second) { return GameUtils.valuesEqual(first, second); }
    public static boolean valuesEqual(Object first, Object second) { return GameUtils.valuesEqual(first, second); }
    public static void checkParameterNotNull(Object value, String paramName) { GameUtils.checkParameterNotNull(value, paramName); }
    public static void checkExpressionNotNull(Object value, String expression) { GameUtils.checkNotNullExpression(value, expression); }
    public static void checkNotNull(Object value) { GameUtils.checkNotNull(value); }

    /**
     * Both forward to getCheckedString and so keep its order: value checked, key read, result
     * checked.
     */
    public static String checkAndGetString(String value, String valueExpression, JSONObject jSONObject, String key, String resultExpression) throws JSONException {
        return getCheckedString(value, valueExpression, jSONObject, key, resultExpression);
    }
    public static String requireString(String value, String valueExpression, JSONObject jSONObject, String key, String resultExpression) throws JSONException {
        return getCheckedString(value, valueExpression, jSONObject, key, resultExpression);
    }

    // Loop steps that add the value to a list and return the next index.
    public static int addAndAdvance(int value, ArrayList arrayList, int index, int step) { return addAndSum(value, arrayList, index, step); }

    // The next index of an int range picks an object out of the array into the list.
    public static void appendJsonObject(java.util.Iterator indices, JSONArray jSONArray, ArrayList arrayList) { addObjectAt(indices, jSONArray, arrayList); }
    public static void appendNextJson(java.util.Iterator indices, JSONArray jSONArray, ArrayList arrayList) { addObjectAt(indices, jSONArray, arrayList); }
    public static void appendFromIterator(java.util.Iterator indices, JSONArray jSONArray, ArrayList arrayList) { addObjectAt(indices, jSONArray, arrayList); }
    public static void addNextJsonObject(java.util.Iterator indices, JSONArray jSONArray, ArrayList arrayList) { addObjectAt(indices, jSONArray, arrayList); }

    /**
     * Accepts any Collection as the destination, not only an ArrayList.
     */
    public static void addNextObject(java.util.Iterator indices, JSONArray jSONArray, java.util.Collection collection) { addObjectAt(indices, jSONArray, collection); }

    /**
     * Any Number works as an index through intValue, for example a Long 3L reads entry 3; a
     * non-Number element throws ClassCastException, and that, like JSONException for a bad index,
     * is rethrown as is without a declaration.
     */
    private static void addObjectAt(java.util.Iterator indices, JSONArray jSONArray, java.util.Collection arrayList) {
        try {
            arrayList.add(jSONArray.getJSONObject(((Number) indices.next()).intValue()));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Geometry. (a - b) * t + c: from b towards a by t, then offset (c is b for a plain lerp).
    public static float interpolate(float a, float b, float t, float c) { return (a - b) * t + c; }
    // rect.width() * t + offset: a point t of the way across rect from offset.
    public static float interpolate(RectF rectF, float t, float offset) { return scaledWidthPlus(rectF, t, offset); }
    /**
     * lerp, damp, addScaledDifference and rubberBand share interpolate's formula: with a = 10, b =
     * 4, t = 0.5 and c = 4 the result is 7.
     */
    public static float lerp(float a, float b, float t, float c) { return (a - b) * t + c; }
    public static float damp(float a, float b, float t, float c) { return (a - b) * t + c; }
    public static float addScaledDifference(float a, float b, float t, float c) { return (a - b) * t + c; }
    public static float rubberBand(float a, float b, float t, float c) { return (a - b) * t + c; }

    // (space - scale * size) / divisor: the offset that centres a scaled design size.
    public static float centerOffset(float scale, float size, float space, float divisor) { return (space - scale * size) / divisor; }
    /**
     * Example: scale 2, size 100, space 500 and divisor 2 give (500 - 200) / 2 = 150; divisor 2
     * centres the content, while divisor 1 hands it all the free space and pushes it to the far
     * edge.
     */
    public static float centeredOffset(float scale, float size, float space, float divisor) { return (space - scale * size) / divisor; }
    public static float computeOffset(float scale, float size, float space, float divisor) { return (space - scale * size) / divisor; }
    public static float mapRange(float scale, float size, float space, float divisor) { return (space - scale * size) / divisor; }

    // base - (first + second) / divisor: a text baseline centred on base, or a start left of a centre.
    public static float centeredBaseline(float first, float second, float divisor, float base) { return subtractSumQuotient(first, second, divisor, base); }
    /**
     * For a centred baseline pass the font's ascent and descent: ascent -30, descent 6, divisor 2
     * and centre 50 give 50 - (-24 / 2) = 62.
     */
    public static float textBaseline(float first, float second, float divisor, float base) { return subtractSumQuotient(first, second, divisor, base); }
    public static float baselineForCenter(float first, float second, float divisor, float base) { return subtractSumQuotient(first, second, divisor, base); }
    public static float blend(float first, float second, float divisor, float base) { return subtractSumQuotient(first, second, divisor, base); }

    // first * second * third + add.
    public static float scaleAdd(float first, float second, float third, float add) { return multiplyAdd(first, second, third, add); }
    public static float scaleOffset(float first, float second, float third, float add) { return multiplyAdd(first, second, third, add); }
    public static float stepOffset(float first, float second, float third, float add) { return multiplyAdd(first, second, third, add); }

    // rect.width() * scale + offset.
    public static float addScaledWidth(RectF rectF, float scale, float offset) { return scaledWidthPlus(rectF, scale, offset); }
    public static float offsetByWidth(RectF rectF, float scale, float offset) { return scaledWidthPlus(rectF, scale, offset); }
    public static float progressRight(RectF rectF, float scale, float offset) { return scaledWidthPlus(rectF, scale, offset); }

    // Base64 text to bytes; text that does not decode gives null.
    public static byte[] decodeBytes(String text) {
        // Only IllegalArgumentException, the failure for malformed input, is turned into null; any
        // other error propagates.
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static ListBuilder newListBuilder() { return new ListBuilder(); }
    public static RectF rectFor(float left, float top, float right, float bottom, LobbyView lobbyView) { return mapRect(left, top, right, bottom, lobbyView); }
    public static int mixBooleanHash(int seed, int multiplier, boolean value) { return hashBoolean(seed, multiplier, value); }
    public static int hashListStep(int seed, int multiplier, List list) { return hashList(seed, multiplier, list); }

    // An iterator over the entries of an enum list, in declaration order.
    public static ReadOnlyIterator iterator(EnumList receiver, EnumList entries) { return new ReadOnlyIterator(0, entries); }
    /**
     * The receiver is ignored; both build an iterator that starts at index 0 of entries, and
     * rankCrossIterator only differs in returning it typed as java.util.Iterator.
     */
    public static java.util.Iterator rankCrossIterator(EnumList receiver, EnumList entries) { return new ReadOnlyIterator(0, entries); }
    /**
     * Returns the builder itself, which is already a List, so later changes to the builder show in
     * the returned list.
     */
    public static List build(ListBuilder builder) { return builder; }
}

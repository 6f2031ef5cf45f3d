package app.lobby;

import android.graphics.RectF;

import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hash helpers fold one field into a running hash as (fieldHash + seed) * multiplier.
 */
public abstract class CommonUtils {
    /**
     * For example, first 2, second 4, divisor 3 and base 10 give 10 - 6/3 = 8.
     */
    public static float subtractSumQuotient(float first, float second, float divisor, float base) {
        return base - ((first + second) / divisor);
    }

    public static float scaledWidthPlus(RectF rectF, float scale, float offset) {
        return (rectF.width() * scale) + offset;
    }

    public static int hashFloat(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier;
    }

    /**
     * For example, value 5, seed 10 and multiplier 31 give (5 + 10) * 31 = 465.
     */
    public static int hashInt(int value, int seed, int multiplier) {
        return (Integer.hashCode(value) + seed) * multiplier;
    }


    public static int hashList(int seed, int multiplier, List list) {
        return (list.hashCode() + seed) * multiplier;
    }

    public static int hashBoolean(int seed, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + seed) * multiplier;
    }

    /**
     * The return value is first + second and does not depend on the value added to the list.
     */
    public static int addAndSum(int value, ArrayList arrayList, int first, int second) {
        arrayList.add(Integer.valueOf(value));
        return first + second;
    }

    public static int hashString(String str, int seed, int multiplier) {
        return (str.hashCode() + seed) * multiplier;
    }

    // Same fold as hashString, but a null string (an optional field) adds 0.
    public static int accumulateHash(String str, int seed, int multiplier) {
        return ((str == null ? 0 : str.hashCode()) + seed) * multiplier;
    }


    public static RectF mapRect(float left, float top, float right, float bottom, LobbyView lobbyView) {
        return lobbyView.scaleRect(new RectF(left, top, right, bottom));
    }

    public static String intPlusString(int value, String str) {
        return value + str;
    }

    public static String appendInt(String str, int value) {
        return new StringBuilder(str).append(value).toString();
    }

    public static String appendIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * An out-of-range index or a non-object element is rethrown unchecked and undeclared.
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
    public static String getCheckedString(String value, String valueExpression, JSONObject jSONObject, String key, String resultExpression) throws JSONException {
        GameUtils.checkNotNullExpression(value, valueExpression);
        String string = jSONObject.getString(key);
        GameUtils.checkNotNullExpression(string, resultExpression);

        return string;
    }

    public static String appendIntAndBuild(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    /**
     * For example, value 5, offset 1, scale 2 and add 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float offsetScaleAdd(float value, float offset, float scale, float add) {
        return (value - offset) * scale + add;
    }


    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static float multiplyAdd(float first, float second, float third, float add) {
        return (first * second * third) + add;
    }

    /**
     * Daemon threads do not keep the process alive once other threads finish.
     */
    public static Thread newThread(Runnable runnable, String name, boolean daemon) {
        Thread thread = new Thread(runnable, name);

        thread.setDaemon(daemon);
        return thread;
    }

    /**
     * An existing list for the key is replaced. The key keeps its original position in the map's
     * order.
     */
    public static ArrayList putNewList(LinkedHashMap linkedHashMap, Integer key) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(key, arrayList);
        return arrayList;
    }

    public static RankIterator newRankIterator(RankRange receiver, RankRange range) {
        // This call only forces a null check on receiver. The iterator always starts at 0.
        receiver.getClass();
        return new RankIterator(0, range);
    }
    /**
     * The message goes after whatever sb already holds. A null message appends "null".
     */
    public static void logError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }


    public static float divideDifference(float first, float second, float minuend, float divisor) {
        return (minuend - (first * second)) / divisor;
    }

    public static String buildConcat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * Anchor codes run from 1 to 9. Any other value throws NullPointerException.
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
     * Zero throws NullPointerException. For example, 3 becomes 2.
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
}

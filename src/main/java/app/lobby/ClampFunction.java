package app.lobby;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PointF;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * One transformer that dispatches on kind, which is fixed at construction. An input of the wrong
 * type for the kind fails with ClassCastException, rethrown unchanged.
 */
public final class ClampFunction implements Transformer2 {
    public final int kind;

    public ClampFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    ((Boolean) obj).getClass();
                    AccountWallet wallet = AccountWallet.instance;
                    return UnitObject.INSTANCE;
                case 1:
                    String syncResult = (String) obj;
                    AccountWallet.profileSyncStarted = false;
                    return UnitObject.INSTANCE;
                case 2:
                    // act runs only when the outcome holds a value, not a failure.
                    if (!(((Outcome) obj).value instanceof OutcomeFailure)) {
                        AccountWallet accountWallet = AccountWallet.instance;
                        AccountWallet.notifyChanged();
                    }
                    return UnitObject.INSTANCE;
                case 3:
                    // Formatter adds 256 to a negative Byte for %x, so -1 gives "ff", the same as
                    // the masked form in case 7.
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 4:
                    JSONObject json = (JSONObject) obj;
                    CommonUtils.checkParameterNotNull(json, "it");
                    return json;
                case 5:
                    // getBoolean throws JSONException when the key is missing or not a boolean;
                    // the exception is rethrown as is.
                    return Boolean.valueOf(((JSONObject) obj).getBoolean("canViewAllRecords"));
                case 6:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 7:
                    // Masking first gives the unsigned value, e.g. -1 & 255 = 255, formatted as
                    // "ff".
                    return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
                case 8:
                    File file = (File) obj;
                    CommonUtils.checkParameterNotNull(file, "it");
                    // Only regular files named exactly avatar.jpg or avatar.jpg.tmp match;
                    // directories with those names do not.
                    return Boolean.valueOf(file.isFile() && ArrayLists.listOf(new String[]{"avatar.jpg", "avatar.jpg.tmp"}).contains(file.getName()));
                case 9:
                    String line = (String) obj;
                    CommonUtils.checkParameterNotNull(line, "it");
                    // Trims, drops one leading bullet, then trims again, e.g. "  • item " becomes
                    // "item".
                    return StringUtils.trim(StringUtils.removePrefix(StringUtils.trim(line).toString(), "•")).toString();
                case 10:
                    String candidate = (String) obj;
                    CommonUtils.checkParameterNotNull(candidate, "it");
                    return Boolean.valueOf(candidate.length() > 0);
                case 11:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 12:
                    String frame = (String) obj;
                    CommonUtils.checkParameterNotNull(frame, "it");
                    // Keeps only lines shorter than 500 characters that start with "at ".
                    return Boolean.valueOf(StringUtils.startsWith(frame, "at ", false) && frame.length() < 500);
                case 13:
                    String raw = (String) obj;
                    CommonUtils.checkParameterNotNull(raw, "it");
                    return StringUtils.trim(raw).toString();
                case 14:
                    ClubRoomManager manager = (ClubRoomManager) obj;
                    CommonUtils.checkParameterNotNull(manager, "$this$execute");
                    JSONObject profile = ClubRoomManager.sendRequest(manager, "GET", "/me", null, null, 28);
                    if (profile.has("roomCards")) {
                        profile.getInt("roomCards");
                    }
                    return UnitObject.INSTANCE;
                case 15:
                    String newState = (String) obj;
                    int state = AllianceView.DEFAULT_STATE;
                    return UnitObject.INSTANCE;
                case 16:
                    JSONObject terms = (JSONObject) obj;
                    // optInt gives 0 and optString gives "" when the field is absent, e.g. "第 0
                    // 版\n".
                    return "第 " + terms.optInt("version") + " 版\n" + terms.optString("terms");
                case 17:
                    ValuePair pair = (ValuePair) obj;
                    CommonUtils.checkParameterNotNull(pair, "it");
                    // The value is URL-encoded as UTF-8; the key is not. For example, key q with
                    // value "a b" gives "q=a+b". The encoder's checked exception is why transform
                    // catches and rethrows.
                    return pair.first + "=" + URLEncoder.encode((String) pair.second, "UTF-8");
                case 18:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 19:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 20:
                    return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
                case 21:
                    CommonUtils.checkParameterNotNull((JSONObject) obj, "<this>");
                    return UnitObject.INSTANCE;
                case 22:
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    CommonUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    clubRoomManager.refreshClubs(true);
                    return UnitObject.INSTANCE;
                case 23:
                    String cacheKey = (String) obj;
                    LruCacheMap cache = ClubManagement.sharedCache;
                    return UnitObject.INSTANCE;
                case 24:
                    String activeKey = (String) obj;
                    return UnitObject.INSTANCE;
                case 25:
                    Context context = (Context) obj;
                    CommonUtils.checkParameterNotNull(context, "it");
                    ContextWrapper wrapper = context instanceof ContextWrapper ? (ContextWrapper) context : null;
                    // Unwraps one ContextWrapper layer only; any other context yields null.
                    return wrapper != null ? wrapper.getBaseContext() : null;
                case 26:
                    Outcome outcome = (Outcome) obj;
                    return UnitObject.INSTANCE;
                case 27:
                    Map.Entry entry = (Map.Entry) obj;
                    CommonUtils.checkParameterNotNull(entry, "it");
                    // Matches entries whose pair's second value is exactly Long.MIN_VALUE.
                    return Boolean.valueOf(((Number) ((ValuePair) entry.getValue()).second).longValue() == Long.MIN_VALUE);
                case 28:
                    Map.Entry otherEntry = (Map.Entry) obj;
                    CommonUtils.checkParameterNotNull(otherEntry, "it");
                    return Boolean.valueOf(((Number) ((ValuePair) otherEntry.getValue()).second).longValue() == Long.MIN_VALUE);
                default:
                    ((Integer) obj).intValue();
                    // Returns the same fixed point for any Integer input; a null or non-Integer
                    // input throws.
                    return new PointF(130.0f, 145.0f);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

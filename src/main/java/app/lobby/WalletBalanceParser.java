/*
 * Parses a wallet update from a JSON message and caches it per room id in settlementsByRoom, then
 * passes the own seat's balance to AccountWallet. Messages that do not qualify are ignored. A
 * message qualifies only if it has a room, plus a wallet whose balances and deltas arrays share a
 * non-zero length. ownSeat must lie inside that length, and every balance must match a decimal
 * pattern. Both arrays are stored rotated so that index 0 is the own seat.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WalletBalanceParser {
    public static final LinkedHashMap settlementsByRoom = new LinkedHashMap();

    public static void parseWallet(JSONObject value) throws JSONException {
        JSONArray deltas;
        JSONArray balances;
        JSONObject wallet;
        String balance;
        Checks.checkParameterNotNull(value, "value");
        if (StringUtils.isDisabledUrl("https://backend.example")) {
            return;
        }
        JSONObject room = value.optJSONObject("room");
        if (room == null) {
            return;
        }
        // getString throws JSONException when id is missing, unlike the opt lookups, which quietly
        // return null.
        String roomId = room.getString("id");
        if ((wallet = value.optJSONObject("wallet")) == null
                || (balances = wallet.optJSONArray("balances")) == null
                || (deltas = wallet.optJSONArray("deltas")) == null) {
            return;
        }
        // ownSeat, round and settled are read with get methods, so a missing one throws
        // JSONException out of parseWallet.
        int ownSeat = value.getInt("ownSeat");
        int length = balances.length();
        // These bounds make (i + ownSeat) % length a valid index for every i in readSeatValues.
        if (length == 0 || ownSeat < 0 || ownSeat >= length || deltas.length() != length) {
            return;
        }
        IntRange until = CommonUtils2.rangeUntil(0, length);
        if (!(until instanceof Collection) || !((Collection) until).isEmpty()) {
            Iterator it = until.iterator();
            while (((IntRangeIterator) it).hasNext) {
                balance = balances.optString(((IntRangeIterator) it).nextInt());
                Checks.checkNotNullExpression(balance, "optString(...)");
                // A balance must be digits with at most a three-digit fraction. For example, "12",
                // "12.5" and "12.345" pass, while "12.3456", "-1" and ".5" fail, and one failing
                // balance drops the whole message.
                Pattern compile = Pattern.compile("[0-9]+(\\.[0-9]{1,3})?");
                Checks.checkNotNullExpression(compile, "compile(...)");
                if (!compile.matcher(balance).matches()) {
                    return;
                }
            }
        }
        int round = value.getInt("round");
        ArrayList balanceList = readSeatValues(length, wallet, ownSeat, "balances");
        ArrayList deltaList = readSeatValues(length, wallet, ownSeat, "deltas");
        boolean settled = wallet.getBoolean("settled");
        // A later message for the same room replaces that room's settlement, and LinkedHashMap
        // keeps rooms in the order they were first inserted.
        settlementsByRoom.put(roomId, new WalletSettlement(round, balanceList, deltaList, settled));

        AccountWallet accountWallet = AccountWallet.INSTANCE;
        // After rotation, index 0 is the own seat, so this is the player's own balance string.
        AccountWallet.updateBalance((String) balanceList.get(0));
    }

    /** Reads the array under key, rotated so that the own seat comes first. */
    public static final ArrayList readSeatValues(int length, JSONObject wallet, int ownSeat, String key) throws JSONException {
        IntRange until = CommonUtils2.rangeUntil(0, length);
        ArrayList arrayList = new ArrayList(IterableUtils.sizeOf(until));
        Iterator it = until.iterator();
        while (((IntRangeIterator) it).hasNext) {
            int nextInt = ((IntRangeIterator) it).nextInt();
            // Rotation example: with length 4 and ownSeat 2, this reads indexes 2, 3, 0, 1.
            arrayList.add(wallet.getJSONArray(key).getString((nextInt + ownSeat) % length));
        }
        return arrayList;
    }
}

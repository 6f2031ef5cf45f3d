package app.lobby;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers: number clamps, failures, single lists, ranges, parcel writing and a few text
 * rules. The class is also the base of small strategy objects (node updaters for futures, the side
 * sheet drag rules): each subclass overrides only the hooks of its own kind, so the base hooks
 * throw when a kind is asked for a hook it does not have.
 */
public abstract class CommonUtils2 {
    /** Features the telemetry client reports: the one logging API, version 1. */
    public static final VersionInfo[] TELEMETRY_KEYS = {new VersionInfo("CLIENT_TELEMETRY", 1L)};

    // ---- hooks of the node updaters (AtomicUpdaters, AtomicFieldUpdaterImpl) ----

    public void onThreadBound(ThreadNode node, Thread current) {
        throw new UnsupportedOperationException();
    }

    public void onItemMoved(ThreadNode node, ThreadNode next) {
        throw new UnsupportedOperationException();
    }

    public boolean onNodesLinked(Holder node, ThreadNode expected, ThreadNode value) {
        throw new UnsupportedOperationException();
    }

    public boolean onTouchAccepted(Holder node, Sentinel expected) {
        throw new UnsupportedOperationException();
    }

    public boolean onPairCompared(Holder node, Object expected, Object value) {
        throw new UnsupportedOperationException();
    }

    // ---- hooks of the side sheet edge rules (SideSheetDragCallback) ----

    public boolean canFling(float xVelocity, float yVelocity) {
        throw new UnsupportedOperationException();
    }

    public void applyMargin(ViewGroup.MarginLayoutParams params, int outerEdge, int sheetWidth) {
        throw new UnsupportedOperationException();
    }

    public float getFraction(int left) {
        throw new UnsupportedOperationException();
    }

    public int getChildCount(androidx.coordinatorlayout.widget.CoordinatorLayout parent) {
        throw new UnsupportedOperationException();
    }

    public int getGravityFlags() {
        throw new UnsupportedOperationException();
    }

    public int getMarginSpan(ViewGroup.MarginLayoutParams params) {
        throw new UnsupportedOperationException();
    }

    public int getMinimumSize() {
        throw new UnsupportedOperationException();
    }

    public int getEndInset() {
        throw new UnsupportedOperationException();
    }

    public int getStartInset() {
        throw new UnsupportedOperationException();
    }

    public int getScrollRange() {
        throw new UnsupportedOperationException();
    }

    public boolean shouldSnap(float xVelocity) {
        throw new UnsupportedOperationException();
    }

    public boolean isDirectChild(View view) {
        throw new UnsupportedOperationException();
    }

    public boolean onEdgeDrag(View view, float touchPosition) {
        throw new UnsupportedOperationException();
    }

    public int measureChild(View child) {
        throw new UnsupportedOperationException();
    }

    // ---- numbers ----

    /** Throws when the bounds are crossed (min above max), as coerceIn does. */
    public static float clampFloat(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return clampFloat(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static int coerceIn(int value, int min, int max) {
        return clampInt(value, min, max);
    }

    public static long clampLong(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static double clampDouble(double value, double min, double max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    /** Seconds since a replay step, kept between 0 and a quarter second so a stall never jumps. */
    public static double clampElapsed(double seconds) {
        return clampDouble(seconds, 0.0d, 0.25d);
    }

    public static float maxFloat(float value, float min) {
        return value < min ? min : value;
    }

    public static float minFloat(float value, float max) {
        return value > max ? max : value;
    }

    public static long maxLong(long value, long min) {
        return value < min ? min : value;
    }

    public static long atLeast(long value, long min) {
        return value < min ? min : value;
    }

    public static double nonNegative(double value) {
        return value < 0.0d ? 0.0d : value;
    }

    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    // ---- failures ----

    public static Failure toFailure(Throwable exception) {
        Checks.checkParameterNotNull(exception, "exception");
        return new Failure(exception);
    }

    public static CallFailure createFailure(Throwable exception) {
        Checks.checkParameterNotNull(exception, "exception");
        return new CallFailure(exception);
    }

    public static Failure failure(Throwable exception) {
        return toFailure(exception);
    }

    /** Rethrows the exception a Failure holds; any other value passes. */
    public static void throwIfFailure(Object value) {
        if (value instanceof Failure) {
            throw sneaky(((Failure) value).exception);
        }
    }

    private static RuntimeException sneaky(Throwable exception) {
        CommonUtils2.<RuntimeException>rethrow(exception);
        return new IllegalStateException(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    // ---- null checks ----

    public static void checkParameterNotNull(Object value, String name) {
        Checks.checkParameterNotNull(value, name);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        Checks.checkNotNullExpression(value, expression);
    }

    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Object requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void requireArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean valuesEqual(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    // ---- lists and ranges ----

    public static <T> List<T> singletonListOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> listOfOne(T element) {
        return Collections.singletonList(element);
    }

    public static IntSpan rangeUntil(int start, int end) {
        return end <= Integer.MIN_VALUE ? IntSpan.EMPTY : new IntSpan(start, end - 1);
    }

    public static IntSpan until(int start, int end) {
        return rangeUntil(start, end);
    }

    public static IntSpan indexRange(int start, int end) {
        return rangeUntil(start, end);
    }

    /** Counts down: rangeOf(15, 5) is 15, 14, ..., 5. */
    public static IndexProgression rangeOf(int from, int downTo) {
        return new IndexProgression(from, downTo, -1);
    }

    /** The same values taken every step-th: step(2 until 40, 2) is 2, 4, ..., 38. */
    public static IndexProgression step(IndexProgression progression, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
        }
        return new IndexProgression(progression.first, progression.last, progression.step > 0 ? step : -step);
    }

    public static IndexProgression downTo(int from, int to) {
        return new IndexProgression(from, to, -1);
    }

    /** The first 15 cards; a hand never holds more, so bit i of an int mask can name card i. */
    public static <T> List<T> takeFirstItems(List<T> list) {
        return list.size() <= 15 ? list : new ArrayList<>(list.subList(0, 15));
    }

    /** Takes the next index of the iterator, reads that element of the array and adds it. */
    public static void addNext(IndexIterator iterator, org.json.JSONArray array, ArrayList list) {
        list.add(array.opt(iterator.nextInt()));
    }

    // ---- seats and game state read from the server (seat numbers are absolute there) ----

    /** A seat counted from the own seat: the own seat is 0, the next one clockwise 1. */
    public static int relativeSeatIndex(int ownSeat, int seat) {
        return Math.floorMod(seat - ownSeat, 4);
    }

    /** The per-seat list reordered so that index 0 is the own seat. */
    public static ArrayList rotateSeats(int ownSeat, List perSeat) {
        int size = perSeat.size();
        ArrayList rotated = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            rotated.add(perSeat.get(Math.floorMod(i + ownSeat, size)));
        }
        return rotated;
    }

    /** The relative seat under key, or null when the key is missing or null. */
    public static Integer optRelativeSeat(int ownSeat, String key, org.json.JSONObject json) throws org.json.JSONException {
        return json.isNull(key) ? null : Integer.valueOf(relativeSeatIndex(ownSeat, json.getInt(key)));
    }

    public static Integer optInteger(String key, org.json.JSONObject json) throws org.json.JSONException {
        return json.isNull(key) ? null : Integer.valueOf(json.getInt(key));
    }

    public static ArrayList intList(org.json.JSONArray array) throws org.json.JSONException {
        ArrayList list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(Integer.valueOf(array.getInt(i)));
        }
        return list;
    }

    public static ArrayList jsonObjects(org.json.JSONArray array) throws org.json.JSONException {
        ArrayList list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** A card of the bomb game: {id, rank, suit, order, red}. */
    public static BombCard parseCardDetail(org.json.JSONObject card) throws org.json.JSONException {
        return new BombCard(card.getInt("order"), card.getString("id"), card.getString("rank"), card.optString("suit", ""), card.optBoolean("red"));
    }

    /**
     * Each seated player's wallet balance text by account id, from the room's players and the
     * per-seat wallet balances of a game state. Without a wallet the map is empty.
     */
    public static Map parseBalances(org.json.JSONObject state) {
        LinkedHashMap balancesById = new LinkedHashMap();
        org.json.JSONObject wallet = state.optJSONObject("wallet");
        org.json.JSONObject room = state.optJSONObject("room");
        org.json.JSONArray balances = wallet != null ? wallet.optJSONArray("balances") : null;
        org.json.JSONArray players = room != null ? room.optJSONArray("players") : null;
        if (balances == null || players == null) {
            return balancesById;
        }
        for (int i = 0; i < players.length(); i++) {
            org.json.JSONObject player = players.optJSONObject(i);
            if (player == null || player.isNull("accountId")) {
                continue;
            }
            int seat = player.optInt("seat", -1);
            if (seat >= 0 && seat < balances.length()) {
                balancesById.put(player.optString("accountId"), balances.optString(seat));
            }
        }
        return balancesById;
    }

    // ---- run-fast texts and rules ----

    public static String seatLabel(Seat2 seat) {
        return seat == Seat2.HUMAN ? "你" : "对手";
    }

    public static String playLabel(RunFastPlayPattern pattern) {
        switch (pattern.type) {
            case SINGLE:
                return "单张";
            case PAIR:
                return "对子";
            case TRIPLE_WITH_TWO:
                return "三带二";
            case LAST_BARE_TRIPLE:
                return "三张";
            case STRAIGHT:
                return "顺子";
            case CONSECUTIVE_PAIRS:
                return "连对";
            case AIRPLANE:
                return "飞机";
            case FOUR_WITH_ONE:
                return "四带一";
            case FOUR_WITH_TWO:
                return "四带二";
            case FOUR_WITH_THREE:
                return "四带三";
            default:
                return "炸弹";
        }
    }

    public static boolean isBombPlay(RunFastPlayPattern pattern) {
        return pattern != null && pattern.type == PlayPattern.BOMB;
    }

    // ---- list builders ----

    public static ButtonList createBufferPool() {
        return new ButtonList();
    }

    /** The list the builder filled. */
    public static ButtonList recycleIfEmpty(ButtonList built) {
        return built;
    }

    public static GrowableList newGrowableList() {
        return new GrowableList();
    }

    public static GrowableList newListBuilder() {
        return new GrowableList();
    }

    /** The built list, read-only from here on. */
    public static List buildList(GrowableList builder) {
        return java.util.Collections.unmodifiableList(builder);
    }

    // ---- files, packages and assets ----

    /** The magic a baseline profile file starts with. */
    public static final byte[] profileMagic = {'p', 'r', 'o', 0};
    /** The magic a baseline profile metadata file starts with. */
    public static final byte[] metadataMagic = {'p', 'r', 'm', 0};

    /** Exactly count bytes of the stream; fewer left throws. */
    public static byte[] readBytes(java.io.InputStream stream, int count) throws java.io.IOException {
        byte[] bytes = new byte[count];
        int offset = 0;
        while (offset < count) {
            int read = stream.read(bytes, offset, count - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + count);
            }
            offset += read;
        }
        return bytes;
    }

    /** The rest of a baseline profile stream after its magic and version. */
    public static DexProfileEntry[] readProfile(java.io.InputStream stream, byte[] version, String apkName) throws java.io.IOException {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) > 0) {
            body.write(buffer, 0, read);
        }
        return new DexProfileEntry[] {new DexProfileEntry(apkName, version, body.toByteArray())};
    }

    /**
     * Metadata only helps to transcode a profile to another version, which is not done here, so
     * the profile is returned as read.
     */
    public static DexProfileEntry[] readMetadata(java.io.InputStream stream, byte[] metadataVersion, byte[] desiredVersion, DexProfileEntry[] profile) {
        return profile;
    }

    /** Writes the profile bodies when they are in the wanted version; false when one is not. */
    public static boolean writeProfile(java.io.OutputStream out, byte[] version, DexProfileEntry[] profile) throws java.io.IOException {
        for (DexProfileEntry entry : profile) {
            if (!java.util.Arrays.equals(entry.version, version)) {
                return false;
            }
        }
        for (DexProfileEntry entry : profile) {
            out.write(entry.body);
        }
        return true;
    }

    public static long versionCodeOf(android.content.pm.PackageInfo info) {
        return info.getLongVersionCode();
    }

    public static Release parseUpdateInfo(String packageName, org.json.JSONObject json) throws org.json.JSONException {
        return Release.parse(packageName, json);
    }

    /**
     * Checks a downloaded update before it is offered for install: the size and SHA-256 must be
     * the release's, and the file must be an APK of this app. Returns the APK's version code.
     */
    public static long verifyDownload(android.content.Context context, java.io.File apk, Release release) throws Exception {
        if (!apk.isFile() || apk.length() != release.bytes) {
            throw new IllegalStateException("安装包大小不符，请重新下载");
        }
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        try (java.io.InputStream in = new java.io.FileInputStream(apk)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format(java.util.Locale.ROOT, "%02x", b & 0xFF));
        }
        if (!hex.toString().equalsIgnoreCase(release.sha256)) {
            throw new IllegalStateException("安装包校验失败，请重新下载");
        }
        android.content.pm.PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            throw new IllegalStateException("安装包无效，请重新下载");
        }
        return versionCodeOf(archive);
    }

    /** A chat sheet image from the app's chat assets. */
    public static android.graphics.Bitmap loadAvatarBitmap(android.content.Context context, String id) throws java.io.IOException {
        try (java.io.InputStream in = context.getAssets().open("cream-chat/" + id + ".png")) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new java.io.IOException("Not an image: " + id);
            }
            return bitmap;
        }
    }

    /**
     * The signing certificates a font provider must have, from an array resource: either one list
     * of Base64 certificates or an array of such lists. Resource 0 means none.
     */
    public static List readCertificates(android.content.res.Resources resources, int resId) {
        if (resId == 0) {
            return Collections.emptyList();
        }
        TypedArray array = resources.obtainTypedArray(resId);
        try {
            ArrayList certificateSets = new ArrayList();
            if (array.length() == 0) {
                return certificateSets;
            }
            if (array.getType(0) == android.util.TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < array.length(); i++) {
                    int setId = array.getResourceId(i, 0);
                    if (setId != 0) {
                        certificateSets.add(decodeCertificates(resources.getStringArray(setId)));
                    }
                }
            } else {
                certificateSets.add(decodeCertificates(resources.getStringArray(resId)));
            }
            return certificateSets;
        } finally {
            array.recycle();
        }
    }

    private static List decodeCertificates(String[] encoded) {
        ArrayList certificates = new ArrayList(encoded.length);
        for (String item : encoded) {
            certificates.add(android.util.Base64.decode(item, android.util.Base64.DEFAULT));
        }
        return certificates;
    }

    // ---- closing ----

    /** Closes the resource; a failure while closing joins the failure that ended the block. */
    public static void closeWithSuppressed(Closeable closeable, Throwable cause) {
        GameUtils.closeWithSuppressed(closeable, cause);
    }

    // ---- parcels (the safe-parcel layout: a header int of id and length, then the value) ----

    /** Writes a field header with a length slot and returns where the field's body starts. */
    public static int startParcelHeader(Parcel parcel, int id) {
        parcel.writeInt(id | (-65536));
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the length slot of the header that start opened. */
    public static void finishParcelHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes the header of a fixed-size field (size bytes), whose value the caller writes next. */
    public static void writeIntPair(Parcel parcel, int id, int size) {
        parcel.writeInt(id | (size << 16));
    }

    public static void writeStringField(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeString(value);
        finishParcelHeader(parcel, start);
    }

    public static void writeBundleField(Parcel parcel, int id, Bundle value) {
        if (value == null) {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeBundle(value);
        finishParcelHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = startParcelHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishParcelHeader(parcel, start);
    }

    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] values, int flags) {
        if (values == null) {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeInt(values.length);
        for (Parcelable value : values) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                writeElement(parcel, value, flags);
            }
        }
        finishParcelHeader(parcel, start);
    }

    public static void writeParcelableList(Parcel parcel, int id, List values) {
        if (values == null) {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeInt(values.size());
        for (Object value : values) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                writeElement(parcel, (Parcelable) value, 0);
            }
        }
        finishParcelHeader(parcel, start);
    }

    /** One array element: a 1, a length slot and the element's own fields. */
    private static void writeElement(Parcel parcel, Parcelable value, int flags) {
        int lengthPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(lengthPosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    // ---- text ----

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String stringOrDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    /** A blank nickname shows as the guest name. */
    public static String displayNameOrGuest(String name) {
        return name == null || name.trim().isEmpty() ? "游客" : name.trim();
    }

    public static String displayName(String name) {
        return name == null || name.trim().isEmpty() ? "玩家" : name.trim();
    }

    /** Names longer than six characters end in an ellipsis after five. */
    public static String shortenName(String name) {
        if (name == null) {
            return "";
        }
        return name.codePointCount(0, name.length()) <= 6 ? name : name.substring(0, name.offsetByCodePoints(0, 5)) + "…";
    }

    /**
     * The id shown to other players: the first and last four characters of the account id, so the
     * whole id never leaves the device. No id shows the fallback.
     */
    public static String anonymizedId(String id, String fallback) {
        if (id == null || id.trim().isEmpty()) {
            return fallback;
        }
        String trimmed = id.trim();
        return trimmed.length() <= 8 ? trimmed : trimmed.substring(0, 4) + "…" + trimmed.substring(trimmed.length() - 4);
    }

    /** Server and network messages in English become the Chinese messages players read. */
    public static String localizeError(String message) {
        if (message == null) {
            return "网络异常，请稍后重试";
        }
        String lower = message.toLowerCase(java.util.Locale.ROOT);
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return "网络超时，请稍后重试";
        }
        if (lower.contains("unable to resolve host") || lower.contains("failed to connect") || lower.contains("connection")) {
            return "网络连接失败，请检查网络后重试";
        }
        if (lower.contains("unauthorized") || lower.contains("401")) {
            return "登录已过期，请重新登录";
        }
        return message;
    }

    public static String friendlyMessage(String message) {
        return localizeError(message);
    }

    public static String messageOf(Throwable error) {
        String message = error.getMessage();
        return localizeError(message == null || message.trim().isEmpty() ? error.getClass().getSimpleName() : message);
    }

    // ---- views ----

    /** True when the field takes typed text (not a pure dropdown). */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != InputType.TYPE_NULL;
    }

    public static boolean isLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /** A colour list from the attribute, resolving a colour resource when the value names one. */
    public static ColorStateList resolveColorStateListCompat(Context context, LobbyUi attributes, int index) {
        TypedArray typedArray = (TypedArray) attributes.source;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colors = context.getColorStateList(resourceId);
                if (colors != null) {
                    return colors;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /** Whether the run-fast hand holds the three of spades, the card that opens the first round. */
    public static boolean hasThreeSpade(Iterable hand) {
        for (Object element : hand) {
            RunFastCard card = (RunFastCard) element;
            if (card.rank == Rank.THREE && card.suit == CardFace.SPADE) {
                return true;
            }
        }
        return false;
    }

    // Collection steps that CollectionUtils, IterableUtils and CollectionUtilsKt callers reach
    // through this base class; each hands on to the one in Lists.
    public static <T> T first(List<T> list) { return Lists.first(list); }
    public static <T> T last(List<T> list) { return Lists.last(list); }
    public static <T> T firstOrNull(List<T> list) { return Lists.firstOrNull(list); }
    public static <T> T getOrNull(int index, List<T> list) { return Lists.getOrNull(index, list); }
    public static <T> ArrayList<T> plus(java.util.Collection<T> collection, Iterable<T> elements) { return Lists.plus(collection, elements); }
    public static <T> List<T> toList(Iterable<T> iterable) { return Lists.toList(iterable); }
    public static <T> ArrayList<T> toMutableList(Iterable<T> iterable) { return Lists.toMutableList(iterable); }
    public static <T> java.util.Set<T> toSet(Iterable<T> iterable) { return Lists.toSet(iterable); }
    public static <T> java.util.LinkedHashSet<T> toMutableSet(Iterable<T> iterable) { return Lists.mutableCopy(iterable); }
    public static <T> List<T> distinct(Iterable<T> iterable) { return Lists.distinct(iterable); }
    public static <T> List<T> distinctValues(Iterable<T> iterable) { return Lists.distinct(iterable); }
    public static <T> List<T> drop(int count, List<T> list) { return Lists.drop(count, list); }
    public static <T> List<T> take(Iterable<T> iterable, int count) { return Lists.take(iterable, count); }
    public static <T> List<T> sorted(Iterable<T> iterable) { return Lists.sorted(iterable); }
    public static IndexingIterable withIndex(Iterable iterable) { return new IndexingIterable(iterable); }
    public static int getLastIndex(List list) { return list.size() - 1; }

    public static int sum(Iterable numbers) {
        int total = 0;
        for (Object number : numbers) {
            total += ((Number) number).intValue();
        }
        return total;
    }

    // The capacity to give a list built from iterable: its size when it is a collection, else 10.
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof java.util.Collection ? ((java.util.Collection) iterable).size() : 10;
    }
    public static int collectionSizeOrDefault(Iterable iterable) { return sizeOrDefault(iterable); }
    public static RunFastSnapshot parseGameState(String roomId, org.json.JSONObject json) throws org.json.JSONException { return RunFastStateParser.parse(roomId, json); }
}

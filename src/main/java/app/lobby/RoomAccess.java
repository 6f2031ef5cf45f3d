/*
 * Static helpers on one abstract class. They cover account and club session checks that gate room
 * management, copying resources into cache files and mapping content read-only, and scoring rules
 * for the bomb card game. The permission check either reads the flag cached by DispatchTask3 or
 * looks the room and the member's club role up in ClubRoomManager. In the scoring helpers,
 * computeRankLevel feeds computeRankInfo, which findBestHand calls for each card group while
 * memoizing states in a map the caller supplies.
 */
package app.lobby;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.lobby.mc;
import app.lobby.vn;
import q.Kw;

public abstract class RoomAccess {
    public static long cachedValue;
    public static Method cachedMethod;

    /**
     * True only if the club epoch and account id captured earlier still match ClubRoomManager and
     * str2 still matches the wallet owner; getSessionKey joins the same three values.
     */
    public static final boolean isSameSession(long epoch, ClubRoomManager club, String str, String str2) {
        return (epoch == club.sessionEpoch && GameUtils.valuesEqual(str, club.currentAccountId)) && GameUtils.valuesEqual(str2, AccountWallet.ownerId);
    }

    /**
     * The stream is closed in finally even if opening or copying throws; closeQuietly accepts the
     * null left when opening fails.
     */
    public static boolean copyRawResource(java.io.File file, android.content.res.Resources resources, int id) {
        java.io.InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return copyToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static java.io.File createTempFontFile(android.content.Context context) {
        java.io.File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Names combine the process id, the thread id and a counter. createNewFile returns false
        // for an existing name, so up to 100 names are tried, and null is returned if none can be
        // made or there is no cache dir.
        String str = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            java.io.File file = new java.io.File(cacheDir, str + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (java.io.IOException unused) {
            }
        }
        return null;
    }

    public static java.nio.MappedByteBuffer mapUriToBuffer(android.content.Context context, android.net.Uri uri) {
        android.content.ContentResolver contentResolver = context.getContentResolver();
        // Try-with-resources closes the descriptor and the stream on return, and a channel mapping
        // stays usable after the channel closes. A null descriptor or any IOException yields null.
        try (android.os.ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (openFileDescriptor == null) {
                return null;
            }
            try (java.io.FileInputStream fileInputStream = new java.io.FileInputStream(openFileDescriptor.getFileDescriptor())) {
                java.nio.channels.FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (java.io.IOException unused) {
            return null;
        }
    }

    public static float smoothStep(float f) {
        // Input is clamped to 0..1 first, so any value outside that range gives the same result as
        // 0 or 1.
        float min = CommonUtils2.clamp(f, 0.0f, 1.0f);
        return vn.e(min, 2.0f, 3.0f, min * min);
    }

    /**
     * Returns TRUE or FALSE when decided and null when undecided. With z false, only the cached
     * flag is consulted. With z true, the flag is worked out from the club room list and the
     * member's role in the current club.
     */
    public static Boolean isManagerOfRoom(String str, boolean z) {
        GameUtils.checkParameterNotNull(str, "roomID");
        // The whole id must be exactly six digits; for example, "12345" or "1234567" gives FALSE.
        if (!Pattern.compile("[0-9]{6}").matcher(str).matches()) {
            return Boolean.FALSE;
        }
        if (!z) {
            // Only trust the cached permission when it belongs to the current account generation
            if (GameUtils.valuesEqual(AccountWallet.manageAccountId, AccountWallet.ownerId) && AccountWallet.manageGeneration == AccountWallet.accountEpoch.get()) {
                return AccountWallet.canManage;
            }
            return null;
        }
        ClubRoomManager club = GameUtils.clubRoomManager();
        if (StringUtils.isBlank(club.currentAccountId)) {
            return Boolean.FALSE;
        }
        ClubLocalRoom roomById = null;
        List<ClubLocalRoom> list = club.rooms;
        if (GameUtils.valuesEqual(null, str)) {
            return null;
        }
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ClubLocalRoom next = (ClubLocalRoom) it.next();
                // Only rooms in the club scope count, and the first match wins.
                if (next.roomId.equals(str) && next.scope.equals("club")) {
                    roomById = next;
                    break;
                }
            }
        }
        // An unknown room or no selected club gives null rather than FALSE.
        if (roomById == null || club.currentClubId == null) {
            return null;
        }
        int intValue = club.currentClubId.intValue();
        Iterator it2 = club.clubs.iterator();
        Object obj;
        while (true) {
            if (!it2.hasNext()) {
                obj = null;
                break;
            }
            obj = it2.next();
            // Club entry ids are strings, so the numeric current club id is compared in decimal
            // text form.
            if (GameUtils.valuesEqual(((ClubEntryItem) obj).id, String.valueOf(intValue))) {
                break;
            }
        }
        ClubEntryItem circleMember = (ClubEntryItem) obj;
        if (circleMember == null) {
            return null;
        }
        // Only the owner and manager roles grant management; any other role gives FALSE.
        return Boolean.valueOf(CollectionUtilsKt.listOf(new String[]{"owner", "manager"}).contains(circleMember.role));
    }

    public static String getSessionKey() {
        ClubRoomManager club = GameUtils.clubRoomManager();
        StringBuilder sb = new StringBuilder();
        sb.append(club.sessionEpoch);
        sb.append(':');
        sb.append(club.currentAccountId);
        sb.append(':');
        sb.append(AccountWallet.ownerId);
        return sb.toString();
    }

    /**
     * Null is ignored and close failures are swallowed, so it can be called from finally blocks
     * without masking the result.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException unused) {
            }
        }
    }

    public static boolean copyToFile(java.io.File file, java.io.InputStream inputStream) {
        // StrictMode disk writes are allowed for this thread during the copy, and the previous
        // policy is restored in finally whatever happens.
        android.os.StrictMode.ThreadPolicy allowThreadDiskWrites = android.os.StrictMode.allowThreadDiskWrites();
        java.io.FileOutputStream fileOutputStream = null;
        try {
            // Append false overwrites any existing contents of the file.
            fileOutputStream = new java.io.FileOutputStream(file, false);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            return true;
        } catch (java.io.IOException e) {
            android.util.Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            android.os.StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    /**
     * Returns new entries whose bombScore is the old score plus the bonus at the player's index in
     * arrayList. A null score counts as 0, and an out-of-range player gets no bonus. For example,
     * score 6, player 1 and bonuses [0, 3] give 9.
     */
    public static final ArrayList applyEntryBonuses(List list, ArrayList arrayList) {
        GameUtils.checkParameterNotNull(list, "entries");
        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(list));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            BombScoreEntry bombScoreEntry = (BombScoreEntry) it.next();
            int i = bombScoreEntry.player;
            arrayList2.add(BombScoreEntry.copy(bombScoreEntry, null, null, null, Integer.valueOf((bombScoreEntry.bombScore == null ? 0 : bombScoreEntry.bombScore.intValue()) + ((i >= 0 && i < arrayList.size()) ? ((Number) arrayList.get(i)).intValue() : 0)), 15));
        }
        return arrayList2;
    }

    public static final ArrayList buildHistoryScores(List list, ArrayList arrayList) {
        GameUtils.checkParameterNotNull(list, "histories");
        ArrayList arrayList2 = new ArrayList(4);
        // Always produces four lists, one per seat from 0 to 3.
        for (int i = 0; i < 4; i++) {
            // A seat with no stored history starts from [0].
            List list2 = (i < 0 || i >= list.size()) ? (List) CommonUtils2.singletonListOf(Integer.valueOf(0)) : (List) list.get(i);
            Iterator it = arrayList.iterator();
            Object obj;
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((BombScoreEntry) next).player == i) {
                        obj = next;
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            BombScoreEntry bombScoreEntry = (BombScoreEntry) obj;
            Integer num;
            // The seat's current bombScore is appended (0 if there is no entry or the score is
            // null), then takeLast keeps at most 16 values; for example, history [0, 3] with score
            // 6 becomes [0, 3, 6].
            arrayList2.add(Lists.takeLast(16, Lists.plusElement(list2, Integer.valueOf((bombScoreEntry != null && (num = bombScoreEntry.bombScore) != null) ? num.intValue() : 0))));
        }
        return arrayList2;
    }

    public static final Chunk3 computeRankInfo(String str, int i, int i2) {
        GameUtils.checkParameterNotNull(str, "rank");
        if (i < 0) {
            i = 0;
        }
        // The base count is 4 in mode 2 and 5 otherwise. A 5 or 2 at exactly that count scores a
        // flat 3. Otherwise the score doubles per level above the base: 3 * 2^(level - base - 1).
        // For example, in mode 1, a "K" with 7 cards has level 7 and scores 3 * 2^1 = 6.
        int i3 = i2 == 2 ? 4 : 5;
        boolean contains = i == i3 && SetOps.setOf(new String[]{"5", "2"}).contains(StringUtils.trim(str).toString().toUpperCase(java.util.Locale.ROOT));
        int computeRankLevel = computeRankLevel(str, i, i2);
        int i5 = 0;
        if (contains) {
            i5 = 3;
        } else if (computeRankLevel >= i3 + 1) {
            i5 = (1 << (computeRankLevel - (i3 + 1))) * 3;
        }
        return new Chunk3(Integer.valueOf(i5), Boolean.valueOf(contains));
    }

    public static final int computeRankLevel(String str, int i, int i2) {
        GameUtils.checkParameterNotNull(str, "rank");
        if (i < 0) {
            i = 0;
        }
        // A 5 or a 2 counts one level higher once it has at least 4 cards in mode 2, or at least 6
        // otherwise. The result is clamped to 0..12 in mode 2 and 5..12 otherwise. For example, a
        // "2" with 6 cards in mode 1 gives 7.
        boolean contains = SetOps.setOf(new String[]{"5", "2"}).contains(StringUtils.trim(str).toString().toUpperCase(java.util.Locale.ROOT));
        if (contains && i >= (i2 == 2 ? 4 : 5 + 1)) {
            i++;
        }
        return CommonUtils2.coerceIn(i, i2 == 2 ? 0 : 5, 12);
    }

    public static final String cardName(int i) {
        // Orders 11 to 16 map to J, Q, K, A, 2 and the joker character; any other order prints as
        // its number, for example 9 gives "9".
        String cardName = (String) MapUtil.mapOf(new Chunk3[]{new Chunk3(11, "J"), new Chunk3(12, "Q"), new Chunk3(13, "K"), new Chunk3(14, "A"), new Chunk3(15, "2"), new Chunk3(16, "王")}).get(i);
        return cardName == null ? String.valueOf(i) : cardName;
    }

    // Memoized search over how many extra cards each group takes
    public static final Choice findBestHand(LinkedHashMap linkedHashMap, ArrayList arrayList, List list, int i, Set set, int i2, int i3, int i4) {
        // The memo key is the group index, the extras used so far and the flag count; each solved
        // state is stored at the end, so it is computed once per map.
        Choice choice = (Choice) linkedHashMap.get(new Kw(i2, i3, i4));
        if (choice != null) {
            return choice;
        }
        int i5 = 0;
        // After the last group, exactly 4 unused extras earn computeRankInfo("2", 8, mode)'s
        // score, which is 24 in mode 1 and 48 in mode 2. In mode 2, that case also counts as one
        // more flag, and each flag beyond 2 adds 3.
        if (i2 == arrayList.size()) {
            if (list.size() - i3 == 4) {
                i5 = 1;
            }
            int i6 = i4 + i5 - 2;
            return new Choice((i5 != 0 ? ((Number) computeRankInfo("2", 8, i).first).intValue() : 0) + (i == 2 ? (i6 >= 0 ? i6 : 0) * 3 : 0), mc.a);
        }
        List<BombCard> list2 = (List) arrayList.get(i2);
        int size = list.size() - i3;
        Choice choice2 = null;
        // Each choice gives this group between 0 and all the remaining extras.
        for (int i8 = 0; i8 <= size; i8++) {
            int size2 = i8 + list2.size();
            // Only groups reaching 4 or more cards score, by the rank of the first card and the
            // total size; i5 is still 0 here.
            int intValue = size2 >= 4 ? ((Number) computeRankInfo(cardName(((BombCard) Lists.first(list2)).order), size2, i).first).intValue() : i5;
            // In mode 2, a scoring-size group whose first card's order is not in set raises the
            // flag count.
            int i9 = (i == 2 && size2 >= 4 && !set.contains(((BombCard) Lists.first(list2)).order)) ? 1 : 0;
            // Spending extras on a group that neither scores nor raises a flag is skipped. Zero
            // extras is always tried, so choice2 is set before requireNotNull.
            if (i8 <= 0 || intValue != 0 || i9 != 0) {
                Choice findBestHand = findBestHand(linkedHashMap, arrayList, list, i, set, i2 + 1, i3 + i8, i4 + i9);
                // Scores add up, and this group's extra count is put in front, so extras lists one
                // count per group in order.
                Choice choice3 = new Choice(intValue + findBestHand.score, Lists.plusAll(CommonUtils2.singletonListOf(Integer.valueOf(i8)), (Iterable) findBestHand.extras));
                // A strict comparison keeps the earliest best choice, so ties go to fewer extras
                // on this group.
                if (choice2 == null || choice3.score > choice2.score) {
                    choice2 = choice3;
                }
            }
        }
        GameUtils.requireNotNull(choice2);
        linkedHashMap.put(new Kw(i2, i3, i4), choice2);
        return choice2;
    }
}

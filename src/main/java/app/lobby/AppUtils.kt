/*
 * Holds the lobby app's shared helpers as static members of a companion object, plus a set of
 * overridable no-op hooks for subclasses. The helpers cover several areas: a signature-checked
 * font provider query, lightness-to-colour maths, directional focus geometry, size-prefixed Parcel
 * field readers, local replay loading with battle-record paging and seat rotation, card-group
 * search with memoised step counting, baseline profile installation, and an authenticated session
 * request. The Parcel readers share one protocol: Size decodes a field header, possibly consuming
 * an extra int, and the readers jump to the declared end so each field starts where the last one
 * ended. The replay and battle-record helpers build on loadMatchRecords, which applies the scope,
 * club, date and keyword filters before any grouping or paging. Some state is kept between calls:
 * the public context and flag fields, the table appearance cached in BrandWatermark.instance, and
 * the memo map callers pass to countMinSteps.
 */
package app.lobby

import android.content.ContentProviderClient
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.asKotlinRandom
import org.json.JSONException
import org.json.JSONObject

abstract class AppUtils {
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var cachedFlag: Boolean? = null

        @JvmField
        val xyzToLmsMatrix: Array<FloatArray> = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )

        @JvmField
        val lmsToXyzMatrix: Array<FloatArray> = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )

        /**
         * Turns the relative xr, yr, zr values in lStarToColor into absolute tristimulus values on
         * a 0 to 100 Y scale. Each entry equals 100 times the row sum of rgbToXyzMatrix (0.95047,
         * 1.0, 1.08883), so an RGB input of (1, 1, 1) lands exactly on this point.
         */
        @JvmField
        val whitePoint: FloatArray = floatArrayOf(95.047f, 100.0f, 108.883f)

        /**
         * The middle row produces Y and sums to exactly 1.0 (0.2126 + 0.7152 + 0.0722). The outer
         * rows sum to the whitePoint entries divided by 100, so the matrix and whitePoint describe
         * the same white.
         */
        @JvmField
        val rgbToXyzMatrix: Array<FloatArray> = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )

        /**
         * Sorts both signature lists in queryFontProvider. The order only needs to be the same on
         * both sides, so that comparing two sets of signatures becomes an element-by-element
         * comparison.
         */
        @JvmField
        val lexicographicalComparator = ByteArrayComparator(0)

        @JvmField
        val configHolder = ServerConfig()

        @JvmField
        val multiComparator = CardSortComparator(15)

        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            // EdgeEffect only reports a stretch distance from API 31. Older platforms have nothing
            // to report, so they return 0.
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat2.getDistance(effect)
            }
            return 0.0f
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun queryFontProvider(context: Context, req: FontRequest): FontInfoHolder {
            val pm = context.packageManager
            val resources = context.resources
            val authority = req.providerAuthority as String
            val resolveInfo: ProviderInfo = pm.resolveContentProvider(authority, 0)
                ?: throw PackageManager.NameNotFoundException("No package found for authority: $authority")
            val providerPackage = req.providerPackage as String
            if (resolveInfo.packageName != providerPackage) {
                throw PackageManager.NameNotFoundException(
                    "Found content provider $authority, but package was not $providerPackage"
                )
            }
            // The !! throws NullPointerException if the package info comes back without
            // signatures.
            val signatures = pm.getPackageInfo(resolveInfo.packageName, PackageManager.GET_SIGNATURES).signatures!!
            val packageSignatures = ArrayList<ByteArray>()
            for (signature in signatures) {
                packageSignatures.add(signature.toByteArray())
            }
            Collections.sort(packageSignatures, lexicographicalComparator)
            // When the request carries no certificate list, one is read through
            // CommonUtils2.readCertificates instead. Each element of the list is a collection of
            // signature byte arrays, and any one matching collection is enough.
            val requestCertificatesList: List<*> =
                (req.certificates as List<*>?) ?: CommonUtils2.readCertificates(resources, 0)
            var validCertificate = false
            // A set matches only when it has the same number of signatures as the package and
            // equal bytes at every sorted position. For example, a package signed with [A, B]
            // matches a request entry [B, A], because sorting turns both into [A, B], but it does
            // not match [A] or [A, B, C].
            for (i in 0 until requestCertificatesList.size) {
                @Suppress("UNCHECKED_CAST")
                val requestSignatures = ArrayList(requestCertificatesList[i] as Collection<ByteArray>)
                Collections.sort(requestSignatures, lexicographicalComparator)
                if (packageSignatures.size == requestSignatures.size) {
                    var j = 0
                    // j stops at the first differing pair. Reaching the full size therefore means
                    // every pair matched.
                    while (j < packageSignatures.size && Arrays.equals(packageSignatures[j], requestSignatures[j])) {
                        j++
                    }
                    if (j >= packageSignatures.size) {
                        validCertificate = true
                        break
                    }
                }
            }
            if (!validCertificate) {
                return FontInfoHolder(1, null)
            }
            val providerAuthority = resolveInfo.authority
            var resultBuilder = ArrayList<FontInfo>()
            val resultUri: Uri = Uri.Builder().scheme("content").authority(providerAuthority).build()
            val fileBaseUri = Uri.Builder().scheme("content").authority(providerAuthority).appendPath("file")
                .build()
            // An unstable client may be null. The cursor then stays null, no rows are read, and
            // the method still returns status 0 with an empty array.
            val contentProviderClient: ContentProviderClient? =
                context.contentResolver.acquireUnstableContentProviderClient(resultUri)
            var cursor: Cursor? = null
            try {
                val projection = arrayOf(
                    "_id",
                    "file_id",
                    "font_ttc_index",
                    "font_variation_settings",
                    "font_weight",
                    "font_italic",
                    "result_code"
                )
                val selectionArgs = arrayOf(req.query as String)
                if (contentProviderClient != null) {
                    try {
                        cursor = contentProviderClient.query(
                            resultUri,
                            projection,
                            "query = ?",
                            selectionArgs,
                            null,
                            null
                        )
                    } catch (e: RemoteException) {
                        // A RemoteException is only logged. It is treated like an empty result
                        // rather than thrown.
                        Log.w("FontsProvider", "Unable to query the content provider", e)
                    }
                }
                if (cursor != null && cursor.count > 0) {
                    // getColumnIndex returns -1 for a missing column. Each optional column below
                    // checks for -1 and falls back to a default.
                    val resultCodeIdx = cursor.getColumnIndex("result_code")
                    resultBuilder = ArrayList()
                    val idIdx = cursor.getColumnIndex("_id")
                    val fileIdIdx = cursor.getColumnIndex("file_id")
                    val ttcIdx = cursor.getColumnIndex("font_ttc_index")
                    val weightIdx = cursor.getColumnIndex("font_weight")
                    val italicIdx = cursor.getColumnIndex("font_italic")

                    while (cursor.moveToNext()) {
                        // Defaults for missing columns: result code 0, TTC index 0, weight 400,
                        // italic false.
                        val itemResultCode =
                            if (resultCodeIdx != -1) cursor.getInt(resultCodeIdx) else 0
                        val itemTtcIdx = if (ttcIdx != -1) cursor.getInt(ttcIdx) else 0
                        val itemFileUri = if (fileIdIdx == -1) {
                            val id = cursor.getLong(idIdx)
                            ContentUris.withAppendedId(resultUri, id)
                        } else {
                            val id = cursor.getLong(fileIdIdx)
                            ContentUris.withAppendedId(fileBaseUri, id)
                        }
                        val itemWeight = if (weightIdx != -1) cursor.getInt(weightIdx) else 400
                        val itemItalic = if (italicIdx != -1) cursor.getInt(italicIdx) == 1 else false

                        resultBuilder.add(
                            FontInfo(itemFileUri, itemTtcIdx, itemWeight, itemItalic, itemResultCode)
                        )
                    }
                }
            } finally {
                // The cursor and client are closed in finally, so they are released even when
                // reading a row throws.
                cursor?.close()
                contentProviderClient?.close()
            }
            return FontInfoHolder(0, resultBuilder.toTypedArray())
        }

        @JvmStatic
        fun findTitleViews(toolbar: MaterialToolbar, text: CharSequence?): ArrayList<TextView> {
            val result = ArrayList<TextView>()
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView) {
                    if (TextUtils.equals(child.text, text)) {
                        result.add(child)
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun lStarToColor(lStar: Float): Int {
            if (lStar < 1.0f) return -16777216
            if (lStar > 99.0f) return -1

            val fy = (lStar + 16.0f) / 116.0f
            // Below L* 8 the curve is linear, so L* is divided by 903.2963 instead of cubing fy.
            val yr = if (lStar > 8.0f) fy * fy * fy else lStar / 903.2963f
            val cube = fy * fy * fy
            // The cube root of 0.008856452 is 6/29, and 116 * 6/29 - 16 = 8. This test therefore
            // picks the same branch as the L* > 8 test above, apart from float rounding at the
            // boundary. xr, yr and zr come out equal, so the result is a neutral grey scaled by
            // whitePoint.
            val aboveEpsilon = cube > 0.008856452f
            val xr = if (aboveEpsilon) cube else (fy * 116.0f - 16.0f) / 903.2963f
            val zr = if (!aboveEpsilon) (fy * 116.0f - 16.0f) / 903.2963f else cube

            return ColorConverter.xyzToRgb((xr * whitePoint[0]).toDouble(), (yr * whitePoint[1]).toDouble(), (zr * whitePoint[2]).toDouble())
        }

        @JvmStatic
        fun isInDirection(i: Int, rect: Rect, rect2: Rect): Boolean {
            return when (i) {
                View.FOCUS_LEFT ->
                    (rect.right > rect2.right || rect.left >= rect2.right) && rect.left > rect2.left

                View.FOCUS_UP ->
                    (rect.bottom > rect2.bottom || rect.top >= rect2.bottom) && rect.top > rect2.top

                View.FOCUS_RIGHT ->
                    (rect.left < rect2.left || rect.right <= rect2.left) && rect.right < rect2.right

                View.FOCUS_DOWN ->
                    (rect.top < rect2.top || rect.bottom <= rect2.top) && rect.bottom < rect2.bottom

                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        @JvmStatic
        fun blendColor(paint: Float, d: Int, color: Int): Int {
            val alpha = Math.round(Color.alpha(color) * paint)
            return ColorConverter.compositeColors(ColorConverter.setAlpha(color, alpha), d)
        }

        @JvmStatic
        fun wrap(initializer: ValueProvider): SynchronizedLazy {
            return SynchronizedLazy(initializer)
        }

        @JvmStatic
        fun toLinearLuminance(value: Int): Float {
            val normalized = value / 255.0f
            return (if (normalized <= 0.04045f) {
                normalized / 12.92f
            } else {
                ((normalized + 0.055f) / 1.055f).pow(2.4f)
            }) * 100.0f
        }

        @JvmStatic
        fun getGapInDirection(direction: Int, r1: Rect, r2: Rect): Int {
            return maxOf(
                0, when (direction) {
                    View.FOCUS_LEFT -> r1.left - r2.right
                    View.FOCUS_RIGHT -> r2.left - r1.right
                    View.FOCUS_UP -> r1.top - r2.bottom
                    View.FOCUS_DOWN -> r2.top - r1.bottom
                    else -> throw IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            )
        }

        @JvmStatic
        fun getCenterDistanceInDirection(direction: Int, r1: Rect, r2: Rect): Int {
            return when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
                    val r1CenterY = r1.top + (r1.height() / 2)
                    val r2CenterY = r2.top + (r2.height() / 2)
                    abs(r1CenterY - r2CenterY)
                }

                View.FOCUS_UP, View.FOCUS_DOWN -> {
                    val r1CenterX = r1.left + (r1.width() / 2)
                    val r2CenterX = r2.left + (r2.width() / 2)
                    abs(r1CenterX - r2CenterX)
                }

                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        @JvmStatic
        fun nextIntInRange(random: RandomSource, range: IntSpan): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            val first = range.start
            val last = range.end
            // Shift the bounds by one so that the inclusive end can be reached
            return if (last < Int.MAX_VALUE) {
                random.random().asKotlinRandom().nextInt(first, last + 1)
            } else if (first > Int.MIN_VALUE) {
                // When end is Int.MAX_VALUE, end + 1 would overflow. The window is moved down by
                // one and the result moved back up. For [5, MAX], nextInt(4, MAX) yields 4..MAX-1,
                // which becomes 5..MAX.
                random.random().asKotlinRandom().nextInt(first - 1, last) + 1
            } else {
                // Only the full Int range reaches this branch, where neither bound can be shifted.
                // The source's nextInt3 is used directly.
                random.nextInt3()
            }
        }

        @JvmStatic
        fun writeProfileTimestamp(info: PackageInfo, dir: File) {
            // The file name matches the stamp that installBaselineProfile reads back. A later run
            // that is not forced skips writing when the stored lastUpdateTime equals the package's
            // current one.
            val file = File(dir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat")
            try {
                // Stores lastUpdateTime as one 8-byte long. An IOException is swallowed, which
                // only means the next run finds no matching stamp and writes the profile again.
                DataOutputStream(FileOutputStream(file)).use { stream ->
                    stream.writeLong(info.lastUpdateTime)
                }
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // From API 31 the pull goes through EdgeEffectCompat2, whose return value is passed
            // on. Earlier platforms call onPull and report the whole delta as consumed.
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat2.pull(effect, deltaDistance, displacement)
            }
            effect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun openEffectFile(
            context: Context,
            downloadUrl: String,
        ): FileInputStream {
            val manifest = BufferedReader(
                InputStreamReader(context.assets.open("card-foley/effects-manifest.json"), Charsets.UTF_8),
                8192
            ).use {
                JSONObject(it.readText())
            }
            val files = manifest.getJSONArray("files")
            for (i in 0 until files.length()) {
                val entry = files.getJSONObject(i)
                if (entry.getString("file") != downloadUrl) {
                    continue
                }
                val file = File(
                    File(context.noBackupFilesDir, "table-effects-v1"),
                    entry.getString("sha256") + ".sfx"
                )
                if (file.isFile && file.length() == entry.getLong("bytes")) {
                    return FileInputStream(file)
                }
                // Only the first entry whose "file" matches is considered. A length mismatch ends
                // the search instead of trying later duplicates, and the method falls through to
                // the IOException.
                break
            }
            throw IOException("高清特效尚未就绪")
        }

        @JvmStatic
        fun markCombination(
            seen: MutableSet<Int>,
            steps: Array<MutableList<PlayerGroup>>,
            mask: Int,
            needsTurn: Boolean
        ) {
            if (seen.add(mask)) {
                steps[Integer.numberOfTrailingZeros(mask)].add(PlayerGroup(mask, needsTurn))
            }
        }

        @JvmStatic
        fun searchCombinations(
            candidateGroups: List<List<*>>,
            classifier: TypedWrapper,
            classifyContext: RunFastPlayContext,
            result: MutableList<Option>,
            ids: Map<String, Number>,
            sourceCards: List<RunFastCard>,
            groupIndex: Int,
            selectedByGroup: List<RunFastCard>
        ) {
            if (groupIndex == candidateGroups.size) {
                // The classifier sees every combination, including the empty selection. A null
                // result means the cards form no playable pattern.
                val classification = classifier.classify(selectedByGroup, classifyContext)
                if (classification != null) {
                    var mask = 0
                    // Each card id must be present in ids, or getValue throws
                    // NoSuchElementException. Its bit index must be below 32, because Int shifts
                    // use only the low five bits of the count.
                    selectedByGroup.forEach { selected ->
                        mask = mask or (1 shl ids.getValue(selected.id).toInt())
                    }
                    result += Option(mask, selectedByGroup, classification)
                }
                return
            }

            // Groups hold indices into sourceCards, not cards. Taking prefixes of this ordered
            // list makes the order inside a group decide which cards are tried together.
            val cards = candidateGroups[groupIndex].map { sourceCards[(it as Number).toInt()] }
            for (subsetLen in 0..cards.size) {
                searchCombinations(
                    candidateGroups,
                    classifier,
                    classifyContext,
                    result,
                    ids,
                    sourceCards,
                    groupIndex + 1,
                    selectedByGroup + cards.take(subsetLen)
                )
            }
        }

        /**
         * Returns the fewest groups needed to play out handMask, found by a memoised depth-first
         * search. steps must be filled by markCombination, so that each slot holds the groups whose
         * lowest card has that bit index.
         */
        @JvmStatic
        fun countMinSteps(
            memo: LinkedHashMap<Int, Int>,
            steps: Array<MutableList<PlayerGroup>>,
            tailGroups: List<List<*>>,
            handMask: Int,
            isCurrentTurn: Boolean
        ): Int {
            // Within each tail group, only how many of its cards the hand holds matters. That many
            // leading cards of the group are kept. For a group [3, 4, 5] where handMask has bits 4
            // and 5, the count is 2, so bits 3 and 4 go into tailMask. Hands with equal counts per
            // group therefore share a memo entry.
            var tailMask = 0
            for (group in tailGroups) {
                var containedCount = 0
                for (number in group) {
                    if (((1 shl (number as Number).toInt()) and handMask) != 0) {
                        containedCount += 1
                    }
                }
                for (card in group.take(containedCount)) {
                    tailMask = tailMask or (1 shl (card as Number).toInt())
                }
            }

            // The turn flag takes the low bit and the mask is shifted up by one, so the same mask
            // reached with and without the turn is cached separately. tailMask must leave bit 31
            // clear for the keys to stay distinct.
            val cacheKey = tailMask * 2 + if (isCurrentTurn) 1 else 0
            memo[cacheKey]?.let { return it }

            val remaining = tailMask
            // Starts from the number of cards left, which is the result when no candidate group
            // applies.
            var best = tailMask.countOneBits()
            // Every way of playing out the hand must cover its lowest card with some group. Trying
            // only the groups filed under that bit is enough, and it avoids counting the same
            // split in different orders.
            val candidates = steps[tailMask.countTrailingZeroBits()]
            for (candidate in candidates) {
                // Only groups that fit entirely inside the normalised hand can be played from it.
                if ((tailMask and candidate.mask) != candidate.mask) continue
                // terminalOnly groups are allowed only while isCurrentTurn holds. Using one clears
                // the flag for the rest of that path, so at most one such group appears in any
                // path.
                if (candidate.terminalOnly && !isCurrentTurn) continue

                val candidateSteps = countMinSteps(
                    memo,
                    steps,
                    tailGroups,
                    remaining xor candidate.mask,
                    isCurrentTurn && !candidate.terminalOnly
                )
                // For example, with hand 0b111 and one candidate 0b011 at slot 0, the recursion on
                // 0b100 keeps its starting value of 1 when no group covers bit 2. The total is
                // therefore 2.
                best = min(best, candidateSteps + 1)
                // One step is the lowest possible count for a non-empty hand, so the remaining
                // candidates cannot improve it.
                if (best == 1) {
                    break
                }
            }

            memo[cacheKey] = best
            return best
        }

        @JvmStatic
        fun collectRuns(
            counts: Map<Int, Int>,
            minCount: Int,
            minLen: Int
        ): LinkedHashSet<Int> {
            // Scans the points 3 to 14 in order and keeps every maximal run of consecutive points
            // held at least minCount times, provided the run is at least minLen long. With counts
            // {3:2, 4:2, 5:2, 7:2}, minCount 2 and minLen 3, the result is 3, 4, 5. The lone 7 is
            // dropped.
            val out = LinkedHashSet<Int>()
            val cardRun = ArrayList<Int>()

            for (point in 3..14) {
                if (counts.getOrDefault(point, 0) >= minCount) {
                    cardRun.add(point)
                } else {
                    if (cardRun.size >= minLen) {
                        out.addAll(cardRun)
                    }
                    cardRun.clear()
                }
            }

            // A run that reaches point 14 is never closed inside the loop, so it is checked here.
            if (cardRun.size >= minLen) {
                out.addAll(cardRun)
            }

            return out
        }

        @JvmStatic
        fun queryLobbyPage(
            context: Context,
            playerId: String,
            query: BattleRecordsQuery,
            localClubId: String,
            combatClubAvailable: Boolean
        ): BattleRecordsPlayersPage {
            // Only the "all" scope is accepted. loadMatchRecords then also needs
            // combatClubAvailable, so this path serves club-wide listings only.
            if (query.scope != "all") {
                throw BattleServiceUnavailableException()
            }
            val data = loadMatchRecords(context, playerId, query, localClubId, combatClubAvailable)

            // Collects every team member of every matching record. One player appears once per
            // record they took part in.
            val myPlayers = ArrayList<BattleRecordPlayer>().apply {
                for (record in data) {
                    addAll((record.leftTeam + record.rightTeam).map { it as BattleRecordPlayer })
                }
            }

            val filteredPlayers = ArrayList<BattleRecordPlayer>().apply {
                for (player in myPlayers) {
                    val keyword = query.keyword
                    // An empty keyword keeps everyone. Otherwise only exact id matches remain, so
                    // the summaries cover that one player.
                    if (keyword.isEmpty() || player.id == keyword) {
                        add(player)
                    }
                }
            }

            // The LinkedHashMap keeps players in the order they were first met. The first entry
            // for each id later supplies the summary's name and avatar.
            val groupedPlayers = LinkedHashMap<String, MutableList<BattleRecordPlayer>>().apply {
                for (player in filteredPlayers) {
                    val id = player.id
                    val list = this[id] ?: ArrayList<BattleRecordPlayer>().also {
                        this[id] = it
                    }
                    list.add(player)
                }
            }

            // Each summary holds the player's record count, which is the size of their list, and
            // the sum of their per-record scores.
            val summaries = ArrayList<BattleRecordsPlayerSummary>(groupedPlayers.size).apply {
                for (playerList in groupedPlayers.values) {
                    val firstPlayer = playerList.first()
                    var totalScore = 0
                    for (player in playerList) {
                        totalScore = totalScore + player.score
                    }
                    add(BattleRecordsPlayerSummary(firstPlayer, playerList.size, totalScore, null))
                }
            }

            val sortedSummaries = summaries.sortedWith(KeyComparator(19, SortComparator2(28)))

            // Pages are numbered from 1
            val pageSize = query.pageSize
            // Page 1 starts at index 0, and pages 0 or below are treated as page 1. Page 3 with
            // pageSize 20 skips 40 summaries. A page past the end is empty.
            val startIndex = max(0, query.page - 1) * pageSize
            val pageItems = sortedSummaries.drop(startIndex).take(pageSize)

            // The totals count all sorted summaries and all matching records, not just the items
            // on this page.
            return BattleRecordsPlayersPage(pageItems, sortedSummaries.size, data.size, null)
        }

        @JvmStatic
        fun readBoolean(parcel: Parcel, fieldStart: Int): Boolean {
            ensureSize(parcel, fieldStart, 4)
            return parcel.readInt() != 0
        }

        @JvmStatic
        fun readIntField(parcel: Parcel, fieldStart: Int): Int {
            ensureSize(parcel, fieldStart, 4)
            return parcel.readInt()
        }

        @JvmStatic
        fun Size(parcel: Parcel, fieldStart: Int): Int {
            // The size is packed into the upper half unless it is marked as following separately
            if ((fieldStart and -0x10000) != -0x10000) {
                return (fieldStart shr 16) and 0xffff
            }
            return parcel.readInt()
        }

        @JvmStatic
        fun loadMatchRecords(
            context: Context,
            localPlayerId: String,
            query: BattleRecordsQuery,
            currentClubId: String?,
            combatClubAvailable: Boolean
        ): ArrayList<BattleRecord> {
            val isMineScope = query.scope == "mine"
            val scope = query.scope
            if (!isMineScope && (scope != "all" || currentClubId == null || !combatClubAvailable)) {
                throw BattleServiceUnavailableException()
            }

            // Locale.ROOT keeps the digits and format fixed across device locales.
            // SimpleDateFormat still uses the device's default time zone.
            val dateFormatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
            val store = RoomRecords.openReplayStore(context)
            val target = store.target as File

            // A missing replay directory yields no records. An unreadable one, where listFiles
            // returns null, throws ReplayMissingException.
            val archives: List<ReplayArchive> = if (!target.exists()) {
                emptyList()
            } else {
                val files = target.listFiles() ?: throw ReplayMissingException("无法读取本机战绩")
                files
                    .filter { it.extension == "json" }
                    .mapNotNull { file ->
                        runCatching {
                            // runCatching drops any replay that fails to load, so one broken file
                            // does not hide the rest.
                            store.loadReplay(file.nameWithoutExtension, localPlayerId)
                        }.getOrNull()
                    }
                    .sortedWith(CardSortComparator(5))
            }

            val records = ArrayList<BattleRecord>()
            for (archive in archives) {
                // A null club id on either side counts as empty. With no current club, only
                // archives without a club id (or with an empty one) match.
                val targetClubId = currentClubId ?: ""
                if ((archive.clubId ?: "") != targetClubId) {
                    continue
                }
                // Archives whose game key matches no GameType are skipped.
                val gameType = GameType.values().firstOrNull { it.key == archive.game } ?: continue

                @Suppress("UNCHECKED_CAST")
                val rounds = archive.rounds as List<ReplayRound>
                // Each archive needs at least one round, and each round at least one frame,
                // because last() throws otherwise. Only loading is wrapped in runCatching.
                val finalSnapshotFrame = rounds.last()
                // startedAt is in seconds and is scaled to milliseconds for Date. 1700000000
                // seconds becomes 1700000000000 ms before formatting as "yyyy-MM-dd HH:mm".
                val matchTimeText = dateFormatter.format(Date((finalSnapshotFrame.startedAt * 1000).toLong()))
                @Suppress("UNCHECKED_CAST")
                val frames = finalSnapshotFrame.frames as List<ReplayFrame>
                @Suppress("UNCHECKED_CAST")
                val contestants = frames.last().seats as List<ReplaySeat>
                val allPlayers = ArrayList<BattleRecordPlayer>(contestants.size)

                // The contestants come from the final frame of the last round. Each total adds
                // that player's score from the last frame of every round, and first {} throws if a
                // contestant is missing from any round.
                for (contestant in contestants) {
                    val contestantId = contestant.id
                    var totalScore = 0
                    for (round in rounds) {
                        totalScore += ((round.frames.last() as ReplayFrame).seats as List<*>).map { it as ReplaySeat }.first { it.id == contestantId }.score
                    }

                    // Any contestant other than the local player is labelled ROBOT.
                    val playerKind = if (contestantId == localPlayerId) {
                        PlayerAvatar.LOCAL_PLAYER
                    } else {
                        PlayerAvatar.ROBOT
                    }
                    val isLocal = (contestantId == localPlayerId)
                    val avatarAsset = contestant.avatarAsset ?: "LobbyAvatar"

                    allPlayers.add(
                        BattleRecordPlayer(
                            contestant.id,
                            contestant.name,
                            totalScore,
                            playerKind,
                            isLocal,
                            avatarAsset,
                            contestant.avatarData
                        )
                    )
                }

                // In the "mine" scope, a record counts only if the local player took part.
                if (scope == "mine" && allPlayers.none { it.id == localPlayerId }) {
                    continue
                }

                // The first 10 characters are the zero-padded "yyyy-MM-dd" date, so string
                // comparison orders them like dates. Both bounds are inclusive and must use the
                // same format.
                val matchDay = matchTimeText.take(10)
                if (matchDay < query.startDate || matchDay > query.endDate) {
                    continue
                }

                val keyword = query.keyword
                if (keyword.isNotEmpty() && allPlayers.none { player -> player.id == keyword }) {
                    continue
                }

                // For BOMB games where every seat has a team, players go on the left when their
                // team equals seat 0's team and on the right otherwise. Otherwise the first and
                // last teamSize players form the sides. A 4-seat BOMB game without teams splits
                // into seats 0-1 and 2-3. A 3-seat non-BOMB game puts seat 0 left and seat 2
                // right, leaving seat 1 out.
                val teamSize = if (gameType == GameType.BOMB) 2 else 1
                val seats = contestants
                val contestantsTeamsKnown = gameType == GameType.BOMB && seats.all { it.team != null }

                val leftTeam = if (contestantsTeamsKnown) {
                    allPlayers.filterIndexed { index, _ -> seats[index].team == seats[0].team }
                } else {
                    allPlayers.take(teamSize)
                }

                val rightTeam = if (contestantsTeamsKnown) {
                    allPlayers.filterIndexed { index, _ -> seats[index].team != seats[0].team }
                } else {
                    allPlayers.takeLast(teamSize)
                }

                val roundCount = rounds.size
                // The bird count comes from the last round's specialType and is kept only for BOMB
                // games.
                val birdCount = if (gameType == GameType.BOMB) finalSnapshotFrame.specialType else null

                records.add(
                    BattleRecord(
                        archive.id,
                        gameType,
                        archive.roomCode,
                        matchTimeText,
                        leftTeam,
                        rightTeam,
                        roundCount,
                        birdCount,
                        null,
                        null
                    )
                )
            }
            return records
        }

        @JvmStatic
        fun applyEndIconTint(textInput: TextInputLayout, iconView: CheckableImageButton, tint: ColorStateList?, mode: PorterDuff.Mode?) {
            // mutate() gives this icon its own drawable state, so tinting it does not change other
            // users of the same drawable.
            var drawable = iconView.drawable
            if (drawable != null) {
                drawable = drawable.mutate()

                // A stateful tint is resolved against the layout's state followed by the icon's
                // state. States set on the TextInputLayout therefore also select the colour, and
                // the result is fixed as a single-colour list.
                if (tint != null && tint.isStateful) {
                    val textInputState = textInput.drawableState
                    val iconState = iconView.drawableState

                    val mergedState = IntArray(textInputState.size + iconState.size)
                    System.arraycopy(textInputState, 0, mergedState, 0, textInputState.size)
                    System.arraycopy(iconState, 0, mergedState, textInputState.size, iconState.size)

                    val resolvedIntColor = tint.getColorForState(mergedState, tint.defaultColor)
                    val resolvedColorStateList = ColorStateList.valueOf(resolvedIntColor)
                    drawable.setTintList(resolvedColorStateList)
                } else {
                    drawable.setTintList(tint)
                }

                // A null mode leaves the drawable's current tint mode unchanged.
                if (mode != null) {
                    drawable.setTintMode(mode)
                }
            }

            // The drawable is set back only when mutate() returned a different instance. A null
            // drawable skips everything.
            if (iconView.drawable !== drawable) {
                iconView.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun applyIconTintState(textInput: TextInputLayout, iconView: CheckableImageButton, color: ColorStateList?) {
            // Acts only for a non-null, stateful tint. A plain tint or a missing drawable leaves
            // the icon untouched. The colour is resolved from the merged layout and icon states,
            // as in applyEndIconTint.
            val drawable = iconView.drawable
            if (iconView.drawable != null && color != null && color.isStateful) {
                val textInputState = textInput.drawableState
                val iconState = iconView.drawableState
                val combinedState = IntArray(textInputState.size + iconState.size)
                System.arraycopy(textInputState, 0, combinedState, 0, textInputState.size)
                System.arraycopy(iconState, 0, combinedState, textInputState.size, iconState.size)

                val resolvedColor = color.getColorForState(combinedState, color.defaultColor)
                val mutateDrawable = drawable.mutate()
                mutateDrawable.setTintList(ColorStateList.valueOf(resolvedColor))
                iconView.setImageDrawable(mutateDrawable)
            }
        }

        @JvmStatic
        fun isBetterCandidate(
            direction: Int,
            sourceRect: Rect,
            candidateRect: Rect,
            currentBestRect: Rect
        ): Boolean {
            // bl4 says whether the candidate shares the beam with the source, and bl whether the
            // current best does. A candidate can only win when it is in the beam and the current
            // best is not.
            val bl4 = isInDirectionBeam(direction, sourceRect, candidateRect)
            val bl = isInDirectionBeam(direction, sourceRect, currentBestRect)
            if (!bl && bl4) {
                // If the current best is not fully past the source in the direction, any candidate
                // in the beam wins.
                when (direction) {
                    View.FOCUS_LEFT -> if (sourceRect.left < currentBestRect.right) {
                        return true
                    }
                    View.FOCUS_RIGHT -> if (sourceRect.right > currentBestRect.left) {
                        return true
                    }
                    View.FOCUS_UP -> if (sourceRect.top < currentBestRect.bottom) {
                        return true
                    }
                    View.FOCUS_DOWN -> if (sourceRect.bottom > currentBestRect.top) {
                        return true
                    }
                    else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                }
                // For horizontal moves, a candidate in the beam always beats a current best
                // outside it.
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    return true
                }
                // Vertical moves also need the candidate's gap to be less than the distance to the
                // current best's far edge, with at least 1. Moving down with source bottom 100,
                // candidate top 130 and best bottom 200 gives 30 < 100, so the candidate wins.
                return getGapInDirection(direction, sourceRect, candidateRect) < maxOf(
                    1,
                    when (direction) {
                        View.FOCUS_LEFT -> sourceRect.left - currentBestRect.left
                        View.FOCUS_RIGHT -> currentBestRect.right - sourceRect.right
                        View.FOCUS_UP -> sourceRect.top - currentBestRect.top
                        View.FOCUS_DOWN -> currentBestRect.bottom - sourceRect.bottom
                        else -> throw IllegalArgumentException(
                            "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                        )
                    }
                )
            }
            return false
        }

        @JvmStatic
        fun rotateReplayForPlayer(data: ReplayArchive, targetPlayerId: String?): ReplayArchive {
            // Renumbers every seat reference so that targetPlayerId becomes seat 0 in each round,
            // keeping the relative order. A null or blank id returns the archive unchanged.
            if (targetPlayerId == null || targetPlayerId.isBlank()) {
                return data
            }
            val rotatedRounds = (data.rounds as List<*>).map { round ->
                round as ReplayRound
                // The target's seat is taken from the first frame. A round without the player
                // throws IllegalStateException, and a round where the player already sits at 0 is
                // kept as it is.
                val seats = ((round.frames.first() as ReplayFrame).seats as List<*>).map { player -> (player as ReplaySeat).id }
                val targetIndex = seats.indexOf(targetPlayerId)
                if (targetIndex < 0) {
                    throw IllegalStateException("查询玩家不在本局回放中")
                } else if (targetIndex == 0) {
                    round
                } else {
                    val seatCount = seats.size
                    val rotatedFrames = (round.frames as List<*>).map { frame ->
                        frame as ReplayFrame
                        val frameSeats: List<String> = (frame.seats as List<*>).map { player -> (player as ReplaySeat).id }
                        // Every frame must list the same seat ids in the same order as the first
                        // frame, or the rotation would be wrong, so a mismatch throws.
                        if (frameSeats != seats) {
                            throw IllegalStateException("本局回放参与者不一致")
                        }
                        @Suppress("UNCHECKED_CAST")
                        val rotatedTurnOrder = (frame.seatOrder as List<Int>?)?.let { turnOrder ->
                            val baseTurn = turnOrder.indexOf(targetIndex)
                            if (baseTurn < 0) {
                                throw IllegalStateException("本局回放座位不完整")
                            }
                            ArrayList<Int>(seatCount).apply {
                                repeat(seatCount) {
                                    add(wrapIndex(targetIndex, seatCount, turnOrder[(it + baseTurn) % seatCount]))
                                }
                            }
                        }
                        val rotatedGift = frame.chat?.let { gift ->
                            var text = gift.text
                            // Gift texts of the form "gift:<seat>:<rest>" get their seat
                            // renumbered only when there are exactly three parts and the seat lies
                            // in 0 until seatCount. The chat's own seat is always renumbered.
                            val parts = text.split(':')
                            val targetSeat = parts.getOrNull(1)?.toIntOrNull()
                            if (
                                parts.size == 3 &&
                                parts[0] == "gift" &&
                                targetSeat != null &&
                                CommonUtils2.rangeUntil(0, seatCount).contains(targetSeat)
                            ) {
                                text = "gift:${wrapIndex(targetIndex, seatCount, targetSeat)}:${parts[2]}"
                            }
                            ReplayChat(gift.id, wrapIndex(targetIndex, seatCount, gift.seat), text, gift.duration)
                        }
                        // Lists indexed by seat are reordered so that entry i comes from old seat
                        // i + targetIndex. Single seat numbers go through wrapIndex instead.
                        val rotatedSeatOrder = rotateList(seatCount, targetIndex, frame.seats as List<*>)
                        val rotatedLeadSeat = frame.turn?.let { leadSeat ->
                            wrapIndex(targetIndex, seatCount, leadSeat)
                        }
                        val rotatedNextSeat = frame.playedBy?.let { nextSeat ->
                            wrapIndex(targetIndex, seatCount, nextSeat)
                        }
                        val rotatedTurnSeat = frame.dealer?.let { turnSeat ->
                            wrapIndex(targetIndex, seatCount, turnSeat)
                        }
                        val rotatedBirdSeat = frame.poisonPlayer?.let { birdSeat ->
                            wrapIndex(targetIndex, seatCount, birdSeat)
                        }
                        val rotatedTiles = (frame.finishOrder as List<*>?)?.map { tile ->
                            wrapIndex(targetIndex, seatCount, (tile as Number).toInt())
                        }
                        val rotatedYList = (frame.trustees as List<*>?)?.let { rotateList(seatCount, targetIndex, it) }
                        val rotatedZList = (frame.birds as List<*>?)?.let { rotateList(seatCount, targetIndex, it) }
                        val action = frame.lastAction?.let { action ->
                            ReplayAction(
                                action.actionId,
                                action.kind,
                                action.seat?.let { seat ->
                                    wrapIndex(targetIndex, seatCount, seat)
                                },
                                action.tile
                            )
                        }
                        // The wall cards are kept, while the pending seat and each voice cue's
                        // seat are renumbered.
                        val wordState = frame.wordState?.let { wordState ->
                            // Mask 32 keeps the wall cards; the pending seat and cues are replaced.
                            ReplayWordState.copy(
                                wordState,
                                wordState.pendingSeat?.let { pendingSeat ->
                                    wrapIndex(targetIndex, seatCount, pendingSeat)
                                },
                                ArrayList((wordState.cues as List<*>).map { cue ->
                                    cue as ReplayVoiceCue
                                    ReplayVoiceCue(cue.clip, cue.id, wrapIndex(targetIndex, seatCount, cue.seat))
                                }),
                                null,
                                32
                            )
                        }
                        // Per-seat score rows and bird lists are reordered, and the other
                        // settlement fields are copied unchanged.
                        val settlement = frame.settlementInfo?.let { settlement ->
                            ReplaySettlementInfo(
                                settlement.matchFinished,
                                settlement.dissolved,
                                settlement.totalRounds,
                                settlement.displayRound,
                                settlement.rateTenths,
                                settlement.note,
                                (settlement.roundScores as List<*>?)?.map { score ->
                                    rotateList(seatCount, targetIndex, score as List<*>)
                                },
                                (settlement.birdTotals as List<*>?)?.let { birdTotals ->
                                    rotateList(seatCount, targetIndex, birdTotals)
                                },
                                (settlement.birdParticipants as List<*>?)?.let { birdParticipants ->
                                    rotateList(seatCount, targetIndex, birdParticipants)
                                }
                            )
                        }
                        // Set mask bits keep the frame's own center, time, deckCount,
                        // turnRemaining, recordedTime, fidelity and turnElapsed; every seat
                        // reference is replaced.
                        ReplayFrame.`copy$default`(
                            frame, rotatedLeadSeat, rotatedSeatOrder, null, 0.0, rotatedTurnSeat,
                            rotatedTurnOrder, null, wordState, rotatedGift, rotatedNextSeat, null, null, null, null,
                            rotatedTiles?.let { ArrayList(it) }, rotatedBirdSeat, rotatedYList, rotatedZList, action,
                            settlement, 8 or 32 or 1024 or 131072 or 524288 or 1048576 or 2097152
                        )
                    }
                    // Mask 1 keeps the round's own value for the first argument, so only the
                    // frames are replaced.
                    ReplayRound.`copy$default`(round, 0, ArrayList(rotatedFrames), 1)
                }
            }
            // Only the rounds are replaced. The mask bits keep the archive's other fields.
            return ReplayArchive.copy(data, null, rotatedRounds, null, 1 or 64)
        }

        @JvmStatic
        fun isInDirectionBeam(direction: Int, focusedRect: Rect, candidateRect: Rect): Boolean {
            // Checks for overlap on the axis perpendicular to the movement, with touching edges
            // counting as overlap. For FOCUS_LEFT, a source spanning y 100..200 accepts a
            // candidate spanning 200..300, because 300 >= 100 and 200 <= 200.
            when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
                    return candidateRect.bottom >= focusedRect.top && candidateRect.top <= focusedRect.bottom
                }

                View.FOCUS_UP, View.FOCUS_DOWN -> {
                    return candidateRect.right >= focusedRect.left && candidateRect.left <= focusedRect.right
                }

                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        @JvmStatic
        fun wrapIndex(index: Int, size: Int, offset: Int): Int {
            // Gives offset's seat relative to index, in 0 until size. Kotlin's % keeps the sign of
            // the dividend, so size is added before the second %. With index 2, size 4 and offset
            // 1, -1 % 4 is -1, then (-1 + 4) % 4 = 3. A size of 0 throws ArithmeticException.
            return ((offset - index) % size + size) % size
        }

        @JvmStatic
        fun buildEmptyRangeMessage(start: Number, endExclusive: Number): String {
            return "Random range is empty: [$start, $endExclusive)."
        }

        @JvmStatic
        fun <T> rotateList(targetSize: Int, seatIndex: Int, source: List<T>): ArrayList<T> {
            // Entry i comes from source[(i + seatIndex) % targetSize], so source must have at
            // least targetSize items. Rotating [a, b, c, d] by 1 gives [b, c, d, a].
            val list = ArrayList<T>(targetSize)
            repeat(targetSize) { step ->
                list.add(source[(step + seatIndex) % targetSize])
            }
            return list
        }

        @JvmStatic
        fun buildReplayDetail(
            context: Context,
            localPlayerId: String,
            query: String,
            remotePlayerId: String?
        ): BattleRecordRounds {
            // Loads the single replay named by query and lists each round's final scores by player
            // id.
            val data = RoomRecords.openReplayStore(context)
                .loadReplay(query, localPlayerId)

            // remotePlayerId is compared with the archive's clubId, with null on either side
            // counting as empty. A mismatch throws ReplayMissingException, just as a missing
            // replay would.
            val targetClubId = remotePlayerId ?: ""
            val actualClubId = data.clubId ?: ""
            if (actualClubId != targetClubId) {
                throw ReplayMissingException()
            }

            val detailRounds = (data.rounds as List<*>).map { round ->
                round as ReplayRound
                val latestFrame = round.frames.last() as ReplayFrame
                // Scores come from each round's last frame. If one id appears twice, associate
                // keeps the later score.
                val scoreMap = (latestFrame.seats as List<*>).associate { seat ->
                    (seat as ReplaySeat).id to seat.score
                }

                BattleRecordRound(round.number, scoreMap, null, null, null)
            }

            return BattleRecordRounds(query, ArrayList(detailRounds))
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseClubInfo(json: JSONObject): ClubEntryItem {
            // "id" and "name" are required, and getInt/getString throw JSONException when they are
            // missing or of the wrong type. The other fields fall back to defaults.
            val id = json.getInt("id").toString()
            val name = json.getString("name")

            // An absent key and an explicit JSON null both give null, instead of the exception
            // getInt would throw.
            val memberCount = if (json.has("memberCount") && json.isNull("memberCount").not()) {
                json.getInt("memberCount")
            } else {
                null
            }

            val avatarKey = json.optString("avatarKey", "koi")
            val role = json.optString("role", "")
            // When "number" is missing, the club id's text is used as the number.
            val number = json.optString("number", json.getInt("id").toString())
            val name2 = json.optString("state", "joined")

            // expiresAt is read as a double and is null when absent or JSON null.
            val expiresAt = if (json.has("expiresAt") && json.isNull("expiresAt").not()) {
                json.getDouble("expiresAt")
            } else {
                null
            }

            return ClubEntryItem(id, name, memberCount, avatarKey, role, number, name2, expiresAt)
        }

        @JvmStatic
        fun ensureOnThread(handler: Handler) {
            // Looper.myLooper() is null on threads without a looper, which never equals the
            // handler's looper. The message then says "null current looper" instead of a thread
            // name.
            val currentLooper = Looper.myLooper()
            if (currentLooper != handler.looper) {
                val out2 = currentLooper?.thread?.name ?: "null current looper"
                val out = "Must be called on " + handler.looper.thread.name + " thread, but got " + out2 + "."
                throw IllegalStateException(out)
            }
        }

        @JvmStatic
        fun setClickListenerNoSound(target: View, source: View.OnClickListener) {
            // Sound effects are turned off on the view itself, and the listener is installed
            // through a ClickAction2 wrapper.
            target.isSoundEffectsEnabled = false
            target.setOnClickListener(ClickAction2(4, source))
        }

        /** The name the club centre calls setClickListenerNoSound by. */
        @JvmStatic
        fun setPressClickListener(target: View, source: View.OnClickListener) = setClickListenerNoSound(target, source)

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value == null) {
                throw NullPointerException("null reference")
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun updateClickable(v: CheckableImageButton, longListener: View.OnLongClickListener?) {
            // Focus and accessibility importance follow whether either kind of listener exists.
            // Clickable and pressable follow the click listener alone. The long-click listener is
            // only checked for presence and is not installed here.
            val hasClick = v.hasOnClickListeners()
            val hasLong = longListener != null
            v.isFocusable = hasClick || hasLong
            v.isClickable = hasClick
            v.setPressable(hasClick)
            v.isLongClickable = hasLong
            v.importantForAccessibility = if (hasClick || hasLong) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // The bounds are checked first, so (2, 5, 4) throws IndexOutOfBoundsException. Only
            // bounds that fit are then checked for order, so (3, 2, 4) throws
            // IllegalArgumentException.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun <T : Any> singletonSet(value: T): MutableSet<T> {
            // Collections.singleton returns an immutable set. Despite the MutableSet type, any add
            // or remove throws UnsupportedOperationException.
            return Collections.singleton(value)
        }

        @JvmStatic
        fun clampInt(value: Int, minValue: Int, maxValue: Int): Int {
            return when {
                value < minValue -> minValue
                value > maxValue -> maxValue
                else -> value
            }
        }

        @JvmStatic
        fun skipField(parcel: Parcel, fieldStart: Int) {
            // Jumps over the field's declared byte count without reading it. Size may have
            // consumed a size int of its own first.
            val size = Size(parcel, fieldStart)
            parcel.setDataPosition(parcel.dataPosition() + size)
        }

        @JvmStatic
        fun toScaleType(value: Int): ImageView.ScaleType {
            // Value 4 and any value not listed map to CENTER.
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun smoothStep(value: Double): Double {
            // After clamping to [0, 1], this computes 3t^2 - 2t^3, which has zero slope at both
            // ends. 0.5 gives 2 * 0.25 = 0.5, and 0.25 gives 2.5 * 0.0625 = 0.15625.
            val clamped = CommonUtils2.clampDouble(value, 0.0, 1.0)
            return (3 - 2 * clamped) * (clamped * clamped)
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun attachTapDetector(text: EditText) {
            // Each call builds fresh down-position and dragging state, so the state is kept per
            // EditText and shared only with that view's listener. The slop comes from the system's
            // view configuration.
            val scaledTouchSlop = ViewConfiguration.get(text.context).scaledTouchSlop
            val dragging = FlagState()
            val downX = SerializableFloat()
            val downY = SerializableFloat()
            text.setOnTouchListener(TouchSlopListener(dragging, downX, downY, scaledTouchSlop))
        }

        @JvmStatic
        fun readBundle(parcel: Parcel, fieldStart: Int): Bundle? {
            val size = Size(parcel, fieldStart)
            // The position is recorded after Size, which marks the start of the payload.
            val position = parcel.dataPosition()

            return if (size == 0) {
                null
            } else {
                val bundle = parcel.readBundle()
                // Jumps to the declared end, so the next field starts correctly whatever number of
                // bytes readBundle actually read. A size of 0 means the field is null and nothing
                // is read.
                parcel.setDataPosition(position + size)
                bundle
            }
        }

        @JvmStatic
        fun isBeyondTouchSlop(
            coord1: SerializableFloat,
            coord2: SerializableFloat,
            coord3: Int,
            coord4: Float,
            coord5: Float
        ): Boolean {
            // Compares the straight-line distance from the down point with the slop, strictly
            // greater than. Down at (0, 0) and now at (3, 4) gives 5, which is beyond a slop of 4
            // but not a slop of 5.
            val deltaX = coord4 - coord1.value
            val deltaY = coord5 - coord2.value
            return Math.hypot(deltaX.toDouble(), deltaY.toDouble()).toFloat() > coord3
        }

        @JvmStatic
        fun <T : Parcelable> readParcelable(parcel: Parcel, fieldStart: Int, creator: Parcelable.Creator<T>): T? {
            val size = Size(parcel, fieldStart)
            val position = parcel.dataPosition()
            // A size of 0 stands for null. Otherwise the creator reads the payload and the
            // position is then set to the declared end.
            if (size == 0) {
                return null
            }
            val parcelable = creator.createFromParcel(parcel)
            parcel.setDataPosition(position + size)
            return parcelable
        }

        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            // Reads the object header int. Its low 16 bits must be 0x4f45, and the size from Size
            // gives the end position, which the caller later passes to checkNoOverread.
            val i1 = parcel.readInt()
            val i2 = Size(parcel, i1)
            val i3 = parcel.dataPosition()
            if ((i1 and 0xffff) != 0x4f45) {
                throw ComboException("Expected object header. Got 0x" + Integer.toHexString(i1), parcel)
            }
            val total = i3 + i2
            // total >= i3 rejects a negative size or one that overflows. total <= dataSize()
            // rejects an end past the parcel. Either failure throws ComboException.
            if (total >= i3 && total <= parcel.dataSize()) {
                return total
            }
            throw ComboException(
                "Size read is invalid start=" + i3 + " end=" + total,
                parcel
            )
        }

        @JvmStatic
        fun readString(parcel: Parcel, fieldStart: Int): String? {
            // Here start holds the field's size and end the position just after the header. A size
            // of 0 means a null string.
            val start = Size(parcel, fieldStart)
            val end = parcel.dataPosition()
            if (start == 0) {
                return null
            } else {
                val result = parcel.readString()
                parcel.setDataPosition(end + start)
                return result
            }
        }

        @JvmStatic
        fun installBaselineProfile(
            context: Context,
            executor: Executor,
            controller: Session,
            isCompilationProfileNeeded: Boolean
        ) {
            val applicationContext = context.applicationContext
            val mPackageName = applicationContext.packageName
            val appInfo = applicationContext.applicationInfo
            val mAssetManager = applicationContext.assets
            val mSourceName = File(appInfo.sourceDir).name
            val packageManager = context.packageManager
            val packageInfo: PackageInfo
            try {
                // If the package's own info cannot be found, code 7 is reported and the method
                // finishes with false.
                packageInfo = packageManager.getPackageInfo(mPackageName, 0)
            } catch (exception: PackageManager.NameNotFoundException) {
                controller.onMessage(7, exception)
                ProfileVerifier.finish(context, false)
                return
            }
            val filesDir = context.filesDir
            // When compilation is not forced, a stamp matching the current lastUpdateTime reports
            // code 2 and ends early. A missing or unreadable stamp falls through to a full
            // install.
            if (!isCompilationProfileNeeded) {
                val stampFile = File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat")
                var alreadyWritten = false
                if (stampFile.exists()) {
                    try {
                        val lastUpdateTime = DataInputStream(FileInputStream(stampFile)).use { it.readLong() }
                        alreadyWritten = lastUpdateTime == packageInfo.lastUpdateTime
                        if (alreadyWritten) {
                            controller.onMessage(2, null)
                        }
                    } catch (e: IOException) {
                    }
                }
                if (alreadyWritten) {
                    context.packageName
                    ProfileVerifier.finish(context, false)
                    return
                }
            }
            context.packageName
            val buildSdkInt = Build.VERSION.SDK_INT
            // The profile goes to primary.prof under /data/misc/profiles/cur/0/<package>, which
            // the installer keeps as its target file.
            val targetFile = File(File("/data/misc/profiles/cur/0", mPackageName), "primary.prof")
            val currentInstaller = CountdownDrawer(mAssetManager, executor, controller, mSourceName, targetFile)
            val desiredVersion = currentInstaller.path as ByteArray?
            var enterResult: Boolean
            // When the installer yields no version bytes, it dispatches 3 with the SDK level and
            // nothing is written.
            if (desiredVersion == null) {
                currentInstaller.dispatch(3, buildSdkInt)
                enterResult = false
            } else if (targetFile.canWrite()) {
                // The later transcode and write steps throw if scheduled is unset. It is set only
                // here, once the target is known to be writable.
                currentInstaller.scheduled = true
                val obtainProfileWriter = CommonUtils2.profileMagic

                // Read the baseline profile from the APK assets
                val inputStream: FileInputStream? = try {
                    // A missing baseline.prof reports code 6 and other read errors report code 7.
                    // Either way tick stays unset and nothing is written.
                    currentInstaller.openAsset(mAssetManager, "dexopt/baseline.prof")
                } catch (e: FileNotFoundException) {
                    controller.onMessage(6, e)
                    null
                } catch (e: IOException) {
                    controller.onMessage(7, e)
                    null
                }
                if (inputStream != null) {
                    var dexSourceData: Array<DexProfileEntry>? = null
                    try {
                        // The stream is read in order: 4 magic bytes that must equal profileMagic,
                        // then 4 version bytes handed to readProfile along with the installer's
                        // handler value.
                        if (!Arrays.equals(obtainProfileWriter, CommonUtils2.readBytes(inputStream, 4))) {
                            throw IllegalStateException("Invalid magic")
                        }
                        dexSourceData = CommonUtils2.readProfile(
                            inputStream,
                            CommonUtils2.readBytes(inputStream, 4),
                            currentInstaller.handler as String
                        )
                    } catch (e: IOException) {
                        controller.onMessage(7, e)
                    } catch (e: IllegalStateException) {
                        controller.onMessage(8, e)
                    } finally {
                        // A failed close reports code 7 but keeps any profile already parsed.
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            controller.onMessage(7, e)
                        }
                    }
                    // tick carries the parsed profile between the stages and is null when parsing
                    // failed.
                    currentInstaller.tick = dexSourceData
                }

                // Merge the profile metadata on the releases that need it
                @Suppress("UNCHECKED_CAST")
                val readProfile = currentInstaller.tick as Array<DexProfileEntry>?
                if (readProfile != null) {
                    // Only SDK 31 to 33 merge baseline.profm. A missing file reports 9 and an
                    // IOException reports 7, and both keep the unmerged profile for writing. A bad
                    // magic or IllegalStateException clears tick, so nothing is written.
                    when (Build.VERSION.SDK_INT) {
                        31, 32, 33 -> {
                            try {
                                val metadataStream = currentInstaller.openAsset(mAssetManager, "dexopt/baseline.profm")
                                metadataStream?.use { stream ->
                                    if (!Arrays.equals(CommonUtils2.metadataMagic, CommonUtils2.readBytes(stream, 4))) {
                                        throw IllegalStateException("Invalid magic")
                                    }
                                    currentInstaller.tick = CommonUtils2.readMetadata(
                                        stream,
                                        CommonUtils2.readBytes(stream, 4),
                                        desiredVersion,
                                        readProfile
                                    )
                                }
                            } catch (e: FileNotFoundException) {
                                controller.onMessage(9, e)
                            } catch (e: IOException) {
                                controller.onMessage(7, e)
                            } catch (e: IllegalStateException) {
                                currentInstaller.tick = null
                                controller.onMessage(8, e)
                            }
                        }
                    }
                }

                // Transcode the profile into the version the device expects
                val mDiagnostics = currentInstaller.paint as Session
                @Suppress("UNCHECKED_CAST")
                val profileToWrite = currentInstaller.tick as Array<DexProfileEntry>?
                if (profileToWrite != null) {
                    val version = currentInstaller.path as ByteArray?
                    if (version != null) {
                        // The output is the magic, then the device's version bytes, then the
                        // profile re-encoded by writeProfile.
                        if (!currentInstaller.scheduled) {
                            throw IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?")
                        }
                        // If writeProfile returns false, code 5 is reported and the block is left
                        // with no bytes stored. After success or an exception, tick is cleared,
                        // leaving only the encoded bytes in typeface.
                        run transcode@{
                            try {
                                ByteArrayOutputStream().use { os ->
                                    os.write(obtainProfileWriter)
                                    os.write(version)
                                    if (!CommonUtils2.writeProfile(os, version, profileToWrite)) {
                                        mDiagnostics.onMessage(5, null)
                                        currentInstaller.tick = null
                                        return@transcode
                                    }
                                    currentInstaller.typeface = os.toByteArray()
                                }
                            } catch (e: IOException) {
                                mDiagnostics.onMessage(7, e)
                            } catch (e: IllegalStateException) {
                                mDiagnostics.onMessage(8, e)
                            }
                            currentInstaller.tick = null
                        }
                    }
                }

                // Write the transcoded profile to the target file
                val transcoded = currentInstaller.typeface as ByteArray?
                if (transcoded == null) {
                    enterResult = false
                } else {
                    if (!currentInstaller.scheduled) {
                        throw IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?")
                    }
                    enterResult = false
                    // The bytes are copied in 512-byte chunks. enterResult turns true only after
                    // both streams close without error, and finally clears the buffers whatever
                    // the outcome.
                    try {
                        ByteArrayInputStream(transcoded).use { input ->
                            FileOutputStream(currentInstaller.textBounds as File).use { output ->
                                val buffer = ByteArray(512)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read <= 0) {
                                        break
                                    }
                                    output.write(buffer, 0, read)
                                }
                                currentInstaller.dispatch(1, null)
                            }
                        }
                        enterResult = true
                    } catch (p0: FileNotFoundException) {
                        currentInstaller.dispatch(6, p0)
                    } catch (e: IOException) {
                        currentInstaller.dispatch(7, e)
                    } finally {
                        currentInstaller.typeface = null
                        currentInstaller.tick = null
                    }
                }
                if (enterResult) {
                    // The stamp is written only after a successful write, so a later run that is
                    // not forced can skip the install.
                    writeProfileTimestamp(packageInfo, filesDir)
                }
            } else {
                // An unwritable target dispatches 4 and skips reading the assets entirely.
                currentInstaller.dispatch(4, null)
                enterResult = false
            }
            // finish receives true only when the profile was written and this run was forced.
            ProfileVerifier.finish(context, enterResult && isCompilationProfileNeeded)
        }

        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, fieldStart: Int, creator: Parcelable.Creator<T>): Array<T>? {
            // Same size-then-jump pattern as readParcelable: a size of 0 gives null, otherwise the
            // array is created and the position moved to the declared end.
            val size = Size(parcel, fieldStart)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val items = parcel.createTypedArray(creator)
            parcel.setDataPosition(position + size)
            return items
        }

        @JvmStatic
        fun getMidGrayLuminance(): Float {
            // L* 50 gives ((50 + 16) / 116)^3 * 100 = 0.5690^3 * 100, which is about 18.42, the Y
            // that lStarToColor produces for the same L*.
            return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
        }

        @JvmStatic
        fun <T> readTypedList(parcel: Parcel, fieldStart: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            // Same as readTypedArray but builds an ArrayList. The jump to position + size keeps
            // the following field aligned.
            val size = Size(parcel, fieldStart)
            val position = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val items = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(position + size)
            return items
        }

        @JvmStatic
        fun ensureSize(parcel: Parcel, fieldStart: Int, expected: Int) {
            // Used for fixed-width fields. The message shows the declared size in both decimal and
            // hex.
            val size = Size(parcel, fieldStart)
            if (size != expected) {
                val hex = Integer.toHexString(size)
                throw ComboException("Expected size $expected got $size (0x$hex)", parcel)
            }
        }

        @JvmStatic
        fun checkNoOverread(parcel: Parcel, endPos: Int) {
            val out = "Overread allowed size end="
            // The position must equal the end from readObjectHeader exactly, so reading too little
            // throws as well as reading too much.
            if (parcel.dataPosition() != endPos) {
                throw ComboException(out + endPos, parcel)
            }
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun requestSession(clientId: Long, token: String, label: String) {
            // raw stays "{}" when a failed response has no error stream, so the error path below
            // still has JSON to parse.
            var raw = "{}"
            // Throws IllegalStateException when ServerConfig has no base URL.
            val baseUrl = ServerConfig.baseUrl ?: throw IllegalStateException("联机服务尚未配置")
            val conn = URL("$baseUrl/identity/session").openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                // The request is a bare "{}" POST with 8-second connect and read timeouts and
                // redirects turned off. The token goes in a Bearer Authorization header.
                conn.instanceFollowRedirects = false
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Authorization", "Bearer $token")
                conn.outputStream.use {
                    it.write("{}".toByteArray(Charsets.UTF_8))
                }
                val code = conn.responseCode
                // A 200 response is read from the input stream and any other code from the error
                // stream. A body that is not JSON throws JSONException.
                val stream = if (code == 200) conn.inputStream else conn.errorStream
                if (stream != null) {
                    raw = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { it.readText() }
                }
                val body = JSONObject(raw)
                // A non-200 response throws with the server's "error" text when present, or a
                // fixed message otherwise.
                if (code != 200) {
                    throw IllegalStateException(
                        body.optString(
                            "error",
                            "联机身份认证失败"
                        )
                    )
                }
                val manager = GameUtils.getDefaultState()
                // "accountId" must be present. configureIfCurrent returning false for this
                // clientId throws IllegalStateException instead of applying the session.
                // disconnect runs in finally on every path.
                if (!manager.configureIfCurrent(clientId, baseUrl, token, body.getString("accountId"), label)) {
                    throw IllegalStateException("账号已切换，请重新登录")
                }
            } finally {
                conn.disconnect()
            }
        }

        @JvmStatic
        fun queryPlayerLobby(
            context: Context,
            playerId: String,
            query: BattleRecordsQuery,
            localClubId: String?,
            combatClubAvailable: Boolean
        ): BattleRecordsPage {
            // loadMatchRecords applies the scope, club, date and keyword filters. The page here is
            // made of whole records, not players.
            val result = loadMatchRecords(context, playerId, query, localClubId, combatClubAvailable)

            var playerFilter = query.keyword
            // Without a keyword, "mine" summarises the local player and "all" uses an empty id.
            // The empty id matches no player unless one has an empty id, so the summary is then
            // null.
            if (playerFilter.isEmpty()) {
                playerFilter = if (query.scope == "mine") {
                    playerId
                } else {
                    ""
                }
            }

            val allPlayers = ArrayList<BattleRecordPlayer>().apply {
                for (record in result) {
                    addAll((record.leftTeam + record.rightTeam).map { it as BattleRecordPlayer })
                }
            }

            val targetPlayers = ArrayList<BattleRecordPlayer>().apply {
                for (player in allPlayers) {
                    if (player.id == playerFilter) {
                        add(player)
                    }
                }
            }

            // Pages are numbered from 1
            val pageSize = query.pageSize
            // Page 1 starts at index 0, and pages 0 or below act as page 1. Page 2 with pageSize
            // 10 shows records 10 to 19.
            val startIndex = max(0, query.page - 1) * pageSize
            val pageItems = result.drop(startIndex).take(pageSize)

            // The summary sums the chosen player's score over every matching record, not just
            // those on the page, and counts how many records they appear in.
            val playerSummary = targetPlayers.firstOrNull()?.let { firstPlayer ->
                var totalScore = 0
                for (player in targetPlayers) {
                    totalScore = totalScore + player.score
                }
                BattleRecordsPlayerSummary(firstPlayer, targetPlayers.size, totalScore, null)
            }

            return BattleRecordsPage(pageItems, result.size, playerSummary, null)
        }

        @JvmStatic
        fun getBattleTableInstance(context: Context): BrandWatermark {
            // Returns the cached instance when one exists. Otherwise it reads
            // battle-table-appearance.json from assets, using an empty JSON object when the file
            // is missing or invalid, and caches the result.
            BrandWatermark.instance?.let { return it }
            val manifest = runCatching {
                BufferedReader(
                    InputStreamReader(context.assets.open("battle-table-appearance.json"), Charsets.UTF_8),
                    8192
                ).use { reader ->
                    JSONObject(reader.readText())
                }
            }.getOrElse { JSONObject() }
            val appearance = BrandWatermark(manifest)
            BrandWatermark.instance = appearance
            return appearance
        }

        @JvmStatic
        fun resolveIntAttr(view: Context, attr: Int, defaultValue: Int): Int {
            // If the attribute points to a resource, the colour is read from it. Otherwise the raw
            // data value is returned. An attribute that does not resolve returns defaultValue.
            val typedValue: TypedValue? = LobbyUtils.resolveThemeValue(attr, view)
            val value: Int? = if (typedValue != null) {
                val resourceId = typedValue.resourceId
                if (resourceId != 0) view.getColor(resourceId) else typedValue.data
            } else {
                null
            }
            return value ?: defaultValue
        }

        @JvmStatic
        fun resolveAttrValue(view: View, attr: Int): Int {
            // Resolves like resolveIntAttr but through requireThemeValue, passing the view's class
            // name, and has no default value.
            val ctx = view.context
            val className = view.javaClass.canonicalName
            val typedValue = LobbyUtils.requireThemeValue(attr, view.context, className)
            val res = typedValue.resourceId
            return if (res != 0) ctx.getColor(res) else typedValue.data
        }
    }

    /**
     * Each subclass overrides only the hooks of its own use; the others do nothing.
     */
    open fun applyFilters(filters: Array<InputFilter>): Array<InputFilter> = filters

    open fun setLimit(reason: Int) {}

    open fun setTypeface(typeface: Typeface) {}

    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        options: Any?,
        callbacks: ConnectionCallbacks,
        failedListener: ConnectionFailedListener
    ): ApiClient {
        // Casts both callbacks to GameService.ConnectionListener and forwards them to the other
        // overload. Callbacks of any other type throw ClassCastException.
        return buildClient(
            context,
            looper,
            settings,
            options,
            callbacks as GameService.ConnectionListener,
            failedListener as GameService.ConnectionListener
        )
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        options: Any?,
        callbacks: GameService.ConnectionListener,
        failedListener: GameService.ConnectionListener
    ): ApiClient {
        // Unless a subclass overrides one of the two overloads, building a client throws
        // UnsupportedOperationException.
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    open fun runOnMainThread(delayMillis: Int) {
        // Posts without a delay to the main looper and hands delayMillis to the DeferredAction3,
        // so this may return before the action runs.
        Handler(Looper.getMainLooper()).post(DeferredAction3(this, delayMillis, 5))
    }

    open fun setVisibleState(enabled: Boolean) {}

    open fun setChecked(enabled: Boolean) {}

    open fun setPosition(path: PathBuilder, x: Float, y: Float) {}
}

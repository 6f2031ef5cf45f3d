/*
 * On the write side, toJson passes each frame to frameToJson, which gives seats, word state, chat,
 * last action, horses and settlement to their own writers, and sends card and list values through
 * valueToJson. fromJson walks back through the matching parse functions and valueFromJson. The
 * extension helpers at the end set the reading side's null rules, and orNull sets the writing
 * side's JSON null. No state is kept between calls.
 */
package app.lobby

import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON form of one round of a replay archive, as CardRenderer3.replayToJson and replayFromJson
 * store an archive's rounds (BattleReplays-v1/<id>.json) and as BattleRecordRepository puts the
 * server's round replays together. Every key is the field's name (a card's "cardID" as
 * CardRenderer3.cardToJson3 writes it); a null field is written as JSON null and a missing or null
 * key reads back as null. Lists whose items are not replay types (seat orders, trustee flags, bird
 * counts, score rows) hold plain JSON values.
 */
object ReplayRoundJson {
    /**
     * Each item of round.frames is cast to ReplayFrame, so a list holding anything else throws
     * ClassCastException before any JSON is returned.
     */
    @JvmStatic
    fun toJson(round: ReplayRound): JSONObject = JSONObject()
        .put("number", round.number)
        .put("sourceRound", round.sourceRound)
        .put("startedAt", round.startedAt)
        .put("frames", JSONArray(round.frames.map { frameToJson(it as ReplayFrame) }))

    /** Throws JSONException when a required key is missing or has the wrong type. */
    @JvmStatic
    fun fromJson(json: JSONObject): ReplayRound = ReplayRound(
        json.getInt("number"),
        json.getInt("sourceRound"),
        json.getDouble("startedAt"),
        json.getJSONArray("frames").objects().map(::parseFrame),
    )

    /**
     * Every key is put even when its field is null, through orNull, so the stored object always
     * lists the full key set. center does not round-trip exactly: a null center is written as JSON
     * null but parseFrame reads it back as an empty list.
     */
    private fun frameToJson(frame: ReplayFrame): JSONObject = JSONObject()
        .put("action", frame.action)
        .put("turn", frame.turn.orNull())
        .put("seats", frame.seats?.let { seats -> JSONArray(seats.map { seatToJson(it as ReplaySeat) }) }.orNull())
        .put("center", valueToJson(frame.center))
        .put("finished", frame.finished)
        .put("time", frame.time)
        .put("nativeState", frame.nativeState.orNull())
        .put("wallRemaining", frame.wallRemaining.orNull())
        .put("dealer", frame.dealer.orNull())
        .put("seatOrder", valueToJson(frame.seatOrder))
        .put("deckCount", frame.deckCount.orNull())
        .put("tableScore", frame.tableScore.orNull())
        .put("wordState", frame.wordState?.let(::wordStateToJson).orNull())
        .put("chat", frame.chat?.let(::chatToJson).orNull())
        .put("playedBy", frame.playedBy.orNull())
        .put("roomScope", frame.roomScope.orNull())
        .put("phase", frame.phase.orNull())
        .put("turnRemaining", frame.turnRemaining.orNull())
        .put("turnDuration", frame.turnDuration.orNull())
        .put("recordedTime", frame.recordedTime.orNull())
        .put("fidelity", frame.fidelity.orNull())
        .put("turnElapsed", frame.turnElapsed.orNull())
        .put("finishOrder", valueToJson(frame.finishOrder))
        .put("poisonPlayer", frame.poisonPlayer.orNull())
        .put("trustees", valueToJson(frame.trustees))
        .put("birds", valueToJson(frame.birds))
        .put("lastAction", frame.lastAction?.let(::actionToJson).orNull())
        .put("bottomCards", valueToJson(frame.bottomCards))
        .put("horses", frame.horses?.let(::horsesToJson).orNull())
        .put("settlementInfo", frame.settlementInfo?.let(::settlementToJson).orNull())
        .put("timeoutTrusteeship", frame.timeoutTrusteeship.orNull())

    /**
     * Only action and time are required; getString and getDouble throw JSONException without them.
     * finished falls back to false through optBoolean. A missing seats key stays null, while a
     * missing center becomes an empty list. timeoutTrusteeship has no helper, so missing or null
     * gives null, and any other value must be a boolean.
     */
    private fun parseFrame(json: JSONObject): ReplayFrame = ReplayFrame(
        json.getString("action"),
        json.intOrNull("turn"),
        json.optJSONArray("seats")?.objects()?.map(::parseSeat),
        json.listOrNull("center") ?: emptyList<Any?>(),
        json.optBoolean("finished"),
        json.getDouble("time"),
        json.stringOrNull("nativeState"),
        json.intOrNull("wallRemaining"),
        json.intOrNull("dealer"),
        json.listOrNull("seatOrder"),
        json.intOrNull("deckCount"),
        json.intOrNull("tableScore"),
        json.optJSONObject("wordState")?.let(::parseWordState),
        json.optJSONObject("chat")?.let(::parseChat),
        json.intOrNull("playedBy"),
        json.stringOrNull("roomScope"),
        json.stringOrNull("phase"),
        json.doubleOrNull("turnRemaining"),
        json.doubleOrNull("turnDuration"),
        json.doubleOrNull("recordedTime"),
        json.intOrNull("fidelity"),
        json.doubleOrNull("turnElapsed"),
        json.listOrNull("finishOrder"),
        json.intOrNull("poisonPlayer"),
        json.listOrNull("trustees"),
        json.listOrNull("birds"),
        json.optJSONObject("lastAction")?.let(::parseAction),
        json.listOrNull("bottomCards"),
        json.optJSONObject("horses")?.let(::parseHorses),
        json.optJSONObject("settlementInfo")?.let(::parseSettlement),
        if (json.isNull("timeoutTrusteeship")) null else json.getBoolean("timeoutTrusteeship"),
    )

    /**
     * Each meld is cast to ReplayMeld and written as a small {title, cards} object. hand and
     * discards go through valueToJson, so their cards become objects. Nullable fields keep their
     * key as JSON null.
     */
    private fun seatToJson(seat: ReplaySeat): JSONObject = JSONObject()
        .put("id", seat.id)
        .put("name", seat.name)
        .put("hand", valueToJson(seat.hand))
        .put("melds", JSONArray(seat.melds.map { meld ->
            (meld as ReplayMeld).let { JSONObject().put("title", it.title).put("cards", valueToJson(it.cards)) }
        }))
        .put("discards", valueToJson(seat.discards))
        .put("score", seat.score)
        .put("avatarAsset", seat.avatarAsset.orNull())
        .put("avatarData", seat.avatarData.orNull())
        .put("team", seat.team.orNull())
        .put("cardScore", seat.cardScore.orNull())
        .put("bombScore", seat.bombScore.orNull())
        .put("totalScore", seat.totalScore.orNull())
        .put("avatarDataReference", seat.avatarDataReference.orNull())
        .put("fishBeans", seat.fishBeans.orNull())

    /** Hand, melds and discards may be left out (an empty list); id and name may not. */
    private fun parseSeat(json: JSONObject): ReplaySeat = ReplaySeat(
        json.getString("id"),
        json.getString("name"),
        json.listOrNull("hand") ?: emptyList<Any?>(),
        json.optJSONArray("melds")?.objects()?.map { ReplayMeld(it.getString("title"), it.listOrNull("cards") ?: emptyList<Any?>()) }
            ?: emptyList<Any?>(),
        json.listOrNull("discards") ?: emptyList<Any?>(),
        json.optInt("score"),
        json.stringOrNull("avatarAsset"),
        json.stringOrNull("avatarData"),
        json.intOrNull("team"),
        json.intOrNull("cardScore"),
        json.intOrNull("bombScore"),
        json.intOrNull("totalScore"),
        json.intOrNull("avatarDataReference"),
        json.stringOrNull("fishBeans"),
    )

    /**
     * Each cue is cast to ReplayVoiceCue and written with keys id, clip and seat. cueID and the
     * three flags are always present, and pendingSeat may be JSON null.
     */
    private fun wordStateToJson(state: ReplayWordState): JSONObject = JSONObject()
        .put("cueID", state.cueID)
        .put("pendingSeat", state.pendingSeat.orNull())
        .put("cues", JSONArray(state.cues.map { cue ->
            (cue as ReplayVoiceCue).let { JSONObject().put("id", it.id).put("clip", it.clip).put("seat", it.seat) }
        }))
        .put("wallCards", valueToJson(state.wallCards))
        .put("wallDraw", state.wallDraw)
        .put("revealing", state.revealing)
        .put("bottomDraw", state.bottomDraw)

    /**
     * Only cueID is required. A missing cues or wallCards array reads as an empty list, and the
     * three flags default to false. ReplayVoiceCue takes clip first, then id and seat, which
     * differs from the key order in wordStateToJson.
     */
    private fun parseWordState(json: JSONObject): ReplayWordState = ReplayWordState(
        json.getInt("cueID"),
        json.intOrNull("pendingSeat"),
        json.optJSONArray("cues")?.objects()?.map { ReplayVoiceCue(it.getString("clip"), it.getInt("id"), it.getInt("seat")) }
            ?: emptyList<Any?>(),
        json.listOrNull("wallCards") ?: emptyList<Any?>(),
        json.optBoolean("wallDraw"),
        json.optBoolean("revealing"),
        json.optBoolean("bottomDraw"),
    )

    private fun chatToJson(chat: ReplayChat): JSONObject =
        JSONObject().put("id", chat.id).put("seat", chat.seat).put("text", chat.text).put("duration", chat.duration)

    /**
     * All four keys are required, so a stored chat that lacks any of them makes fromJson throw
     * JSONException.
     */
    private fun parseChat(json: JSONObject): ReplayChat =
        ReplayChat(json.getString("id"), json.getInt("seat"), json.getString("text"), json.getDouble("duration"))

    private fun actionToJson(action: ReplayAction): JSONObject = JSONObject()
        .put("actionId", action.actionId)
        .put("kind", action.kind.orNull())
        .put("seat", action.seat.orNull())
        .put("tile", action.tile.orNull())

    /**
     * actionId is required. kind, seat and tile come back as null when they are missing or JSON
     * null.
     */
    private fun parseAction(json: JSONObject): ReplayAction =
        ReplayAction(json.getInt("actionId"), json.stringOrNull("kind"), json.intOrNull("seat"), json.intOrNull("tile"))

    private fun horsesToJson(horses: ReplayRecord): JSONObject = JSONObject()
        .put("drawCount", horses.drawCount)
        .put("tiles", valueToJson(horses.tiles))
        .put("counts", valueToJson(horses.counts))
        .put("hits", horses.hits)
        .put("points", horses.points)

    /**
     * drawCount is required. Missing tiles or counts become empty lists, and hits and points
     * default to 0 through optInt.
     */
    private fun parseHorses(json: JSONObject): ReplayRecord = ReplayRecord(
        json.getInt("drawCount"),
        ArrayList(json.listOrNull("tiles") ?: emptyList<Any?>()),
        ArrayList(json.listOrNull("counts") ?: emptyList<Any?>()),
        json.optInt("hits"),
        json.optInt("points"),
    )

    private fun settlementToJson(info: ReplaySettlementInfo): JSONObject = JSONObject()
        .put("matchFinished", info.matchFinished)
        .put("dissolved", info.dissolved)
        .put("totalRounds", info.totalRounds.orNull())
        .put("displayRound", info.displayRound.orNull())
        .put("rateTenths", info.rateTenths.orNull())
        .put("note", info.note.orNull())
        .put("roundScores", valueToJson(info.roundScores))
        .put("birdTotals", valueToJson(info.birdTotals))
        .put("birdParticipants", valueToJson(info.birdParticipants))

    /**
     * The two flags default to false when missing. The three score lists stay null, unlike the
     * seat and word-state lists, which fall back to empty.
     */
    private fun parseSettlement(json: JSONObject): ReplaySettlementInfo = ReplaySettlementInfo(
        json.optBoolean("matchFinished"),
        json.optBoolean("dissolved"),
        json.intOrNull("totalRounds"),
        json.intOrNull("displayRound"),
        json.intOrNull("rateTenths"),
        json.stringOrNull("note"),
        json.listOrNull("roundScores"),
        json.listOrNull("birdTotals"),
        json.listOrNull("birdParticipants"),
    )

    /** Cards as objects (see CardRenderer3.cardToJson3), lists as arrays, other values as they are. */
    private fun valueToJson(value: Any?): Any = when (value) {
        // Null becomes JSONObject.NULL so the value is stored explicitly, and valueFromJson maps
        // it back to null. A card's null cardID or order is also written as JSON null rather than
        // left out.
        null -> JSONObject.NULL
        is ReplayCard -> JSONObject()
            .put("label", value.label)
            .put("red", value.red)
            .put("value", value.value)
            .put("cardID", value.cardID ?: JSONObject.NULL)
            .put("order", value.order ?: JSONObject.NULL)
        is List<*> -> JSONArray(value.map(::valueToJson))
        else -> value
    }

    /** The reverse of valueToJson: whole numbers come back as Int, others as Double. */
    private fun valueFromJson(value: Any?): Any? = when (value) {
        // Both Kotlin null and JSONObject.NULL read as null. Any JSONObject met here is taken to
        // be a card, so label, red and value must be present. An Int stays as it is, and a Long is
        // narrowed with toInt, so values past the Int range wrap. Any other number becomes an Int
        // when it is whole: 4.0 reads as 4, while 2.5 stays 2.5.
        null, JSONObject.NULL -> null
        is JSONObject -> ReplayCard(
            value.getString("label"),
            value.getBoolean("red"),
            value.getInt("value"),
            value.stringOrNull("cardID"),
            value.intOrNull("order"),
        )
        is JSONArray -> (0 until value.length()).map { valueFromJson(value.opt(it)) }
        is Int -> value
        is Long -> value.toInt()
        is Number -> value.toDouble().let { if (it % 1.0 == 0.0) it.toInt() else it }
        else -> value
    }

    /**
     * getJSONObject throws JSONException for any element that is not an object, so one bad frame,
     * seat, meld or cue fails the whole parse.
     */
    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

    /**
     * optJSONArray gives null when the key is missing, null or not an array, so a wrongly typed
     * value reads as absent rather than failing. The array's items go through valueFromJson.
     */
    private fun JSONObject.listOrNull(key: String): List<Any?>? = optJSONArray(key)?.let { valueFromJson(it) as List<Any?> }

    /**
     * JSONObject.isNull is true both for a missing key and for JSON null, so either reads as null.
     * Any other value goes through getString.
     */
    private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

    /**
     * This follows the same rule as stringOrNull. Missing or JSON null gives null; otherwise
     * getInt throws JSONException when the value cannot be read as a number.
     */
    private fun JSONObject.intOrNull(key: String): Int? = if (isNull(key)) null else getInt(key)

    private fun JSONObject.doubleOrNull(key: String): Double? = if (isNull(key)) null else getDouble(key)

    /**
     * JSONObject.put removes the key when given null. Writers pass nullable fields through this
     * helper so the key stays present as JSON null.
     */
    private fun Any?.orNull(): Any = this ?: JSONObject.NULL
}

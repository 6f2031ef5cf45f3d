package app.lobby

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/** Beijing time (UTC+8), in which the club's card ledger counts its days. */
object Shanghai {
    @JvmField val zone: ZoneId = ZoneId.of("Asia/Shanghai")

    /**
     * Epoch millis of a server timestamp: a number is epoch seconds (fractions allowed), as the
     * ledger's "at" fields are; text is ISO-8601, with an offset or else read as Beijing time.
     */
    @JvmStatic
    fun parseTimestamp(text: String): Long {
        val trimmed = text.trim()
        trimmed.toDoubleOrNull()?.let { return (it * 1000).toLong() }
        return runCatching { OffsetDateTime.parse(trimmed).toInstant().toEpochMilli() }
            .recoverCatching { Instant.parse(trimmed).toEpochMilli() }
            .getOrElse { LocalDateTime.parse(trimmed).atZone(zone).toInstant().toEpochMilli() }
    }
}

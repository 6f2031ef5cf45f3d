package app.lobby

import java.util.UUID

/** The short player id shown for an account: 8 digits derived from the account's UUID. */
object AuthTokenCache {
    @JvmStatic
    fun anonymousId(accountId: String?, fallback: String): String {
        if (accountId.isNullOrBlank()) return fallback
        val uuid = try { UUID.fromString(accountId) } catch (_: IllegalArgumentException) { return fallback }
        val mixed = (uuid.mostSignificantBits xor uuid.leastSignificantBits) and Long.MAX_VALUE
        return (mixed % 100_000_000L).toString().padStart(8, '0')
    }
}

package app.lobby

import kotlin.Result

/**
 * Completes a debug room request after the wallet read it waits for: true only when the read
 * succeeded and owner is still the signed-in account.
 */
class DebugRoomCallback(
    private val owner: String,
    private val room: String,
    private val completion: (Boolean) -> Unit,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        completion(result.isSuccess && AccountWallet.ownerId == owner && room.isNotBlank())
    }
}

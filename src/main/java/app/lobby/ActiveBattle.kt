package app.lobby

/** A run-fast battle saved on the device that the player can go back to: its room and its checkpoint. */
data class ActiveBattle(
    @JvmField val roomId: String,
    @JvmField val checkpoint: RunFastBattleCheckpoint
)

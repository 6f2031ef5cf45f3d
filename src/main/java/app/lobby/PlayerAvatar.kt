package app.lobby

/**
 * Who sat in a battle-record seat: the player of this device or a robot opponent.
 */
enum class PlayerAvatar {
    LOCAL_PLAYER,
    ROBOT
}

package app.lobby

/**
 * The failure listener handed to AppUtils.buildClient; its default forwards it as
 * GameService.ConnectionListener, which an implementation must also be.
 */
interface ConnectionFailedListener

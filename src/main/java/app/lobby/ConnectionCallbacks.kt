package app.lobby

/**
 * The connection callbacks handed to AppUtils.buildClient; its default forwards them as
 * GameService.ConnectionListener, which an implementation must also be.
 */
interface ConnectionCallbacks

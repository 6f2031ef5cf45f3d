package app.lobby

/** The wallet service answered with an error; message is its "error" text or the default. */
class WalletServiceException(message: String) : IllegalStateException(message)

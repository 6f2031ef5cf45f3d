package app.lobby

import java.io.File

/**
 * A photo or video made ready for upload to customer support (LobbyUtils.prepareMediaUpload): a
 * temporary file in the cache directory and the MIME type it is sent with.
 */
class MediaItem(@JvmField val file: File, @JvmField val mimeType: String)

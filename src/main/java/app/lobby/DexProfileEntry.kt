package app.lobby

/**
 * A baseline profile as read from the APK's dexopt/baseline.prof (CommonUtils2.readProfile): the
 * body after the magic and the version, together with the version it is written in. The body is
 * kept whole, so it can be written back only in that same version.
 */
class DexProfileEntry(@JvmField val apkName: String, @JvmField val version: ByteArray, @JvmField val body: ByteArray)

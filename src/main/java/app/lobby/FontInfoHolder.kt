package app.lobby

/**
 * The answer of a font provider query (AppUtils.queryFontProvider): code 0 when the provider was
 * trusted, with the fonts it listed in value (possibly none), or 1 when no certificate set
 * matched, with value null.
 */
class FontInfoHolder(@JvmField val code: Int, @JvmField val value: Array<FontInfo>?)

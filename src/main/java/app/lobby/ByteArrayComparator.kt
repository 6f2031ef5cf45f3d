package app.lobby

/**
 * Orders byte arrays so that two sets of signatures can be compared element by element: a
 * shorter array sorts first, and arrays of one length by their first differing byte. kind is
 * kept for the callers that build it with one; every kind orders the same way.
 */
class ByteArrayComparator(@JvmField val kind: Int) : Comparator<ByteArray> {
    override fun compare(first: ByteArray, second: ByteArray): Int {
        if (first.size != second.size) {
            return first.size - second.size
        }
        for (i in first.indices) {
            if (first[i] != second[i]) {
                return first[i] - second[i]
            }
        }
        return 0
    }
}

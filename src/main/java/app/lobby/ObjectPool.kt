/*
 * A fixed-capacity LIFO stack of reusable objects. release and tryRelease push onto the top while
 * slots remain, and acquire pops the most recent one, nulling its slot so the pool holds no stale
 * reference.
 */
package app.lobby

open class ObjectPool private constructor(
    private val mode: Int, capacity: Int
) {
    private var size = 0
    private val items: Array<Any?>

    /**
     * maxSize must be positive; the no-argument form uses a capacity of 256.
     */
    constructor(maxSize: Int) : this(0, maxSize.also { require(it > 0) { "The max pool size must be > 0" } })

    constructor() : this(1, 256)

    init {
        items = arrayOfNulls(capacity)
    }

    open fun acquire(): Any? = when (mode) {
        0 -> if (size > 0) items[--size].also { items[size] = null } else null
        else -> if (size > 0) items[--size].also { items[size] = null } else null
    }

    /**
     * Unlike tryRelease, this does no duplicate check and silently drops the row when the pool is
     * full.
     */
    fun release(row: LinearRow) {
        if (size < items.size) items[size++] = row
    }

    /**
     * Only occupied slots are scanned for the same reference. A repeat release throws, and a full
     * pool returns false without storing.
     */
    open fun tryRelease(instance: Any): Boolean {
        for (index in 0 until size) {
            check(items[index] !== instance) { "Already in the pool!" }
        }
        if (size < items.size) {
            items[size++] = instance
            return true
        }
        return false
    }
}

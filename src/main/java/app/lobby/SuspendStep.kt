/*
 * Yields sliding windows of `size` items that advance by `step`, including shorter partial windows
 * at the end. When windows don't overlap, items go straight into a fresh list. When they do, a
 * deque keeps the shared items between windows.
 */
package app.lobby

suspend fun <T> SequenceScope<List<T>>.emitWindows(size: Int, step: Int, source: Iterator<T>) {
    // Windows don't overlap: skip the items between them.
    if (step >= size) {
        // Initial capacity is capped at 1024, so a huge `size` doesn't allocate up front.
        var currentItems = ArrayList<T>(minOf(size, 1024))
        var remainingItems = 0
        while (source.hasNext()) {
            val currentItem = source.next()
            if (remainingItems > 0) {
                remainingItems--
                continue
            }
            currentItems.add(currentItem)
            if (currentItems.size != size) continue
            // A new list is created after each yield, so a list already handed out is never
            // changed. With size 2 and step 3 over 1..7, this yields [1,2] and [4,5], then [7].
            yield(currentItems)
            currentItems = ArrayList(size)
            // This is how many items to drop before the next window starts.
            remainingItems = step - size
        }
        if (currentItems.isNotEmpty()) yield(currentItems)
        return
    }

    val currentWindow = ArrayDeque<T>(minOf(size, 1024))
    while (source.hasNext()) {
        currentWindow.addLast(source.next())
        if (currentWindow.size != size) continue
        // The deque keeps changing, so each full window is yielded as a copy.
        yield(ArrayList(currentWindow))
        repeat(step) { currentWindow.removeFirst() }
    }
    // Partial windows at the end.
    while (currentWindow.size > step) {
        // With size 3 and step 1 over 1..4, the main loop yields [1,2,3] and [2,3,4]. This loop
        // then yields [3,4], and [4] follows last.
        yield(ArrayList(currentWindow))
        repeat(step) { currentWindow.removeFirst() }
    }
    // The last remainder is yielded without copying, since the deque isn't touched again.
    if (currentWindow.isNotEmpty()) yield(currentWindow)
}

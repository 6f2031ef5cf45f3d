/*
 * Static collection helpers built around a few core methods: toMutableList and mutableCopy make
 * every copy, the two plus overloads do every join, take backs dropLast, partition backs windowed,
 * and sortedWith backs the comparator sorts. Most other names are aliases that call one of these,
 * so changing a core method changes all its aliases and every ListOps and ListUtils method that
 * forwards here. Reading methods return elements without copying. The only shared state is the
 * EMPTY constant.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * List and collection helpers with the rules of the Kotlin collection functions: results are new
 * lists (never views of the argument), first/last/single throw on an empty list, the OrNull forms
 * give null, and sorting is stable.
 */
public final class Lists {
    /**
     * Collections.emptyList is one shared immutable list, so adding to EMPTY throws
     * UnsupportedOperationException.
     */
    public static final List EMPTY = Collections.emptyList();

    private Lists() {
    }

    // ---- reading ----

    public static <T> T first(Iterable<T> iterable) {
        // A List is read by index with no iterator made; any other Iterable gives its first
        // element from a fresh iterator, with a different message when empty.
        if (iterable instanceof List) {
            List<T> list = (List<T>) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            return list.get(0);
        }
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static <T> T firstOf(List<T> list) {
        return first(list);
    }

    public static <T> T firstElement(List<T> list) {
        return first(list);
    }

    /**
     * An empty list gives null, and so does a list whose first element is null, so callers cannot
     * tell the two cases apart.
     */
    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T last(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static <T> T lastOf(List<T> list) {
        return last(list);
    }

    public static <T> T lastOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Empty throws NoSuchElementException and two or more elements throw IllegalArgumentException,
     * so only a one-element list returns.
     */
    public static <T> T single(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        if (list.size() > 1) {
            throw new IllegalArgumentException("List has more than one element.");
        }
        return list.get(0);
    }

    /** The first of the two hands dealt to the other seats. */
    public static <T> T copyInOrder(List<T> hands) {
        return first(hands);
    }

    /** The last of the two hands dealt to the other seats. */
    public static <T> T copyReversed(List<T> hands) {
        return last(hands);
    }

    public static <T> T getOrNull(int index, List<T> list) {
        // Both bounds are checked, so -1 or size give null instead of an
        // IndexOutOfBoundsException.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getOrNull(Integer index, List<T> list) {
        // A null index gives null without looking at the list.
        return index == null ? null : getOrNull(index.intValue(), list);
    }

    public static <T> T getItemAt(int index, List<T> list) {
        return getOrNull(index, list);
    }

    public static View childAt(int index, ViewGroup group) {
        return index >= 0 && index < group.getChildCount() ? group.getChildAt(index) : null;
    }

    public static IntSpan indices(Collection collection) {
        // An IntSpan from 0 to size - 1; an empty collection gives 0 and -1.
        return new IntSpan(0, collection.size() - 1);
    }

    /** The backing index of a reversed view's element: index 0 is the last element. */
    public static int reverseIndex(int index, List list) {
        // Maps index i to size - 1 - i: with four elements index 0 gives 3 and index 3 gives 0,
        // while 4 or -1 throws with the allowed range in the message.
        int lastIndex = list.size() - 1;
        if (index < 0 || index > lastIndex) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [" + new IntSpan(0, lastIndex) + "].");
        }
        return lastIndex - index;
    }

    /** The backing position of a reversed view's cursor position (0 to size). */
    public static int reversePosition(int position, List list) {
        // Positions run one past the last index, so size itself is allowed: with four elements
        // position 0 gives 4 and position 4 gives 0.
        int size = list.size();
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("Position index " + position + " must be in range [" + new IntSpan(0, size) + "].");
        }
        return size - position;
    }

    // ---- copies ----

    public static <T> List<T> toList(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> List<T> copyOf(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> List<T> toListOf(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> List<T> toReadOnly(Iterable<T> iterable) {
        // The wrapped list is a fresh copy, so later changes to the argument do not show, and any
        // write through the result throws UnsupportedOperationException.
        return Collections.unmodifiableList(toMutableList(iterable));
    }

    public static <T> List<T> readOnlyCopy(Iterable<T> iterable) {
        return toReadOnly(iterable);
    }

    public static <T> List<T> copySeatList(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> ArrayList<T> copyToList(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> ArrayList<T> copyList(Iterable<T> iterable) {
        return toMutableList(iterable);
    }

    public static <T> ArrayList<T> toMutableList(Iterable<T> iterable) {
        // A Collection is copied in one step by the ArrayList copy constructor; any other Iterable
        // is walked element by element. Either way the caller gets a new list it may change.
        if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<T>) iterable);
        }
        ArrayList<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }

    /** A new set in the iteration order of the argument. */
    public static <T> Set<T> toSet(Iterable<T> iterable) {
        return mutableCopy(iterable);
    }

    public static <T> Set<T> copySet(Iterable<T> iterable) {
        return mutableCopy(iterable);
    }

    public static <T> Set<T> copyToSet(Iterable<T> iterable) {
        return mutableCopy(iterable);
    }

    public static <T> LinkedHashSet<T> mutableCopy(Iterable<T> iterable) {
        // LinkedHashSet keeps the first of equal elements in its first-seen place: b, a, b gives
        // b, a.
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T element : iterable) {
            set.add(element);
        }
        return set;
    }

    public static <T> List<T> listOf(T... elements) {
        // No elements gives the shared immutable empty list; otherwise the Arrays.asList view is
        // copied, so the result can grow and does not write through to the array.
        return elements.length == 0 ? Collections.<T>emptyList() : toList(java.util.Arrays.asList(elements));
    }

    public static <T> List<T> of(T... elements) {
        return listOf(elements);
    }

    public static int[] toIntArray(Collection collection) {
        int[] result = new int[collection.size()];
        int index = 0;
        for (Object element : collection) {
            // Each element must be a Number, else ClassCastException; intValue truncates, so 2.9
            // becomes 2.
            result[index++] = ((Number) element).intValue();
        }
        return result;
    }

    // ---- joining ----

    public static <T> ArrayList<T> plus(Collection<T> collection, Iterable<T> elements) {
        // Starts as a copy of the collection, then appends the elements one by one with duplicates
        // kept; neither argument is changed.
        ArrayList<T> result = new ArrayList<>(collection);
        for (T element : elements) {
            result.add(element);
        }
        return result;
    }

    /** One element added at the end; an Iterable argument goes to the other plus and adds its elements. */
    public static ArrayList plus(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    public static <T> ArrayList<T> plusAll(Collection<T> collection, Iterable<T> elements) {
        return plus(collection, elements);
    }

    public static ArrayList plusElement(Collection collection, Object element) {
        return plus(collection, element);
    }

    public static <T> ArrayList<T> combine(Collection<T> collection, Iterable<T> elements) {
        return plus(collection, elements);
    }

    public static <T> ArrayList<T> concat(Collection<T> collection, Iterable<T> elements) {
        return plus(collection, elements);
    }

    public static <T> ArrayList<T> concatLists(Collection<T> collection, Iterable<T> elements) {
        return plus(collection, elements);
    }

    /**
     * Joins the elements with the separator between prefix and postfix (null means none). A
     * transform, when given, makes each element's text; the flags say which of the optional
     * arguments were left out (2 prefix, 4 postfix, 8 limit and truncation, 16 transform).
     */
    public static String joinToString(Iterable iterable, String separator, String prefix, String postfix, Transformer2 transform, int defaults) {
        // Worked example: 1, 2, 3 with separator ", ", prefix "[", postfix "]" and defaults 0 give
        // "[1, 2, 3]"; defaults 6 skips both prefix and postfix and gives "1, 2, 3".
        StringBuilder builder = new StringBuilder();
        if ((defaults & 2) == 0 && prefix != null) {
            builder.append(prefix);
        }
        int count = 0;
        for (Object element : iterable) {
            // The count is raised before the test, so a separator goes before every element except
            // the first.
            if (++count > 1) {
                builder.append(separator);
            }
            if ((defaults & 16) == 0 && transform != null) {
                // The transform's result is cast to CharSequence; with no transform, a null
                // element appends the text null, as StringBuilder does.
                builder.append((CharSequence) transform.transform(element));
            } else if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
            } else if (element instanceof Character) {
                builder.append(((Character) element).charValue());
            } else {
                builder.append(element.toString());
            }
        }
        if ((defaults & 4) == 0 && postfix != null) {
            builder.append(postfix);
        }
        return builder.toString();
    }

    // ---- picking ----

    public static <T> List<T> take(Iterable<T> iterable, int count) {
        // A negative count throws IllegalArgumentException before anything is read.
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList<T> result = new ArrayList<>();
        // Return early on zero: the loop adds before it checks the size, so it would never see a
        // size of zero and would take every element.
        if (count == 0) {
            return result;
        }
        for (T element : iterable) {
            result.add(element);
            // Stops once count elements are in: count 2 on a, b, c gives a, b, and a shorter
            // iterable gives all it has.
            if (result.size() == count) {
                break;
            }
        }
        return result;
    }

    public static <T> List<T> takeFirst(Iterable<T> iterable, int count) {
        return take(iterable, count);
    }

    public static <T> List<T> takeLast(int count, List<T> list) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        int size = list.size();
        // The start is clamped to 0, so count 5 on three elements gives all three; subList is a
        // view, so it is copied into a new ArrayList.
        return new ArrayList<>(list.subList(Math.max(0, size - count), size));
    }

    public static <T> List<T> drop(int count, List<T> list) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        int size = list.size();
        // The start is clamped to size, so dropping more elements than there are gives an empty
        // list rather than an exception.
        return new ArrayList<>(list.subList(Math.min(count, size), size));
    }

    public static <T> List<T> dropLast(int count, List<T> list) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        // Keeps the first size - count elements: five elements with count 2 keep three, and a
        // count above size keeps none.
        return take(list, Math.max(list.size() - count, 0));
    }

    public static <T> List<T> distinct(Iterable<T> iterable) {
        // Removes repeats through a LinkedHashSet, then copies the set back into a list in
        // first-seen order.
        return toMutableList(mutableCopy(iterable));
    }

    public static <T> Set<T> distinctOf(Iterable<T> iterable) {
        return mutableCopy(iterable);
    }

    /** Splits into lists of size elements; the last may be shorter. */
    public static <T> List<List<T>> partition(int size, List<T> list) {
        // Zero or less throws, since a step of zero would never end the loop below.
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size + " must be greater than zero.");
        }
        ArrayList<List<T>> chunks = new ArrayList<>();
        // Seven elements in chunks of 3 start at 0, 3 and 6, giving [0,3), [3,6) and [6,7); each
        // chunk is copied out of its subList view.
        for (int start = 0; start < list.size(); start += size) {
            chunks.add(new ArrayList<>(list.subList(start, Math.min(list.size(), start + size))));
        }
        return chunks;
    }

    /** Consecutive chunks of size elements (a shorter last chunk included). */
    public static <T> List<List<T>> windowed(int size, List<T> list) {
        return partition(size, list);
    }

    /** Each element with the next one, as ValuePair(first, second). */
    public static List zipWithNext(List list) {
        ArrayList pairs = new ArrayList();
        // Runs while a next element exists: a, b, c give (a, b) and (b, c), and fewer than two
        // elements give an empty list.
        for (int i = 0; i + 1 < list.size(); i++) {
            pairs.add(new ValuePair(list.get(i), list.get(i + 1)));
        }
        return pairs;
    }

    public static IterableWrapper withIndex(Iterable iterable) {
        return new IterableWrapper(0, new IteratorSupplier(0, iterable));
    }

    // ---- sorting and extremes ----

    public static <T> List<T> sorted(Iterable<T> iterable) {
        ArrayList<T> list = toMutableList(iterable);
        // The raw cast lets Collections.sort use natural order, so elements that are not mutually
        // Comparable throw ClassCastException; the stable sort works on a copy and leaves the
        // argument in its order.
        Collections.sort((List) list);
        return list;
    }

    public static <T> List<T> sortedCopy(Iterable<T> iterable) {
        return sorted(iterable);
    }

    public static <T> List<T> sortedWith(Iterable<T> iterable, Comparator comparator) {
        ArrayList<T> list = toMutableList(iterable);
        // Sorts the new copy in place with the comparator; equal elements keep their input order.
        Collections.sort(list, comparator);
        return list;
    }

    public static <T> List<T> sortedBy(Iterable<T> iterable, Comparator comparator) {
        return sortedWith(iterable, comparator);
    }

    public static <T> List<T> mapList(Iterable<T> iterable, Comparator comparator) {
        return sortedWith(iterable, comparator);
    }

    public static <T> T minWithOrNull(Iterable<T> iterable, Comparator comparator) {
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        T min = iterator.next();
        while (iterator.hasNext()) {
            T element = iterator.next();
            // A current minimum is replaced only by a strictly smaller element, so on ties the
            // earliest equal element is returned.
            if (comparator.compare(min, element) > 0) {
                min = element;
            }
        }
        return min;
    }

    /** The lowest element in the comparator's order, or null for an empty list. */
    public static <T> T bestOf(Iterable<T> iterable, Comparator comparator) {
        return minWithOrNull(iterable, comparator);
    }

    public static <T> T maxWithOrNull(Iterable<T> iterable, Comparator comparator) {
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        T max = iterator.next();
        while (iterator.hasNext()) {
            T element = iterator.next();
            // The strict test keeps the first of several equal maxima.
            if (comparator.compare(max, element) < 0) {
                max = element;
            }
        }
        return max;
    }

    public static <T extends Comparable> T maxOrNull(Iterable<T> iterable) {
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        T max = iterator.next();
        while (iterator.hasNext()) {
            T element = iterator.next();
            // Uses the elements' own compareTo; as above, the first of equal maxima wins, and an
            // empty iterable gives null.
            if (max.compareTo(element) < 0) {
                max = element;
            }
        }
        return max;
    }

    /** The mean of the numbers, NaN for none. */
    public static Double average(Iterable iterable) {
        double sum = 0.0d;
        int count = 0;
        for (Object element : iterable) {
            // Every element must be a Number; all are summed as doubles, so 1, 2 and 4 give 7.0 /
            // 3, about 2.33, and a count of zero gives NaN instead of a division.
            sum += ((Number) element).doubleValue();
            count++;
        }
        return Double.valueOf(count == 0 ? Double.NaN : sum / count);
    }
}

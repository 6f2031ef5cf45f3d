package app.lobby;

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
 * Read-only list operations over Iterables. Each returns a new list (or set) and leaves its
 * arguments untouched; first/last throw NoSuchElementException on an empty list.
 */
public final class CollectionOps {
    private CollectionOps() {
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object firstOrNull(Iterable iterable) {
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static ArrayList toMutableList(Iterable iterable) {
        ArrayList out = new ArrayList();
        for (Object element : iterable) {
            out.add(element);
        }
        return out;
    }

    public static List toList(Iterable iterable) {
        return toMutableList(iterable);
    }

    public static Set toSet(Iterable iterable) {
        LinkedHashSet out = new LinkedHashSet();
        for (Object element : iterable) {
            out.add(element);
        }
        return out;
    }

    // The first count elements (all of them when there are fewer).
    public static List take(Iterable iterable, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList out = new ArrayList();
        for (Object element : iterable) {
            if (out.size() == count) {
                break;
            }
            out.add(element);
        }
        return out;
    }

    // Everything after the first count elements.
    public static List drop(int count, Iterable iterable) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList out = new ArrayList();
        int index = 0;
        for (Object element : iterable) {
            if (index++ >= count) {
                out.add(element);
            }
        }
        return out;
    }

    public static ArrayList plus(Iterable first, Iterable second) {
        ArrayList out = toMutableList(first);
        for (Object element : second) {
            out.add(element);
        }
        return out;
    }

    public static ArrayList plusElement(Iterable first, Object element) {
        ArrayList out = toMutableList(first);
        out.add(element);
        return out;
    }

    public static List sorted(Iterable iterable) {
        ArrayList out = toMutableList(iterable);
        Collections.sort(out);
        return out;
    }

    // A stable sort, so equal elements keep their order.
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList out = toMutableList(iterable);
        out.sort(comparator);
        return out;
    }

    public static List reversed(Iterable iterable) {
        ArrayList out = toMutableList(iterable);
        Collections.reverse(out);
        return out;
    }

    // The greatest element by natural order, null when empty; typed as the caller's target type.
    public static <T> T maxOrNull(Iterable iterable) {
        Comparable max = null;
        for (Object element : iterable) {
            if (max == null || ((Comparable) element).compareTo(max) > 0) {
                max = (Comparable) element;
            }
        }
        return (T) max;
    }

    // The first greatest element by comparator, null when empty.
    public static Object maxWithOrNull(Iterable iterable, Comparator comparator) {
        Object max = null;
        boolean found = false;
        for (Object element : iterable) {
            if (!found || comparator.compare(element, max) > 0) {
                max = element;
                found = true;
            }
        }
        return max;
    }

    // Consecutive chunks of size elements; the last one may be shorter.
    public static List chunked(int size, Iterable iterable) {
        ArrayList chunks = new ArrayList();
        ArrayList chunk = new ArrayList();
        for (Object element : iterable) {
            chunk.add(element);
            if (chunk.size() == size) {
                chunks.add(chunk);
                chunk = new ArrayList();
            }
        }
        if (!chunk.isEmpty()) {
            chunks.add(chunk);
        }
        return chunks;
    }

    // ValuePairs of elements at the same index, as long as the shorter input.
    public static List zip(Iterable first, Iterable second) {
        ArrayList out = new ArrayList();
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            out.add(new ValuePair(a.next(), b.next()));
        }
        return out;
    }

    // ValuePairs of each element with the next one.
    public static List zipWithNext(Iterable iterable) {
        ArrayList out = new ArrayList();
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return out;
        }
        Object previous = iterator.next();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            out.add(new ValuePair(previous, next));
            previous = next;
        }
        return out;
    }

    public static boolean addAllTo(Iterable elements, Collection target) {
        return MutableCollectionUtils.addAll(elements, target);
    }

    public static boolean addAll(Iterable elements, Collection target) {
        return MutableCollectionUtils.addAll(elements, target);
    }

    /**
     * Joins the elements with separator between prefix and postfix (null reads as empty); a
     * transform, when given, maps each element before it is appended.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Transformer2 transform, int defaultsMask) {
        StringBuilder out = new StringBuilder();
        if (prefix != null) {
            out.append(prefix);
        }
        boolean firstElement = true;
        for (Object element : iterable) {
            if (!firstElement) {
                out.append(separator == null ? ", " : separator);
            }
            firstElement = false;
            out.append(transform != null ? transform.transform(element) : element);
        }
        if (postfix != null) {
            out.append(postfix);
        }
        return out.toString();
    }
}

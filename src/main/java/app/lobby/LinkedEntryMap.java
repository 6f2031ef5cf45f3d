/*
 * Doubly linked list of key/value entries with lookup and removal by key. Entries chain from head
 * through previous links to tail. A removal notifies every iterator still registered in
 * weakIterators before the entry is unlinked. Equality is checked entry by entry in chain order,
 * while the hash is a plain sum of entry hashes.
 */
package app.lobby;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
   /**
    * Iterators are weak keys, so registering one does not keep an abandoned iterator reachable.
    */
   public final WeakHashMap weakIterators = new WeakHashMap();
   public ListEntry head;
   public int size = 0;
   public ListEntry tail;

   /**
    * Linear walk from head along previous links. It returns the first entry whose key equals the
    * argument, or null once the chain ends.
    */
   public ListEntry findEntry(Object key) {
      ListEntry entry;
      for(entry = this.head; entry != null; entry = entry.previous) {
         if (entry.key.equals(key)) {
            break;
         }
      }

      return entry;
   }

   public Object removeEntry(Object key) {
      ListEntry removed = this.findEntry(key);
      if (removed == null) {
         return null;
      } else {
         // Listeners see the entry while its links are still intact.
         --this.size;
         WeakHashMap iterators = this.weakIterators;
         if (!iterators.isEmpty()) {
            for (StateListener listener : (Set<StateListener>) iterators.keySet()) {
               listener.onEvent(removed);
            }
         }

         // An entry with no next link is the head, so its previous entry becomes the new head;
         // likewise, a missing previous link means it was the tail.
         ListEntry neighbour = removed.next;
         if (neighbour != null) {
            neighbour.previous = removed.previous;
         } else {
            this.head = removed.previous;
         }

         ListEntry following = removed.previous;
         if (following != null) {
            following.next = neighbour;
         } else {
            this.tail = neighbour;
         }

         removed.previous = null;
         removed.next = null;
         return removed.value;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof LinkedEntryMap)) {
         return false;
      }

      LinkedEntryMap otherMap = (LinkedEntryMap)other;
      // Lists of different sizes are rejected before any iterator is created.
      if (this.size != otherMap.size) {
         return false;
      }

      Iterator iterator = this.iterator();
      Iterator otherIterator = otherMap.iterator();
      while (iterator.hasNext() && otherIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         Object otherEntry = otherIterator.next();
         if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
            return false;
         }
      }

      // Both chains must run out together; a leftover entry on either side means the lists are
      // unequal.
      return !iterator.hasNext() && !otherIterator.hasNext();
   }

   @Override
   public final int hashCode() {
      int hash = 0;

      // Summing makes the hash independent of entry order; an empty list hashes to 0.
      for(Iterator iterator = this.iterator(); iterator.hasNext(); ) {
         hash += ((Map.Entry)iterator.next()).hashCode();
      }

      return hash;
   }

   @Override
   public final Iterator iterator() {
      EntryWalker iterator = new EntryWalker(this.head, this.tail, 0);
      this.weakIterators.put(iterator, Boolean.FALSE);
      return iterator;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("[");

      Iterator iterator = this.iterator();
      while (iterator.hasNext()) {
         builder.append(((Map.Entry)iterator.next()).toString());
         if (iterator.hasNext()) {
            builder.append(", ");
         }
      }

      builder.append("]");
      return builder.toString();
   }
}

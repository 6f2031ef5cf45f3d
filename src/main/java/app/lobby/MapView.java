/*
 * Presents an ArrayMap as a live set: kind 0 is a view of its entries, and any other kind is a
 * view of its keys. Reads and removals go straight to the backing map, so a change made through
 * the view shows in the map, and the reverse. Adding is always refused. Mutating calls first ask
 * the map to check that it is mutable.
 */
package app.lobby;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapView extends AbstractSizedSet {
   /**
    * Selects the view: 0 for entries, any other value for keys. Every method branches on it.
    */
   public final int kind;
   public final ArrayMap backing;

   public MapView(ArrayMap backing, int kind) {
      this.kind = kind;
      switch (kind) {
      case 0:
      default:
         GameUtils.checkParameterNotNull(backing, "backing");
         this.backing = backing;
         return;
      case 1:
         GameUtils.checkParameterNotNull(backing, "backing");
         this.backing = backing;
         return;
      }
   }

   @Override
   public int count() {
      switch (this.kind) {
      case 0:
         return this.backing.size;
      default:
         return this.backing.size;
      }
   }

   @Override
   public boolean add(Object element) {
      switch (this.kind) {
      case 0:
         // Both views refuse additions, but the entry view runs the parameter check first.
         GameUtils.checkParameterNotNull((Map.Entry)element, "element");
         throw new UnsupportedOperationException();
      default:
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public boolean addAll(Collection elements) {
      switch (this.kind) {
      case 0:
         GameUtils.checkParameterNotNull(elements, "elements");
         throw new UnsupportedOperationException();
      default:
         GameUtils.checkParameterNotNull(elements, "elements");
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public void clear() {
      switch (this.kind) {
      case 0:
         this.backing.clear();
         return;
      default:
         this.backing.clear();
         return;
      }
   }

   @Override
   public boolean contains(Object element) {
      switch (this.kind) {
      case 0:
         boolean contained;
         // A non-entry object can never be in the entry view, so it is answered false without
         // touching the map.
         if (!(element instanceof Map.Entry)) {
            contained = false;
         } else {
            Map.Entry entry = (Map.Entry)element;
            GameUtils.checkParameterNotNull(entry, "element");
            contained = this.backing.containsEntry(entry);
         }

         return contained;
      default:
         return this.backing.containsKey(element);
      }
   }

   @Override
   public boolean containsAll(Collection elements) {
      switch (this.kind) {
      case 0:
         GameUtils.checkParameterNotNull(elements, "elements");
         // The entry view hands the whole check to the map, while the key view uses the superclass
         // implementation.
         return this.backing.containsAllEntries(elements);
      default:
         return super.containsAll(elements);
      }
   }

   @Override
   public boolean isEmpty() {
      switch (this.kind) {
      case 0:
         return this.backing.isEmpty();
      default:
         return this.backing.isEmpty();
      }
   }

   @Override
   public Iterator iterator() {
      ArrayMap map;
      switch (this.kind) {
      case 0:
         map = this.backing;
         // The iterator gets the same mode as the view: 0 for the entry view, and 1 for any other
         // kind.
         return new MapIterator(map, 0);
      default:
         map = this.backing;
         return new MapIterator(map, 1);
      }
   }

   @Override
   public boolean remove(Object element) {
      switch (this.kind) {
      case 0: {
         boolean removed = false;
         if (element instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)element;
            GameUtils.checkParameterNotNull(entry, "element");
            ArrayMap map = this.backing;
            map.checkIsMutable();
            // Looks up by key first. For example, if the map holds key "a" with value 1, removing
            // the entry ("a", 2) finds the index but leaves the map unchanged and returns false.
            int index = map.indexOf(entry.getKey());
            if (index >= 0) {
               Object[] values = map.valuesArray;
               GameUtils.requireNotNull(values);
               // An entry is only removed when its value matches too
               if (GameUtils.valuesEqual(values[index], entry.getValue())) {
                  map.removeAt(index);
                  removed = true;
               }
            }
         }

         return removed;
      }
      default: {
         ArrayMap map = this.backing;
         // Mutability is checked before the lookup, so the check runs even when the key is absent.
         map.checkIsMutable();
         // Removing from the key view drops the whole mapping at that index.
         int index = map.indexOf(element);
         boolean removed;
         if (index < 0) {
            removed = false;
         } else {
            map.removeAt(index);
            removed = true;
         }

         return removed;
      }
      }
   }

   @Override
   public boolean removeAll(Collection elements) {
      switch (this.kind) {
      case 0:
         GameUtils.checkParameterNotNull(elements, "elements");
         // Both views check mutability up front, then let the superclass perform the bulk removal.
         this.backing.checkIsMutable();
         return super.removeAll(elements);
      default:
         GameUtils.checkParameterNotNull(elements, "elements");
         this.backing.checkIsMutable();
         return super.removeAll(elements);
      }
   }

   @Override
   public boolean retainAll(Collection elements) {
      switch (this.kind) {
      case 0:
         GameUtils.checkParameterNotNull(elements, "elements");
         // retainAll follows the same order: the mutability check comes first, then the superclass
         // does the work.
         this.backing.checkIsMutable();
         return super.retainAll(elements);
      default:
         GameUtils.checkParameterNotNull(elements, "elements");
         this.backing.checkIsMutable();
         return super.retainAll(elements);
      }
   }
}

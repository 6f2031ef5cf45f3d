/*
 * Supplies a list's elements and a per-kind key for each one, for use through the KeyGrouping
 * interface. Every kind iterates the same list in order; only extract varies.
 */
package app.lobby;

import java.util.Iterator;
import java.util.List;

public final class TypedIterable implements KeyGrouping {
   public final int kind;
   public final List items;

   public TypedIterable(int kind, List items) {
      this.kind = kind;
      this.items = items;
   }

   @Override
   public final Iterator sourceIterator() {
      switch(this.kind) {
      case 0:
         return this.items.iterator();
      case 1:
         return this.items.iterator();
      case 2:
         return this.items.iterator();
      case 3:
         return this.items.iterator();
      case 4:
         return this.items.iterator();
      case 5:
         return this.items.iterator();
      case 6:
         return this.items.iterator();
      case 7:
         return this.items.iterator();
      case 8:
         return this.items.iterator();
      case 9:
         return this.items.iterator();
      case 10:
         return this.items.iterator();
      case 11:
         return this.items.iterator();
      default:
         return this.items.iterator();
      }
   }

   /**
    * Most kinds unbox a Number with intValue, which truncates, so Double 3.9 gives 3 and Long 7
    * gives 7, returned boxed as Integer. Kind 6 unwraps IndexedValue.value first, kind 8 returns
    * the card's rank object itself, and kinds 9 and 10 return rank.value. An element of the wrong
    * type throws ClassCastException.
    */
   @Override
   public final Object extract(Object element) {
      switch(this.kind) {
      case 0:
         return ((Number)element).intValue();
      case 1:
         return ((Number)element).intValue();
      case 2:
         return ((Number)element).intValue();
      case 3:
         return ((Number)element).intValue();
      case 4:
         return ((Number)element).intValue();
      case 5:
         return ((Number)element).intValue();
      case 6:
         return ((Number)((IndexedValue)element).value).intValue();
      case 7:
         return ((Number)element).intValue();
      case 8:
         return ((RunFastCard)element).rank;
      case 9:
         return ((RunFastCard)element).rank.value;
      case 10:
         return ((RunFastCard)element).rank.value;
      case 11:
         return ((Number)element).intValue();
      default:
         return ((Number)element).intValue();
      }
   }
}

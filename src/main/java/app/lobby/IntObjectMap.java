/*
 * Maps int keys to objects using two parallel arrays kept sorted ascending by key, so lookups and
 * inserts binary-search the first size entries. append is the fast path for a key above the
 * current last one; any other key goes through insert. insert overwrites an existing key, reuses a
 * DELETED slot at the insertion point, or shifts the tail right. Growth picks a capacity of ((2^n)
 * - 12) / 4 for the smallest n from 4 to 31 that fits, or count + 1 slots if none does.
 */
package app.lobby;

public final class IntObjectMap implements Cloneable {
   /**
    * Shared tombstone: a value slot holding this object keeps its key in place but reads as
    * missing in get.
    */
   public static final Object DELETED = new Object();
   public int size;
   public int[] keys;
   public Object[] values;
   
   /**
    * The loop stops at exponent 6, where 64 - 12 = 52 is the first value not below 40, so a new
    * map starts with 52 / 4 = 13 slots.
    */
   public IntObjectMap() {
      // 取得可容納10個元素的容量 ((2^n - 12) / 4)
      int exponent = 4;
      int bytes;
      while(true) {
         bytes = 40;
         if(exponent >= 32) {
            break;
         }
         bytes = (1 << exponent) - 12;
         if(40 <= bytes) {
            break;
         }
         exponent++;
      }
      int capacity = bytes / 4;
      this.keys = new int[capacity];
      this.values = new Object[capacity];
   }
   
   public final void append(int key, Object value) {
      int count = this.size;
      // A key equal to or below the last one would break the ascending order that binary search
      // relies on, so it is routed to insert.
      if(count != 0 && key <= this.keys[count - 1]) {
         this.insert(key, value);
         return;
      }

      if(count >= this.keys.length) {
         // 如果數量大於陣列的Key 先擴張陣列
         int bytes = (count + 1) * 4;
         for(int exponent = 4; exponent < 32; exponent++) {
            int candidate = (1 << exponent) - 12;
            if(bytes <= candidate) {
               bytes = candidate;
               break;
            }
         }
         int capacity = bytes / 4;
         int[] newKeys = new int[capacity];
         Object[] newValues = new Object[capacity];
         // 複製到新陣列
         System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
         System.arraycopy(this.values, 0, newValues, 0, this.values.length);
         // 將新的陣列賦值給原始的
         this.keys = newKeys;
         this.values = newValues;
      }

      this.keys[count] = key;
      this.values[count] = value;
      this.size = count + 1;
   }
   
   public final Object get(int key, Integer fallback) {
    // 二分搜尋找到位置
    int index = GameUtils.binarySearch(this.size, key, this.keys);
    // A negative index means the key is absent; fallback is returned then and also for a slot
    // holding DELETED.
    return index >= 0 ? ((this.values[index] != DELETED) ? this.values[index] : fallback) : fallback;
  }
   
 public final void insert(int key, Object value) {
    //  陣列的有序性插入
    int index = GameUtils.binarySearch(this.size, key, this.keys);
    if(index >= 0) {
        this.values[index] = value;
      } else {
        // binarySearch encodes a miss as the bitwise complement of the insertion point, so ~index
        // recovers where the key belongs.
        index = ~index;
        int count = this.size;
        // 插入位置是已刪除的空間, 直接安插在未使用的空間
        if(index < count && this.values[index] == DELETED) {
            // Overwriting the tombstone keeps keys ascending, because its slot already lies
            // between the neighbouring smaller and larger keys; size stays unchanged.
            this.keys[index] = key;
            this.values[index] = value;
            return;
        }

          // 如果數量大於陣列的Key 先擴張陣列
        if(count >= this.keys.length) {
            int bytes = (count + 1) * 4;
            for(int exponent = 4; exponent < 32; exponent++) {
               int candidate = (1 << exponent) - 12;
               if(bytes <= candidate) {
                  bytes = candidate;
                  break;
               }
            }
            int capacity = bytes / 4;
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            // 複製到新陣列
            System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, newValues, 0, this.values.length);
            // 將新的陣列賦值給原始的
            this.keys = newKeys;
            this.values = newValues;
          }

         // 插入在移動後空餘的位置
          if(this.size - index != 0) {
            System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
          }

          this.keys[index] = key;
          this.values[index] = value;
          ++this.size;
      }
  }

  @Override
  public final Object clone() {
    try {
        IntObjectMap objectMap = (IntObjectMap)super.clone();
        // Only the arrays are copied; the value objects themselves are shared between the original
        // and the clone.
        objectMap.keys = (int[])this.keys.clone();
        objectMap.values = (Object[])this.values.clone();
        return objectMap;
    } catch (CloneNotSupportedException e) {
        throw new AssertionError(e);
    }
  }

  @Override
  public final String toString() {
    if (this.size <= 0) {
      return "{}";
    }
    StringBuilder buffer = new StringBuilder(size * 28);
    buffer.append('{');
    for (int i=0; i<size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      int key = this.keys[i];
      buffer.append(key);
      buffer.append('=');
      Object value = this.values[i];
      // A map stored as its own value prints as "(this Map)" instead of recursing into its own
      // toString.
      if (value != this) {
	buffer.append(value);
      } else {
	buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }
}

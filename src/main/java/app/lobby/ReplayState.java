/*
 * Mutable holder of replay-related values with only public fields; it has no logic, and nothing
 * checks or links the fields.
 */
package app.lobby;

import java.util.List;

public final class ReplayState {
   public String label;
   public int count;
   public long timestamp;
   public Object previous;
   public Object current;
   public Object extra;
   public boolean done;
   public Object payload;
   public List entries;
   public Integer index;
   public int level;
   public int type;
   public List items;
   public List frames;
}

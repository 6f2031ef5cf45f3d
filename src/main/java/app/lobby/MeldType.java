/*
 * Four meld actions, each carrying a fixed display symbol string.
 */
package app.lobby;

public enum MeldType {
   CHI("\u5403"),
   PENG("\u78b0"),
   HU("\u80e1"),
   PASS("\u8fc7");

   public final String symbol;

   private MeldType(String symbol) {
      this.symbol = symbol;
   }
}

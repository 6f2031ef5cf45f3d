package app.lobby;

/**
 * Lists six menu entries, each paired with the display label it shows.
 */
public enum MenuEntry {
   BOMB("新化炸弹"),
   RUN_FAST("跑得快"),
   WORD_CARDS("放炮罚"),
   MAHJONG("红中麻将"),
   HOME("亲友圈首页"),
   RECORDS("我的战绩");

   public final String label;

   MenuEntry(String label) {
      this.label = label;
   }
}

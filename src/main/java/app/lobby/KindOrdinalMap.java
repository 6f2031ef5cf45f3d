package app.lobby;

/** Maps {@link PlayPattern} ordinals (the play kinds) to the case numbers of a switch over them. */
public abstract class KindOrdinalMap {

  public static final int[] $SwitchMap$app$lobby$Kind;

  static {
    // Sized to the number of PlayPattern constants. Any ordinal not assigned below keeps 0, which matches
    // no case number. Assigned case numbers run 1 to 11.
    int[] map = new int[PlayPattern.values().length];
    try {
      map[7] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[8] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[9] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[0] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[1] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[2] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      map[3] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      map[4] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      map[5] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      map[6] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      map[10] = 11;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$lobby$Kind = map;
  }
}

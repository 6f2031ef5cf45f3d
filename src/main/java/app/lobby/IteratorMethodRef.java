/*
 * Adapts TileIterable.iterator() into a one-argument transformer: transform casts its argument,
 * rejects null through GameUtils, then returns that iterable's iterator.
 */
package app.lobby;

/** Function reference to {@link TileIterable#iterator()}. */
public final class IteratorMethodRef extends FunctionAdapter2 implements Transformer2 {

  /**
   * Shared instance whose arity of 1 matches the single argument that transform takes.
   */
  public static final IteratorMethodRef INSTANCE = new IteratorMethodRef(1, TileIterable.class, "iterator", "iterator()Ljava/util/Iterator;");

  @Override
  public final Object transform(Object o) {
    TileIterable it = (TileIterable) o;
    GameUtils.checkParameterNotNull(it, "p0");
    return it.iterator();
  }

  public IteratorMethodRef(int arity, Class owner, String name, String signature) {
    super(arity, owner, name, signature);
  }
}

/*
 * Function object that asks a view to redraw on the next animation frame. Kind 0 is built by the
 * TableView constructor; kind 1 comes from the five-argument constructor, whose receiver must be a
 * GameTableView.
 */
package app.lobby;

public final class PostInvalidateFunction extends ActionHandler2 implements ValueProvider {
  public final int kind;

  public PostInvalidateFunction(int arity, Object receiver, Class owner, String name, String signature) {
    super(arity, receiver, owner, name, signature);
    this.kind = 1;
  }

  public PostInvalidateFunction(TableView tableView) {
    super(0, tableView, TableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V");
    this.kind = 0;
  }

  public final Object getValue() {
    switch (this.kind) {
      case 0:
        ((TableView) this.receiver).postInvalidateOnAnimation();
        return UnitObject.INSTANCE;
      default:
        ((GameTableView) this.receiver).postInvalidateOnAnimation();
        return UnitObject.INSTANCE;
    }
  }
}

/*
 * Callback that receives a Boolean result and updates a FriendCircleView. The kind chosen at
 * construction selects the branch. Both branches do nothing unless the owner is still attached,
 * and both return UnitObject.INSTANCE.
 */
package app.lobby;

public final class FlagCallback implements Transformer2 {
    public final int kind;
    public final FriendCircleView owner;

    public FlagCallback(FriendCircleView parent, int t) {
        this.kind = t;
        this.owner = parent;
    }

    @Override
    public final Object transform(Object o) {
        // The argument is cast and unboxed, so anything other than a non-null Boolean throws.
        boolean flag = (Boolean) o;
        switch(this.kind) {
            case 0: {
                FriendCircleView owner = this.owner;
                if(owner.attached) {
                    if(flag) {
                        // In kind 0, a true result clears the creating state and the name before
                        // the rebuild. A false result only rebuilds.
                        owner.isCreating = false;
                        owner.nameValue = "";
                    }

                    owner.rebuildContent();
                }

                return UnitObject.INSTANCE;
            }
            default: {
                FriendCircleView owner = this.owner;
                if(owner.attached) {
                    if(flag) {
                        // In other kinds, a true result only calls getValue on rightCallback and
                        // discards what it returns. A false result rebuilds the content.
                        owner.rightCallback.getValue();
                    } else {
                        owner.rebuildContent();
                    }
                }

                return UnitObject.INSTANCE;
            }
        }
    }
}

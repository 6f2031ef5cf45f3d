/*
 * A stateless recharge marker: any two instances are equal, all share one constant hash code, and
 * toString returns one fixed label.
 */
package app.lobby;

public final class FishBeanRecharge implements Marker14 {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FishBeanRecharge)) {
            return false;
        }
        ((FishBeanRecharge) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return 1277770;
    }

    @Override
    public final String toString() {
        return "Recharge(kind=鱼豆)";
    }
}

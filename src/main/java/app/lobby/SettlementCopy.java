/*
 * Fixed set of Chinese labels for a round-settlement screen, all assigned in the no-argument
 * constructor, with value-based toString, hashCode and equals.
 */
package app.lobby;

public final class SettlementCopy {
    public final String bonus;
    public final String empty;
    public final String exit;
    public final String points;
    public final String remaining;
    public final String replay;
    public final String title;
    public final String total;

    /**
     * No arguments are taken, so every instance holds the same eight strings. Any two instances
     * are therefore equal and share one hash code.
     */
    public SettlementCopy() {
        this.title = "新化炸弹 · 本局结算";
        this.remaining = "剩余";
        this.bonus = "喜分";
        this.points = "牌分";
        this.total = "总输赢";
        this.empty = "已出完";
        this.exit = "返回大厅";
        this.replay = "继续游戏";
    }

    public String toString() {
        // The printed label is XinhuaSettlementCopy, so log output shows that name instead of the
        // class name.
        return "XinhuaSettlementCopy(title=" + this.title + ", remaining=" + this.remaining + ", bonus=" + this.bonus + ", points=" + this.points + ", total=" + this.total + ", empty=" + this.empty + ", exit=" + this.exit + ", replay=" + this.replay + ')';
    }

    public int hashCode() {
        // Folds the fields in the order title, remaining, bonus, points, total, empty, exit,
        // replay, which differs from the declaration order. equals compares the same eight in that
        // order.
        return (((((((((((((((0 * 31) + this.title.hashCode()) * 31) + this.remaining.hashCode()) * 31) + this.bonus.hashCode()) * 31) + this.points.hashCode()) * 31) + this.total.hashCode()) * 31) + this.empty.hashCode()) * 31) + this.exit.hashCode()) * 31) + this.replay.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettlementCopy)) {
            return false;
        }
        SettlementCopy settlementCopy = (SettlementCopy) other;
        if (!GameUtils.valuesEqual(this.title, settlementCopy.title) || !GameUtils.valuesEqual(this.remaining, settlementCopy.remaining) || !GameUtils.valuesEqual(this.bonus, settlementCopy.bonus) || !GameUtils.valuesEqual(this.points, settlementCopy.points) || !GameUtils.valuesEqual(this.total, settlementCopy.total) || !GameUtils.valuesEqual(this.empty, settlementCopy.empty) || !GameUtils.valuesEqual(this.exit, settlementCopy.exit) || !GameUtils.valuesEqual(this.replay, settlementCopy.replay)) {
            return false;
        }
        return true;
    }
}

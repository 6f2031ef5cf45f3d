package app.lobby;

/**
 * Two uses share this name. As a seat of a club room launch it carries the account id, seat
 * number, name and avatar of one player. Created with no arguments it is a mutable int holder
 * that a loop updates in place; each holder is read and written under one field name only
 * (huXi for word-card points, value for a count, total for a list total), starting at 0.
 */
public final class SeatInfo {
    public final String accountId;
    public final int seat;
    public final String name;
    public final String avatarId;
    public int huXi;
    public int value;
    public int total;

    public SeatInfo() {
        this(null, 0, null, null);
    }

    public SeatInfo(String accountId, int seat, String name, String avatarId) {
        this.accountId = accountId;
        this.seat = seat;
        this.name = name;
        this.avatarId = avatarId;
    }

    @Override
    public final String toString() {
        return this.accountId != null ? "SeatInfo(accountId=" + this.accountId + ", seat=" + this.seat + ", name=" + this.name + ")"
                : "SeatInfo(huXi=" + this.huXi + ", value=" + this.value + ", total=" + this.total + ")";
    }
}

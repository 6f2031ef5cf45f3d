package app.lobby;

/**
 * The club shown at the head of the battle records: its six-digit number, name and emblem
 * (avatar key).
 */
public final class ClubBadge {
    public final String number;
    public final String name;
    public final String emblem;

    public ClubBadge(String number, String name, String emblem) {
        this.number = number;
        this.name = name;
        this.emblem = emblem;
    }
}

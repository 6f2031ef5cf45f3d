package app.lobby;

/**
 * A player met through matchmaking: account id, display name and avatar name. Callers read the
 * name as name or nickname and the avatar as avatar or portrait; both pairs hold the same value.
 */
public final class Opponent {
    public final String id;
    public final String name;
    public final String nickname;
    public final String avatar;
    public final String portrait;

    public Opponent(String id, String name, String avatar) {
        GameUtils.checkParameterNotNull(id, "id");
        this.id = id;
        this.name = name;
        this.nickname = name;
        this.avatar = avatar;
        this.portrait = avatar;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Opponent)) {
            return false;
        }
        Opponent opponent = (Opponent) other;
        return this.id.equals(opponent.id) && GameUtils.valuesEqual(this.name, opponent.name) && GameUtils.valuesEqual(this.avatar, opponent.avatar);
    }

    @Override
    public int hashCode() {
        return ((this.id.hashCode() * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31 + (this.avatar == null ? 0 : this.avatar.hashCode());
    }

    @Override
    public String toString() {
        return "Opponent(id=" + this.id + ", name=" + this.name + ", avatar=" + this.avatar + ')';
    }
}

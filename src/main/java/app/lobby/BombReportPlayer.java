/*
 * Immutable value describing one seat's player in a report, with equality, hashing and text built
 * from all five fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class BombReportPlayer {
    public final Bitmap portrait;
    public final String team;
    public final String name;
    public final int seat;
    public final String publicId;

    /**
     * Only name and publicId are checked for null; portrait and team may be null, and hashCode
     * counts a null portrait or team as 0.
     */
    public BombReportPlayer(int seat, String name, String publicId, Bitmap portrait, String team) {
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(publicId, "publicId");
        this.seat = seat;
        this.name = name;
        this.publicId = publicId;
        this.portrait = portrait;
        this.team = team;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BombReportPlayer)) {
            return false;
        }
        BombReportPlayer player = (BombReportPlayer) other;
        if (this.seat != player.seat || !GameUtils.valuesEqual(this.name, player.name) || !GameUtils.valuesEqual(this.publicId, player.publicId) || !GameUtils.valuesEqual(this.portrait, player.portrait) || !GameUtils.valuesEqual(this.team, player.team)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the fixed order seat, name, publicId, portrait, team, multiplying by
        // 31 between steps, so reordering the chain changes every hash.
        int hash = (HashMixer.mixString(this.publicId, HashMixer.mixString(this.name, Integer.hashCode(this.seat) * 31, 31), 31) + (this.portrait == null ? 0 : this.portrait.hashCode())) * 31;
        return hash + (this.team != null ? this.team.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The helper finishes the string by appending team and the closing parenthesis.
        return CommonUtils.appendAndBuild(new StringBuilder("BombReportPlayer(seat=").append(this.seat).append(", name=").append(this.name)
                .append(", publicId=").append(this.publicId).append(", portrait=").append(this.portrait).append(", team="), this.team, ")");
    }
}

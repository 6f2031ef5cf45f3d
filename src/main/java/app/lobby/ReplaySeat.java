/*
 * Holds one player's seat in a replay in final fields: identity, hand, meld and discard lists,
 * score, avatar data and several optional scoring values. copy builds a changed seat by choosing,
 * per field, the old value or a new one through a bit mask, and the second constructor fills
 * masked fields with defaults. equals, hashCode and toString cover the same fourteen fields in
 * declaration order.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class ReplaySeat implements ReplayPlayer {

    public final String id;

    public final String name;

    public final List hand;

    public final List melds;

    public final List discards;

    /**
     * A plain int, so the masked constructor sets it to 0 rather than null.
     */
    public final int score;

    /**
     * Separate from avatarData; getAvatar returns only avatarData, never this.
     */
    public final String avatarAsset;

    public final String avatarData;

    /**
     * team through avatarDataReference may be null; the masked constructor leaves team and
     * avatarDataReference null in every case.
     */
    public final Integer team;

    public final Integer cardScore;

    public final Integer bombScore;

    public final Integer totalScore;

    public final Integer avatarDataReference;

    /**
     * Kept as a String rather than a number, and may be null.
     */
    public final String fishBeans;

    /**
     * Only id, name and the three lists are null-checked; the lists are stored by reference, so
     * later changes made through the caller's lists show up in this seat, its equals and its
     * hashCode.
     */
    public ReplaySeat(String str, String str2, List list, List list2, List list3, int i, String str3, String str4, Integer num, Integer num2, Integer num3, Integer num4, Integer num5, String str5) {
        GameUtils.checkParameterNotNull(str, "id");
        GameUtils.checkParameterNotNull(str2, "name");
        GameUtils.checkParameterNotNull(list, "hand");
        GameUtils.checkParameterNotNull(list2, "melds");
        GameUtils.checkParameterNotNull(list3, "discards");
        this.id = str;
        this.name = str2;
        this.hand = list;
        this.melds = list2;
        this.discards = list3;
        this.score = i;
        this.avatarAsset = str3;
        this.avatarData = str4;
        this.team = num;
        this.cardScore = num2;
        this.bombScore = num3;
        this.totalScore = num4;
        this.avatarDataReference = num5;
        this.fishBeans = str5;
    }

    /* Each set bit in mask keeps the seat's current value for that field. */
    public static ReplaySeat copy(ReplaySeat seat, String newId, String newName, ArrayList newHand, ArrayList newMelds, ArrayList newDiscards, int newScore, String newAvatarAsset, String newAvatarData, Integer newTeam, Integer newCardScore, Integer newBombScore, Integer newTotalScore, Integer newAvatarDataReference, String newFishBeans, int mask) {
        String str3;
        String str4;
        List list;
        List list2;
        List list3;
        int i3;
        String str6;
        String str7;
        Integer num6;
        Integer num7;
        Integer num8;
        Integer num9;
        Integer num10;
        String str8;
        // Bits follow field order: 1 id, 2 name, 4 hand, 8 melds, 0x10 discards, 0x20 score, 0x40
        // avatarAsset, 0x80 avatarData, 0x100 team, 0x200 cardScore, 0x400 bombScore, 0x800
        // totalScore, 0x1000 avatarDataReference, 0x2000 fishBeans. Example: mask 0x3FDF sets
        // every bit but 0x20, so the result differs from seat only in score, which becomes
        // newScore.
        if ((mask & 1) != 0) {
            str3 = seat.id;
        } else {
            str3 = newId;
        }
        if ((mask & 2) != 0) {
            str4 = seat.name;
        } else {
            str4 = newName;
        }
        if ((mask & 4) != 0) {
            list = seat.hand;
        } else {
            list = newHand;
        }
        if ((mask & 8) != 0) {
            list2 = seat.melds;
        } else {
            list2 = newMelds;
        }
        if ((mask & 0x10) != 0) {
            list3 = seat.discards;
        } else {
            list3 = newDiscards;
        }
        if ((mask & 0x20) != 0) {
            i3 = seat.score;
        } else {
            i3 = newScore;
        }
        if ((mask & 0x40) != 0) {
            str6 = seat.avatarAsset;
        } else {
            str6 = newAvatarAsset;
        }
        if ((mask & 0x80) != 0) {
            str7 = seat.avatarData;
        } else {
            str7 = newAvatarData;
        }
        if ((mask & 0x100) != 0) {
            num6 = seat.team;
        } else {
            num6 = newTeam;
        }
        if ((mask & 0x200) != 0) {
            num7 = seat.cardScore;
        } else {
            num7 = newCardScore;
        }
        if ((mask & 0x400) != 0) {
            num8 = seat.bombScore;
        } else {
            num8 = newBombScore;
        }
        if ((mask & 0x800) != 0) {
            num9 = seat.totalScore;
        } else {
            num9 = newTotalScore;
        }
        if ((mask & 0x1000) != 0) {
            num10 = seat.avatarDataReference;
        } else {
            num10 = newAvatarDataReference;
        }
        if ((mask & 0x2000) != 0) {
            str8 = seat.fishBeans;
        } else {
            str8 = newFishBeans;
        }
        // The chosen id, name and lists pass the same non-null checks as the constructor, so
        // clearing one of those bits while passing null fails here.
        seat.getClass();
        GameUtils.checkParameterNotNull(str3, "id");
        GameUtils.checkParameterNotNull(str4, "name");
        GameUtils.checkParameterNotNull(list, "hand");
        GameUtils.checkParameterNotNull(list2, "melds");
        GameUtils.checkParameterNotNull(list3, "discards");
        return new ReplaySeat(str3, str4, list, list2, list3, i3, str6, str7, num6, num7, num8, num9, num10, str8);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplaySeat)) {
            return false;
        }
        // Fields are compared in declaration order and the first difference returns false; score
        // is compared as an int, the rest through GameUtils.valuesEqual.
        ReplaySeat other = (ReplaySeat) obj;
        String str = other.id;
        if (!GameUtils.valuesEqual(this.id, str)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.name, other.name)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.hand, other.hand)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.melds, other.melds)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.discards, other.discards)) {
            return false;
        }
        if (this.score != other.score) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.avatarAsset, other.avatarAsset)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.avatarData, other.avatarData)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.team, other.team)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.cardScore, other.cardScore)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.bombScore, other.bombScore)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.totalScore, other.totalScore)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.avatarDataReference, other.avatarDataReference)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.fishBeans, other.fishBeans)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying the running value by 31
        // between fields; id is dereferenced directly because the constructor rejects null, while
        // each nullable field adds 0 when null.
        int javaObjectHashCode = this.id.hashCode() * 31;
        int b = CommonUtils.hashString(this.name, javaObjectHashCode, 31);
        int e = CommonUtils.hashList(CommonUtils.hashList(CommonUtils.hashList(b, 31, this.hand), 31, this.melds), 31, this.discards);
        int d = CommonUtils.hashInt(this.score, e, 31);
        int i = 0;
        String str = this.avatarAsset;
        int i2 = (d + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.avatarData;
        int i3 = (i2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num = this.team;
        int i4 = (i3 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.cardScore;
        int i5 = (i4 + (num2 == null ? 0 : num2.hashCode())) * 31;
        Integer num3 = this.bombScore;
        int i6 = (i5 + (num3 == null ? 0 : num3.hashCode())) * 31;
        Integer num4 = this.totalScore;
        int i7 = (i6 + (num4 == null ? 0 : num4.hashCode())) * 31;
        Integer num5 = this.avatarDataReference;
        int i8 = (i7 + (num5 == null ? 0 : num5.hashCode())) * 31;
        String str3 = this.fishBeans;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return i8 + i;
    }

    @Override
    public final String toString() {
        // Prints every field as name=value in declaration order and closes with a parenthesis.
        StringBuilder sb = new StringBuilder("ReplaySeat(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", hand=");
        sb.append(this.hand);
        sb.append(", melds=");
        sb.append(this.melds);
        sb.append(", discards=");
        sb.append(this.discards);
        sb.append(", score=");
        sb.append(this.score);
        sb.append(", avatarAsset=");
        sb.append(this.avatarAsset);
        sb.append(", avatarData=");
        sb.append(this.avatarData);
        sb.append(", team=");
        sb.append(this.team);
        sb.append(", cardScore=");
        sb.append(this.cardScore);
        sb.append(", bombScore=");
        sb.append(this.bombScore);
        sb.append(", totalScore=");
        sb.append(this.totalScore);
        sb.append(", avatarDataReference=");
        sb.append(this.avatarDataReference);
        sb.append(", fishBeans=");
        return CommonUtils.appendAndBuild(sb, this.fishBeans, ")");
    }

    /* Each set bit in mask replaces the given argument with its default value. */
    public ReplaySeat(String str, String str2, List list, ArrayList arrayList, List list2, int i, String str3, String str4, Integer num, Integer num2, Integer num3, String str5, int mask) {
        // Only bits 8, 0x10, 0x20, 0x40, 0x200, 0x400, 0x800 and 0x2000 act: melds and discards
        // become EmptyList.INSTANCE, score 0, the others null. id, name, hand and avatarData pass
        // through unchanged, team and avatarDataReference are null, and num, num2, num3 fill
        // cardScore, bombScore and totalScore. Example: mask 0x30 gives empty discards and score 0
        // but keeps the given melds.
        this(str, str2, list, (mask & 8) != 0 ? EmptyList.INSTANCE : arrayList, (mask & 0x10) != 0 ? EmptyList.INSTANCE : list2, (mask & 0x20) != 0 ? 0 : i, (mask & 0x40) != 0 ? null : str3, str4, null, (mask & 0x200) != 0 ? null : num, (mask & 0x400) != 0 ? null : num2, (mask & 0x800) != 0 ? null : num3, null, (mask & 0x2000) != 0 ? null : str5);
    }

    // The same copy under the name replay code calls it by.
    public static ReplaySeat copy$default(ReplaySeat seat, String newId, String newName, ArrayList newHand, ArrayList newMelds, ArrayList newDiscards, int newScore, String newAvatarAsset, String newAvatarData, Integer newTeam, Integer newCardScore, Integer newBombScore, Integer newTotalScore, Integer newAvatarDataReference, String newFishBeans, int mask) {
        return copy(seat, newId, newName, newHand, newMelds, newDiscards, newScore, newAvatarAsset, newAvatarData, newTeam, newCardScore, newBombScore, newTotalScore, newAvatarDataReference, newFishBeans, mask);
    }

    @Override
    public final String getId() {
        return this.id;
    }

    // The inline avatar data, null when the avatar is a reference to an earlier step.
    @Override
    public final String getAvatar() {
        return this.avatarData;
    }

    /**
     * Returns avatarDataReference as stored, which may be null.
     */
    @Override
    public final Integer getAvatarRef() {
        return this.avatarDataReference;
    }
}

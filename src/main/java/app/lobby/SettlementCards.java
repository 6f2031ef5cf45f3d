/*
 * Value holder for a settlement's hand, card group and title, compared, hashed and printed by all
 * three fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class SettlementCards {
    public final ArrayList hand;
    public final List group;
    public final String title;

    public SettlementCards(ArrayList hand, List group, String title){
        this.hand = hand;
        this.group = group;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(!(other instanceof SettlementCards)){
            return false;
        }
        SettlementCards cards = (SettlementCards)other;
        // All three fields are dereferenced here and in hashCode, so equals and hashCode expect
        // them non-null.
        if(!this.hand.equals(cards.hand)){
            return false;
        }
        if(!this.group.equals(cards.group)){
            return false;
        }
        if(!this.title.equals(cards.title)){
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode(){
        // The hand hash times 31 is folded with the group list, then the title hash is added; this
        // covers the same fields that equals compares.
        int h = CommonUtils.hashWithList(this.hand.hashCode() * 31, 31, this.group);
        return h + this.title.hashCode();
    }

    @Override
    public final String toString(){
        StringBuilder builder = new StringBuilder("WordHuSettlementCards(hand=").append(this.hand)
                .append(", group=").append(this.group).append(", title=");
        return CommonUtils.appendAndBuild(builder, this.title, ")");
    }
}

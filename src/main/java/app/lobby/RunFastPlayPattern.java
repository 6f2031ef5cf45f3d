/*
 * Fixed-field description of a classified play: its pattern type, main rank, the cards, and counts
 * for length, triples and attached cards. One constructor takes every value. The other fills
 * chosen values with defaults through a bit mask. equals and hashCode cover all six fields.
 */
package app.lobby;

import java.util.List;

public final class RunFastPlayPattern {

    public final PlayPattern type;

    public final Rank mainRank;
    public final List cards;

    public final int length;

    public final int tripleCount;

    public final int attachedCount;

    public RunFastPlayPattern(PlayPattern type, Rank rank, List cards, int length, int tripleCount, int attachedCount){
        GameUtils.checkParameterNotNull(type, "type");
        // type and mainRank are required. cards is not checked here, though the defaults
        // constructor reads its size when bit 8 is set.
        GameUtils.checkParameterNotNull(rank, "mainRank");
        this.type = type;
        this.mainRank = rank;
        this.cards = cards;
        this.length = length;
        this.tripleCount = tripleCount;
        this.attachedCount = attachedCount;
    }

    // Bits 8, 0x10 and 0x20 of defaultsMask select the default length, tripleCount and attachedCount.
    public RunFastPlayPattern(PlayPattern type, Rank rank, List cards, int length, int tripleCount, int attachedCount, int defaultsMask){
        // Example: mask 0x38 with a five-card list gives length 5 and zero triple and attached
        // counts, while mask 0 passes all three given values through.
        this(type, rank, cards, (defaultsMask & 8) != 0 ? cards.size() : length, (defaultsMask & 0x10) != 0 ? 0 : tripleCount, (defaultsMask & 0x20) != 0 ? 0 : attachedCount);
    }

    public final boolean isTripleWithSingle(){
        PlayPattern tripleWithTwo = PlayPattern.TRIPLE_WITH_TWO;
        // True only for type TRIPLE_WITH_TWO with length 4 and exactly one attached card; any
        // other type, length or count gives false.
        if(!(this.type != tripleWithTwo || this.length != 4 || this.attachedCount != 1)){
            return true;
        }
        return false;
    }
    @Override
    public final boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(!(other instanceof RunFastPlayPattern)){
            return false;
        }
        RunFastPlayPattern pattern = (RunFastPlayPattern)other;
        // type and mainRank are compared by reference, cards by value, and the three counts
        // numerically.
        if(this.type != pattern.type){
            return false;
        }
        if(this.mainRank != pattern.mainRank){
            return false;
        }
        if(!GameUtils.valuesEqual(this.cards, pattern.cards)){
            return false;
        }
        if(this.length != pattern.length){
            return false;
        }
        if(this.tripleCount != pattern.tripleCount){
            return false;
        }
        if(this.attachedCount != pattern.attachedCount){
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode(){
        // Folds the fields in the same order that equals checks them, with 31 as the multiplier at
        // each step.
        int h = this.type.hashCode() * 31;
        h = (h + this.mainRank.hashCode()) * 31;
        h = CommonUtils.hashList(h, 31, this.cards);
        h = CommonUtils.hashInt(this.length, h, 31);
        h = CommonUtils.hashInt(this.tripleCount, h, 31);
        return h + Integer.hashCode(this.attachedCount);
    }
    @Override
    public final String toString(){
        return new StringBuilder("RunFastPlayPattern(type=").append(this.type)
                .append(", mainRank=").append(this.mainRank)
                .append(", cards=").append(this.cards)
                .append(", length=").append(this.length)
                .append(", tripleCount=").append(this.tripleCount)
                .append(", attachedCount=").append(this.attachedCount)
                .append(")").toString();
    }
}

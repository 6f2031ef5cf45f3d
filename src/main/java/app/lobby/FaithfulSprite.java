/*
 * Value that pairs a bitmap with the rectangle of it to draw; equality and hashing use both
 * fields.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class FaithfulSprite {

    public final Bitmap image;

    public final Rect source;
    public FaithfulSprite(Bitmap bitmap, Rect rect){
        this.image = bitmap;
        this.source = rect;
    }

    public final float aspectRatio() {
        // Width over height in floats: a 200 by 100 source gives 2.0. A zero-height source yields
        // Infinity, or NaN when the width is also zero.
        return (float)this.source.width() / (float)this.source.height();
    }
    @Override
    public final boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(!(other instanceof FaithfulSprite)){
            return false;
        }
        FaithfulSprite sprite = (FaithfulSprite)other;
        if(!GameUtils.valuesEqual(this.image, sprite.image)){
            return false;
        }
        if(!GameUtils.valuesEqual(this.source, sprite.source)){
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode(){
        // Folds the same two fields that equals compares, as the image hash times 31 plus the
        // source hash. It dereferences both, so neither may be null.
        int h = this.image.hashCode() * 31;
        return h + this.source.hashCode();
    }
    @Override
    public final String toString(){
        return new StringBuilder("FaithfulSprite(image=").append(this.image)
                .append(", source=").append(this.source)
                .append(")").toString();
    }
}

/*
 * Reads styled attributes from XML into float fields. A static table turns each TypedArray index
 * into a case code: codes 1 to 5 fill float factors, 6 to 10 fill dimensions, and 11 fills an
 * optional dimension and sets a flag. Only attributes present in the set are visited, and each
 * read uses the field's current value as its default. Fields whose attributes are absent therefore
 * keep their earlier values. The TypedArray is recycled once the loop ends.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ViewAttributes {

    // Maps a styled attribute index to the field it fills.
    public static final SparseIntArray attributeIndexMap = new SparseIntArray();

    public float firstFactor;

    public float secondFactor;

    public float thirdFactor;

    public float fourthFactor;

    public float fifthFactor;

    public float firstDimension;

    public float secondDimension;

    public float thirdDimension;

    public float fourthDimension;

    public float fifthDimension;

    public boolean hasOptionalDimension;

    /**
     * Only meaningful when hasOptionalDimension is true; otherwise it keeps its earlier value.
     */
    public float optionalDimension;

    static {
        // For example, index 6 maps to code 1 and fills firstFactor, while index 0 maps to code 6
        // and fills firstDimension.
        attributeIndexMap.append(6, 1);
        attributeIndexMap.append(7, 2);
        attributeIndexMap.append(8, 3);
        attributeIndexMap.append(4, 4);
        attributeIndexMap.append(5, 5);
        attributeIndexMap.append(0, 6);
        attributeIndexMap.append(1, 7);
        attributeIndexMap.append(2, 8);
        attributeIndexMap.append(3, 9);
        attributeIndexMap.append(9, 10);
        attributeIndexMap.append(10, 11);
    }

    public final void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttributeIds.TRANSFORM_ATTRS);
        int indexCount = obtainStyledAttributes.getIndexCount();
        // getIndexCount and getIndex cover only attributes actually set, so a field is never reset
        // to a default.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (attributeIndexMap.get(index)) {
                case 1:
                    this.firstFactor = obtainStyledAttributes.getFloat(index, this.firstFactor);
                    break;
                case 2:
                    this.secondFactor = obtainStyledAttributes.getFloat(index, this.secondFactor);
                    break;
                case 3:
                    this.thirdFactor = obtainStyledAttributes.getFloat(index, this.thirdFactor);
                    break;
                case 4:
                    this.fourthFactor = obtainStyledAttributes.getFloat(index, this.fourthFactor);
                    break;
                case 5:
                    this.fifthFactor = obtainStyledAttributes.getFloat(index, this.fifthFactor);
                    break;
                case 6:
                    // getDimension converts the value to pixels using the display metrics: 12dp at
                    // density 2 gives 24.0.
                    this.firstDimension = obtainStyledAttributes.getDimension(index, this.firstDimension);
                    break;
                case 7:
                    this.secondDimension = obtainStyledAttributes.getDimension(index, this.secondDimension);
                    break;
                case 8:
                    this.thirdDimension = obtainStyledAttributes.getDimension(index, this.thirdDimension);
                    break;
                case 9:
                    this.fourthDimension = obtainStyledAttributes.getDimension(index, this.fourthDimension);
                    break;
                case 10:
                    this.fifthDimension = obtainStyledAttributes.getDimension(index, this.fifthDimension);
                    break;
                case 11:
                    // The flag is set whenever the attribute appears, even if its value matches
                    // the previous one.
                    this.hasOptionalDimension = true;
                    this.optionalDimension = obtainStyledAttributes.getDimension(index, this.optionalDimension);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray must not be used after recycle, so every read has to happen inside the
        // loop.
        obtainStyledAttributes.recycle();
    }
}

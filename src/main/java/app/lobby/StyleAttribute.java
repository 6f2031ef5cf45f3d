/*
 * Parses one custom attribute element from XML into a typed value and stores it in a map under its
 * capitalized name. parseAttributes reads the element's styled attributes. It takes the name from
 * index 0 and a type code plus boxed value from the last typed index processed, then builds a
 * StyleAttribute. setValue places that value into the field that matches the type code.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class StyleAttribute {
    public int valueType;
    public String stringValue;
    public float floatValue;
    public int intValue;
    public boolean boolValue;
    public int colorValue;

    /**
     * Only the type is copied from the source attribute before the new value is stored. getClass()
     * acts as a null check and throws NullPointerException if the source is null.
     */
    public StyleAttribute(StyleAttribute styleAttribute, Object value) {
        styleAttribute.getClass();
        this.valueType = styleAttribute.valueType;
        setValue(value);
    }

    public StyleAttribute() {
        this.valueType = 0;
    }

    public final void setValue(Object obj) {
        // parseAttributes uses codes 1 to 7, which line up with cases 0 to 6: 1 integer, 2 float,
        // 3 and 4 color, 5 string, 6 boolean, 7 dimension float.
        switch (CommonUtils.toZeroBased(this.valueType)) {
            case 0:
                // If the value's runtime type does not match its case, the cast throws
                // ClassCastException.
                this.intValue = (Integer) obj;
                break;
            case 1:
                this.floatValue = (Float) obj;
                break;
            case 2:
            case 3:
                this.colorValue = (Integer) obj;
                break;
            case 4:
                this.stringValue = (String) obj;
                break;
            case 5:
                this.boolValue = (Boolean) obj;
                break;
            case 6:
                this.floatValue = (Float) obj;
                break;
        }
    }

    public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap map) {
        int[] iArr = AttributeIds.CUSTOM_ATTRS;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), iArr);
        int indexCount = obtainStyledAttributes.getIndexCount();
        String str2 = null;
        int i2 = 0;
        Object obj = null;
        // When several value attributes are present, the last one processed sets both the type
        // code and the value.
        for (int i3 = 0; i3 < indexCount; i3++) {
            int index = obtainStyledAttributes.getIndex(i3);
            if (index == 0) {
                str2 = obtainStyledAttributes.getString(index);
                if (str2 != null && str2.length() > 0) {
                    // Only the first letter is capitalized; for example, textSize becomes
                    // TextSize.
                    str2 = Character.toUpperCase(str2.charAt(0)) + str2.substring(1);
                }
            } else if (index == 1) {
                i2 = 6;
                obj = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
            } else if (index == 3) {
                i2 = 3;
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 2) {
                i2 = 4;
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 7) {
                i2 = 7;
                // The dimension is already resolved to pixels, and it is then scaled again as dp.
                // For example, 10 at density 2.0 is stored as 20.
                obj = Float.valueOf(TypedValue.applyDimension(1, obtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
            } else if (index == 4) {
                i2 = 7;
                obj = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
            } else if (index == 5) {
                i2 = 2;
                obj = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
            } else if (index == 6) {
                i2 = 1;
                obj = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
            } else if (index == 8) {
                i2 = 5;
                obj = obtainStyledAttributes.getString(index);
            }
        }
        // Nothing is stored unless both a name and a value were found. An element with only a
        // name, or whose string value is null, is skipped, and an existing map entry under that
        // name is replaced.
        if (str2 != null && obj != null) {
            StyleAttribute styleAttribute = new StyleAttribute();
            styleAttribute.valueType = i2;
            styleAttribute.setValue(obj);
            map.put(str2, styleAttribute);
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this point.
        obtainStyledAttributes.recycle();
    }
}

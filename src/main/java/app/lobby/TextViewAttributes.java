/*
 * Reads boolean attribute index 14 of CompatAttrs for a TextView and applies it as the checked
 * state of the helper's target. The value defaults to true when the attribute is unset.
 */
package app.lobby;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewAttributes {
  public final TextView view;

  public final TypedWrapper helper;

  public TextViewAttributes(TextView paramTextView) {
    this.view = paramTextView;
    this.helper = new TypedWrapper(paramTextView);
  }

  public final void loadAttributes(AttributeSet paramAttributeSet, int paramInt) {
    boolean bool;
    TypedArray typedArray = this.view.getContext().obtainStyledAttributes(paramAttributeSet, StyleableAttrs.CompatAttrs, paramInt, 0);
    try {
      if (typedArray.hasValue(14)) {
        bool = typedArray.getBoolean(14, true);
      } else {
        bool = true;
      }
    } finally {
      // Recycled in finally, so the TypedArray is released even if reading it throws.
      typedArray.recycle();
    }
    ((AppUtils)this.helper.target).setChecked(bool);
  }
}
